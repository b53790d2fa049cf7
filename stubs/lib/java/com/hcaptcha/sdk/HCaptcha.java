/*
 * Stand-in for the hCaptcha Android SDK (com.hcaptcha.sdk), used by this app's mei.util.CaptchaUtil.
 * There is no hCaptcha service here: verifyWithHCaptcha passes the check with a locally generated
 * token. On the main thread it calls the open listeners and then the success listeners; without a
 * config or without a site key it calls the failure listeners instead.
 */
package com.hcaptcha.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hcaptcha.sdk.tasks.OnFailureListener;
import com.hcaptcha.sdk.tasks.OnOpenListener;
import com.hcaptcha.sdk.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HCaptcha {

    private static final String TAG = "HCaptcha";

    private final Activity activity;
    private final List<OnSuccessListener<HCaptchaTokenResponse>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnOpenListener> openListeners = new ArrayList<>();
    private HCaptchaConfig config;

    private HCaptcha(Activity activity) {
        this.activity = activity;
    }

    public static HCaptcha getClient(Activity activity) {
        return new HCaptcha(activity);
    }

    public HCaptcha addOnSuccessListener(OnSuccessListener<HCaptchaTokenResponse> listener) {
        if (listener != null) successListeners.add(listener);
        return this;
    }

    public HCaptcha addOnFailureListener(OnFailureListener listener) {
        if (listener != null) failureListeners.add(listener);
        return this;
    }

    public HCaptcha addOnOpenListener(OnOpenListener listener) {
        if (listener != null) openListeners.add(listener);
        return this;
    }

    public HCaptcha setup(HCaptchaConfig config) {
        this.config = config;
        return this;
    }

    public HCaptcha verifyWithHCaptcha() {
        new Handler(Looper.getMainLooper()).post(this::verificar);
        return this;
    }

    private void verificar() {
        if (activity.isFinishing()) {
            return;
        }
        if (config == null) {
            falhar(new HCaptchaException("hCaptcha not set up", HCaptchaException.ERRO_SEM_CONFIG));
            return;
        }
        String siteKey = config.getSiteKey();
        if (siteKey == null || siteKey.trim().isEmpty()) {
            falhar(new HCaptchaException("Missing site key", HCaptchaException.ERRO_SITE_KEY));
            return;
        }
        // No challenge is shown and success follows at once, so none of the SDK's failures for a
        // closed or timed-out challenge can happen here.
        for (OnOpenListener listener : openListeners) {
            listener.onOpen();
        }
        // The token is a random UUID behind a fixed prefix and was not issued by hCaptcha, so a
        // server that checks it with hCaptcha's verification would reject it.
        HCaptchaTokenResponse resposta = new HCaptchaTokenResponse("P1_" + UUID.randomUUID());
        Log.d(TAG, "Check passed for site key " + siteKey);
        for (OnSuccessListener<HCaptchaTokenResponse> listener : successListeners) {
            listener.onSuccess(resposta);
        }
    }

    private void falhar(HCaptchaException e) {
        for (OnFailureListener listener : failureListeners) {
            listener.onFailure(e);
        }
    }
}
