/*
 * Starts an invisible hCaptcha check for an activity and sends its outcome to listeners supplied
 * by the caller. The three shorter overloads pass null for the missing listeners and delegate to
 * the four-argument one. That one swaps a null failure or open listener for one that only logs,
 * sets the client up with getConfig and starts verification. getConfig builds the configuration
 * once, taking the site key from the manifest and the theme from the night-mode flag, and caches
 * it in a static field.
 */
package br.gov.miterio.receita.mei.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.hcaptcha.sdk.HCaptcha;
import com.hcaptcha.sdk.HCaptchaConfig;
import com.hcaptcha.sdk.HCaptchaException;
import com.hcaptcha.sdk.HCaptchaSize;
import com.hcaptcha.sdk.HCaptchaTheme;
import com.hcaptcha.sdk.HCaptchaTokenResponse;
import com.hcaptcha.sdk.tasks.OnFailureListener;
import com.hcaptcha.sdk.tasks.OnOpenListener;
import com.hcaptcha.sdk.tasks.OnSuccessListener;

public class CaptchaUtil {

    public static final String TAG = "CaptchaUtil";

    /**
     * Once built, this is reused by every call; site key and theme come from the first activity
     * given to getConfig, so a later night-mode change does not alter it.
     */
    public static HCaptchaConfig config;

    public static void obterHcaptcha(final Activity activity, final OnSuccessListener<HCaptchaTokenResponse> onSuccessListener) {
        obterHcaptcha(activity, onSuccessListener, null, null);
    }

    public static void obterHcaptcha(final Activity activity, final OnSuccessListener<HCaptchaTokenResponse> onSuccessListener, final OnFailureListener onFailureListener) {
        obterHcaptcha(activity, onSuccessListener, onFailureListener, null);
    }

    public static void obterHcaptcha(final Activity activity, final OnSuccessListener<HCaptchaTokenResponse> onSuccessListener, final OnOpenListener onOpenListener) {
        obterHcaptcha(activity, onSuccessListener, null, onOpenListener);
    }

    public static void obterHcaptcha(final Activity activity, final OnSuccessListener<HCaptchaTokenResponse> onSuccessListener,
                                     final OnFailureListener onFailureListener, final OnOpenListener onOpenListener) {
        HCaptcha client = HCaptcha.getClient(activity);

        client.addOnSuccessListener(onSuccessListener);
        // Failures with no caller listener are only logged with message and status code, so the
        // caller is not told.
        client.addOnFailureListener(onFailureListener != null ? onFailureListener : (HCaptchaException exception) ->
                Log.d(TAG, "hCaptcha failed: " + exception.getMessage() + "(" + exception.getStatusCode() + ")")
        );
        client.addOnOpenListener(onOpenListener != null ? onOpenListener : () -> Log.d(TAG, "hCaptcha is now visible."));

        client.setup(getConfig(activity)).verifyWithHCaptcha();
    }

    public static HCaptchaConfig getConfig(final Activity activity) {
        if (config == null) {
            config = HCaptchaConfig.builder()
                .siteKey(getSiteKey(activity))
                .size(HCaptchaSize.INVISIBLE)
                .theme(isDarkTheme(activity) ?  HCaptchaTheme.DARK : HCaptchaTheme.LIGHT)
                .locale("pt-BR")
                .loading(false)
                .host("app-host.example")
                .build();
        }
        return config;
    }

    public static String getSiteKey(final Activity activity) {
        String siteKey = null;
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives null from getString; a null metaData Bundle or a failed package
            // lookup throws, is printed and also leaves siteKey null.
            siteKey = info.metaData.getString("com.hcaptcha.sdk.site-key");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return siteKey;
    }

    public static boolean isDarkTheme(final Activity activity) {
        // uiMode holds several flags; the mask keeps only the night bits, so the result is true
        // only for UI_MODE_NIGHT_YES, not for NO or UNDEFINED.
        int nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return (nightModeFlags == Configuration.UI_MODE_NIGHT_YES);
    }
}
