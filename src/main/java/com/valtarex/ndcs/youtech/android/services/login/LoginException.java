package com.valtarex.ndcs.youtech.android.services.login;

/**
 * A login that could not be completed, with the message to show and its cause.
 */
public class LoginException extends Exception {

    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
