/*
 * Shows the signed-in user's conversation list and a one-to-one chat with another user.
 * messageList turns each conversation from ConversationListViewModel into a MessagePreview row,
 * and tapping a row navigates with a ChatScreenRoute. openMessage connects MessagingViewModel's
 * socket, collects the messages with the partner, groups them with formatTimeGroup and passes them
 * to ChatScreen. ChatScreen flattens the groups into header and message rows for chatListItem, and
 * handles auto-scroll and the jump buttons. openMessage owns the LazyListState both screens
 * scroll, and ChatScreen owns the selected-message state that chatListItem reads and sets.
 */
package com.lanvetix.app.presentation.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import anop.composeapp.generated.resources.Res
import anop.composeapp.generated.resources.file_icon
import anop.composeapp.generated.resources.vector_33
import com.lanvetix.app.data.classes.MessagePreview
import com.lanvetix.app.data.classes.MessageEntity
import com.lanvetix.app.data.classes.PublicProfileRoute
import com.lanvetix.app.presentation.components.BottomBarNavigation
import com.lanvetix.app.presentation.components.CommunityTopAppBar
import com.lanvetix.app.presentation.components.StandardTopBar
import com.lanvetix.app.presentation.components.getBottomBarItems
import com.lanvetix.app.presentation.viewmodel.ConversationListViewModel
import com.lanvetix.app.presentation.viewmodel.MessagingViewModel
import com.lanvetix.app.presentation.viewmodel.NavigationViewModel
import com.lanvetix.app.theme.Dimens
import com.lanvetix.app.theme.LocalDimens
import com.lanvetix.app.theme.anop_light_bg
import com.lanvetix.app.theme.anop_light_primary
import com.lanvetix.app.theme.anop_light_text_dark_gray
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.daysUntil
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import anop.composeapp.generated.resources.Sora_SemiBold
import anop.composeapp.generated.resources.sora_regular
import coil3.compose.AsyncImage
import com.lanvetix.app.data.classes.ChatScreenRoute
import com.lanvetix.app.presentation.components.isVideoUrl
import com.lanvetix.app.theme.anop_light_button_light
import com.lanvetix.app.theme.anop_light_secondary_text
import io.github.vinceglb.filekit.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.core.PickerMode
import io.github.vinceglb.filekit.core.PickerType
import org.jetbrains.compose.resources.Font
import kotlin.ranges.coerceAtLeast


/**
 * Conversation list screen with pull-to-refresh, a snackbar for view-model errors and the shared
 * bottom navigation bar.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun messageList(navController: NavHostController) {
    val dimens = LocalDimens.current
    val conversationViewModel: ConversationListViewModel = koinViewModel()
    val conversationList by conversationViewModel.conversationList.collectAsState()
    val userId by conversationViewModel.userId.collectAsState()
    val navigationViewModel: NavigationViewModel = koinViewModel()
    // Starts as true so the refresh indicator shows during the first load, before any pull has
    // happened.
    val isRefreshing = remember { mutableStateOf(true) }


    // Runs once per entry into the composition: join waits for the local load's Job to finish
    // before the network load starts, and the 500 ms delay keeps the indicator visible briefly
    // before it is hidden.
    LaunchedEffect(Unit) {
        conversationViewModel.loadLocalMessages().join()
        conversationViewModel.loadMessages()
        delay(500)
        isRefreshing.value = false
    }

    // Builds MessagePreview positionally; the fourth argument, the profile picture path, is what
    // MessageListItem reads as imagePainter and loads as an image, and a missing latestTimestamp
    // gives an empty age string.
    val messageList = conversationList.map { convo ->

        MessagePreview(
            convo.otherUserId,
            convo.username,
            convo.lastText,
            convo.profilePicturePath,
            convo.latestTimestamp?.let { it.toRelativeTimeString() } ?: "",
            convo.unreadCount
        )
    }

    // Read here so that rememberPullRefreshState gets the current flag on each recomposition.
    val refreshing = isRefreshing.value
    // Cancelled when the screen leaves the composition.
    val refreshScope = rememberCoroutineScope()
    val pullRefreshState =
        rememberPullRefreshState(
            refreshing,
            {
                // The pull callback is not a coroutine, so the reload is launched in the
                // remembered scope, with the flag set true before the load and false after it.
                refreshScope.launch {
                    isRefreshing.value = true
                    conversationViewModel.loadMessages()
                    isRefreshing.value = false
                }
            })


    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    val snackBarString by conversationViewModel.snackError.collectAsState()

    val messageSnackBarState = remember { SnackbarHostState() }

    // Keyed on the error text, so each new non-null message restarts the effect. showSnackbar
    // suspends until the snackbar is dismissed or times out, so clearSnackError runs only after
    // that.
    LaunchedEffect(snackBarString) {
        snackBarString?.let {
            messageSnackBarState.showSnackbar(it)
            conversationViewModel.clearSnackError()
        }
    }



    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        topBar = {
            StandardTopBar("Messages", { if (navigationViewModel.canNavigate()) navController.popBackStack() }, dimens, scrollBehavior )
        },

        bottomBar = {
            BottomBarNavigation(
                navController = navController,
                currentRoute = "messages",
                items = getBottomBarItems()
            )
        },
        snackbarHost = { SnackbarHost(messageSnackBarState) }


    ) { innerPadding ->

        Box(modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(anop_light_bg)
                    .padding(innerPadding)
                    .padding(dimens.medium1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // One row per conversation; the item lambda ignores the element and
                // MessageListItem looks it up again by index.
                LazyColumn {

                    itemsIndexed(messageList) { index, _ ->

                        MessageListItem(messageList, index, dimens, navController, userId)
                    }
                }
            }
            // Drawn after the Column inside the Box so it sits on top of the list, pinned to the
            // top centre.
            PullRefreshIndicator(
                isRefreshing.value,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter),
                contentColor = anop_light_primary
            )
        }

    }
}


/**
 * Chat screen with one partner. It receives the partner's id, name and picture through its
 * parameters, and its composer sends text or a single picked image or video.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
    fun openMessage(navController: NavController, otherUserId: Int, userId: Int, otherUsername: String, otherUserDP: String) {

        val dimens = LocalDimens.current


        val scrollBehaviour = TopAppBarDefaults.pinnedScrollBehavior()


        // Composer text; each change also reports typing to the view model.
        var text by remember { mutableStateOf("") }


        val messagingViewModel: MessagingViewModel = koinViewModel()
        // Keyed on Unit, so the socket connection is requested once each time the screen enters
        // the composition, not on recomposition.
        LaunchedEffect(Unit) {
            messagingViewModel.connectToWebSocket(userId, otherUserId)
        }

        // Starts from an empty list until the flow emits, so the first frame shows no messages.
        val messages by messagingViewModel.getMessagesWithUserFlow(userId, otherUserId)
            .collectAsState(initial = emptyList())
        // The partner's messages shown here are seen: their read status goes to the server and is stored
        LaunchedEffect(messages) {
            // Only messages from otherUserId whose status is not "READ" are passed, so the user's
            // own messages and ones already marked are left out.
            messagingViewModel.markMessagesAsSeen(messages.filter { it.fromUserId == otherUserId && it.status != "READ" }.map { it.messageId })
        }
        val typingState by messagingViewModel.typingState.collectAsState()

        val isTyping = typingState
        val navigationViewModel: NavigationViewModel = koinViewModel()


        // Group messages by time (e.g. Today, Yesterday)
        val groupedMessages = messages.groupBy { formatTimeGroup(it.timestamp) }

        // These three values hold the picked file and stay set until a send clears them; picking
        // another file replaces all three.
        var selectedFileBytes by remember { mutableStateOf<ByteArray?>(null) }
        var selectedFileName by remember { mutableStateOf<String?>(null) }
        var selectedMediaType by remember { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()
        // The picked file is held until Send; the view model then uploads it (uploadChatMedia) and
        // sends a MEDIA message with the uploaded path.
        val filePickerLauncher = rememberFilePickerLauncher(
            type = PickerType.ImageAndVideo,
            mode = PickerMode.Single,
            title = "Select File",
            onResult = { file ->
                file?.let {
                    // readBytes runs inside a coroutine, so the fields are filled a moment after
                    // the picker returns rather than inside onResult.
                    scope.launch {
                        selectedFileBytes = it.readBytes()
                        selectedFileName = it.name
                        // The media type comes only from the file name: names that isVideoUrl
                        // accepts become "VIDEO", everything else "IMAGE".
                        selectedMediaType = if (isVideoUrl(it.name)) "VIDEO" else "IMAGE"
                    }
                }
            }
        )



        val listState = rememberLazyListState()

        // Follows new messages only when the last row of the list was visible, so a reader
        // scrolled up keeps their place.
        LaunchedEffect(messages) {
            if (listState.isScrolledToTheEnd()) {
                // The list also holds one header row per group.
                listState.animateScrollToItem(messages.lastIndex + groupedMessages.size)
            }
        }

        // Caps how far the composer grows; heightIn below also limits it to between 56 and 150 dp.
        val maxLines = 5

        Scaffold(
            modifier = Modifier.fillMaxSize()
                .nestedScroll(scrollBehaviour.nestedScrollConnection)
                .systemBarsPadding(),
            topBar = {
                CommunityTopAppBar(
                    communityName = otherUsername,
                    communityImage = otherUserDP,
                    onBackClick = { if (navigationViewModel.canNavigate()) navController.popBackStack() },
                    onMenuClick = { },
                    onProfileClick = { navController.navigate(PublicProfileRoute(otherUserId, userId)) },
                    dimens,
                    scrollBehavior = scrollBehaviour
                )
            },

            bottomBar = {
                Row(
                    modifier = Modifier
                        .shadow(
                            0.8.dp,
                            shape = RoundedCornerShape(8.dp),
                            ambientColor = Color(0xFFD9D9D9),
                            spotColor = Color(0xFFD9D9D9)
                        )
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.White, RoundedCornerShape(8.dp)),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Composer: the text field fills the width left over, and its trailing icons
                    // are the file picker and, when there is something to send, the send button.
                    TextField(
                        value = text,
                        onValueChange = {
                            text = it
                            messagingViewModel.setTypingIndicator(otherUserId)
                                            },
                        modifier = Modifier.weight(1f).heightIn(
                            min = 56.dp,
                            max = 150.dp
                        ),
                        placeholder = { textFieldPlaceholder() },
                        trailingIcon = {
                            Row(
                                modifier = Modifier.padding(dimens.small1),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The picker button is always shown, even while a file is already
                                // held.
                                Box(
                                    modifier = Modifier
                                        .size(dimens.medium3 * 0.8f)
                                        .clickable { filePickerLauncher.launch() },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        painter = painterResource(Res.drawable.file_icon),
                                        contentDescription = "Select File",
                                        modifier = Modifier.size(dimens.medium2 * 0.8f),
                                        tint = anop_light_text_dark_gray
                                    )
                                }

                                // The send button appears only when there is text or a picked
                                // file, so an empty message cannot be sent from here.
                                if (text.isEmpty() && selectedFileBytes == null) {
                                } else {

                                    Box(
                                        modifier = Modifier
                                            .size(dimens.medium3 * 0.8f)
                                            .clip(CircleShape)
                                            .background(anop_light_primary)
                                            .clickable {
                                                // Sent as MEDIA only when all three file fields are
                                                // set; otherwise it goes as TEXT, and the typed text
                                                // is passed in both cases.
                                                val isMedia = selectedFileBytes != null &&
                                                        selectedFileName != null &&
                                                        selectedMediaType != null
                                                messagingViewModel.sendMessage(
                                                    userId,
                                                    otherUserId,
                                                    if (isMedia) "MEDIA" else "TEXT",
                                                    text,
                                                    selectedFileBytes,
                                                    selectedFileName,
                                                    selectedMediaType
                                                )
                                                // The composer and the held file are cleared right
                                                // after sendMessage returns, without waiting for any
                                                // result.
                                                text = ""
                                                selectedFileBytes = null
                                                selectedFileName = null
                                                selectedMediaType = null
                                            },
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Icon(
                                            painter = painterResource(Res.drawable.vector_33),
                                            contentDescription = "Send",
                                            modifier = Modifier
                                                .size(dimens.medium2 * 0.7f)
                                                .padding(start = 2.dp),
                                            tint = Color.Unspecified
                                        )
                                    }
                                }
                            }
                        },
                        maxLines = maxLines,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.White,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                        )

                    )
                }
            },

        ) { contentPadding ->
            Column(
                modifier = Modifier.fillMaxSize()
                    .background(anop_light_bg)
                    .padding(contentPadding)
                    .padding(horizontal = dimens.medium1),
            ) {
                // Passes the grouped messages, the typing flag and the list state this screen also
                // uses for its own scroll-to-end check.
                ChatScreen(groupedMessages, dimens, userId, isTyping, listState)
            }
        }


    }

/**
 * Chat message list. It flattens the grouped messages into rows, scrolls to the newest row, and
 * shows jump buttons, a selection overlay and a typing label.
 */
@Composable
fun ChatScreen(groupedMessages: Map<String, List<MessageEntity>>, dimens: Dimens, currentUserId: Int, typing: Boolean, listState: LazyListState = rememberLazyListState()) {
    val selectedMessageId = remember { mutableStateOf<Int?>(null) }
    // Each group becomes a header pair (name, null) followed by one (null, message) pair per
    // message. For example, Today with 3 messages and Yesterday with 2 give 7 rows.
    val groupedList = remember(groupedMessages) {
        groupedMessages.flatMap { (group, messages) ->
            listOf(group to null) + messages.map { null to it }
        }
    }
    // Row index of each group header in groupedList. In the example above, Today's header is at 0
    // and Yesterday's at 4, because each group takes 1 header row plus its message count.
    val groupIndexes = remember(groupedMessages) {
        var index = 0
        groupedMessages.keys.map { key ->
            val current = index
            index += 1 + (groupedMessages[key]?.size ?: 0)
            current
        }
    }


    val coroutineScope = rememberCoroutineScope()

    // State rather than a plain var, so the derived button states re-evaluate when it flips and
    // both buttons hide during the jump.
    var isAutoScrolling by remember { mutableStateOf(false) }
    // Scroll to bottom when new message arrives
    LaunchedEffect(groupedList.size) {

        // Reads the layout as it was before the new rows were measured, so the index refers to the
        // old position.
        val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index

        // Scrolls when nothing is laid out yet or the last visible row is within 5 of the new end.
        // For example, with 40 rows, a last visible index of 36 is at least 35, so it scrolls.
        if (lastVisibleIndex == null || lastVisibleIndex >= groupedList.size - 5) {
            isAutoScrolling = true
            // coerceAtLeast(0) keeps an empty list from scrolling to index -1.
            listState.scrollToItem(groupedList.lastIndex.coerceAtLeast(0))
            isAutoScrolling = false
        }

    }

    // The row count the last scroll check below saw.
    var checkedSize by remember { mutableStateOf(0) }
    // A second follow-up keyed on the row count; the 20 ms delay lets the list lay out before
    // visibleItemsInfo is read.
    LaunchedEffect(groupedList.size) {
        delay(20)
        // Only when the user was within the last 5 rows before the new ones came, so a message
        // arriving while older ones are read leaves the list where it is.
        val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        // Compares against the previous count rather than the new one; on the first run
        // checkedSize is 0, so the threshold is -5 and the condition always holds.
        if (lastVisibleIndex == null || lastVisibleIndex >= checkedSize - 5) {
            coroutineScope.launch {
                scrollToLastMessage(listState, groupedList)
            }
        }
        // Recorded after the check so the next run compares against this count.
        checkedSize = groupedList.size
    }


    // derivedStateOf recomputes only when the layout info or isAutoScrolling changes, and the
    // button recomposes only when the result flips.
    val showScrollDownButton by remember {
        derivedStateOf {
            if (isAutoScrolling) false // skip during auto scroll
            else {
                val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                lastVisibleItem?.let {
                    // The button shows whenever the very last row is not the last visible one.
                    it.index != listState.layoutInfo.totalItemsCount - 1
                } ?: true
            }
        }
    }
    // Offers the jump to the previous section only while a scroll is in progress and at least two
    // rows are visible.
    val showScrollToTopButton by remember {
        derivedStateOf {
            if (isAutoScrolling) false
            else if (!listState.isScrollInProgress || listState.layoutInfo.totalItemsCount == 0 || listState.layoutInfo.visibleItemsInfo.size < 2) false
            else {
                // Also requires the first visible row to be past index 10, so short lists and the
                // top of the list never show it.
                listState.firstVisibleItemIndex > 10 &&
                        listState.layoutInfo.visibleItemsInfo[1].offset > listState.layoutInfo.visibleItemsInfo[0].offset
            }
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {


        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            itemsIndexed(groupedList) { index, _ ->
                chatListItem(groupedList, index, dimens, currentUserId, selectedMessageId)
            }
        }

        // Blurred overlay when a message is selected
        if (selectedMessageId.value != null) {
            // Covers the whole chat while a message is selected; a tap anywhere on it clears the
            // selection.
            Box(modifier = Modifier.matchParentSize().blur(10.dp).clickable {
                selectedMessageId.value = null
            })
        }


        // Scroll to bottom FAB
        if (showScrollDownButton) {

            // Jumps straight to the last row without animation, unlike the previous-section
            // button.
            FloatingActionButton(
                onClick = {
                    coroutineScope.launch {
                        listState.scrollToItem(groupedList.lastIndex.coerceAtLeast(0))
                    }
                },
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
                containerColor = anop_light_primary
            ) {
                scrollToBottomIcon()
            }
        }
        // Needs at least two groups, since with one there is no earlier section to jump to.
        if (groupIndexes.size > 1 && showScrollToTopButton) {
            // Scroll to previous section FAB
            FloatingActionButton(
                onClick = {
                    val currentIndex = listState.firstVisibleItemIndex
                    if (groupIndexes.isNotEmpty()) {
                        // Picks the nearest header above the first visible row, falling back to 0.
                        // With headers at [0, 4, 12], a first visible row of 13 gives 12, and a
                        // first visible row of 12 gives 4.
                        val previousGroupIndex = groupIndexes.lastOrNull { it < currentIndex } ?: 0
                        coroutineScope.launch {
                            listState.animateScrollToItem(previousGroupIndex)
                        }
                    }
                },
                modifier = Modifier.align(Alignment.BottomStart).padding(16.dp),
                containerColor = anop_light_primary
            ) {


                scrollToTopIcon()
            }
        }
        // Drawn last in the Box, so the label sits over the list at the bottom centre.
        if (typing) {
            Text(
                text = "typing...",
                modifier = Modifier.align(Alignment.BottomCenter).padding(dimens.small1),
                color = anop_light_secondary_text,
                fontSize = MaterialTheme.typography.bodySmall.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular))
            )
        }
    }
}

/**
 * Age of an instant measured back from now, in whole units that round down.
 */
fun Instant.toRelativeTimeString(): String {
    val now = Clock.System.now()
    val diff = now - this

    val minutes = diff.inWholeMinutes
    val hours = diff.inWholeHours


    // For example, 30 minutes gives "30 min", 90 minutes gives "1 hrs" and 50 hours gives "2
    // days"; the unit is always plural.
    return when {
        hours < 1 -> "$minutes min"
        hours < 24 -> "$hours hrs"
        else -> "${diff.inWholeDays} days"


    }

}

/**
 * Header label for the day group a message falls into, counted in the device's time zone; a null
 * timestamp is grouped under "Unknown".
 */
fun formatTimeGroup(timestamp: Instant?): String {
    if (timestamp == null) return "Unknown"

    val today = TimeZone.currentSystemDefault()
    val dateTime = timestamp.toLocalDateTime(today)
    val now = Clock.System.now().toLocalDateTime(today)

    // Calendar days from today to the message date, so past messages give negative values; for
    // example, a message from two days ago gives -2.
    val daysDiff = now.date.daysUntil(dateTime.date)

    return when {
        daysDiff == 0 -> "Today"
        daysDiff == -1 -> "Yesterday"
        // For example, 3 days ago gives that weekday's name with only its first letter
        // capitalised.
        daysDiff in -6..-2 -> dateTime.date.dayOfWeek.name.lowercase()
            .replaceFirstChar { it.uppercase() }

        daysDiff in -13..-7 -> "Last week"
        // Whole weeks by integer division: -14 gives "2 weeks ago" and -29 gives "4 weeks ago".
        daysDiff in -29..-14 -> "${-daysDiff / 7} weeks ago"
        daysDiff in -59..-30 -> "1 month ago"
        // -60 gives "2 months ago" and -180 gives "6 months ago". Anything older, and any future
        // date, falls to the month name and year.
        daysDiff in -180..-60 -> "${-daysDiff / 30} months ago"
        else -> {
            "${dateTime.date.month.name.lowercase().replaceFirstChar { it.uppercase() }} ${dateTime.year}"
        }
    }
}

/**
 * True only when the last visible row is the list's last row; returns false when nothing is laid
 * out.
 */
fun LazyListState.isScrolledToTheEnd(): Boolean {
    val lastVisibleItemIndex =
        layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return false
    // totalItemsCount comes from the same layout pass as visibleItemsInfo, so both describe the
    // same snapshot.
    return lastVisibleItemIndex == (layoutInfo.totalItemsCount - 1)
}

/**
 * One conversation: the partner's picture, name and last message, its age and the unread count.
 * A tap opens the chat with that partner.
 */
@Composable
fun MessageListItem(messageList: List<MessagePreview>, index: Int, dimens: Dimens, navController: NavHostController, userId: Int) {
    // Looks up the row by index; the caller passes an index within messageList.
    val message = messageList[index]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The partner's picture path travels in the route as otherUserDP, which
                // openMessage uses as the top bar image.
                navController.navigate(
                    ChatScreenRoute(
                        otherUserId = message.otherUserId,
                        userId = userId,
                        otherUsername = message.userName,
                        otherUserDP = message.imagePainter
                    )
                )
            }
            .padding(vertical = dimens.small2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Loaded asynchronously and cropped into a circle; the path comes from MessagePreview's
        // imagePainter field.
        AsyncImage(
            model = message.imagePainter,
            contentDescription = "Profile Picture",
            modifier = Modifier.size(dimens.large2).clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.weight(1f).padding(horizontal = dimens.small2)) {
            Text(
                text = message.userName,
                color = anop_light_text_dark_gray,
                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.Sora_SemiBold)),
                maxLines = 1
            )
            Text(
                text = message.body,
                color = anop_light_secondary_text,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular)),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = message.hourAgo,
                color = Color.Gray,
                fontSize = MaterialTheme.typography.bodySmall.fontSize,
                fontFamily = FontFamily(Font(Res.font.sora_regular))
            )
            // No badge is drawn for zero unread messages.
            if (message.unreadCount > 0) {
                Box(
                    modifier = Modifier
                        .padding(top = dimens.extraSmall)
                        .size(dimens.medium1)
                        .background(anop_light_primary, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = message.unreadCount.toString(),
                        color = Color.White,
                        fontSize = MaterialTheme.typography.bodySmall.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    )
                }
            }
        }
    }
}

/**
 * Placeholder for the chat composer, styled like secondary body text.
 */
@Composable
fun textFieldPlaceholder() {
    Text(
        text = "Type a message",
        color = anop_light_secondary_text,
        fontSize = MaterialTheme.typography.bodyMedium.fontSize,
        fontFamily = FontFamily(Font(Res.font.sora_regular))
    )
}

/**
 * One row of the chat: a group header (group, null) or a message (null, message). The user's own
 * messages sit on the right; a long press selects a message (detectMessageTaps).
 */
@Composable
fun chatListItem(groupedList: List<Pair<String?, MessageEntity?>>, index: Int, dimens: Dimens, currentUserId: Int, selectedMessageId: MutableState<Int?>) {
    // Each row is exactly one of the two pair forms built in ChatScreen; the group is checked
    // first, so a header never renders as a message.
    val (group, message) = groupedList[index]
    if (group != null) {
        Text(
            text = group,
            modifier = Modifier.fillMaxWidth().padding(vertical = dimens.small1),
            textAlign = TextAlign.Center,
            color = anop_light_secondary_text,
            fontSize = MaterialTheme.typography.bodySmall.fontSize,
            fontFamily = FontFamily(Font(Res.font.sora_regular))
        )
    } else if (message != null) {
        // Own messages are on the right with primary-colour bubbles and white text; the partner's
        // are on the left.
        val isOwn = message.fromUserId == currentUserId
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (isOwn) Arrangement.End else Arrangement.Start
        ) {
            // The pointerInput key is the message id, so the tap detector restarts when this row
            // shows a different message.
            Column(
                modifier = Modifier
                    .widthIn(max = 280.dp)
                    .clip(RoundedCornerShape(dimens.small3))
                    .background(if (isOwn) anop_light_primary else anop_light_button_light)
                    .pointerInput(message.id) { detectMessageTaps(message, selectedMessageId) }
                    .padding(dimens.small2),
                horizontalAlignment = if (isOwn) Alignment.End else Alignment.Start
            ) {
                // Media is shown only when mediaPath is set, at a fixed 200 dp square above any
                // text.
                message.mediaPath?.let {
                    AsyncImage(
                        model = it,
                        contentDescription = "Media",
                        modifier = Modifier.size(200.dp).clip(RoundedCornerShape(dimens.small1)),
                        contentScale = ContentScale.Crop
                    )
                }
                // Text is skipped when empty, so a media-only message shows just the image and the
                // time.
                if (message.content.isNotEmpty()) {
                    Text(
                        text = message.content,
                        color = if (isOwn) Color.White else anop_light_text_dark_gray,
                        fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                        fontFamily = FontFamily(Font(Res.font.sora_regular))
                    )
                }
                // The time is shown in the device's time zone, in 24-hour form with zero padding,
                // so 9:05 shows as "09:05". A null timestamp shows an empty string.
                Text(
                    text = message.timestamp?.toLocalDateTime(TimeZone.currentSystemDefault())?.time
                        ?.let { "${it.hour.toString().padStart(2, '0')}:${it.minute.toString().padStart(2, '0')}" } ?: "",
                    color = if (isOwn) Color.White else Color.Gray,
                    fontSize = MaterialTheme.typography.labelSmall.fontSize,
                    fontFamily = FontFamily(Font(Res.font.sora_regular))
                )
            }
        }
    }
}

/**
 * White down-arrow icon for the scroll-to-bottom button.
 */
@Composable
fun scrollToBottomIcon() {
    Icon(imageVector = Icons.Default.KeyboardArrowDown, contentDescription = "Scroll to bottom", tint = Color.White)
}

/**
 * White up-arrow icon for the previous-section button.
 */
@Composable
fun scrollToTopIcon() {
    Icon(imageVector = Icons.Default.KeyboardArrowUp, contentDescription = "Scroll to previous section", tint = Color.White)
}
