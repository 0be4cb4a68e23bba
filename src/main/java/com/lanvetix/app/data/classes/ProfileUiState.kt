/*
 * Immutable state holder whose defaults mean not loading, with no profile and no error.
 */
package com.lanvetix.app.data.classes

data class ProfileUiState(
    val isLoading: Boolean = false,
    val profile: BasicProfileEntity? = null,
    val errorMessage: String? = null
)
