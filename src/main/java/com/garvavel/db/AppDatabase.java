/*
 * Room database holding the single users table and exposing its UserDao.
 */
package com.garvavel.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {UserModel.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDao userDao();
}
