/*
 * Sets up Koin dependency injection for the app. One module binds the repositories and the
 * database DAOs as singletons, so every consumer shares one instance of each. It binds each
 * ViewModel as a factory, which builds a new one on every request from those shared singletons.
 * AppDatabase is not declared in this module, so platformModule() or the caller's appDeclaration
 * must register it before any DAO or ViewModel is resolved. initializeKoin starts Koin with this
 * module plus the platform module.
 */
package com.lanvetix.app.domain.repository

import com.lanvetix.app.data.AppDatabase
import com.lanvetix.app.data.objects.BasicProfileDao
import com.lanvetix.app.data.objects.CommunityDao
import com.lanvetix.app.data.objects.CommunityPostDao
import com.lanvetix.app.data.objects.ConversationsUserProfileDao
import com.lanvetix.app.data.objects.FollowCountDao
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.data.objects.MessageDao
import com.lanvetix.app.data.objects.NotificationDao
import com.lanvetix.app.data.objects.OnboardingDao
import com.lanvetix.app.data.objects.ProjectListDao
import com.lanvetix.app.data.objects.RecommendedPostDao
import com.lanvetix.app.platformModule
import com.lanvetix.app.presentation.viewmodel.BasicProfileViewModel
import com.lanvetix.app.presentation.viewmodel.BookmarksViewModel
import com.lanvetix.app.presentation.viewmodel.CommunityFeedViewModel
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.presentation.viewmodel.ConversationListViewModel
import com.lanvetix.app.presentation.viewmodel.FollowViewModel
import com.lanvetix.app.presentation.viewmodel.FypFeedViewModel
import com.lanvetix.app.presentation.viewmodel.InterestViewModel
import com.lanvetix.app.presentation.viewmodel.LoginViewModel
import com.lanvetix.app.presentation.viewmodel.LogoutViewModel
import com.lanvetix.app.presentation.viewmodel.MessagingViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.presentation.viewmodel.NotificationViewModel
import com.lanvetix.app.presentation.viewmodel.OnboardingViewModel
import com.lanvetix.app.presentation.viewmodel.PostInteractionViewModel
import com.lanvetix.app.presentation.viewmodel.PostingViewModel
import com.lanvetix.app.presentation.viewmodel.ProfileSettingsViewModel
import com.lanvetix.app.presentation.viewmodel.ProjectsViewModel
import com.lanvetix.app.presentation.viewmodel.ResendDeviceVerificationViewModel
import com.lanvetix.app.presentation.viewmodel.ResendVerifyEmailViewModel
import com.lanvetix.app.presentation.viewmodel.ResetPasswordViewModel
import com.lanvetix.app.presentation.viewmodel.SearchViewModel
import com.lanvetix.app.presentation.viewmodel.SignupViewModel
import com.lanvetix.app.presentation.viewmodel.UserPostsViewModel
import com.lanvetix.app.presentation.viewmodel.VerifyEmailViewModel
import com.lanvetix.app.presentation.viewmodel.VerifyNewDeviceViewModel
import com.lanvetix.app.presentation.viewmodel.ViewPostsViewModel
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Definitions run only when something first asks for their type. Their order inside the block
 * therefore does not matter: a factory may rely on a single that is declared later.
 */
val appModule = module {


    // Koin module for dependency injection
    //Singletons
    single { AuthRepository }
    // Each of these lambdas returns a named value rather than building one. Koin binds it under
    // the type the lambda returns, so get<ProfileSettings>() and similar calls find these entries
    // by type.
    single { ProfileSettings }
    single { BasicProfileRepository }
    single { PostRepository }
    single { CommunityRepository }
    single { InterestRepository }
    single { FollowRepository }
    single { LocalProfileRepository }
    single { SearchRepository }
    single { PostInteractionRepository }
    single { NotificationRepository }
    single { BookmarksRepository }

    // Each DAO is bound under the return type of the AppDatabase method that makes it. Because
    // lookups go by type, each DAO type should be produced by only one definition across the
    // loaded modules.
    single { get<AppDatabase>().loginSessionDao() }
    single { get<AppDatabase>().onboardingDao() }
    single { get<AppDatabase>().ProjectListDao() }
    single { get<AppDatabase>().handleCommunities() }
    single { get<AppDatabase>().communityPostDao() }
    single { get<AppDatabase>().messageDao() }
    single { get<AppDatabase>().onlineStatusDao() }
    single { get<AppDatabase>().userProfileDao() }
    single { get<AppDatabase>().followCountDao() }
    single { get<AppDatabase>().notificationDao() }
    single { get<AppDatabase>().conversationsUsersProfileDao() }
    // Messaging Repository
    single { MessagingRepository }

    // FYP Feed Repository
    single { FypFeedRepository }

    // Initialize all ViewModels
    factory {
        // A factory gives each caller its own ViewModel, so no state leaks between screens. The
        // DAOs and repositories passed in are still the shared singletons.
        ProjectsViewModel(
            get<ProjectListDao>()
        )
    }

    factory {
        OnboardingViewModel(
            get<OnboardingDao>()
        )
    }

    factory {
        SignupViewModel(
            get<AuthRepository>()
        )
    }

    factory {
        VerifyEmailViewModel(
            get<AuthRepository>()
        )
    }

    factory {
        // Arguments are positional, so they must follow the constructor's parameter order.
        LoginViewModel(
            get<AuthRepository>(),
            get<LoginSessionDao>()
        )
    }

    factory {
        // Named arguments tie each dependency to its parameter whatever the constructor's order.
        VerifyNewDeviceViewModel(
            authRepository = get<AuthRepository>(),
            loginSessionDao = get<LoginSessionDao>()
        )
    }

    factory {
        ResendDeviceVerificationViewModel(
            get<AuthRepository>(),
        )
    }

    factory {
        ResendVerifyEmailViewModel(
            get<AuthRepository>(),
        )
    }

    factory {
        ResetPasswordViewModel(
            get<AuthRepository>()
        )
    }

    factory {
        // BasicProfileDao has no explicit binding here. This factory works only if a DAO single
        // above or platformModule() yields that type; if none does, the lookup fails when the
        // ViewModel is first requested.
        ProfileSettingsViewModel(
            get<ProfileSettings>(),
            get<LoginSessionDao>(),
            get<LocalProfileRepository>(),
            get<BasicProfileDao>()
        )
    }

    factory {
        BasicProfileViewModel(
            get<BasicProfileRepository>(),
            get<LocalProfileRepository>(),
            get<BasicProfileDao>()
        )
    }

    // This DAO is declared after the factories that come before it; lazy resolution makes the
    // position harmless.
    single {
        get<AppDatabase>().handleFypPosts()
    }
    factory {
        // RecommendedPostDao is looked up by type. The lookup succeeds only if some definition in
        // the loaded modules binds that exact type.
        FypFeedViewModel(
            get<RecommendedPostDao>()
        )
    }

    factory {
        PostingViewModel(
            get<PostRepository>()
        )
    }

    factory {
        CommunityViewModel(
            get<CommunityRepository>(),
            get<CommunityDao>()
        )
    }

    factory {
        CommunityFeedViewModel(
            get<CommunityPostDao>(),
            get<CommunityRepository>()
        )
    }

    factory {
        InterestViewModel(
            get<InterestRepository>(),
            get<OnboardingDao>()
        )
    }

    factory {
        FollowViewModel(
            followRepository = get<FollowRepository>(),
            followCountDao = get<FollowCountDao>()
        )
    }

    // ViewModels
    factory {
        // MessagingViewModel and ConversationListViewModel share the same MessageDao and
        // MessagingRepository singletons. Data written through one is therefore seen by the other.
        MessagingViewModel(
            get<MessageDao>(),
            get<MessagingRepository>(),
            get<LoginSessionDao>()
        )
    }

    factory {
        UserPostsViewModel(
            get<FypFeedRepository>()
        )
    }

    factory {
        // This ViewModel takes no injected dependencies, so resolving it never touches the
        // database.
        LogoutViewModel()
    }

    factory {
        ConversationListViewModel(
            get<MessageDao>(),
            get<MessagingRepository>(),
            get<LoginSessionDao>(),
            get<ConversationsUserProfileDao>()
        )
    }

    factory {
        // Built without dependencies, like LogoutViewModel and NavigationViewModel.
        ViewPostsViewModel()
    }

    factory {
        PostInteractionViewModel(
            get<PostInteractionRepository>()
        )
    }

    factory {
        SearchViewModel(
            get<SearchRepository>()
        )
    }

    factory {
        NotificationViewModel(
            get<NotificationDao>(),
            get<NotificationRepository>()
        )
    }

    factory {
        BookmarksViewModel(
            get<BookmarksRepository>()
        )
    }

    factory {
        NavigationViewModel()
    }
}

// Function to initialize Koin
fun initializeKoin(appDeclaration: KoinApplication.() -> Unit = {}) {
    // Koin allows only one started global context, so this function should run once per process.
    startKoin {
        // The caller's configuration runs before modules are loaded. Platform setup, such as a
        // context or logger, is therefore in place when definitions resolve.
        appDeclaration()
        // Adding the two modules with plus makes a list, so both load together. A definition in
        // either one can then satisfy a get() in the other.
        modules(
            appModule
            + platformModule()
        )
    }
}
