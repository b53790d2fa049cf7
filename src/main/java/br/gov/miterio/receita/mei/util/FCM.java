package br.gov.miterio.receita.mei.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import br.gov.miterio.receita.mei.ui.MEIApplication;

import com.google.firebase.iid.FirebaseInstanceId;

public class FCM {

    /**
     * This name is also the SharedPreferences file name, so changing it loses the stored
     * registration id.
     */
    public static final String tag = MEIApplication.class.getSimpleName();

    /**
     * Obter um id para as notificações.
     * @param context - context
     * @return String - retorna o id armazenado ou será gerado um novo id
     */
    public static String getRegistrationId(Context context) {

        final SharedPreferences prefs = getPreferences(context);
        // The stored id is reused only when it is present and was saved under the current app
        // version. Otherwise the current Firebase token is returned without being stored.
        String registrationId = prefs.getString("fcm.registration_id", "");
        if (registrationId.isEmpty()) {
            return FirebaseInstanceId.getInstance().getToken();
        }

        // MIN_VALUE as the default keeps a missing version from matching a real versionCode, so a
        // refresh is forced.
        int registeredVersion = prefs.getInt("fcm.appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return FirebaseInstanceId.getInstance().getToken();
        }

        return registrationId;
    }

    /**
     * Armazenar the registration id da aplicação e versão
     *
     * @param context    application's context.
     * @param registrationId registration ID
     */
    public static void storeRegistrationId(Context context, String registrationId) {

        final SharedPreferences prefs = getPreferences(context);
        int appVersion = getAppVersion(context);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fcm.registration_id", registrationId);
        editor.putInt("fcm.appVersion", appVersion);

        editor.apply();
    }

    /**
     * Armazenar the registration id da aplicação e versão
     * @param registrationId registration ID
     */
    public static void storeRegistrationId(String registrationId) {
        storeRegistrationId(MEIApplication.getContext(), registrationId);
    }

    /**
     * Obtem id para as notificações.
     * @return String - retorna o id armazenado ou será gerado um novo id
     */
    public static String getRegistrationId() {
        return getRegistrationId(MEIApplication.getContext());
    }

    /**
     * Fornece o codigo de versão do aplicativo
     *
     * @param context application context
     * @return codigo de versao
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found; this turns the checked exception into
            // an unchecked one.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }
}
