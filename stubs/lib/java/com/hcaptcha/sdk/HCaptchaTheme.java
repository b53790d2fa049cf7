/*
 * Stand-in for the hCaptcha Android SDK (com.hcaptcha.sdk), used by this app's mei.util.CaptchaUtil.
 * Widget colour theme.
 */
package com.hcaptcha.sdk;

public enum HCaptchaTheme {
    DARK,
    LIGHT
}
