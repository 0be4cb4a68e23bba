/*
 * Runs the project flow as a chain of routes. The entry screen waits for ProjectsViewModel to
 * publish a route and then puts that route in its place. The landing slides lead to
 * upload_project, which stores a ProjectList row through ProjectListDao and opens
 * project_list_settings. Clearing the list there sends the user back to projects_landing_page.
 * Each of these moves uses popUpTo with inclusive on the route being left, so Back never returns
 * to a screen that has been passed. The AppDatabase is passed in from the caller, and each screen
 * keeps its own form or slide state in remember.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.add_project
import anop.composeapp.generated.resources.add_projects
import anop.composeapp.generated.resources.sora_regular
import coil3.compose.AsyncImage
import com.lanvetix.app.data.AppDatabase
import com.lanvetix.app.data.classes.ProjectList
import com.lanvetix.app.presentation.components.AppElevatedButton
import com.lanvetix.app.presentation.components.StandardTopBar
import com.lanvetix.app.presentation.viewmodel.ProjectsViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_button_light
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_secondary_text
import io.github.vinceglb.filekit.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.core.PickerMode
import io.github.vinceglb.filekit.core.PickerType
import io.github.vinceglb.filekit.core.PlatformFile
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import java.util.UUID

/**
 * Shows a loader until ProjectsViewModel has asked the DAO whether projects are stored, then opens
 * the route it publishes (the project list, or the landing slides) in this screen's place.
 */
@Composable
fun ProjectsEntryPointScreen(navController: NavController) {
    // The view model is scoped by Koin, so navigateTo is collected as Compose state and each value
    // it publishes recomposes this screen.
    val projectsViewModel: ProjectsViewModel = koinViewModel()
    val navigateTo by projectsViewModel.navigateTo.collectAsState()

    // Keyed on navigateTo, so the effect starts again for each new value. A null value does
    // nothing and leaves the loader showing.
    LaunchedEffect(navigateTo) {
        navigateTo?.let {
            // The inclusive popUpTo takes projects_entry_point off the back stack, so Back from
            // the target screen skips this loader.
            navController.navigate(it) { popUpTo("projects_entry_point") { inclusive = true } }
            // Runs only after navigate has been called, so the view model is told the route has
            // been used.
            projectsViewModel.clearNavigation()
        }
    }

    // This is the only UI the entry screen draws. It stays visible until a route arrives and the
    // screen is replaced.
    Box(modifier = Modifier.fillMaxSize().background(anop_light_bg), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = anop_light_primary)
    }
}

/**
 * Four slides leading to the first project upload; a swipe (ProjectSwipeHandler), an indicator tap
 * or Next moves between them.
 */
@Composable
fun createProjectLandingPage(navController: NavController) {
    val dimens = LocalDimens.current
    // Each pair holds the slide text and its drawable. The list has four entries, so valid slide
    // indexes run from 0 to 3.
    val slides = listOf(
        "Showcase your \n Projects" to Res.drawable.add_projects,
        "Add a cover \n photo" to Res.drawable.add_project,
        "Give it a title \n and a category" to Res.drawable.add_projects,
        "Upload your \n first Project" to Res.drawable.add_project
    )
    // A single index drives the image, the text, the indicator dots and the button label. It must
    // stay within slides.indices, or slides[...] below throws.
    val selectedSlide = remember { mutableStateOf(0) }
    // The handler gets the same MutableState as the dots and the button, so a swipe, a tap and
    // Next all change one shared index. remember keeps one handler across recompositions.
    val swipeHandler = remember { ProjectSwipeHandler(selectedSlide) }

    // pointerInput is keyed on Unit, so the gesture coroutine keeps running across recompositions
    // instead of restarting whenever the slide changes.
    Scaffold(modifier = Modifier.fillMaxSize().systemBarsPadding()) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(padding)
                .padding(dimens.medium1)
                .pointerInput(Unit) { swipeHandler(this) },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(0.5f) gives the image its share of the Column's leftover height, so it
            // shrinks before the text and the button do.
            Image(
                painter = painterResource(slides[selectedSlide.value].second),
                contentDescription = "Projects Image",
                modifier = Modifier.weight(0.5f).fillMaxWidth()
            )
            Text(
                text = slides[selectedSlide.value].first,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(dimens.medium3))
            Row(horizontalArrangement = Arrangement.Center) {
                // The selected dot is drawn as a wider pill (width medium3, rounded with medium2)
                // in the primary colour. The other dots are small3 circles. Tapping a dot jumps
                // straight to that slide.
                slides.indices.forEach { index ->
                    Box(
                        modifier = Modifier
                            .size(
                                width = if (selectedSlide.value == index) dimens.medium3 else dimens.small3,
                                height = dimens.small3
                            )
                            .clip(if (selectedSlide.value == index) RoundedCornerShape(dimens.medium2) else CircleShape)
                            .background(if (selectedSlide.value == index) anop_light_primary else anop_light_button_light)
                            .clickable { selectedSlide.value = index }
                    )
                    Spacer(modifier = Modifier.width(dimens.medium1))
                }
            }
            Spacer(modifier = Modifier.height(dimens.medium3))
            // The label changes on the last slide. For example, at index 2 Next moves to 3, and
            // the button then reads "Get Started".
            AppElevatedButton(
                text = if (selectedSlide.value == slides.lastIndex) "Get Started" else "Next",
                onClick = {
                    if (selectedSlide.value < slides.lastIndex) {
                        selectedSlide.value++
                    } else {
                        // Reached only at index 3, the lastIndex. Leaving the landing page also
                        // pops it, so Back from the upload form does not show the slides again.
                        navController.navigate("upload_project") {
                            popUpTo("projects_landing_page") { inclusive = true }
                        }
                    }
                }
            )
        }
    }
}

/**
 * The stored project list's screen: add a project, or clear the stored list (ProjectListDao.clear),
 * after which the projects start again from the landing slides.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun projectListSettings(navController: NavController, database: AppDatabase) {
    val dimens = LocalDimens.current
    val scope = rememberCoroutineScope()
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    Scaffold(
        modifier = Modifier.fillMaxSize().systemBarsPadding(),
        topBar = { StandardTopBar("Projects", { navController.popBackStack() }, dimens, scrollBehavior) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(padding)
                .padding(dimens.medium1),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // There is no popUpTo here, so Back from upload_project returns to this screen.
            AppElevatedButton(text = "Add Project", onClick = { navController.navigate("upload_project") })
            Spacer(modifier = Modifier.height(dimens.medium1))
            TextButton(onClick = {
                scope.launch {
                    // clear() is called in the coroutine before navigate, so the landing page
                    // opens only once the stored list has been emptied.
                    database.ProjectListDao().clear()
                    // The landing page takes the place of this screen, so Back cannot reopen the
                    // settings for a list that is now empty.
                    navController.navigate("projects_landing_page") {
                        popUpTo("project_list_settings") { inclusive = true }
                    }
                }
            }) {
                Text(
                    text = "Clear Project List",
                    color = anop_light_secondary_text,
                    fontFamily = FontFamily(Font(Res.font.sora_regular))
                )
            }
        }
    }
}

/**
 * A project's fields as ProjectList holds them: cover photo, title and category.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun uploadProject(navController: NavController, database: AppDatabase) {
    val dimens = LocalDimens.current
    val scope = rememberCoroutineScope()
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // The form state lives only in remember and is kept across recompositions. It starts empty
    // each time the route is opened.
    var coverPhoto by remember { mutableStateOf<PlatformFile?>(null) }
    var title by remember { mutableStateOf("") }
    var category by remember { mutableStateOf("") }
    // The picker returns at most one image. A cancelled pick gives null, and file?.let then keeps
    // whatever cover was picked before.
    val coverPhotoPickerLauncher = rememberFilePickerLauncher(
        type = PickerType.Image,
        mode = PickerMode.Single,
        title = "Select Project Cover Photo",
        onResult = { file -> file?.let { coverPhoto = it } }
    )

    Scaffold(
        modifier = Modifier.fillMaxSize().systemBarsPadding(),
        topBar = { StandardTopBar("Upload Project", { navController.popBackStack() }, dimens, scrollBehavior) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(padding)
                .padding(dimens.medium1),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The whole box is the tap target for the picker. Its height is three times
            // dimens.standard3.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimens.standard3 * 3)
                    .clip(RoundedCornerShape(dimens.small2))
                    .background(anop_light_button_light)
                    .clickable { coverPhotoPickerLauncher.launch() },
                contentAlignment = Alignment.Center
            ) {
                // Once a file is picked, its path is handed to Coil as the image model. Until then
                // a placeholder drawable is shown.
                if (coverPhoto != null) {
                    AsyncImage(
                        model = coverPhoto?.path,
                        contentDescription = "Project Cover Photo",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Image(
                        painter = painterResource(Res.drawable.add_project),
                        contentDescription = "Add Cover Photo",
                        modifier = Modifier.size(dimens.large)
                    )
                }
            }
            Spacer(modifier = Modifier.height(dimens.medium1))
            OutlinedTextField(
                value = title,
                onValueChange = { title = it },
                label = { Text("Title") },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(dimens.small3))
            OutlinedTextField(
                value = category,
                onValueChange = { category = it },
                label = { Text("Category") },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(dimens.medium3))
            AppElevatedButton(
                text = "Upload",
                onClick = {
                    scope.launch {
                        // Each upload gets a fresh random UUID string as its id, so uploading the
                        // same title twice creates two rows. The title and category are stored as
                        // typed, without trimming. The !! on coverPhoto depends on isEnabled
                        // below, which allows a click only when a cover has been chosen.
                        database.ProjectListDao().insertProject(
                            ProjectList(UUID.randomUUID().toString(), coverPhoto!!.path, title, category)
                        )
                        // Replaces the upload form with the list settings, so Back does not reopen
                        // a form that has already been submitted.
                        navController.navigate("project_list_settings") {
                            popUpTo("upload_project") { inclusive = true }
                        }
                    }
                },
                isEnabled = coverPhoto != null && title.isNotBlank() && category.isNotBlank()
            )
        }
    }
}
