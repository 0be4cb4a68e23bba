package com.lanvetix.app

import android.content.Context

/**
 * Holds the application context for code that has no Context passed in (the file cache, the token
 * key). MainActivity sets it before anything reads it.
 */
object AppContextProvider {
    lateinit var appContext: Context
        private set

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }
}
