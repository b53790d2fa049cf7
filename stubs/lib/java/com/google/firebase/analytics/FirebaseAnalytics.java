/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), used by this app's
 * mei.util.Analytics. Events are not sent anywhere: each one is written to the log
 * (android.util.Log, tag FirebaseAnalytics) with its parameters.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder texto = new StringBuilder(name);
        if (params != null) {
            for (String chave : params.keySet()) {
                texto.append(' ').append(chave).append('=').append(params.get(chave));
            }
        }
        Log.i(TAG, texto.toString());
    }
}
