/*
 * Room DAO that writes and reads eHail profile rows.
 */
package com.sellarel.jlimomapprototype.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sellarel.jlimomapprototype.data.model.EHailProfile

@Dao
interface EHailProfileDao {

    /**
     * REPLACE overwrites the row with the same id; a null id gets a newly generated one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(testProfile: EHailProfile)

    @Query("select * from e_hail_profile where cust_id = :custId")
    fun getEhailProfile(custId: Int): EHailProfile?
}
