/*
 * Stand-in for Firebase App Check (com.google.firebase.appcheck), used by this app's MEIApplication:
 * the token handed out by FirebaseAppCheck, with the time it stops being valid.
 */
package com.google.firebase.appcheck;

public class AppCheckToken {

    private final String token;
    private final long expireTimeMillis;

    public AppCheckToken(String token, long expireTimeMillis) {
        this.token = token;
        this.expireTimeMillis = expireTimeMillis;
    }

    public String getToken() {
        return token;
    }

    boolean isValid() {
        return System.currentTimeMillis() < expireTimeMillis;
    }
}
