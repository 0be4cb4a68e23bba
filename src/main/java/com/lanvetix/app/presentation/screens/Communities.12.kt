package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_text_light_gray

// Admin profile header item: a cover image with the logo badge overlapping its bottom edge,
// falling back to the community icon when there is no profile image.
@Composable
private fun LazyItemScope.communityProfileAdminHeader(
    dimens: Dimens,
    profileImagePainter: Painter?,
    coverImagePainter: Painter?,
    communityIconPainter: Painter
) {
    Box(
        modifier = Modifier.wrapContentHeight(),
        contentAlignment = Alignment.TopCenter
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(dimens.small2))
                .fillMaxWidth()
                .height(dimens.largeLogoSize)
                .background(Color(0xFFD9D9D9))
        ) {
            // With no cover painter, the flat gray box stays visible as a placeholder of the same
            // height.
            if (coverImagePainter != null) {
                Image(
                    painter = coverImagePainter,
                    contentDescription = "Community Image",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(dimens.small2)),
                    contentScale = ContentScale.Crop
                )
            }
        }
        // The badge is 1.13 × logoSize, bottom-aligned and then pushed down by a quarter of its
        // own size, so a quarter hangs below the cover. For example, logoSize 80dp gives a 90.4dp
        // badge offset by 22.6dp. Offset does not change measured size, so the outer Box does not
        // grow and the overhang draws outside its bounds.
        Box(
            modifier = Modifier
                .size(dimens.logoSize * 1.13f)
                .align(Alignment.BottomCenter)
                .offset(y = (dimens.logoSize * 1.13f) / 4f)
                .clip(RoundedCornerShape(dimens.small2))
                .background(
                    if (profileImagePainter == null) Color(0xFFB1B1B5) else Color.Transparent,
                    RoundedCornerShape(dimens.small2)
                )
                .border(
                    2.dp,
                    if (profileImagePainter != null) anop_light_text_light_gray else Color.Transparent,
                    RoundedCornerShape(dimens.small2)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The gray fill only shows behind the fallback icon, and the border only frames a real
            // image, so the two never appear together.
            if (profileImagePainter != null) {
                Image(
                    painter = profileImagePainter,
                    contentDescription = "Community Image",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(dimens.small2)),
                    contentScale = ContentScale.Crop
                )
            } else {
                // White tint keeps the icon readable on the gray fallback fill.
                Icon(
                    painter = communityIconPainter,
                    contentDescription = "Fallback Icon",
                    modifier = Modifier.size(dimens.large * 1.3f),
                    tint = Color.White
                )
            }
        }
    }
}

@Composable
fun communityProfilePublic() {
}
