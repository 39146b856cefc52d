/*
 * Provides one lazily built Room database holding the icon table, shared by all callers through
 * getInstance.
 */
package com.sellarel.jlimomapprototype.utils.database.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sellarel.jlimomapprototype.utils.database.room.dao.IconRoomDao;
import com.sellarel.jlimomapprototype.utils.database.room.entity.IconRoomObject;

@Database(entities = {IconRoomObject.class}, version = 1)
public abstract class JLimoDataBase extends RoomDatabase {

    // Name of the database file that Room opens.
    private static final String DATABASE_FILE_NAME = "com.jlimo.mobile.android";
    private static JLimoDataBase instance;

    // Double-checked locking builds the database once; later calls return the same instance
    // whatever context they pass.
    public static JLimoDataBase getInstance(Context context) {
        if (instance == null)
            synchronized (JLimoDataBase.class) {
                if (instance == null)
                    instance = Room.databaseBuilder(context, JLimoDataBase.class, DATABASE_FILE_NAME).build();
            }
        return instance;
    }

    public abstract IconRoomDao iconDao();


}
