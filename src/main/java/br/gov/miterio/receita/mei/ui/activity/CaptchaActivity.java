/*
 * Runs the shared captcha screen with its base context wrapped by the application's locale
 * manager, so resources follow the chosen locale.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.content.Context;

import br.gov.miterio.receita.captcha.ui.activity.CaptchaBaseActivity;
import br.gov.miterio.receita.mei.ui.MEIApplication;

public class CaptchaActivity extends CaptchaBaseActivity {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }
}
