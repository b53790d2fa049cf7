/*
 * Stand-in for Firebase App Check (com.google.firebase.appcheck), used by this app's MEIApplication.
 * Hands out a token only after a provider factory was installed; the token is built by that factory
 * once and reused for the life of the process until it expires or a refresh is forced.
 */
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAppCheck {

    private static FirebaseAppCheck instance;

    private AppCheckProviderFactory factory;
    private AppCheckToken token;

    public static synchronized FirebaseAppCheck getInstance() {
        if (instance == null) {
            instance = new FirebaseAppCheck();
        }
        return instance;
    }

    public synchronized void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        this.factory = factory;
        this.token = null;
    }

    public synchronized Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        if (factory == null) {
            return Tasks.forException(new IllegalStateException("No AppCheckProviderFactory installed"));
        }
        if (forceRefresh || token == null || !token.isValid()) {
            token = factory.createToken();
        }
        return Tasks.forResult(token);
    }
}
