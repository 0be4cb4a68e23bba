package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.sora_regular
import anop.composeapp.generated.resources.community
import anop.composeapp.generated.resources.group_5
import anop.composeapp.generated.resources.world_icon
import anop.composeapp.generated.resources.community_white_bg
import com.lanvetix.app.presentation.viewmodel.CommunityViewModel
import com.lanvetix.app.theme.LocalDimens
import kotlin.jvm.internal.Ref
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

/**
 * Holds the state for the new-post sheet and builds its content. The sheet shows one of three
 * views: the profile picker (gated by isSelectionMode), the community picker (sheetMode
 * "community_options") and the default summary (sheetMode "default").
 */
@Composable
fun createNewPost(
    postTo: Int,
    showDialog: Boolean,
    onDismissRequest: () -> Unit,
    onSharePostButtonClicked: (String,List<Uri>) -> Unit,
    communityVM: CommunityViewModel
) {

    val dimens = LocalDimens.current


    val userId = rememberUserId()
    val basicProfileState = rememberBasicProfile()
    val communityOptions by communityVM.activeCommunityGroups.collectAsState()
    // Visibility codes: 1 = Everyone (the default), 2 = Only Connections, 3 = Community Members
    // Only.
    val selectedOption = remember { mutableStateOf(1) }
    // Starts as the user's own id. Only non-null ids are written back later, and the `!!` passed
    // to ShareAsSelector relies on this first read not being null.
    val selectedOptionShareAs = remember { mutableStateOf<Int?>(readUserId(userId)) }
    val selectedCommunity = remember { mutableStateOf<Int?>(null) }
    val isCommunity = remember { mutableStateOf(false) }
    // Receives the name reported by ShareAsCommunitySelector, separately from the picked id.
    val onSelectedCommunityName = remember { mutableStateOf<String>("") }

    //States for Dynamic names nd picture of profile or community based on slected ShareAs Option
    val selectedName = remember { mutableStateOf("") }
    // Any? because it stores whatever profilePicture value the picker hands back. It stays null,
    // and selectedName stays "", until an identity is picked.
    val selectedImage = remember { mutableStateOf<Any?>(null) }


    //UseCases Function
    fun onBackPressed(isSelectionMode: Ref.BooleanRef, sheetMode: MutableState<String>) {
        // Flips selection mode, then keeps sheetMode in step: "selection" on entering, "default"
        // on leaving. The two must change together, since the picker reads the flag and the other
        // views read sheetMode.
        isSelectionMode.element = !isSelectionMode.element
        writeSheetMode(sheetMode,if (isSelectionMode.element) "selection" else "default")
    }

    fun onShareAsSelected(
        isSelectionMode: Ref.BooleanRef,
        selectedName: MutableState<String>,
        selectedImage: MutableState<Any?>,
        selectedOptionShareAs: MutableState<Int?>,
        sheetMode: MutableState<String>,
        userId : Int,
        username : String,
        profilePicture : Any?,
        isCommunity: Boolean,
    ){
        // The picker is only shown while selection mode is on, so this toggle closes it and
        // returns the sheet to "default" before the chosen identity is stored.
        onBackPressed(isSelectionMode, sheetMode)
        writeSelectedName(selectedName,username)
        writeSelectedImage(selectedImage,profilePicture)
        writeSelectedShareAs(selectedOptionShareAs,userId)
    }


    fun onCommunityPicked(
        isSelectionMode: Ref.BooleanRef,
        selectedCommunity: MutableState<Int?>,
        sheetMode: MutableState<String>,
        isCommunity: MutableState<Boolean>,
        communityId: Int?
    ){
        // Toggles selection mode whatever its current value. sheetMode is then forced to "default"
        // rather than derived from the flag.
        isSelectionMode.element = !isSelectionMode.element
        writeSelectedCommunity(selectedCommunity,communityId)
         writeSheetMode(sheetMode,"default")
        writeIsCommunity(isCommunity,true)
    }

    //State for Picker Selection and Selection Mode
    val isSelectionMode by remember { mutableStateOf(Ref.BooleanRef().apply {
        element = false
    }) }

    // The outer state is never reassigned, so `by` hands out the inner MutableState<String>. That
    // inner state is what the write/read helpers take, and reading it is what makes the sheet
    // recompose on mode changes.
    val sheetMode by remember { mutableStateOf(mutableStateOf("default")) } // can be "default", "community_options", "selection", etc.
    // Set false when the community picker reports dismissal.
    val isSelectingCommunity = remember { mutableStateOf(false) }


    //SheetContent
    val sheetContent: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp)) {
            //Selection State
            if(isSelectionMode.element){
                // The three views use separate ifs, not else-if, so the profile picker can render
                // alongside another view when the flag and sheetMode disagree. The height cap
                // grows with list size: 6 communities gives 500.dp, 5 or fewer gives 400.dp.
                Column(modifier = Modifier.fillMaxWidth().heightIn(min = 350.dp, max = if (communityOptions.size > 5) 500.dp else 400.dp)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
                    ) {
                        IconButton(
                            onClick = {
                                onBackPressed(isSelectionMode, sheetMode)
                            },
                            modifier = Modifier.size(24.dp)
                        ) {
                            Icon(Icons.Default.ArrowBack, contentDescription = "Back", modifier = Modifier.size(16.dp))
                        }

                        Text(
                            text = "Select Profile to Post As",
                            fontSize = MaterialTheme.typography.labelMedium.fontSize * 1.1f,
                            fontFamily = FontFamily(Font(Res.font.sora_regular)),
                            color = Color.Gray,
                            modifier = Modifier.padding(start = dimens.small1)
                        )
                    }

                    //Share As Selector
                    ShareAsSelector(
                        userId =readUserId(userId),
                        username = basicProfileState.value.profile?.username.toString(),
                        profilePicture = basicProfileState.value.profile?.profilePictureLocalPath,
                        communityVM = communityVM,
                        currentOption = readSelectedShareAs(selectedOptionShareAs)!!,
                        postTo = postTo,
                        onOptionSelected = { id,username,profilePicture,isCommunity ->
                            onShareAsSelected(
                                isSelectionMode,
                                selectedName,
                                selectedImage,
                                selectedOptionShareAs,
                                sheetMode,
                                id,
                                username,
                                profilePicture,
                                isCommunity
                            )
                        }
                    )
                }
            }
            //ComunityOptions State
            if(readSheetMode(sheetMode) == "community_options"){
                // Same rule with a smaller cap: more than 5 communities gives 500.dp, otherwise
                // 300.dp.
                Column(modifier = Modifier.fillMaxWidth().heightIn(min = 200.dp, max = if (communityOptions.size > 5) 500.dp else 300.dp)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
                    ) {
                        // Closing only resets sheetMode. The selection flag and any chosen
                        // community are left as they are.
                        IconButton(
                            onClick = {
                                writeSheetMode(sheetMode,"default")
                            },
                            modifier = Modifier.size(24.dp)
                        ) {
                            Icon(Icons.Default.Close, contentDescription = "close",  modifier = Modifier.size(16.dp))
                        }

                        Text(
                            text = "Select community to share post to",
                            fontSize = MaterialTheme.typography.labelMedium.fontSize * 1.1f,
                            fontFamily = FontFamily(Font(Res.font.sora_regular)),
                            color = Color.Gray,
                            modifier = Modifier.padding(start = dimens.small1)
                        )
                    }

                    // With no active groups the picker is replaced by a notice, so
                    // onCommunityPicked can never run from this view.
                    if(communityOptions.isEmpty()){
                        Column(modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center) {
                            Icon(painterResource(Res.drawable.community),
                                "No Communities",Modifier.size(dimens.large), tint = Color.Black)
                            Spacer(modifier= Modifier.height(16.dp))
                            Text("Sorry, you do not belong to or own\nany community",
                                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                                color = Color.Black,
                                textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                        }
                    }else{
                        //Share As CommunitySelector
                        ShareAsCommunitySelector(
                            currentOption = readSelectedCommunity(selectedCommunity),
                            onOptionSelected = {id->
                                onCommunityPicked(
                                    isSelectionMode,
                                    selectedCommunity,
                                    sheetMode,
                                    isCommunity,
                                    id)
                            },
                            onSelectedCommunityName = {
                                writeSelectedCommunityName(onSelectedCommunityName,it)
                            },
                            onDismissRequest = {
                                writeIsSelectingCommunity(isSelectingCommunity,false)
                            },
                            communityList = communityOptions
                        )
                    }

                }
            }
            //Default State
            if(readSheetMode(sheetMode) == "default"){
                Column(modifier = Modifier.fillMaxWidth().heightIn(min = 350.dp, max = 400.dp)) {
                    Text(
                        text = "Share post as",
                        fontSize = MaterialTheme.typography.labelMedium.fontSize * 1.1f,
                        color = Color.Gray,
                        fontFamily = FontFamily(Font(Res.font.sora_regular)),
                    )
                    Spacer(modifier = Modifier.height(dimens.small2))
                    //Selected Share As Row
                    SelectedPostAsRow(
                        selectedName = readSelectedName(selectedName),
                        selectedImage = readSelectedImage(selectedImage),
                        onClick = {
                            writeSheetMode(sheetMode,"selection")
                        }
                    )

                    Spacer(modifier = Modifier.height(dimens.medium2))
                    Text(
                        text = "Who can see post:",
                        fontSize = MaterialTheme.typography.labelMedium.fontSize * 1.1f,
                        color = Color.Gray,
                        fontFamily = FontFamily(Font(Res.font.sora_regular)),
                    )

                    Spacer(modifier = Modifier.height(dimens.small2))
                    //option to share to user profile
                    if(postTo == readUserId(userId)){
                        VisibilityOption(
                            icon = painterResource(Res.drawable.group_5),
                            text = "Only Connections",
                            selected = readSelectedOption(selectedOption) == 2,
                            onSelect = {
                                writeSelectedOption(selectedOption,2)
                            },
                            dimens,
                            enable = true
                        )

                        VisibilityOption(
                            icon = painterResource(Res.drawable.world_icon),
                            text = "Everyone",
                            selected = readSelectedOption(selectedOption) == 1,
                            onSelect = {
                                writeSelectedOption(selectedOption,1)
                            },
                            dimens,
                            enable = true
                        )

                    }
                    //option to share to community profile
                    else{
                        // Always drawn as selected. selectedOption only becomes 3 when this row is
                        // tapped, so until then it keeps its previous code.
                        VisibilityOption(
                            icon = painterResource(Res.drawable.community_white_bg),
                            text = "Community Members Only",
                            selected = true,
                            onSelect = {
                                writeSelectedOption(selectedOption,3)
                            },
                            dimens,
                            enable = true
                        )
                    }
                }

            }

        }
    }
}
