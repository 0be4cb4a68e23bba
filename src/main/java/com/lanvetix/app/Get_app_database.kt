/*
 * Builds a Room builder for AppDatabase in the app's database directory as user.db. A schema
 * change with no migration drops all tables and recreates them instead of failing.
 */
package com.lanvetix.app

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lanvetix.app.data.AppDatabase

fun getAppDatabaseBuilder(context: Context): RoomDatabase.Builder<AppDatabase> {
    println("Building Room Database Builder") // This will print on Android
    val dbFile = context.getDatabasePath("user.db")
    println("Database file path for builder: ${dbFile.absolutePath}") // Print on Android

    return Room.databaseBuilder<AppDatabase>(
        context = context.applicationContext,
        name = dbFile.absolutePath
    ).fallbackToDestructiveMigration(true)
}
