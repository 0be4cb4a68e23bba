package com.lanvetix.app.presentation.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.lanvetix.app.data.objects.LoginSessionDao
import com.lanvetix.app.theme.Dimens
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.DrawableResource

// region Rules Section

private fun rulesSectionEditRule(
    rules: List<String>,
    onRulesChanged: (List<String>) -> Unit,
    index: Int,
    updated: String,
) {
    // The caller's list is never mutated; onRulesChanged receives a new copy. An index outside the
    // list throws before the callback runs.
    val newRules = rules.toMutableList()
    newRules[index] = updated
    onRulesChanged(newRules)
}

private fun rulesSectionRemoveRule(
    rules: List<String>,
    onRulesChanged: (List<String>) -> Unit,
    index: Int,
) {
    // Later rules shift down by one in the copy, so their indices change.
    val newRules = rules.toMutableList()
    newRules.removeAt(index)
    onRulesChanged(newRules)
}

// endregion

// region Time Formater

// Function to handle time display logic



fun getRelativeTime(isoTime: String): String {
    // Any string Instant.parse rejects makes this return "Unknown time" instead of throwing.
    return try {
        val instant = Instant.parse(isoTime) // Parses the ISO string
        val now = Clock.System.now() // Gets the current system time
        val duration = now - instant
        val threeWks = 21

        when {
            // This is checked before the smaller units, so anything older than 21 whole days shows
            // as dd/MM/yyyy in the device's time zone. Exactly 21 days is not greater than 21 and
            // still shows as "3 w".
            duration.inWholeDays > threeWks -> {
                // If more than 3 weeks ago, show full date
                val localDateTime = instant.toLocalDateTime(TimeZone.currentSystemDefault())
                "${localDateTime.dayOfMonth.toString().padStart(2, '0')}/${localDateTime.monthNumber.toString().padStart(2, '0')}/${localDateTime.year}"
            }
            // A timestamp in the future gives a negative duration, which always lands here, e.g.
            // "-5 s".
            duration.inWholeSeconds < 60 -> {
                "${duration.inWholeSeconds} s"
            }
            duration.inWholeMinutes < 60 -> {
                "${duration.inWholeMinutes} m"
            }
            duration.inWholeHours < 24 -> {
                "${duration.inWholeHours} h"
            }
            // Durations from 7 to 21 days fall to the weeks branch, which rounds down, e.g. 20
            // days gives 20 / 7 = "2 w".
            duration.inWholeDays < 7 -> {
                "${duration.inWholeDays} d"
            }
            else -> {
                // Weeks since it's between 7 and 21 days
                val weeks = (duration.inWholeDays / 7)
                "$weeks w"
            }
        }
    } catch (e: Exception) {
        "Unknown time"
    }
}

// endregion

//region Recomposition restarts

@Composable
private fun communitiesLandingPageRestart(
    controller: NavController,
    dao: LoginSessionDao,
) {
    CommunitiesLandingPage(navController = controller, loginSessionDao = dao)
}

@Composable
private fun communityFeedScreenRestart(
    controller: NavHostController,
    communityId: Int,
    communityName: String,
    userId: Int,
    communityProfilePicture: String,
) {
    CommunityFeedScreen(
        controller,
        communityId,
        communityName,
        userId,
        communityProfilePicture =  communityProfilePicture,
    )
}

@Composable
private fun inviteMembersCommunityScreenRestart(
    controller: NavController,
    communityId: Int,
    userId: Int,
    refreshToken: String,
) {
    InviteMembersCommunityScreen(
        controller,
        communityId,
        userId,
        refreshToken
    )
}

@Composable
private fun profileImageRestart(
    imageUrl: String,
    fallbackRes: DrawableResource,
    size: Dp,
) {
    ProfileImage(
        imageUrl = imageUrl,
        fallbackRes = fallbackRes,
        size = size
    )
}

@Composable
private fun rulesSectionRestart(
    rules: List<String>,
    onRulesChanged: (List<String>) -> Unit,
    dimens: Dimens,
) {
    RulesSection(
        rules = rules,
        onRulesChanged = onRulesChanged,
        dimens = dimens
    )

}

@Composable
private fun communityProfileAdminRestart(
    controller: NavController,
){

    communityProfileAdmin(
        controller
    )
}

@Composable
private fun createCommunityLandingPageRestart(
    controller: NavController,
){
    createCommunityLandingPage(
        controller
    )
}

@Composable
private fun setPrimaryDetailsCommunityRestart(
    controller: NavController,
    dao: LoginSessionDao,
){
    setPrimaryDetailsCommunity(
        controller,
        dao
    )
}



//endregion
