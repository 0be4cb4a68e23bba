package com.lanvetix.app.presentation.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.Sora_Medium
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.blank_profile_picture_973460_1280
import anop.composeapp.generated.resources.check_circle
import anop.composeapp.generated.resources.edit_24dp_ffffff_fill0_wght400_grad0_opsz24
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.lanvetix.app.presentation.viewmodel.ProfileSettingsState
import com.lanvetix.app.presentation.viewmodel.ProfileSettingsViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_text_dark_gray
import io.github.vinceglb.filekit.compose.PickerResultLauncher
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource
import unnamed.ShadowTextAreaWithCounter
import unnamed.ShadowTextField

/**
 * Stateless form body for the basic profile. Every field reads from stateDelegate and every edit
 * goes back through viewModel, so the screen holds no input of its own. userId is used only by
 * submitProfile.
 */
@Composable
private fun BasicProfileSettingContent(
    scrollState: ScrollState,
    dimens: Dimens,
    viewModel: ProfileSettingsViewModel,
    userId: Int,
    stateDelegate: State<ProfileSettingsState>,
    filePickerLauncher: PickerResultLauncher,
    showRightIcon: Boolean,
    innerPadding: PaddingValues
) {
    // Modifier order matters here. verticalScroll comes before both paddings, so the padding
    // scrolls with the content instead of staying fixed. The status-bar inset is added on top of
    // dimens.medium1 so the title is not drawn under the status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(anop_light_bg)
            .verticalScroll(scrollState)
            .padding(dimens.medium1)
            .padding(WindowInsets.statusBars.asPaddingValues()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Row with Title and Action Button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimens.medium1, bottom = dimens.medium1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = "Set basic profile",
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
            )

            // While isLoading is true the save text is replaced by a spinner. That removes the
            // clickable target, so submitProfile cannot be triggered again until loading ends.
            if (profileSettingsState(stateDelegate).isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimens.medium2),
                    color = anop_light_primary,
                    strokeWidth = 2.dp
                )
            } else {
                // Validation and saving are left to viewModel.submitProfile. Any problems come
                // back through the *Error fields shown under each input.
                Text(
                    text = "Save changes",
                    modifier = Modifier.clickable { viewModel.submitProfile(userId) },
                    color = anop_light_primary,
                    fontSize = MaterialTheme.typography.titleMedium.fontSize,
                    fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                )
            }
        }
        
        // Profile Image Section
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimens.medium1),
            contentAlignment = Alignment.Center
        ) {
                // BottomEnd pins the edit icon to the lower-right corner of the avatar. Its offset
                // then moves it 3dp right and 6dp up from that corner, so it overlaps the circle's
                // edge.
                Box(modifier = Modifier.size(dimens.logoSize), contentAlignment = Alignment.BottomEnd) {
                    val context = LocalContext.current
                    // A picked image takes precedence over the bundled blank picture. The !! on
                    // the data call relies on this same null check.
                    if(profileSettingsState(stateDelegate).selectedImageBitmap != null){
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(profileSettingsState(stateDelegate).selectedImageBitmap!!)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .size(dimens.logoSize)
                                .clip(CircleShape)
                                .border(1.dp, Color.LightGray, CircleShape),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // The fallback uses the same size, clip and border as the AsyncImage, so
                        // the avatar keeps its footprint when an image is picked.
                        Image(
                            painter = painterResource(Res.drawable.blank_profile_picture_973460_1280),
                            contentDescription = "Empty Profile Picture, Please Set",
                            modifier = Modifier
                                .size(dimens.logoSize)
                                .clip(CircleShape)
                                .border(1.dp, Color.LightGray, CircleShape),
                        )
                    }
                    
                    // Edit icon overlay
                    Icon(
                        painter = painterResource(Res.drawable.edit_24dp_ffffff_fill0_wght400_grad0_opsz24),
                        contentDescription = "Edit Profile Picture",
                        modifier = Modifier
                            .size(dimens.medium2)
                            .offset(x = 3.dp, y = (-6).dp)
                            .clip(CircleShape)
                            .background(anop_light_primary)
                            .padding(dimens.small1)
                            .clickable { filePickerLauncher.launch() },
                        tint = Color.White,
                    )
                }
            }

        Spacer(modifier = Modifier.height(dimens.medium3))

        // First Name
        val firstName = profileSettingsState(stateDelegate).firstName
        ShadowTextField(
            leadingLabel = "First name",
            inputText = firstName,
            onValueChange = { viewModel.updateProfileInput(firstName = it) },
            placeholder = ""
        )

        // The message appears only when the state holds a non-null error. Null hides it entirely,
        // so no blank space is left under the field.
        profileSettingsState(stateDelegate).firstNameError?.let { error ->
            Text(
                text = error,
                color = Color.Red,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp)
            )
        }

        Spacer(modifier = Modifier.height(dimens.medium1))

        // Last Name
        val lastName = profileSettingsState(stateDelegate).lastName
        ShadowTextField(
            leadingLabel = "Last name",
            inputText = lastName,
            onValueChange = { viewModel.updateProfileInput(lastName = it) },
            placeholder = ""
        )

        profileSettingsState(stateDelegate).lastNameError?.let { error ->
            Text(
                text = error,
                color = Color.Red,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp)
            )
        }

        Spacer(modifier = Modifier.height(dimens.medium1))

        // Username with availability checker
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimens.small1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the text field whatever width the status icon leaves.
            // animateContentSize smooths the resize when the icon appears or goes.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                //Left Username TextField
                Box(modifier = Modifier
                    .weight(1f)
                    .animateContentSize(), contentAlignment = Alignment.TopStart) {
                    val username = profileSettingsState(stateDelegate).username
                    // Each keystroke both stores the text and hands it to the debounced
                    // availability check. The timing of that check is decided in the view model,
                    // not here.
                    ShadowTextField(
                        leadingLabel = "Username",
                        inputText = username,
                        onValueChange = {
                            viewModel.updateProfileInput(username = it)
                            viewModel.checkUsernameAvailabilityDebounced(it)
                        },
                        placeholder = ""
                    )
                }
                // Right icon while checking or when username is available
                AnimatedVisibility(visible = showRightIcon) {
                    Box(
                        modifier = Modifier
                            .padding(start = dimens.small1, top = dimens.medium1)
                            .width(dimens.medium2),
                        contentAlignment =  Alignment.Center
                    ) {
                        // Checking wins over any earlier result, so the spinner shows even if a
                        // previous check said available. When usernameAvailable is false or null
                        // and no check runs, the box stays empty.
                        if (profileSettingsState(stateDelegate).isCheckingUsername) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(dimens.medium2),
                                color = anop_light_primary,
                                strokeWidth = 2.dp
                            )
                        } else if (profileSettingsState(stateDelegate).usernameAvailable == true) {
                            Icon(
                                painter = painterResource(Res.drawable.check_circle),
                                contentDescription = "Username available",
                                modifier = Modifier.size(dimens.medium2),
                                tint = anop_light_primary
                            )
                        }
                    }
                }
            }
            
            // usernameError and usernameCheckError are separate fields and are rendered
            // independently. Both can show at once, stacked in this order.
            profileSettingsState(stateDelegate).usernameError?.let { error ->
                Text(
                    text = error,
                    color = Color.Red,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                )
            }
            
            profileSettingsState(stateDelegate).usernameCheckError?.let { error ->
                Text(
                    text = error,
                    color = Color.Red,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                )
            }
        }

        Spacer(modifier = Modifier.height(dimens.medium1))

        // Bio with word counter
        val bio = profileSettingsState(stateDelegate).bio
        val wordCount = profileSettingsState(stateDelegate).wordCount
        val bioWordLimit = profileSettingsState(stateDelegate).bioWordLimit
        // The limit comes from state rather than a constant, so the view model sets how many words
        // the counter allows.
        ShadowTextAreaWithCounter(
            leadingLabel = "Bio",
            inputText = bio,
            onValueChange = { viewModel.updateProfileInput(bio = it) },
            placeholder = "What will appear next to your profile picture, eg. Biomedical Engineer at Delloite Medical",
            wordCount = wordCount,
            wordCountLimit = bioWordLimit
        )

        profileSettingsState(stateDelegate).bioError?.let { error ->
            Text(
                text = error,
                color = Color.Red,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp)
            )
        }

        Spacer(modifier = Modifier.height(dimens.medium1))

        // About with word counter
        val about = profileSettingsState(stateDelegate).about
        val aboutWordLimit = profileSettingsState(stateDelegate).aboutWordLimit
        ShadowTextAreaWithCounter(
            leadingLabel = "About",
            inputText = about,
            onValueChange = { viewModel.updateProfileInput(about = it) },
            placeholder = "A detailed summary about your professional life.",
            wordCount = wordCount,
            wordCountLimit = aboutWordLimit
        )

        Spacer(modifier = Modifier.height(dimens.medium1))

        // Gender selection
        Text(
            text = "Gender",
            style = MaterialTheme.typography.titleLarge,
            fontFamily = FontFamily(Font(Res.font.Sora_Medium)),
        )
        
        // With SpaceBetween and two children, Male sits at the start and Female at the far end of
        // the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimens.small1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Gender is written as an uppercase string, and the comparison uppercases the
                // stored value. So "male" or "Male" from state still selects this button. Any
                // other value, including an empty one, leaves both buttons unselected.
                RadioButton(
                    selected = profileSettingsState(stateDelegate).gender.uppercase() == "MALE",
                    onClick = {
                        viewModel.updateProfileInput(gender = "MALE")
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = anop_light_primary,
                        unselectedColor = Color.Gray,
                    )
                )
                Text(
                    text = "Male",
                    modifier = Modifier.padding(start = dimens.extraSmall)
                )
            }
            
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Mirrors the Male button. Only one of the two can match, because both compare
                // against different fixed uppercase strings.
                RadioButton(
                    selected = profileSettingsState(stateDelegate).gender.uppercase() == "FEMALE",
                    onClick = {
                        viewModel.updateProfileInput(gender = "FEMALE")
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = anop_light_primary,
                        unselectedColor = Color.Gray,
                    )
                )
                Text(
                    text = "Female",
                    modifier = Modifier.padding(start = dimens.extraSmall)
                )
            }
        }

        // Shown below the whole radio row rather than under a single button, since the error
        // applies to the choice as a whole.
        profileSettingsState(stateDelegate).genderError?.let { error ->
            Text(
                text = error,
                color = Color.Red,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp)
            )
        }
    }
}
