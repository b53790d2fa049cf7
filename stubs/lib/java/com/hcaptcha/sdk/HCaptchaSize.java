/*
 * Stand-in for the hCaptcha Android SDK (com.hcaptcha.sdk), used by this app's mei.util.CaptchaUtil.
 * Widget size; the app only uses the invisible one.
 */
package com.hcaptcha.sdk;

public enum HCaptchaSize {
    INVISIBLE
}
