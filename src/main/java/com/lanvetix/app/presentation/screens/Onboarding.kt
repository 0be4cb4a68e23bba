/*
 * Shows a swipeable three-slide onboarding screen, plus a helper that draws a title with chosen
 * words in the primary colour. OnboardingScreens keeps the current slide index as local Compose
 * state. Swipes, the indicator dots and the Next button all change that index, and the image,
 * StyledText title and bullet points are all read from slides at it. The view model's state flow
 * is read only to hand its latest value to skipOnboarding when Skip is tapped. Both exits run the
 * view-model helpers in the screen's coroutine scope; only the Get Started path navigates here, to
 * "signup", and it clears "onboarding" from the back stack.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.africanProfessionalsIllustration
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.arrowforwarddouble
import anop.composeapp.generated.resources.done_all_24dp_2dce89_fill0_wght400_grad0_opsz24
import anop.composeapp.generated.resources.eventsIllustration
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.thrivingCommunityIllustration
import com.lanvetix.app.data.models.OnboardingUiState
import com.lanvetix.app.presentation.components.AppElevatedButton
import com.lanvetix.app.presentation.viewmodel.OnboardingViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_button_light
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_secondary_text
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Needs a NavController whose graph has a "signup" destination, since the last-slide button
 * navigates there and navigating to an unknown route throws.
 */
@Composable
fun OnboardingScreens(navController: NavController) {
    // This scope is tied to the composition, so coroutines launched from Skip and Get Started are
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val onboardingViewModel: OnboardingViewModel = koinViewModel()
    // Recomposes whenever the view model's flow emits; the value seen at the last recomposition is
    // the one the Skip handler passes on.
    val onboardingState by onboardingViewModel.onboardingState.collectAsState()
    val dimens = LocalDimens.current
    val scrollState = rememberScrollState()

    // The list is rebuilt on every recomposition because it is not remembered. Highlighted words
    // must equal the title's space-separated tokens exactly, punctuation included, e.g. "Attend,"
    // not "Attend". StyledText splits only on single spaces, and each "\n" stands as its own
    // token.
    val slides = listOf(
        OnboardingSlide(
            title = "Unlock your \n Professional Potential \n with ANOP",
            highlightedWords = listOf("Professional", "Potential"),
            points = listOf(
                "Connect with professionals and grow your network",
                "Showcase your skills and get verified",
                "Discover opportunities and collaborate on projects"
            ),
            imageRes = Res.drawable.africanProfessionalsIllustration
        ),
        OnboardingSlide(
            title = "Attend, Host, and keep \n Track of Professional \n Events",
            highlightedWords = listOf("Attend,", "Host,", "keep","Track"),
            points = listOf(
                "Share stories and event invitations",
                "Find Mentors in your professional field",
                "Organize and promote professional gatherings with automated invites."
            ),
            imageRes = Res.drawable.eventsIllustration
        ),
        OnboardingSlide(
            title = "Join a thriving \n Professional Community, \n Collaborate and grow",
            highlightedWords = listOf("Join","grow"),
            points = listOf(
                "Connect with Professionals and grow your network",
                "Showcase your skills and get verified",
                "Discover Opportunities and collaborate on projects"
            ),
            imageRes = Res.drawable.thrivingCommunityIllustration
        )
    )

    // Index into slides, from 0 to slides.lastIndex (2 here). It is held with remember, so it
    // survives recomposition but not activity recreation, and every slide lookup below relies on
    // it staying in range.
    var currentSlide by remember { mutableStateOf(0) }

    Scaffold(
        modifier = Modifier.fillMaxSize()
            .systemBarsPadding()
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()

                .background(
                    anop_light_bg
                )
                // Horizontal swipes move between slides
                .pointerInput(Unit) {
                    // Keyed on Unit, so this gesture block starts once and is not restarted.
                    // totalDrag lives for the whole block and is zeroed at each drag start, while
                    // currentSlide is read through its state delegate and so stays current.
                    var totalDrag = 0f
                    detectHorizontalDragGestures(
                        onDragStart = { totalDrag = 0f },
                        onDragEnd = {
                            if (totalDrag < 0 && currentSlide < slides.lastIndex) {
                                // A negative sum means the finger moved left, so the next slide
                                // shows; any non-zero sum counts, with no distance threshold.
                                // Example: on slide 0, drags of -40 and -80 sum to -120 and move
                                // to slide 1; on the last slide the same swipe does nothing.
                                currentSlide += 1
                            } else if (totalDrag > 0 && currentSlide > 0) {
                                // A positive sum (rightward swipe) steps back but never below
                                // slide 0; a sum of exactly zero leaves the slide unchanged.
                                currentSlide -= 1
                            }
                        }
                    ) { _, dragAmount ->
                        totalDrag += dragAmount
                    }
                }
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(dimens.medium1),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimens.small1),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    // Skip Text
                    Row(
                        modifier = Modifier.clickable {
                            // skipOnboarding wraps the captured onboardingState in a new
                            // mutableStateOf before invoking OnboardingFinishAction, so later flow
                            // emissions do not reach that call.
                            scope.launch {
                                skipOnboarding(
                                    onboardingViewModel,
                                    navController,
                                    onboardingState
                                )
                            }
                        }
                            .padding(dimens.medium1),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = "Skip",
                            color = anop_light_secondary_text,
                            fontSize = MaterialTheme.typography.titleLarge.fontSize,
                            fontFamily = FontFamily(Font(Res.font.sora_regular)),
                            textAlign = TextAlign.End
                        )
                        Spacer(modifier = Modifier.width(dimens.small3)) // Space between text and icon
                        Icon(
                            painter = painterResource(Res.drawable.arrowforwarddouble),
                            contentDescription = "Skip icon",
                            modifier = Modifier.size(12.dp),
                            tint = anop_light_secondary_text
                        )
                    }
                }

                // The illustration gets a 0.4 weight of the column's height, and its painter
                // changes with the current slide's imageRes whenever the index moves.
                Box( modifier = Modifier.weight(0.4f)) {
                    Image(
                        painter = painterResource(slides[currentSlide].imageRes),
                        contentDescription = "Onboarding Image",
                        modifier = Modifier
                            .fillMaxSize(),
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Slide Title
                    StyledText(
                        slides[currentSlide].title,
                        slides[currentSlide].highlightedWords
                    )

                    Spacer(modifier = Modifier.height(dimens.medium3))

                    // Slide Points
                    slides[currentSlide].points.forEach { point ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = dimens.medium1),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // Each bullet gets its own check icon, tinted plain Color.Green rather
                            // than a theme colour.
                            Icon(
                                painter = painterResource(Res.drawable.done_all_24dp_2dce89_fill0_wght400_grad0_opsz24),
                                contentDescription = "check icon",
                                modifier = Modifier
                                    .size(dimens.medium2),
                                tint = Color.Green
                            )
                            Text(
                                text = point,
                                modifier = Modifier.padding(start = dimens.small1),
                                fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                            )
                        }
                    }
                }

//                Progress Indicators
                Spacer(modifier = Modifier.height(
                    dimens.medium1
                ))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // One indicator per slide. The current one is a wider pill (medium3 by small3,
                    // rounded corners) in the primary colour, and the rest are small3 circles in
                    // the light button colour. Tapping any indicator jumps straight to its index,
                    // and the empty content lambda leaves it without a label.
                    slides.forEachIndexed { index, _ ->

                        Button(
                            modifier = if (currentSlide == index)  Modifier.size(width = dimens.medium3, height = dimens.small3) else Modifier.size(
                                dimens.small3
                            ),
                            elevation = ButtonDefaults.elevation(
                                defaultElevation = 0.dp,       // Default elevation
                            ),
                            shape = if (currentSlide == index)  RoundedCornerShape(dimens.medium2) else CircleShape,
                            onClick = { currentSlide = index },
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = if (currentSlide == index)  anop_light_primary else anop_light_button_light,
                                contentColor = Color.White
                            ),
                        ) { }
                        // A spacer follows every indicator, the last one included.
                        Spacer(modifier = Modifier.width(dimens.medium1))
                    }
                }
//                    Buttons
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The column widens from half to 65% of the row on the last slide, where the
                    // button label changes to "Get Started".
                    Column(
                        modifier = Modifier.fillMaxWidth(if (currentSlide == slides.lastIndex) 0.65f else 0.5f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        AppElevatedButton(
                            text = if (currentSlide == slides.lastIndex) "Get Started" else "Next",
                            onClick = {
                                if (currentSlide < slides.lastIndex) {
                                    // Next only advances the index; no navigation happens before
                                    // the last slide.
                                    currentSlide++
                                } else {
                                    // launch only schedules the completion work, so the navigate
                                    // call below runs at once without waiting for it.
                                    scope.launch { completeOnboarding(onboardingViewModel) }
                                    navController.navigate("signup") {
                                        // inclusive removes the "onboarding" destination itself
                                        // from the back stack, so Back from signup does not return
                                        // here.
                                        popUpTo("onboarding") { inclusive = true }
                                    }
                                }
                            },
                        )

                    }
                }
            }
        }
    }
}
/**
 * Builds the title as one AnnotatedString by splitting on single spaces and appending each token
 * plus a space. A token is coloured anop_light_primary when highlightedWords contains it, by
 * exact, case-sensitive match. Example: "Join a thriving \n ..." with ["Join", "grow"] colours
 * only "Join " and "grow ". The result keeps a trailing space and a space after each line break,
 * and an empty text yields a single space.
 */
@Composable
fun StyledText(
    text: String,
    highlightedWords: List<String>
) {
    val annotatedString = buildAnnotatedString {
        text.split(" ").forEach { word ->
            if (highlightedWords.contains(word)) {
                withStyle(style = SpanStyle(color = anop_light_primary)) {
                    append("$word ")
                }
            } else {
                append("$word ")
            }
        }
    }

    // The span colour overrides the default text colour only for highlighted words; the other
    // words keep the default.
    Text(
        text = annotatedString,
        modifier = Modifier,
        fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
        fontSize = MaterialTheme.typography.headlineLarge.fontSize,
        textAlign = TextAlign.Center
    )
}

// Skip: marks onboarding viewed, then opens signup unless the state holds an error.
private fun skipOnboarding(
    onboardingViewModel: OnboardingViewModel,
    navController: NavController,
    onboardingState: OnboardingUiState
) = OnboardingFinishAction(onboardingViewModel, navController, mutableStateOf(onboardingState))()

// Get Started: marks onboarding viewed; the caller navigates.
private fun completeOnboarding(onboardingViewModel: OnboardingViewModel) =
    OnboardingViewedAction(onboardingViewModel)()
