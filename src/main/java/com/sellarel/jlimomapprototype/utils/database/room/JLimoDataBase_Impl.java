/*
 * Implements the Room database declared by JLimoDataBase for its single icon table. The open
 * delegate creates, drops and validates that table for schema version 1, comparing the live table
 * against the expected columns and index on each open. The invalidation tracker watches the same
 * table, and the icon DAO is built lazily once per database. No migrations, auto-migration specs
 * or views are declared.
 */
package com.sellarel.jlimomapprototype.utils.database.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.sellarel.jlimomapprototype.utils.database.room.dao.IconRoomDao;
import com.sellarel.jlimomapprototype.utils.database.room.dao.IconRoomDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JLimoDataBase_Impl extends JLimoDataBase {
  // Volatile so that the unlocked read in iconDao sees a fully built DAO created on another
  // thread.
  private volatile IconRoomDao _iconRoomDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The version 1 matches the @Database annotation; the first string is also written into
    // room_master_table when the tables are created.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "b3d341857e690746c877599e0e2c7b6d", "df04e8e9723ddd119f790fbe8485eadc") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // The schema mirrors the columns checked in onValidateSchema; besides the key, only
        // version is NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `icon` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `server_path` TEXT, `version` INTEGER NOT NULL)");
        // The index is unique over the pair, so duplicate names are allowed as long as _id
        // differs.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_icon__id_name` ON `icon` (`_id`, `name`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the same string passed first to the delegate, so a later open can compare
        // them.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b3d341857e690746c877599e0e2c7b6d')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only icon; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `icon`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts change tracking for the icon table on every open.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Column arguments are name, type, not-null, primary key position and default; _id is key
        // position 1.
        final Map<String, TableInfo.Column> _columnsIcon = new HashMap<String, TableInfo.Column>(4);
        _columnsIcon.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIcon.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIcon.put("server_path", new TableInfo.Column("server_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIcon.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysIcon = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesIcon = new HashSet<TableInfo.Index>(1);
        _indicesIcon.add(new TableInfo.Index("index_icon__id_name", true, Arrays.asList("_id", "name"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoIcon = new TableInfo("icon", _columnsIcon, _foreignKeysIcon, _indicesIcon);
        final TableInfo _existingIcon = TableInfo.read(connection, "icon");
        // Any mismatch in columns, foreign keys or index fails validation, with both schemas in
        // the message.
        if (!_infoIcon.equals(_existingIcon)) {
          return new RoomOpenDelegate.ValidationResult(false, "icon(com.sellarel.jlimomapprototype.utils.database.room.entity.IconRoomObject).\n"
                  + " Expected:\n" + _infoIcon + "\n"
                  + " Found:\n" + _existingIcon);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _viewMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _tableMap = new HashMap<String, Set<String>>(0);
    // The view and table maps are empty, so only icon is tracked.
    return new InvalidationTracker(this, _viewMap, _tableMap, "icon");
  }

  @Override
  public void clearAllTables() {
    // Deletes every row of icon only.
    super.performClear(false, "icon");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO lists the converter classes it needs, keyed by the DAO class.
    _typeConvertersMap.put(IconRoomDao.class, IconRoomDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration specs exist.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty because version 1 has no auto-migrations.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public IconRoomDao iconDao() {
    // Fast path without locking once the DAO exists; the synchronized block rechecks so that only
    // one instance is created.
    if (_iconRoomDao != null) {
      return _iconRoomDao;
    } else {
      synchronized(this) {
        if(_iconRoomDao == null) {
          _iconRoomDao = new IconRoomDao_Impl(this);
        }
        return _iconRoomDao;
      }
    }
  }
}
