package com.valtarex.ndcs.youtech.android.services.login;

/**
 * Answer of the service login.
 */
public class LoginResponse {
    User user;

    public User getUser() {
        return user;
    }
}
