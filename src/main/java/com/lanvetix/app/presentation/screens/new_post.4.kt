package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.camera
import anop.composeapp.generated.resources.vector_21
import coil3.compose.rememberAsyncImagePainter
import com.lanvetix.app.presentation.viewmodel.PostingState
import com.lanvetix.app.presentation.viewmodel.PostingViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_text_dark_gray
import io.github.vinceglb.filekit.compose.PickerResultLauncher
import io.github.vinceglb.filekit.core.PlatformFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

// Scaffold content of the new post screen: the confirmation dialog, the write-up
// field, the attached media row and the bottom action row.
@Composable
private fun newPostContent(
    dimens : Dimens,
    postingViewModel: PostingViewModel,
    postTo: Int,
    userId: MutableState<String?>,
    selectedOptionShareAs: MutableState<String?>,
    selectedOption: MutableState<String?>,
    showConfirmation: MutableState<Boolean>,
    postingState: State<PostingState>,
    filesToUpload: MutableState<Set<PlatformFile>>,
    filePickerLauncher: PickerResultLauncher,
    coroutineScope: CoroutineScope,
    scaffoldState: BottomSheetScaffoldState,
    images: SnapshotStateList<PlatformFile>,
    selectedImageIndex: MutableState<Int?>,
    scaffoldPadding: PaddingValues
) {
    // The background is applied before the paddings, so it also fills the scaffold inset area. The
    // scaffold insets come first and the horizontal margin is added inside them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(anop_light_bg)
            .padding(scaffoldPadding)
            .padding(horizontal = dimens.medium1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showConfirmation.value) {
            // Shown only while showConfirmation is true. Both buttons and an outside dismiss set
            // it back to false, so the dialog never stays open after a choice.
            AlertDialog(
                onDismissRequest = { showConfirmation.value = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            postingViewModel.submitPost(
                                userId = userId.value ?: "",
                                communityId = postTo.takeIf { it != 0 },
                                authorType = selectedOptionShareAs.value ?: "AUTHOR"
                            )
                            selectedOption.value = null
                            showConfirmation.value = false
                        },
                        content = { Text("Submit") }
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = { showConfirmation.value = false },
                        content = { Text("Cancel") }
                    )
                },
                title = { Text("Confirm Post") },
                text = { Text("Are you sure you want to publish this post?") }
            )
        }

        // The text is read from and written through the view model's posting state, with no local
        // copy kept here.
        PostWriteupTextField(
            postContent = postingState.value.textContent,
            onPostContentChange = { newText ->
                postingViewModel.updateTextContent(newText)
            }
        )

        Spacer(modifier = Modifier.height(dimens.small2))

        // Removal assigns a new Set to the state, which is what triggers recomposition. Removing a
        // file that is not in the set leaves it unchanged.
        MediaPreviewRow(
            mediaFiles = filesToUpload.value,
            onRemove = { fileToRemove ->
                filesToUpload.value = filesToUpload.value - fileToRemove
            },
            dimens = dimens
        )

        // Weighted spacer takes all leftover height, which pins the action row to the bottom of
        // the Column whatever the text and preview heights are.
        Spacer(modifier = Modifier.weight(1f))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimens.medium3),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same size as each thumbnail (medium4 × 1.5), so the camera button lines up with the
            // strip.
            Box(
                modifier = Modifier
                    .size(dimens.medium4 * 1.5f)
                    .shadow(
                        elevation = 0.4f.dp,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(
                        Color.White,
                        RoundedCornerShape(8.dp)
                    )
                    .clickable { filePickerLauncher.launch() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.drawable.camera),
                    contentDescription = "Camera",
                    tint = Color.Unspecified
                )
            }
            // Weight lets the thumbnail strip take the width left between the camera button and
            // the trailing button, and scroll when it overflows.
            LazyRow(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = dimens.small1),
                horizontalArrangement = Arrangement.spacedBy(dimens.small1 * 1.2f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                itemsIndexed(images) { index, image ->
                    val imagePainter = rememberAsyncImagePainter(image.path)
                    // Only the final thumbnail gets the dimmed overlay with the icon. An empty
                    // list renders no items, and a single image is itself the last one.
                    val isLastImage = index == images.size - 1
                    // A tap records the item's position in images, not the file, in
                    // selectedImageIndex.
                    Box(
                        modifier = Modifier
                            .size(dimens.medium4 * 1.5f)
                            .clip(RoundedCornerShape(12.dp))
                            .clickable { selectedImageIndex.value = index },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = imagePainter,
                            contentDescription = "Recent Image",
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize()
                        )
                        if (isLastImage) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.Black.copy(alpha = 0.5f)),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    painter = painterResource(Res.drawable.vector_21),
                                    contentDescription = "More",
                                    tint = Color.White,
                                    modifier = Modifier.size(dimens.medium1)
                                )
                            }
                        }
                    }
                }
            }
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(dimens.small2)
                    .clickable {
                        // expand() suspends, so it has to run in a coroutine rather than directly
                        // in the click handler.
                        coroutineScope.launch { scaffoldState.bottomSheetState.expand() }
                    },
                contentAlignment = Alignment.Center
            ) {
                // Same drawable as the thumbnail overlay, turned 180 degrees to point the other
                // way.
                Icon(
                    painter = painterResource(Res.drawable.vector_21),
                    contentDescription = "More",
                    modifier = Modifier
                        .size(dimens.medium1)
                        .rotate(180f),
                    tint = anop_light_text_dark_gray
                )
            }
        }
    }
}
