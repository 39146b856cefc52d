/*
 * Room entity for the icon table, one row per icon, with plain accessors that Room uses to read
 * and fill each column.
 */
package com.sellarel.jlimomapprototype.utils.database.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A downloaded icon: its name, where the server keeps it and the version held on the device.
 */
@Entity(tableName = "icon", indices = {@Index(value = {"_id", "name"}, unique = true)})
public class IconRoomObject {

    // Room assigns the key when a row is inserted with id 0. The unique index on (_id, name) lets
    // two rows share a name as long as their ids differ.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "server_path")
    private String serverPath;

    @ColumnInfo(name = "version")
    private int version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
