package com.lanvetix.app

import android.content.ContentProvider
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.lanvetix.server.Backend
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * What a device does at the app's start and Robolectric does not, before MainActivity starts:
 * create the manifest's AndroidContextProvider (compose resources read the app Context through it).
 * [before] then runs with the test's description.
 */
fun deviceStart(before: (Description) -> Unit = {}) = TestRule { base, description ->
    object : Statement() {
        override fun evaluate() {
            Robolectric.setupContentProvider(
                Class.forName("org.jetbrains.compose.resources.AndroidContextProvider").asSubclass(ContentProvider::class.java),
                "com.lanvetix.app.resources.AndroidContextProvider",
            )
            before(description)
            base.evaluate()
        }
    }
}

/** Lets the 5 s splash MainActivity holds pass, then waits until the start screen shows a text. */
fun <R : TestRule> androidx.compose.ui.test.junit4.AndroidComposeTestRule<R, *>.passSplash() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    waitUntil(20_000) {
        onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes().isNotEmpty()
    }
    waitForIdle()
}

/**
 * Waits until [condition] holds, running the main looper meanwhile: compose's waitUntil moves only
 * its own clock, while the app's view models resume on the looper. For conditions on what the
 * server holds or a peer received, which read no screen and so run nothing themselves.
 */
fun <R : TestRule> androidx.compose.ui.test.junit4.AndroidComposeTestRule<R, *>.waitWithMainLooper(timeout: Long, condition: () -> Boolean) =
    waitUntil(timeout) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/**
 * Runs [action] with the compose clock held, then moves it a frame at a time until [text] shows:
 * a message on a timer (a toast, a snackbar) would pass unseen within the clock's idle sync.
 */
fun <R : TestRule> androidx.compose.ui.test.junit4.AndroidComposeTestRule<R, *>.seeBriefShown(text: String, action: () -> Unit) {
    mainClock.autoAdvance = false
    action()
    val end = System.currentTimeMillis() + 20_000
    while (onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()) {
        assertTrue(text, System.currentTimeMillis() < end)
        mainClock.advanceTimeByFrame()
        Thread.sleep(5)
    }
    mainClock.autoAdvance = true
}

/**
 * Starts the app as a device would, against the backend replacement, and writes a screenshot of
 * the screen it shows: `mvn -q test -Dtest=StartApp` (not a *Test, so `mvn test` leaves it out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() {
            HttpClientProvider.backendUrl = Backend.start()
            println("Backend replacement at ${HttpClientProvider.backendUrl}")
        }

        @JvmStatic @AfterClass
        fun stop() = Backend.stop()
    }

    @get:Rule(order = 0)
    val device = deviceStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.passSplash()
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        val out = File("target/start-screen.png").absoluteFile
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Start screen written to $out")
    }

    @After
    fun stopApp() = stopKoin()
}
