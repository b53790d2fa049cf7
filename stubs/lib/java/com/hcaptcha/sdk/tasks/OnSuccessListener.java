/*
 * Stand-in for the hCaptcha Android SDK (com.hcaptcha.sdk), used by this app's mei.util.CaptchaUtil.
 * Listener called with the result of a passed check.
 */
package com.hcaptcha.sdk.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
