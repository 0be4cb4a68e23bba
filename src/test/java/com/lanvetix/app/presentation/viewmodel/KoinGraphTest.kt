/*
 * Starts the app's Koin graph on the Robolectric application and resolves, by primary type, every
 * definition registered in appModule. A definition whose dependencies are not declared throws,
 * which fails the test. The test also fixes how many of the resolved objects are ViewModels.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.lanvetix.app.domain.repository.appModule
import com.lanvetix.app.domain.repository.initializeKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's Koin graph (appModule + platformModule) resolves every definition AppModule declares. */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {

    @After
    fun tearDown() = stopKoin()

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        initializeKoin { androidContext(RuntimeEnvironment.getApplication()) }
        val koin = GlobalContext.get()
        // toSet merges types that are declared more than once; each type is then resolved once, by
        // type alone.
        val types = appModule.mappings.values.map { it.beanDefinition.primaryType }.toSet()
        // A definition whose own dependency is missing throws here.
        val resolved = types.map { koin.get<Any>(it) }
        assertEquals(types.size, resolved.size)
        // Adding or removing a ViewModel definition changes this count.
        assertEquals(27, resolved.count { it is ViewModel })
    }
}
