package br.gov.miterio.receita.mei.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import br.gov.miterio.receita.mei.ui.MEIApplication;

/**
 * Activity utilizada para abrir um deeplink da aplicação.
 */
public class DeepLinkActivity extends AppCompatActivity {

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Uri data = intent.getData();

		//URL: mei://consulta
		if(data != null && data.getScheme().equals("mei") && data.getHost().equals("consulta")){

			//URL: mei://consulta?cnpj=12345678000199
			String cnpj = data.getQueryParameter("cnpj");

			Intent intentPrincipal = new Intent(this, TelaInicialActivity.class);
			// NEW_TASK with CLEAR_TOP opens the start screen and removes any activities above an
			// instance already running.
			intentPrincipal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// cnpj is null when the link has no such parameter.
			intentPrincipal.putExtra("cnpj", cnpj);
			startActivity(intentPrincipal);
			finish();
		}
	}
}
