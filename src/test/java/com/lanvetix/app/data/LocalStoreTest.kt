/*
 * Checks the device-side stores against a real database built with the app's own builder. It is
 * opened before each test and closed after it. AppContextProvider is initialized first, because
 * the login session's token is encrypted with a key kept through it.
 */
package com.lanvetix.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lanvetix.app.AppContextProvider
import com.lanvetix.app.data.classes.ConversationGroupDto
import com.lanvetix.app.data.classes.MessageEntity
import com.lanvetix.app.data.classes.OnboardingStatus
import com.lanvetix.app.domain.repository.initializeOnboardingStatusIfNeeded
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.domain.repository.roomdb_functions.saveLoginSession
import com.lanvetix.app.getAppDatabaseBuilder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the app keeps on the device: the login session and the onboarding flag the start reads, and the stored chat. */
@RunWith(RobolectricTestRunner::class)
class LocalStoreTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppContextProvider.initialize(context)
        db = getAppDatabase(getAppDatabaseBuilder(context))
    }

    @After
    fun close() = db.close()

    @Test
    fun loginSessionRoundTripsWithTheTokenEncryptedAtRest() = runBlocking {
        val dao = db.loginSessionDao()
        // With no row, getLoginData gives userId 0, an empty token and loginRequired 1.
        assertEquals(Triple(0, "", 1), getLoginData(dao))

        saveLoginSession(dao, 42, "refresh-abc", 0)
        assertEquals(Triple(42, "refresh-abc", 0), getLoginData(dao))
        // Row 1 holds the session. The raw column must differ from the plain token and must not
        // contain it, so the token is not stored in the clear even as part of a longer string.
        val stored = dao.getSession(1)!!.refreshToken!!
        assertNotEquals("refresh-abc", stored)
        assertTrue("refresh-abc" !in stored)

        // A second login replaces the single row.
        saveLoginSession(dao, 7, "refresh-xyz", 1)
        assertEquals(Triple(7, "refresh-xyz", 1), getLoginData(dao))
    }

    @Test
    fun onboardingFlagStartsUnseenAndIsKeptOnceSet() = runBlocking {
        val dao = db.onboardingDao()
        // Before initialization there is no row, so the flag reads null rather than false.
        assertNull(dao.hasViewedOnboarding())

        initializeOnboardingStatusIfNeeded(dao)
        assertEquals(false, dao.hasViewedOnboarding())
        dao.setViewedOnboarding()
        dao.setHasSetInterests(true)

        // Neither a second setup nor a second default row resets the flag.
        initializeOnboardingStatusIfNeeded(dao)
        // A default row inserted after setup does not replace the existing one: the count stays 1
        // and the flag stays true.
        dao.insertDefaultStatus(OnboardingStatus(viewedOnboarding = false))
        assertEquals(1, dao.getStatusRowCount())
        assertEquals(true, dao.hasViewedOnboarding())
    }

    @Test
    fun groupedConversationsGiveARowPerDirectionOfEachConversation() = runBlocking {
        val dao = db.messageDao()
        fun message(id: Int, from: Int, to: Int) = MessageEntity(messageId = id, fromUserId = from, toUserId = to,
            messageType = "TEXT", content = "m$id", status = "READ", timestamp = null)
        // Among these, user 1 appears in ids 1 and 3 (1→2), 2 (2→1) and 4 (3→1). Id 5 runs 2→3 and
        // does not involve user 1.
        dao.insertMessages(listOf(message(1, 1, 2), message(2, 2, 1), message(3, 1, 2), message(4, 3, 1), message(5, 2, 3)))

        // One row per (from, to) pair involving user 1. 1→2 counts 2 messages, and 2→1 and 3→1
        // count 1 each. The last two numbers are 1,0 on the row user 1 sent and 0,1 on the rows
        // user 1 received.
        assertEquals(
            setOf(ConversationGroupDto(1, 2, 2, 1, 0), ConversationGroupDto(2, 1, 1, 0, 1), ConversationGroupDto(3, 1, 1, 0, 1)),
            dao.getGroupedConversations(1).toSet()
        )
    }
}
