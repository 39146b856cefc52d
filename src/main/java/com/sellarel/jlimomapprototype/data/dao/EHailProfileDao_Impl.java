/*
 * Stores and reads per-customer profile rows in the e_hail_profile table through Room. The
 * constructor prepares an insert adapter that maps each entity field to a positional SQL
 * parameter. insert runs that adapter as a suspending write inside a transaction. getEhailProfile
 * runs a blocking read-only query by cust_id and rebuilds an entity from the first matching row.
 * Both methods work through the same RoomDatabase held in __db.
 */
package com.sellarel.jlimomapprototype.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.sellarel.jlimomapprototype.data.model.EHailProfile;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EHailProfileDao_Impl implements EHailProfileDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<EHailProfile> __insertAdapterOfEHailProfile;

  public EHailProfileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfEHailProfile = new EntityInsertAdapter<EHailProfile>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that conflicts on a unique or primary
        // key and insert this one in its place, so re-inserting such a profile overwrites the old
        // row instead of failing.
        return "INSERT OR REPLACE INTO `e_hail_profile` (`id`,`cust_id`,`aarId`,`fare`,`subsidized_ride_used`,`max_subsidized_amount`,`subsidized_ride_remain`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final EHailProfile entity) {
        // Parameters are 1-based and follow the column order in the query above. A null id is
        // bound as SQL NULL, because unboxing it for bindLong would throw.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getCustId());
        statement.bindLong(3, entity.getAarId());
        statement.bindDouble(4, entity.getFare());
        statement.bindLong(5, entity.getSubsidizedRideUsed());
        statement.bindDouble(6, entity.getMaxSubsidizedAmount());
        statement.bindLong(7, entity.getSubsidizedRideRemain());
      }
    };
  }

  @Override
  public Object insert(final EHailProfile testProfile, final Continuation<? super Unit> $completion) {
    // Calling getClass on a null argument throws NullPointerException here, before any database
    // work is scheduled.
    testProfile.getClass();
    // The flags request a writable connection (not read-only) and run the block inside a
    // transaction; the call's result is Unit.
    return DBUtil.performSuspending(__db, false, true, (connection) -> {
      __insertAdapterOfEHailProfile.insert(connection, testProfile);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public EHailProfile getEhailProfile(final int custId) {
    final String _sql = "select * from e_hail_profile where cust_id = ?";
    // The flags mark this call as read-only and outside a transaction; the calling thread blocks
    // until the row has been read.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, custId);
        // Columns are resolved by name from the select * result, and a missing column throws
        // rather than reading from a wrong index.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCustId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cust_id");
        final int _columnIndexOfAarId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "aarId");
        final int _columnIndexOfFare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fare");
        final int _columnIndexOfSubsidizedRideUsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subsidized_ride_used");
        final int _columnIndexOfMaxSubsidizedAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "max_subsidized_amount");
        final int _columnIndexOfSubsidizedRideRemain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subsidized_ride_remain");
        final EHailProfile _result;
        // Only one step is taken. If several rows share the cust_id, only the first one returned
        // is used, and when no row matches, the result is null.
        if (_stmt.step()) {
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            // Integer columns are read as long and narrowed to int, which keeps only the low 32
            // bits of any larger stored value.
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          final int _tmpCustId;
          _tmpCustId = (int) (_stmt.getLong(_columnIndexOfCustId));
          final int _tmpAarId;
          _tmpAarId = (int) (_stmt.getLong(_columnIndexOfAarId));
          final double _tmpFare;
          _tmpFare = _stmt.getDouble(_columnIndexOfFare);
          final int _tmpSubsidizedRideUsed;
          _tmpSubsidizedRideUsed = (int) (_stmt.getLong(_columnIndexOfSubsidizedRideUsed));
          final double _tmpMaxSubsidizedAmount;
          _tmpMaxSubsidizedAmount = _stmt.getDouble(_columnIndexOfMaxSubsidizedAmount);
          final int _tmpSubsidizedRideRemain;
          _tmpSubsidizedRideRemain = (int) (_stmt.getLong(_columnIndexOfSubsidizedRideRemain));
          _result = new EHailProfile(_tmpId,_tmpCustId,_tmpAarId,_tmpFare,_tmpSubsidizedRideUsed,_tmpMaxSubsidizedAmount,_tmpSubsidizedRideRemain);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing the statement in finally releases it even when a column lookup or a read throws.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to a plain int, Integer or double.
    return Collections.emptyList();
  }
}
