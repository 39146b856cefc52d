/*
 * Room database with a single table, e_hail_profile, at schema version 1. createOpenDelegate
 * supplies the callbacks Room runs when opening the database: creating and dropping the table,
 * checking the on-disk columns against the entity, and starting change tracking. The table name is
 * repeated in the create and drop SQL, the validation, the tracker and the clear list, so adding a
 * table means updating all of them together. The DAO is built lazily and shared per database
 * instance.
 */
package com.sellarel.jlimomapprototype.data.local;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.sellarel.jlimomapprototype.data.dao.EHailProfileDao;
import com.sellarel.jlimomapprototype.data.dao.EHailProfileDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewClientDB_Impl extends NewClientDB {
  private volatile EHailProfileDao _eHailProfileDao;

  @NonNull
  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash is the same value that createAllTables writes into room_master_table, so the
    // stored identity and the one Room compares against on open stay equal.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "d9c7523378de996b70d4c35beb40949b", "8db06e7acc414bf86b095f022ee09095") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // IF NOT EXISTS lets a rerun pass over an existing table. id is the only nullable column,
        // so a null id receives an AUTOINCREMENT value, while every other column must be supplied.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `e_hail_profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cust_id` INTEGER NOT NULL, `aarId` INTEGER NOT NULL, `fare` REAL NOT NULL, `subsidized_ride_used` INTEGER NOT NULL, `max_subsidized_amount` REAL NOT NULL, `subsidized_ride_remain` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one identity row under a fixed key, overwriting an earlier hash
        // instead of adding a second row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd9c7523378de996b70d4c35beb40949b')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the entity table is dropped; the identity row is rewritten by the INSERT OR REPLACE
        // in createAllTables when the schema is rebuilt.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `e_hail_profile`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Runs on every open so change observers registered for e_hail_profile can be notified of
        // writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @NonNull
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsEhailProfile = new HashMap<String, TableInfo.Column>(7);
        // The Column arguments are name, type, notNull, primary-key position and default. id is
        // the sole key column (position 1) and nullable; the other six are NOT NULL with position
        // 0 and no default, mirroring the CREATE TABLE statement.
        _columnsEhailProfile.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhailProfile.put("cust_id", new TableInfo.Column("cust_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhailProfile.put("aarId", new TableInfo.Column("aarId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhailProfile.put("fare", new TableInfo.Column("fare", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhailProfile.put("subsidized_ride_used", new TableInfo.Column("subsidized_ride_used", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhailProfile.put("max_subsidized_amount", new TableInfo.Column("max_subsidized_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhailProfile.put("subsidized_ride_remain", new TableInfo.Column("subsidized_ride_remain", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected foreign-key and index sets are empty, so an existing table that has either
        // one fails the equality check.
        final Set<TableInfo.ForeignKey> _foreignKeysEhailProfile = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesEhailProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEhailProfile = new TableInfo("e_hail_profile", _columnsEhailProfile, _foreignKeysEhailProfile, _indicesEhailProfile);
        // Reads the live table's columns, keys and indices from the connection; a missing column
        // or a changed type makes the comparison below fail.
        final TableInfo _existingEhailProfile = TableInfo.read(connection, "e_hail_profile");
        if (!_infoEhailProfile.equals(_existingEhailProfile)) {
          // A false result makes Room fail the open. The message prints both descriptions so the
          // differing column can be spotted.
          return new RoomOpenDelegate.ValidationResult(false, "e_hail_profile(com.sellarel.jlimomapprototype.data.model.EHailProfile).\n"
                  + " Expected:\n" + _infoEhailProfile + "\n"
                  + " Found:\n" + _existingEhailProfile);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty because the schema has no FTS tables or views; only e_hail_profile is
    // observed.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "e_hail_profile");
  }

  @Override
  public void clearAllTables() {
    // false is passed for the foreign-key flag, matching the empty foreign-key set in validation;
    // the table list must match the tables created.
    super.performClear(false, "e_hail_profile");
  }

  @NonNull
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO class so Room can check that every converter the DAO needs was supplied when
    // the database was built.
    _typeConvertersMap.put(EHailProfileDao.class, EHailProfileDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Version 1 declares no auto migrations, so this set and the list below are returned empty.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public EHailProfileDao getEHailProfileDao() {
    // Double-checked locking: after the first creation, the volatile read lets callers skip the
    // lock. The second null check inside the lock stops two threads that both saw null from
    // building two DAOs.
    if (_eHailProfileDao != null) {
      return _eHailProfileDao;
    } else {
      synchronized(this) {
        if(_eHailProfileDao == null) {
          _eHailProfileDao = new EHailProfileDao_Impl(this);
        }
        return _eHailProfileDao;
      }
    }
  }
}
