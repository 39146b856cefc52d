/*
 * Thin wrapper that passes eHail profile inserts to the injected DAO.
 */
package com.sellarel.jlimomapprototype.data.local.repo

import com.sellarel.jlimomapprototype.data.dao.EHailProfileDao
import com.sellarel.jlimomapprototype.data.model.EHailProfile
import javax.inject.Inject

/**
 * Stores the eHail profile through Room.
 */
class EhailProfileRepo @Inject constructor(private val eHailProfileDao: EHailProfileDao) {

    /**
     * Suspends, so callers need a coroutine; an existing id replaces that row.
     */
    suspend fun insertEhailProfile(eHailProfile: EHailProfile) = eHailProfileDao.insert(eHailProfile)
}
