/*
 * Shows the app's root UI only after three values load off the main thread: the database from
 * Koin, then, keyed on it, the onboarding flag and the stored login triple. Nothing is drawn while
 * any of them is still null. Once all are ready, a one-time effect sends the navigation controller
 * to a start screen, and the main navigation graph is shown.
 */
package com.lanvetix.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.produceState
import androidx.navigation.compose.rememberNavController
import androidx.room.RoomDatabase
import com.lanvetix.app.data.AppDatabase
import com.lanvetix.app.domain.repository.roomdb_functions.getLoginData
import com.lanvetix.app.navigation.MainNavGraph
import com.lanvetix.app.theme.AppTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.mp.KoinPlatform

@Composable
fun App(databaseBuilder: RoomDatabase.Builder<AppDatabase>) {
    val navController = rememberNavController()

    val dbState = produceState<AppDatabase?>(null) {
        value = withContext(Dispatchers.IO) {
            // The one AppDatabase Koin's platformModule holds, so screens and view models share it.
            KoinPlatform.getKoin().get<AppDatabase>()
        }
    }

    // Keyed on dbState.value, so this reruns once the database arrives; a null flag from the DAO
    // becomes false, keeping null for "still loading".
    val onboardingState = produceState<Boolean?>(null, dbState.value) {
        value = dbState.value?.let {
            withContext(Dispatchers.IO) {
                it.onboardingDao().hasViewedOnboarding() == true
            }
        }
    }

    val loginInfoState = produceState<Triple<Int, String, Int>?>(null, dbState.value) {
        value = dbState.value?.let {
            withContext(Dispatchers.IO) {
                getLoginData(it.loginSessionDao())
            }
        }
    }

    dbState.value?.let { db ->
        onboardingState.value?.let { hasViewedOnboarding ->
            loginInfoState.value?.let { loginInfo ->
                val (userId, _, loginRequired) = loginInfo
                AppTheme {
                    // Pick the start screen from the stored session and onboarding state
                    LaunchedEffect(Unit) {
                        // A userId of 0 means no stored session; for example, (0, _, 1) with
                        // onboarding unseen matches no branch, so no navigate call runs.
                        if (userId != 0 && loginRequired == 1) {
                            navController.navigate("login") {
                                // Popping up to 0 inclusive clears the back stack, so Back cannot
                                // return to the previous screen.
                                popUpTo(0) { inclusive = true }
                            }
                        } else if (userId != 0) {
                            navController.navigate("home_screen") {
                                popUpTo(0) { inclusive = true }
                            }
                        } else if (hasViewedOnboarding) {
                            navController.navigate("signup"){
                                popUpTo(0) { inclusive = true }
                            }
                        }
                    }

                    MainNavGraph(navController, db.loginSessionDao(), db)
                }
            }
        }
    }
}
