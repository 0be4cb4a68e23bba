/*
 * Reports, through the DAO's hasProjects query, whether any projects are stored.
 */
package com.lanvetix.app.domain.repository.roomdb_functions

import com.lanvetix.app.data.objects.ProjectListDao

suspend fun checkIfProjectsExist(projectListDao: ProjectListDao): Boolean {
    return projectListDao.hasProjects()
}
