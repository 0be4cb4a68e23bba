/*
 * Picks the first projects screen once, when the view model is created, by asking the DAO whether
 * any projects exist and publishing a route name. The screen navigates on a non-null value and
 * then calls clearNavigation, so the same route is not followed twice.
 */
package com.lanvetix.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvetix.app.data.objects.ProjectListDao
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProjectsViewModel(
    private val projectListDao: ProjectListDao
) : ViewModel() {

    private val _navigateTo = MutableStateFlow<String?>(null)
    val navigateTo: StateFlow<String?> = _navigateTo

    init {
        viewModelScope.launch {
            val hasProjects = projectListDao.hasProjects()
            if (hasProjects) {
                _navigateTo.value = "project_list_settings"
            } else {
                _navigateTo.value = "projects_landing_page"
            }
        }
    }

    fun clearNavigation() {
        _navigateTo.value = null
    }
}
