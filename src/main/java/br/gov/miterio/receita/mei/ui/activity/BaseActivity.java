package br.gov.miterio.receita.mei.ui.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import br.gov.miterio.receita.mei.ui.MEIApplication;

/**
 * Base das telas do aplicativo: aplica o idioma de MEIApplication.localeManager, como as demais telas.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }
}
