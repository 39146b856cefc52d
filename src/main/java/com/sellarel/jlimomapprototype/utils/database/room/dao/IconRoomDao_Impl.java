package com.sellarel.jlimomapprototype.utils.database.room.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room-backed DAO for icon rows. The DAO declares no queries, so there is nothing to prepare.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IconRoomDao_Impl implements IconRoomDao {
  private final RoomDatabase __db;

  public IconRoomDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // No query of this DAO takes a type converter, so Room is handed an empty list for it.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
