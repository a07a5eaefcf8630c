package com.valtarex.ndcs.youtech.android.services.login;

/**
 * The logged-in user; the id is the user name that drafts carry as their e-mail.
 */
public class User {
    String id;

    public String getId() {
        return id;
    }
}
