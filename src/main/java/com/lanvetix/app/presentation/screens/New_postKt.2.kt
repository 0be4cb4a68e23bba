package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.theme.Dimens
import io.github.vinceglb.filekit.core.PlatformFile

@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun MediaPreviewRow(
    mediaFiles: Set<PlatformFile>,
	onRemove: (PlatformFile) -> Unit,
	modifier: Modifier = Modifier,
	dimens: Dimens
) {
	val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
	val videoExtensions = listOf("mp4", "mov", "avi", "mkv", "flv", "webm", "wmv")
	LazyRow(
		modifier = modifier
			.padding(vertical = 8.dp)
			.fillMaxHeight(.6f),
		horizontalArrangement = Arrangement.spacedBy(8.dp)
	) {
        // The Set becomes a list so each item can be reached by index. The order follows the set's
        // iteration order.
        val media = mediaFiles.toList()
        itemsIndexed(media) { index: Int, mediaFile: PlatformFile ->
			MediaPreviewItem(
				media,
				index,
				imageExtensions,
				videoExtensions,
				dimens,
				onRemove = onRemove
			)
		}
	}
}

@Composable
fun ImagePreviewFromPlatformFile(
    file: PlatformFile,
    modifier: Modifier = Modifier
) {
	val context = LocalContext.current
	val imageBytes = remember { mutableStateOf<ByteArray?>(null) }

	// Keyed on file, so picking another file reads it again. imageBytes is not keyed, so the
	// previous bytes stay on screen until the new read finishes.
	LaunchedEffect(file) {
		try {
			imageBytes.value = file.readBytes()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	// Nothing is drawn until the bytes arrive, or at all if the read threw.
	imageBytes.value?.let { bytes ->
		AsyncImage(
			model = ImageRequest.Builder(context)
				.data(bytes)
				.build(),
			contentDescription = "Selected image",
			modifier = modifier,
			contentScale = ContentScale.Crop
		)
	}
}



@Composable
fun ShareAsSelector(
	userId: Int,
	username: String,
	userProfilePicture: String?,
	communityViewModel: CommunityViewModel,
	selectedOption: Int,
	postTo: Int,
	onSelectOption: (String, String?, Int, Boolean) -> Unit
) {
	// Collected as state so the list recomposes when the community data changes. Null data shows
	// only the user's row.
	val userCommunitiesState = communityViewModel.userCommunitiesState.collectAsState()
	LazyColumn {
		// The user's own row comes first and is selected when selectedOption equals postTo. It
		// passes false as the last argument, while community rows pass true.
		item {
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.selectable(
						selected = selectedOption == postTo,
						onClick = {
							onSelectOption(
							    username,
                                userProfilePicture,
								postTo,
								false
							)
						}
					)
					.background(
						if (selectedOption == postTo) MaterialTheme.colorScheme.secondaryContainer
						else Color.Transparent
					)
					.padding(8.dp, vertical = 5.dp),
				verticalAlignment = Alignment.CenterVertically
			) {
				AsyncImage(
					model = ImageRequest.Builder(LocalContext.current)
						.data(userProfilePicture)
						.crossfade(true)
						.build(),
					contentDescription = null,
					modifier = Modifier.size(20.dp)
				)
				Spacer(modifier = Modifier.size(8.dp))
				Text(username)
			}
		}
		// Community rows use index + 1 as their option value, counted over the whole list, so
		// communities skipped for a blank image or banner leave gaps in the numbering and each
		// value stays tied to its position in data.
		userCommunitiesState.value.data?.forEachIndexed { index, com ->
			if (com.community.communityImageUrl.isNotBlank() && com.community.communityBannerUrl.isNotBlank()) {
				item {
					Row(
						modifier = Modifier
							.fillMaxWidth()
							.selectable(
								selected = selectedOption == index + 1,
								onClick = {
									onSelectOption(
									    com.community.communityName,
                                        com.community.communityImageUrl,
									    index + 1,
										true
									)
								}
							)
							.padding(8.dp, vertical = 5.dp),
						verticalAlignment = Alignment.CenterVertically
					) {
						AsyncImage(
							model = ImageRequest.Builder(LocalContext.current)
								.data(com.community.communityImageUrl)
								.crossfade(true)
								.build(),
							contentDescription = null,
							modifier = Modifier.size(20.dp)
						)
						Spacer(modifier = Modifier.size(8.dp))
						Text(com.community.communityName)
					}
				}
			}
		}
	}
}
