/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), used by this app:
 * one value of the active configuration; a key that is absent reads as "".
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String valor;

    FirebaseRemoteConfigValue(String valor) {
        this.valor = valor != null ? valor : "";
    }

    public String asString() {
        return valor;
    }
}
