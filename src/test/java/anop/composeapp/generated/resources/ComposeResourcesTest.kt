package anop.composeapp.generated.resources

import android.content.ContentProvider
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.decodeToImageVector
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getFontResourceBytes
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getSystemResourceEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Every file the generated accessors name is in the assets, under that name, and is what its extension says. */
@OptIn(ExperimentalResourceApi::class)
@RunWith(RobolectricTestRunner::class)
class ComposeResourcesTest {

    @Before
    fun provideContext() {
        // Robolectric starts no manifest provider; this one hands the resource reader its Context.
        val provider = Class.forName("org.jetbrains.compose.resources.AndroidContextProvider")
            .asSubclass(ContentProvider::class.java)
        Robolectric.setupContentProvider(provider, "com.lanvetix.app.resources.AndroidContextProvider")
    }

    @Test
    fun everyAccessorReadsItsFile() = runBlocking {
        val env = getSystemResourceEnvironment()
        for ((name, res) in Res.allDrawableResources) {
            val bytes = getDrawableResourceBytes(env, res)
            // XML vectors must parse; PNG/JPG files must decode.
            if (bytes[0] == '<'.code.toByte()) bytes.decodeToImageVector(Density(1f))
            else assertTrue(name, bytes.decodeToImageBitmap().width > 0)
        }
        for ((name, res) in Res.allFontResources) {
            // TrueType magic 0x00010000
            assertEquals(name, listOf<Byte>(0, 1, 0, 0), getFontResourceBytes(env, res).take(4))
        }
        for ((name, res) in Res.allStringResources) {
            assertTrue(name, getString(res).isNotBlank())
        }
        assertEquals(103, Res.allDrawableResources.size)
        assertEquals(8, Res.allFontResources.size)
    }
}
