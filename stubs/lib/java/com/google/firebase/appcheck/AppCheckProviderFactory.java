/*
 * Stand-in for Firebase App Check (com.google.firebase.appcheck), used by this app's MEIApplication.
 * A factory is what FirebaseAppCheck asks for a new token once it has been installed.
 */
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {

    /** Builds a new token; called by FirebaseAppCheck when it has none or must refresh it. */
    AppCheckToken createToken();
}
