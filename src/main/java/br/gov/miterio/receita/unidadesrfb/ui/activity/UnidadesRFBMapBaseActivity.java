/*
 * onCreate builds the screen in a fixed order: layout, toolbar and title, then the views, the unit
 * list from lerUnidades with its adapter and tap handler, and last the map panel's first centre.
 * The units list is shared: the adapter shows it and the click listener indexes into it by
 * position. A tap goes through abrirUnidade, which saves the unit's name, updates the panel and
 * fires an ACTION_VIEW intent, so the saved name picks the centre on the next onCreate.
 */
package br.gov.miterio.receita.unidadesrfb.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.gov.miterio.receita.mei.R;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receita Federal service units, read from the asset unidades_rfb.json shipped with the app and
 * listed by name and address; a tap opens the unit's link. The map renderer cannot be had here:
 * a plain panel stands in for it and names the unit the map is centred on, the last one opened
 * (kept in getSharedPreferences()) or else the first of the file.
 */
public class UnidadesRFBMapBaseActivity extends AppCompatActivity {

    public static final String TAG = UnidadesRFBMapBaseActivity.class.getSimpleName();
    public static final String ARQUIVO_UNIDADES = "unidades_rfb.json";
    public static final String PREF_ULTIMA_UNIDADE = "unidades_rfb_ultima";

    public Toolbar toolBar;
    public Context context;
    public List<Unidade> unidades;
    public TextView mapa;
    public ListView listViewUnidades;

    /**
     * Gson fills these fields from the JSON keys of the same names; toString supplies the nome
     * that ArrayAdapter writes into text1.
     */
    public static class Unidade {
        public String nome;
        public String endereco;
        public String municipio;
        public String uf;
        public double latitude;
        public double longitude;
        public String link;

        @NonNull
        @Override
        public String toString() {
            return nome;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RFBSecurity.verificarAcessoIndevido (run by the subclass first) finishes a screen opened
        // from outside the app: nothing is shown then.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_unidades_rfb);
        // Must run before any openLink, which starts activities through context.
        setContext();
        initToolBar();
        setTitle(R.string.unidades_rfb_titulo);
        setAnalytics("Unidades de Atendimento");

        mapa = findViewById(R.id.textview_mapa_unidades);
        listViewUnidades = findViewById(R.id.listview_unidades);
        unidades = lerUnidades();
        // simple_list_item_2 has text1 and text2: the base adapter fills text1 from toString, and
        // getView adds the formatted address to text2.
        listViewUnidades.setAdapter(new ArrayAdapter<Unidade>(this, android.R.layout.simple_list_item_2, android.R.id.text1, unidades) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Unidade unidade = getItem(position);
                TextView textEndereco = view.findViewById(android.R.id.text2);
                textEndereco.setText(getString(R.string.unidades_rfb_endereco, unidade.endereco, unidade.municipio, unidade.uf));
                return view;
            }
        });
        listViewUnidades.setOnItemClickListener((parent, view, position, id) -> abrirUnidade(unidades.get(position)));

        // With no saved name, ultima is null and equals never matches, so the first unit stays the
        // centre; an empty list leaves centro null and the panel is not set.
        String ultima = getSharedPreferences().getString(PREF_ULTIMA_UNIDADE, null);
        Unidade centro = unidades.isEmpty() ? null : unidades.get(0);
        // Every unit is checked without a break, so if two units share the saved name, the later
        // one wins.
        for (Unidade unidade : unidades) {
            if (unidade.nome.equals(ultima)) centro = unidade;
        }
        if (centro != null) centralizarMapa(centro);
    }

    public void initToolBar() {
        toolBar = findViewById(R.id.myToolBar);
        setSupportActionBar(toolBar);
    }

    /**
     * TAG is this class's simple name, fixed here, so every subclass reads and writes the same
     * preferences file.
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(TAG, MODE_PRIVATE);
    }

    public void setContext() {
        context = this;
    }

    public void setAnalytics(String hint) {
        Log.d(TAG, hint);
    }

    public void openLink(String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public void abrirUnidade(Unidade unidade) {
        // Saved before the link opens, so the next onCreate centres on this unit.
        getSharedPreferences().edit().putString(PREF_ULTIMA_UNIDADE, unidade.nome).apply();
        centralizarMapa(unidade);
        openLink(unidade.link);
    }

    public void centralizarMapa(Unidade unidade) {
        mapa.setText(getString(R.string.unidades_rfb_mapa, unidade.nome, unidade.latitude, unidade.longitude));
    }

    /**
     * An unreadable file leaves the list empty.
     */
    public List<Unidade> lerUnidades() {
        try (Reader reader = new InputStreamReader(getAssets().open(ARQUIVO_UNIDADES), StandardCharsets.UTF_8)) {
            // A JSON null in the file makes fromJson return null, and Arrays.asList then throws,
            // which also ends in the catch.
            return new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, Unidade[].class)));
        } catch (Exception e) {
            // Any failure, such as a missing asset or malformed JSON, is only logged; onCreate
            // then shows an empty list and leaves the panel unset.
            Log.e(TAG, ARQUIVO_UNIDADES + ": " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
