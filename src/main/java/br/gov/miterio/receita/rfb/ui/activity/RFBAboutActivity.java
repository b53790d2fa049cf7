package br.gov.miterio.receita.rfb.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.rfb.util.PlayStoreUtil;

/**
 * About screen: the app's icon, name and version, the Android version and the ministry name.
 * The subclass sets icon, name, version, versionSO and packageApp after super.onCreate and then
 * calls preencherTela; it also sets the text of nomeMinisterio.
 */
public class RFBAboutActivity extends AppCompatActivity {

    public Context context;
    public int icon;
    public String name;
    public String version;
    public String versionSO;
    public String packageApp;
    public TextView nomeMinisterio;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfb_about);
        setContext();
        nomeMinisterio = findViewById(R.id.textview_sobre_ministerio);
    }

    public void preencherTela() {
        ImageView imageIcone = findViewById(R.id.imageview_sobre_icone);
        imageIcone.setImageResource(icon);
        TextView textNome = findViewById(R.id.textview_sobre_nome);
        textNome.setText(name);
        TextView textVersao = findViewById(R.id.textview_sobre_versao);
        textVersao.setText(getString(R.string.rfb_sobre_versao, version));
        TextView textVersaoSO = findViewById(R.id.textview_sobre_versao_so);
        textVersaoSO.setText(getString(R.string.rfb_sobre_versao_so, versionSO));

        findViewById(R.id.textview_sobre_site).setOnClickListener(v -> openLink(getString(R.string.rfb_sobre_site_url)));
        // The app's store page, where it can be rated.
        findViewById(R.id.textview_sobre_avaliar).setOnClickListener(v -> PlayStoreUtil.chamarPlayStore(this, packageApp));
    }

    public void openLink(String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public void setContext() {
        context = this;
    }
}
