/*
 * Builds an FAQ screen as a single-open accordion inside a scaffold that carries the shared bottom
 * navigation bar. FaqScreen keeps a fixed list of three question and answer pairs and one piece of
 * state, the index of the open entry. It passes each entry's open flag and a toggle callback down
 * to AccordionItem. AccordionItem holds no state of its own: it draws the header and the animated
 * answer from what it is given and reports taps upward, so every open or close decision is made in
 * FaqScreen.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.arrowbacklong

import com.lanvetix.app.data.classes.FaqItem
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.bottomBarItems
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary

import compose.icons.LineAwesomeIcons
import compose.icons.lineawesomeicons.AngleDownSolid
import compose.icons.lineawesomeicons.AngleUpSolid

import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun FaqScreen(
    navController: NavHostController
) {
    val dimens = LocalDimens.current
    // The list is built inline in the composable, so its entries and their order decide the
    // indices that expandedIndex refers to.
    val faqList = listOf(
        FaqItem("What is ANOP?", "ANOP is a platform for ..."),
        FaqItem("How do I reset my password?", "To reset your password, go to settings..."),
        FaqItem("How can I contact support?", "You can contact support via ...")
    )
    // Holds -1 when nothing is open, otherwise the index of the one open entry; remember keeps it
    // across recompositions of this screen.
    val expandedIndex = remember { mutableStateOf(-1) }
    val navVM = koinViewModel<NavigationViewModel>()

    // The inner Column applies the scaffold's padding before its own, so the list is not drawn
    // under the bottom bar.
    Scaffold (
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        bottomBar = {
            BottomBarNavigation(
                navController = navController,
                currentRoute = "",
                items = bottomBarItems
            )
        },
    ){ padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(anop_light_bg)
                .padding(padding)
                .padding (dimens.medium1)
        ) {
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .padding (
                        vertical = dimens.medium1
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Top Header with Back Button
                Icon(
                    painter = painterResource(Res.drawable.arrowbacklong),
                    contentDescription = "Back",
                    modifier = Modifier
                        .size(dimens.medium1)
                        .clickable {
                            // popBackStack runs only when canNavigate returns true; otherwise the
                            // tap does nothing.
                            if (navVM.canNavigate()) {
                                navController.popBackStack()
                            }
                        },
                    tint = Color.Black
                )

                // weight takes the width left after the icon and wrapContentWidth centres the
                // title inside that space, so it sits centred between the icon and the right edge
                // rather than across the full row.
                Text(
                    text = "FAQs",
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentWidth(Alignment.CenterHorizontally),
                    color = Color.Black,
                    fontSize = MaterialTheme.typography.headlineLarge.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
                )
            }

            // Placed after the header in the Column, so it fills only the height left below the
            // header and scrolls within it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                contentPadding = PaddingValues(vertical = dimens.small2)
            ) {
                // Toggle rule: tapping the open entry sets -1 and closes it, tapping any other
                // entry sets its index. With entry 1 open, tapping 1 gives -1, and tapping 2 gives
                // 2, which closes 1 in the same step.
                itemsIndexed(faqList) { index, item ->
                    val isExpanded = expandedIndex.value == index
                    AccordionItem(
                        item = item,
                        isExpanded = isExpanded,
                        onClick = {
                            expandedIndex.value = if (expandedIndex.value == index) -1 else index
                        },
                        dimens = dimens,
                    )
                }
            }
        }
    }
}

/**
 * Its look depends entirely on isExpanded; onClick is the only path back to the caller's state.
 */
@Composable
fun AccordionItem(
    item: FaqItem,
    isExpanded: Boolean,
    onClick: () -> Unit,
    dimens: Dimens,
) {
    // Vertical padding comes before clip and background, so the gap between cards stays outside
    // the rounded white area. animateContentSize comes last, so the card's height change while the
    // answer appears or disappears is animated.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimens.small2)
            .clip(RoundedCornerShape(dimens.small2))
            .background(Color.White)
            .animateContentSize()
    ) {
        // background and clickable come before padding, so both the tint and the tap area cover
        // the padded space as well.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (isExpanded) anop_light_primary else Color.White)
                .clickable { onClick() }
                .padding(dimens.medium1),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets a long question wrap rather than push the arrow icon out of the row.
            Text(
                text = item.question,
                modifier = Modifier.weight(1f),
                color = if (isExpanded) Color.White else Color.Black,
                fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold))
            )
            // The arrow and its content description switch together with isExpanded, so the icon
            // and its accessibility label stay in step.
            Icon(
                imageVector = if (isExpanded) LineAwesomeIcons.AngleUpSolid else LineAwesomeIcons.AngleDownSolid,
                contentDescription = if (isExpanded) "Collapse" else "Expand",
                modifier = Modifier.size(dimens.medium1),
                tint = if (isExpanded) Color.White else Color.Black
            )
        }

        // Enter and exit use AnimatedVisibility's default transitions; the answer stays in the
        // composition only while visible or animating out.
        AnimatedVisibility(visible = isExpanded) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    // Bounds the row by its tallest child, so the strip's fillMaxHeight fills it.
                    .height(IntrinsicSize.Min)
                    .padding(top = dimens.small1),
                verticalAlignment = Alignment.Top
            ) {
                // The 3 dp accent strip runs down the left of the answer and takes the row's full
                // height.
                Box(
                    modifier = Modifier
                        .width(3.dp)
                        .fillMaxHeight()
                        .background(anop_light_primary)
                )
                // The start padding sets the gap between the strip and the answer; the bottom
                // padding gives space below it inside the card.
                Column (
                    modifier = Modifier
                        .padding(start = dimens.medium1, end = dimens.medium1, bottom = dimens.medium1)
                ) {
                    Text(
                        text = item.answer,
                        color = Color.DarkGray,
                        fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    )
                }
            }
        }
    }
}
