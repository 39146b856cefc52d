package com.sellarel.jlimomapprototype.utils.database.room.dao;

import androidx.room.Dao;

/**
 * DAO of the icon table. Nothing in the app queries the table yet, so it declares no queries.
 */
@Dao
public interface IconRoomDao {
}
