/*
 * Stand-in for the hCaptcha Android SDK (com.hcaptcha.sdk), used by this app's mei.util.CaptchaUtil.
 * Listener called when the check starts (the challenge would be shown).
 */
package com.hcaptcha.sdk.tasks;

public interface OnOpenListener {
    void onOpen();
}
