package com.sellarel.jlimomapprototype.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.sellarel.jlimomapprototype.data.dao.EHailProfileDao
import com.sellarel.jlimomapprototype.data.model.EHailProfile

/**
 * Room database of the client's own data; NewClientDB_Impl is its generated implementation.
 */
@Database(entities = [EHailProfile::class], version = 1, exportSchema = false)
abstract class NewClientDB : RoomDatabase() {
    /**
     * Room generates this DAO. Any change to the entity needs a version bump and a migration, or
     * opening the database fails.
     */
    abstract fun getEHailProfileDao(): EHailProfileDao
}
