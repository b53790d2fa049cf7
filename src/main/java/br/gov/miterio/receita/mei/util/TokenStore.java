/*
 * Keeps a token string in the application's shared preferences and registers a cloud id with a web
 * service. storeTokenId writes the token under the tokenJWT key and getTokenId reads it back.
 * obterTokenNuvem posts the id with fixed app, OS and FCM fields.
 */
package br.gov.miterio.receita.mei.util;

import android.content.SharedPreferences;
import android.util.Log;

import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.rfb.model.HeaderPadrao;
import br.gov.miterio.receita.rfb.model.JsonParam;
import br.gov.miterio.receita.rfb.util.Constantes;
import br.gov.miterio.receita.rfb.util.URLConnectionUtil;

public class TokenStore {
    public static final String TAG = "TokenStore";

    public static final String PROPERTY_TOKEN_ID = "tokenJWT";

    public static String getTokenId() {
        //Return the stored token id or empty
        String tokenId = MEIApplication.getPreferences().getString(PROPERTY_TOKEN_ID, "");
        // A missing key yields the "" default, so callers get "" rather than null when nothing was
        // stored.
        if (tokenId.isEmpty()) {
            return "";
        }
        return tokenId;
    }

    public static void obterTokenNuvem(String idToken) {
        String retorno = null;
        try {
            JsonParam param = new JsonParam();
            param.idNuvem = idToken;
            param.aplicativo = "MEI";
            param.so = "Android";
            param.fcm = Boolean.TRUE;
            String url = ConstantesApp.getWSToken();
            HeaderPadrao header = new HeaderPadrao("MEI", Constantes.VERSAO, Constantes.DISPOSITIVO, ConstantesApp.VERSAO_APP);
            // Posts the filled parameters with a header built from app and version constants;
            // failures are logged, not thrown, and leave retorno null.
            retorno = URLConnectionUtil.doPost(url, header, param);
        } catch (Exception e) {
            Log.e(TAG, "Erro: " + e.getMessage());
        }
        if (retorno != null)
            Log.i(TAG, "Retorno: " + retorno);
    }

    public static void storeTokenId(String tokenId) {
        final SharedPreferences prefs = MEIApplication.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_TOKEN_ID, tokenId);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }
}
