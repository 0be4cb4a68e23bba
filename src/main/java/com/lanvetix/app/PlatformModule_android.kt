/*
 * Registers one AppDatabase for the whole Koin container, built from the Room builder with the
 * Android Context that Koin supplies.
 */
package com.lanvetix.app

import com.lanvetix.app.data.AppDatabase
import com.lanvetix.app.data.getAppDatabase
import org.koin.core.module.Module
import org.koin.dsl.module

fun platformModule(): Module = module {
    single<AppDatabase> {
        getAppDatabase(getAppDatabaseBuilder(get()))
    }
}
