/*
 * Checks which screen MainActivity lands on for four stored states: nothing, onboarding seen, a
 * session with loginRequired 0, and a session with loginRequired 1. The deviceStart rule writes
 * that state into the app's database, looked up by test method name. It runs before the compose
 * rule launches the activity, which is why the rules carry order 0 and 1. One backend replacement
 * serves the whole class, so the first calls from the home screen get answers.
 */
package com.lanvetix.app

import android.content.Context
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ApplicationProvider
import com.lanvetix.app.data.AppDatabase
import com.lanvetix.app.data.getAppDatabase
import com.lanvetix.app.domain.repository.initializeOnboardingStatusIfNeeded
import com.lanvetix.app.domain.repository.roomdb_functions.saveLoginSession
import com.lanvetix.server.Backend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** S1: the start screen MainActivity shows for what the app has stored. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        /** The app's hosts point at the backend replacement (home calls it at once). */
        @JvmStatic @BeforeClass
        fun backend() { HttpClientProvider.backendUrl = Backend.start() }

        /**
         * Clears backendUrl after stopping the backend, so the next class starts from null.
         */
        @JvmStatic @AfterClass
        fun stopBackend() { Backend.stop(); HttpClientProvider.backendUrl = null }
    }

    /** The state each test stores through the app's own DAOs before MainActivity starts. */
    private val stored = mapOf<String, suspend (AppDatabase) -> Unit>(
        "onboardingSeenShowsSignup" to {
            // Creates the onboarding row first, as the app's own setup does, and then marks it
            // seen.
            initializeOnboardingStatusIfNeeded(it.onboardingDao())
            it.onboardingDao().setViewedOnboarding()
        },
        "storedSessionShowsHome" to { saveLoginSession(it.loginSessionDao(), 7, "refresh-7", 0) },
        "sessionNeedingLoginShowsLogin" to { saveLoginSession(it.loginSessionDao(), 7, "refresh-7", 1) },
    )

    /**
     * Order 0 runs this before MainActivity starts. Tests absent from stored, such as
     * freshInstallShowsOnboarding, start with an empty database.
     */
    @get:Rule(order = 0)
    val device = deviceStart { test ->
        stored[test.methodName]?.let { store ->
            val context = ApplicationProvider.getApplicationContext<Context>()
            AppContextProvider.initialize(context) // the token key's store, as MainActivity sets it
            // Built with the app's own builder, so the activity reads these rows. Closing it after
            // the write lets the app open its own instance.
            val db = getAppDatabase(getAppDatabaseBuilder(context))
            runBlocking { store(db) }
            db.close()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Stops the Koin context MainActivity started, so the next test's activity can start Koin
     * again.
     */
    @After
    fun stop() = stopKoin()

    /**
     * Fails if the matcher never appears within 10 s after the splash, or if it is gone again once
     * composition is idle.
     */
    private fun shows(screen: SemanticsMatcher) {
        compose.passSplash()
        compose.waitUntil(10_000) { compose.onAllNodes(screen).fetchSemanticsNodes().isNotEmpty() }
        // still there once the start navigation has settled (the graph composes onboarding first)
        compose.waitForIdle()
        compose.onAllNodes(screen).onFirst().assertExists()
    }

    @Test
    fun freshInstallShowsOnboarding() = shows(hasText("Skip"))

    /**
     * isSelected tells the selected Sign Up tab apart from a button with the same text.
     */
    @Test
    fun onboardingSeenShowsSignup() = shows(hasText("Sign Up") and isSelected())

    @Test
    fun storedSessionShowsHome() = shows(hasContentDescription("click to go to home screen"))

    @Test
    fun sessionNeedingLoginShowsLogin() = shows(hasText("Sign In") and isSelected())
}
