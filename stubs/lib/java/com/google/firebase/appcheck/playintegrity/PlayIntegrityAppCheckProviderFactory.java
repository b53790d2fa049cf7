/*
 * Stand-in for Firebase App Check's Play Integrity provider
 * (com.google.firebase.appcheck.playintegrity), used by this app's MEIApplication.
 * There is no Play Integrity service here: the factory builds a random token locally, valid one hour.
 */
package com.google.firebase.appcheck.playintegrity;

import android.util.Base64;

import com.google.firebase.appcheck.AppCheckProviderFactory;
import com.google.firebase.appcheck.AppCheckToken;

import java.security.SecureRandom;

public class PlayIntegrityAppCheckProviderFactory implements AppCheckProviderFactory {

    private static final long VALIDADE_MILLIS = 60 * 60 * 1000L;
    private static final PlayIntegrityAppCheckProviderFactory instance = new PlayIntegrityAppCheckProviderFactory();

    private final SecureRandom random = new SecureRandom();

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return instance;
    }

    @Override
    public AppCheckToken createToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new AppCheckToken(token, System.currentTimeMillis() + VALIDADE_MILLIS);
    }
}
