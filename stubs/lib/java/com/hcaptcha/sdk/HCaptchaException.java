/*
 * Stand-in for the hCaptcha Android SDK (com.hcaptcha.sdk), used by this app's mei.util.CaptchaUtil.
 * A failed check, with a message and a numeric status code.
 */
package com.hcaptcha.sdk;

public class HCaptchaException extends Exception {

    /** No site key was configured. */
    public static final int ERRO_SITE_KEY = 29;
    /** verifyWithHCaptcha was called before setup. */
    public static final int ERRO_SEM_CONFIG = 31;

    private final int statusCode;

    public HCaptchaException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
