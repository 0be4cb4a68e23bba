/*
 * Starts the app by passing the activity to AppContextProvider, starting Koin, building the Room
 * builder and holding the splash screen for five seconds. It then asks for the media read
 * permissions that suit the OS level and hands the builder to the Compose App.
 */
package com.lanvetix.app

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.lanvetix.app.domain.repository.initializeKoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext

class MainActivity : ComponentActivity() {


    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            // Optional: handle result
            val granted = result.all { it.value }
        }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The splash condition reads this on each check, and only the delayed coroutine sets it to
        // false.
        var keepSplashScreen = true
        // installSplashScreen must run before super.onCreate so the splash theme takes effect.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        AppContextProvider.initialize(this@MainActivity)

        // Koin starts once per process; a recreated activity finds it started.
        if (GlobalContext.getOrNull() == null) initializeKoin {
        androidContext(this@MainActivity)
        }

        val builder = getAppDatabaseBuilder(applicationContext)

        splashScreen.setKeepOnScreenCondition { keepSplashScreen }
        lifecycleScope.launch {
            // This runs in lifecycleScope, so destroying the activity first cancels it.
            delay(5000)
            keepSplashScreen = false // Dismiss the splash after 5 seconds
        }

        enableEdgeToEdge()

        requestMediaPermissionsIfNeeded()

        setContent {

            App(builder)
        }
    }
    /**
     * Picks permissions by API level: 34 and up adds the selected-photos permission, 33 asks for
     * images and video separately, and older versions use the single storage read permission.
     */
    private fun requestMediaPermissionsIfNeeded() {
        val needed: Array<String>
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                // If you implement "selected photos" UX, READ_MEDIA_VISUAL_USER_SELECTED is enough on 14+
                needed = arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                needed = arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            }
            else -> {
                needed = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
        // The launcher was registered when the field was set up, before onCreate, as registration
        // must happen before the activity is STARTED.
        permissionLauncher.launch(needed)
    }
}
