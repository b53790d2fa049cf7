/*
 * Activity that fills the hooks declared by UnidadesRFBMapBaseActivity with this app's pieces: a
 * context wrapped by the locale manager, a toolbar with a back arrow, the application's shared
 * preferences, a lazily built Analytics object, and link opening through WebUtil. The security
 * check in onCreate runs ahead of the base class's own setup.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.util.Analytics;
import br.gov.miterio.receita.mei.util.WebUtil;
import br.gov.miterio.receita.rfb.util.RFBSecurity;
import br.gov.miterio.receita.unidadesrfb.ui.activity.UnidadesRFBMapBaseActivity;

public class UnidadesRFBMapActivity extends UnidadesRFBMapBaseActivity {

    public Analytics analytics;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is replaced by the one returned from localeManager.setLocale, so
        // resources this activity loads come through that context.
        super.attachBaseContext(MEIApplication.localeManager.setLocale(newBase));
    }

    @Override
    public void initToolBar() {
        toolBar = findViewById(R.id.myToolBar);
        setSupportActionBar(toolBar);
        toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        // The back arrow calls onBackPressed through goBack, so it acts like the system back key.
        toolBar.setNavigationOnClickListener(v -> goBack(v));
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return MEIApplication.getPreferences();
    }

    @Override
    public void setContext() {
        context = this;
    }

    @Override
    public void setAnalytics(String hint) {
        // Analytics is built on the first call and reused; later calls only change the screen
        // hint.
        if (analytics == null) {
            analytics = new Analytics(this);
        }
        analytics.setScreenHint(hint);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The check runs before super.onCreate, ahead of everything the base class does there.
        RFBSecurity.verificarAcessoIndevido(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void openLink(String url) {
        WebUtil.openLink(UnidadesRFBMapActivity.this, url);
    }

    private void goBack(final View view) {
        onBackPressed();
    }

}
