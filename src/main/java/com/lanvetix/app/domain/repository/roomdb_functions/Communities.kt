/*
 * Top-level suspend functions pass community reads and writes straight through to the given
 * CommunityDao and add no logic of their own, so each must be called from a coroutine.
 */
package com.lanvetix.app.domain.repository.roomdb_functions

import com.lanvetix.app.data.classes.CommunityEntity
import com.lanvetix.app.data.objects.CommunityDao

suspend fun getAllUserCommunities(communityDao: CommunityDao): List<CommunityEntity> {
    return communityDao.getAllUserCommunities()
}

suspend fun deleteCommunityById(communityDao: CommunityDao, communityId: String) {
    communityDao.deleteCommunityById(communityId)
}

/**
 * The result comes entirely from the DAO's hasCreatedCommunity query.
 */
suspend fun hasUserCreatedCommunity(communityDao: CommunityDao): Boolean {
    return communityDao.hasCreatedCommunity()
}

suspend fun deleteAllCommunities(communityDao: CommunityDao) {
    communityDao.deleteAllCommunities()
}

suspend fun insertCommunity(communityDao: CommunityDao, community: CommunityEntity) {
    communityDao.insertCommunity(community)
}
