/*
 * Renders one notification as a full-width row: a coloured tile holding a type-specific icon, the
 * message text filling the middle, and a column with the relative time above a small icon. The
 * integer entity.type drives both the tile colour and the icon through two separate when blocks,
 * so a new type needs a branch in each to stay consistent. All sizes come from Dimens except the
 * message's fixed 8dp horizontal padding.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.blank_profile_picture_973460_1280
import anop.composeapp.generated.resources.community_white_bg
import anop.composeapp.generated.resources.liked
import anop.composeapp.generated.resources.notification
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.vector_5
import anop.composeapp.generated.resources.vector_7
import com.lanvetix.app.data.classes.NotificationEntity
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_community_icon_color
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_secondary_text
import com.lanvetix.app.theme.anop_light_text_dark_gray
import com.lanvetix.app.theme.anop_project_icon_color
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

/**
 * The ColumnScope receiver means this can only be called from inside a Column's content; the
 * weight modifier used below comes from the Row's own scope, not from this receiver.
 */
@Composable
fun ColumnScope.NotificationContent(
    dimens: Dimens,
    entity: NotificationEntity
){
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(dimens.medium1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Light gray is the fallback for any type outside 1 to 4, so a type of 0 or 5 gets a gray
        // tile with the generic notification icon.
        var colors = Color.LightGray

        when (entity.type) {
            1 -> colors = anop_project_icon_color
            2 -> colors = anop_community_icon_color
            3 -> colors = Color(0xFFCCE5FF)
            4 -> colors = anop_light_bg
        }
        // Icon with rounded background
        Box(
            modifier = Modifier
                .size(dimens.medium3)
                .background(colors, shape = RoundedCornerShape(dimens.small1))
                .padding(dimens.small1),
            contentAlignment = Alignment.Center
        ) {
            // Types 1 to 4 each get their own drawable, and every other value falls to the generic
            // icon, matching the gray fallback chosen above.
            val icons : Painter = when (entity.type) {
                1 -> painterResource(Res.drawable.vector_5)
                2 -> painterResource(Res.drawable.community_white_bg)
                3 -> painterResource(Res.drawable.blank_profile_picture_973460_1280)
                4 -> painterResource(Res.drawable.liked)
                else -> painterResource(Res.drawable.notification)
            }

            // Every icon is tinted black except type 4, whose drawable is drawn in its own colours
            // on the anop_light_bg tile.
            var tinter = Color.Black
            if (entity.type == 4) tinter = Color.Unspecified //NO FILTER

            // The icon asks for the tile's full outer size, but the tile's inner padding already
            // applies, so it is drawn at medium3 minus small1 on each side.
            Icon(
                painter = icons,
                contentDescription = "Notification Icon",
                modifier = Modifier.size(dimens.medium3),
                tint = tinter
            )
        }


        // Message Text
        Text(
            text = entity.message,
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            color = anop_light_text_dark_gray,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            fontFamily = FontFamily(Font(Res.font.sora_regular))
        )

        // Time Column
        Column (
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // The timestamp is converted to its string form before being handed to
            // getRelativeTime, which produces the displayed label.
            Text(
                text = getRelativeTime(entity.timestamp.toString()),
                fontSize = MaterialTheme.typography.bodySmall.fontSize,
                color = Color.Gray,
                fontFamily = FontFamily(Font(Res.font.sora_regular))
            )
            // Padding is applied after the size, so the top gap of small3 comes out of the medium1
            // box and the drawn icon is that much shorter.
            Icon(
                painter = painterResource(Res.drawable.vector_7),
                contentDescription = "Time Icon",
                modifier = Modifier.size(dimens.medium1).padding(top = dimens.small3),
                tint = anop_light_secondary_text
            )
        }

    }
}
