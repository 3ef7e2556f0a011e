package com.garvavel.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UserDao {

    @Query("SELECT * FROM users")
    List<UserModel> getAll();

    /**
     * A replaced row is written anew, so the last one inserted is the last user who logged in.
     */
    @Query("SELECT * FROM users ORDER BY rowid DESC LIMIT 1")
    UserModel getLast();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserModel user);

    @Query("DELETE FROM users WHERE email = :email")
    void delete(String email);

    @Query("DELETE FROM users")
    void deleteAll();
}
