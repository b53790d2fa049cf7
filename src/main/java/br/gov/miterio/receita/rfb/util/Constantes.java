package br.gov.miterio.receita.rfb.util;

import android.os.Build;

/**
 * Values shared by the apps' own constant classes, which extend this one.
 */
public class Constantes {

    /** Android release of the device, sent in the "versao" header. */
    public static final String VERSAO = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "";

    /** Device model, sent in the "dispositivo" header. */
    public static final String DISPOSITIVO = Build.MODEL != null ? Build.MODEL : "";

    /** Key of the "token" header hash (Hash.generateHash). */
    public static final String HASH_KEY = "br.gov.miterio.receita";

    public Constantes() {
    }
}
