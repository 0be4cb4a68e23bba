/*
 * Renders a scrollable privacy policy page inside a scaffold that carries the shared bottom
 * navigation bar. A back arrow pops the navigation stack only when the navigation view model
 * allows it. The body is a column holding a fixed header row and a lazy list, and the list shows
 * one intro paragraph followed by eight numbered sections, each a bold heading over a grey body
 * paragraph. Below the screen, top-level composable values typed as LazyItemScope extensions hold
 * header and bullet-list blocks for collection, use and sharing topics, styled with the same theme
 * colour and typography as the screen.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.arrowbacklong
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.bottomBarItems
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_secondary_text
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Takes the NavHostController that both the bottom bar and the back arrow drive; the screen keeps
 * no state of its own, so every recomposition rebuilds the same static text.
 */
@Composable
fun PrivacyPolicyScreen(navController: NavHostController) {
    // Spacing token set read from the composition local. medium1 is reused for the outer padding,
    // the header row's vertical padding, the back icon's size and the list's bottom content
    // padding, so changing it resizes all four together.
    val dimens = LocalDimens.current
    // Obtained through Koin's compose view model lookup, so the instance is scoped to the current
    // view model store owner rather than created on each recomposition; here it only gates the
    // back action.
    val navVM = koinViewModel<NavigationViewModel>()

    // systemBarsPadding on the scaffold keeps content and bottom bar out of the system bar areas.
    // The scaffold's inner padding, which reserves room for the bottom bar, is applied to the
    // column below. The background comes before both paddings there, so the light background fills
    // the padded margins too, with a further medium1 inset stacked inside.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        bottomBar = {
            BottomBarNavigation(navController, "", bottomBarItems)
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(padding)
                .padding(dimens.medium1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header row: the arrow sits at the start and the title takes the rest of the width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimens.medium1),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The tap target is only as large as the icon, medium1 square, and the tint forces
                // black whatever colour the drawable itself uses.
                Icon(
                    painter = painterResource(Res.drawable.arrowbacklong),
                    contentDescription = "Back",
                    modifier = Modifier
                        .size(dimens.medium1)
                        .clickable {
                            // The tap pops the back stack only when canNavigate returns true;
                            // otherwise it does nothing. The Boolean that popBackStack returns is
                            // ignored, so a tap with nothing left to pop also has no visible
                            // effect.
                            if (navVM.canNavigate()) {
                                navController.popBackStack()
                            }
                        },
                    tint = Color.Black
                )

                // weight(1f) gives the title all width left after the icon, and wrapContentWidth
                // centres the text within that leftover span. With a 24.dp icon on a 360.dp row,
                // the span runs from 24 to 360, so the title centres at 192.dp, 12.dp right of the
                // row's true centre. Only the size is taken from headlineLarge; the family is set
                // explicitly.
                Text(
                    text = "Privacy Policy",
                    fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentWidth(Alignment.CenterHorizontally),
                    color = Color.Black
                )
            }

            // fillMaxSize inside the column takes the height left below the header row, so only
            // the list scrolls while the header stays put. The bottom content padding lets the
            // last section scroll clear of the edge by medium1.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = dimens.medium1)
            ) {
                // The intro paragraph and its spacer share one lazy item, so they are laid out and
                // scrolled as a unit; the spacer adds medium1 before the first numbered section.
                item {
                    // titleMedium supplies the base style, and the explicit color and fontFamily
                    // override that style's own values.
                    Text(
                        text = "At ANOP, we value your privacy and are committed to protecting your personal information. This privacy policy explains how we collect, use, and disclose information when you use our app.",
                        style = MaterialTheme.typography.titleMedium,
                        color = anop_light_secondary_text,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    )

                    Spacer(Modifier.height(dimens.medium1))
                }

                item {
                    // Each numbered section has the same shape: 12.dp vertical padding around a
                    // heading and body. Two adjacent sections are therefore 24.dp apart (12.dp
                    // bottom plus 12.dp top), and each body sits 4.dp below its heading.
                    Column(modifier = Modifier.padding(vertical = 12.dp)) {
                        // Headings use a fixed 18.sp and bodies a fixed 16.sp rather than theme
                        // typography, so unlike the title and intro they do not follow changes to
                        // MaterialTheme text styles.
                        Text(
                            text = "1. Information We Collect",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // trimIndent drops the blank first and last lines of the raw string and
                        // the common leading indentation, so each bullet starts at the left edge
                        // on its own line. The bullet characters are literal text, not a list
                        // component.
                        Text(
                            text = """
                                We may collect the following information:
                                • Your name and phone number
                                • Shared text
                                • Shared images
                                • Documents
                            """.trimIndent(),
                            fontSize = 16.sp,
                            color = Color.DarkGray
                        )
                    }
                }

                item {
                    Column(modifier = Modifier.padding(vertical = 12.dp)) {
                        Text(
                            text = "2. How We Use Your Information",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = """
                                We use your information to:
                                • Function properly for you
                                • Improve app performance
                            """.trimIndent(),
                            fontSize = 16.sp,
                            color = Color.DarkGray
                        )
                    }
                }

                item {
                    Column(modifier = Modifier.padding(vertical = 12.dp)) {
                        Text(
                            text = "3. Data Storage and Security",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // A single long string; Text wraps it to the column width, so no manual
                        // line breaks are needed.
                        Text(
                            text = "Your data is securely stored using industry-standard encryption. We take reasonable precautions to protect your information from unauthorized access.",
                            fontSize = 16.sp,
                            color = Color.DarkGray
                        )
                    }
                }

                item {
                    Column(modifier = Modifier.padding(vertical = 12.dp)) {
                        Text(
                            text = "4. Third-Party Services",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = "We may use third-party services (like hosting or analytics) that may collect limited non-personal information for app functionality and improvement.",
                            fontSize = 16.sp,
                            color = Color.DarkGray
                        )
                    }
                }

                item {
                    Column(modifier = Modifier.padding(vertical = 12.dp)) {
                        Text(
                            text = "5. Children’s Privacy",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = "ANOP is not intended for children under the age of 13, and we do not knowingly collect personal information from them.",
                            fontSize = 16.sp,
                            color = Color.DarkGray
                        )
                    }
                }

                item {
                    Column(modifier = Modifier.padding(vertical = 12.dp)) {
                        Text(
                            text = "6. Your Choices",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = "You can access, update, or delete your profile information anytime from within the app. You may also stop using the app if you no longer wish to share your data.",
                            fontSize = 16.sp,
                            color = Color.DarkGray
                        )
                    }
                }

                item {
                    Column(modifier = Modifier.padding(vertical = 12.dp)) {
                        Text(
                            text = "7. Changes to This Policy",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = "We may update this privacy policy occasionally. Any changes will be reflected in the app and on our website.",
                            fontSize = 16.sp,
                            color = Color.DarkGray
                        )
                    }
                }

                item {
                    Column(modifier = Modifier.padding(vertical = 12.dp)) {
                        Text(
                            text = "8. Contact Us",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // The two newline escapes leave one blank line between the sentence and
                        // the contact line.
                        Text(
                            text = "If you have any questions about this privacy policy or your data, you can contact us at:\n\n📧 support@contact.example",
                            fontSize = 16.sp,
                            color = Color.DarkGray
                        )
                    }
                }
            }
        }
    }
}

/**
 * Typed as a composable extension on LazyItemScope so it can be passed straight as the content of
 * a LazyListScope item. The semi-bold family is rebuilt each time the block composes, and the 8.dp
 * spacer separates the heading from the bullet block that follows it.
 */
val collectHeader: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.Sora_SemiBold,
        )
    )
    Text(
        text = "Information We Collect:",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Four bullet lines in the regular family, each a separate Text sharing one colour, family and
 * titleMedium style. The closing 16.dp spacer means a header followed by this block gives 8.dp
 * inside the topic and 16.dp before the next item.
 */
val collectItems: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.sora_regular,
        )
    )

    Text(
        text = "• User account information (email address, password, username)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Device information (operating system, device type, device UUID)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• App usage data (features used, session duration)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• User-generated content (profile information, feedback)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(16.dp))
}

 /**
  * Same structure as collectHeader: a semi-bold heading with an 8.dp spacer beneath it.
  */
 val useHeader: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.Sora_SemiBold,
        )
    )
    Text(
        text = "How We Use Your Information:",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Four use bullets with the same styling and closing 16.dp spacer as collectItems, so it pairs
 * with useHeader the same way.
 */
val useItems: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.sora_regular,
        )
    )

    Text(
        text = "• Provide and improve our services",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Send notifications and updates",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Enhance user experience and app performance",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Comply with legal obligations",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Heading for the sharing topic, also ending in an 8.dp spacer, so it can precede any of the three
 * sharing bullet blocks with the same gap.
 */
val sharingHeader: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.Sora_SemiBold,
        )
    )
    Text(
        text = "Information Sharing:",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(8.dp))
}


/**
 * Three sharing bullets with no trailing spacer, unlike collectItems and useItems. Any gap after
 * this block must come from the next item or from the list's content padding.
 */
val sharingItemsA: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.sora_regular,
        )
    )

    Text(
        text = "• Third-party service providers (analytics, advertising)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Business partners (collaborations, joint marketing)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Legal authorities (compliance, law enforcement)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
}
/**
 * Renders the same three lines with the same styling as sharingItemsA, and likewise ends without a
 * spacer.
 */
val sharingItemsB: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.sora_regular,
        )
    )

    Text(
        text = "• Third-party service providers (analytics, advertising)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Business partners (collaborations, joint marketing)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Legal authorities (compliance, law enforcement)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
}
/**
 * Also matches sharingItemsA line for line. Each of the three blocks holds its own copy of the
 * strings, so rewording one leaves the other two unchanged.
 */
val sharingItemsC: @Composable LazyItemScope.() -> Unit = {
    val fontFamily = FontFamily(
        Font(
            Res.font.sora_regular,
        )
    )

    Text(
        text = "• Third-party service providers (analytics, advertising)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Business partners (collaborations, joint marketing)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
    Text(
        text = "• Legal authorities (compliance, law enforcement)",
        color = anop_light_secondary_text,
        fontFamily = fontFamily,
        style = MaterialTheme.typography.titleMedium
    )
}
