/*
 * Sets up process-wide state for the app: it wraps the base context through a LocaleManager, keeps
 * the application context in a static field, and at creation starts Firebase, App Check backed by
 * Play Integrity, and Crashlytics. The App Check token is fetched asynchronously and stored in a
 * static field that callers read through getAppCheckToken, so that field stays null until the
 * first fetch succeeds. validarRefreshAppCheckToken lets callers ask for a new token when they see
 * a given error code. getContext and getPreferences only work after onCreate has assigned
 * appContext.
 */
package br.gov.miterio.receita.mei.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import br.gov.miterio.receita.rfb.util.LocaleManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.AppCheckProviderFactory;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MEIApplication extends MultiDexApplication {
    public static final String TAG = MEIApplication.class.getSimpleName();
    public static LocaleManager localeManager;
    public static Context appContext;
    public static String appCheckToken;

    public static AppCheckProviderFactory createAppCheckProviderFactory() {
        return PlayIntegrityAppCheckProviderFactory.getInstance();
    }

    public static void requestAppCheckToken() {
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        // Passing false asks App Check not to force a refresh, so a still-valid cached token may
        // be returned. The lambda parameter shadows the static field, and only its string value is
        // stored.
        firebaseAppCheck.getAppCheckToken(false)
                .addOnFailureListener(e -> {
                    Log.e(TAG, "AppCheck: " + e.getMessage());
                })
                .addOnSuccessListener(appCheckToken -> setAppCheckToken(appCheckToken.getToken()));
    }

    public static String getAppCheckToken() {
        return appCheckToken;
    }

    public static Context getContext() {
        return appContext;
    }

    public static SharedPreferences getPreferences() {
        // Every caller shares one private preferences file named after the class's simple name.
        return appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static String[] getStoragePermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    public static void setAppCheckToken(String token) {
        Log.i(TAG, "AppCheck: token recebido");
        MEIApplication.appCheckToken = token;
    }

    public static void validarRefreshAppCheckToken(String erro) {
        // Only the exact string "11" triggers a new request; null or any other code does nothing.
        if ("11".equals(erro)) {
            requestAppCheckToken();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // The LocaleManager is created here, before onCreate, so activities can use the static
        // instance in their own attachBaseContext.
        super.attachBaseContext((localeManager = new LocaleManager(base)).setLocale(base));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the managed locale again after a configuration change.
        localeManager.setLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Inicializa o Firebase.
        FirebaseApp.initializeApp(this);
        // The factory must be installed after FirebaseApp is initialized and before the token
        // request on the next line.
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(createAppCheckProviderFactory());
        requestAppCheckToken();
        // Inicializa o Google Crashlytics.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }
}
