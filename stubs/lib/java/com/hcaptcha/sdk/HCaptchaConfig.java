/*
 * Stand-in for the hCaptcha Android SDK (com.hcaptcha.sdk), used by this app's mei.util.CaptchaUtil.
 * The check's settings, built with HCaptchaConfig.builder().
 */
package com.hcaptcha.sdk;

public class HCaptchaConfig {

    private final String siteKey;
    /**
     * The size, theme, locale, loading and host settings are stored, but nothing in this stub
     * reads them; the SDK uses them to shape and place the challenge widget.
     */
    private final HCaptchaSize size;
    private final HCaptchaTheme theme;
    private final String locale;
    private final boolean loading;
    private final String host;

    private HCaptchaConfig(Builder builder) {
        this.siteKey = builder.siteKey;
        this.size = builder.size;
        this.theme = builder.theme;
        this.locale = builder.locale;
        this.loading = builder.loading;
        this.host = builder.host;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getSiteKey() {
        return siteKey;
    }

    public static class Builder {
        private String siteKey;
        private HCaptchaSize size = HCaptchaSize.INVISIBLE;
        private HCaptchaTheme theme = HCaptchaTheme.LIGHT;
        private String locale;
        private boolean loading = true;
        private String host;

        public Builder siteKey(String siteKey) {
            this.siteKey = siteKey;
            return this;
        }

        public Builder size(HCaptchaSize size) {
            this.size = size;
            return this;
        }

        public Builder theme(HCaptchaTheme theme) {
            this.theme = theme;
            return this;
        }

        public Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder loading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public HCaptchaConfig build() {
            return new HCaptchaConfig(this);
        }
    }
}
