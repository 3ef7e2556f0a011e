package com.garvavel.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Credentials of a user who logged in on this device, read back for the log-in prefill, the
 * fingerprint log-in and the password change.
 */
@Entity(tableName = "users")
public class UserModel {

    @PrimaryKey
    @NonNull
    public String email;

    public String password;

    public UserModel(@NonNull String email, String password) {
        this.email = email;
        this.password = password;
    }
}
