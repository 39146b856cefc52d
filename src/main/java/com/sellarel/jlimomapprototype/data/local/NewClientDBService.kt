package com.sellarel.jlimomapprototype.data.local

import android.content.Context
import androidx.room.Room
import com.sellarel.jlimomapprototype.data.dao.EHailProfileDao
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Opens the client database once for the graph and hands out its DAOs.
 */
@Singleton
class NewClientDBService @Inject constructor(context: Context) {

    private val db: NewClientDB =
        Room.databaseBuilder(context, NewClientDB::class.java, DATABASE_FILE_NAME).build()

    fun getEHailProfileDao(): EHailProfileDao = db.getEHailProfileDao()

    companion object {
        // Renaming this file makes the app start with an empty database; the old file stays on
        // disk.
        const val DATABASE_FILE_NAME = "new_client_db"
    }
}
