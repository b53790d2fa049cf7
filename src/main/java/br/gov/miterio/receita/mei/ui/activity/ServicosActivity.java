/*
 * Lists the app's services from the Firebase Remote Config key "servicos", a JSON array of groups
 * parsed with Gson. In header mode, set by the EXIBIR_CABECALHO extra and true by default, groups
 * with at least one active service are listed, and the first one's name and services are shown.
 * Otherwise the active services of every group are merged into a single list. Shimmer placeholders
 * run until the lists are filled. The fetch starts at the end of onCreate, after the views its
 * callback writes to have been found.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.GrupoServicoApp;
import br.gov.miterio.receita.mei.model.ServicoApp;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.adapter.GrupoServicoAppAdapter;
import br.gov.miterio.receita.mei.ui.adapter.ServicoAppAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ServicosActivity extends AppCompatActivity {

    public static final String TAG = ServicosActivity.class.getSimpleName();

    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    protected Toolbar toolBar;
    public GrupoServicoAppAdapter grupoAdapter;
    public ServicoAppAdapter servicoAdapter;
    public List<GrupoServicoApp> listGrupos;
    public ShimmerFrameLayout shimmerLayoutGrupos;
    public ShimmerFrameLayout shimmerLayoutServicos;
    public RecyclerView listViewGrupos;
    public RecyclerView listViewServicos;
    /**
     * Intent extra key that chooses between the grouped view and the single merged list.
     */
    public static final String EXIBIR_CABECALHO = "exibir_cabecalho";
    public TextView headerServico;
    public boolean exibirCabecalho = true;

    @SuppressLint({"CheckResult", "NotifyDataSetChanged"})
    public void initFirebaseRemoteConfig(){
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // An interval of 0 makes every fetch go to the server instead of using cached values, and
        // a fetch gives up after 5 seconds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .setFetchTimeoutInSeconds(5)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The listener is bound to this activity, so it is not called after the activity has
        // stopped.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, this::onRemoteConfigFetched);

    }

    /**
     * Only a successful fetch changes the views; a failed one leaves them as they are.
     */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            boolean updated = task.getResult();
            Log.d(TAG, "Config params updated: " + updated);
            GrupoServicoApp[] gruposServico = new Gson().fromJson(mFirebaseRemoteConfig.getValue("servicos").asString(), GrupoServicoApp[].class);
            if (exibirCabecalho){
                shimmerLayoutGrupos.startShimmer();
                listGrupos = new ArrayList<>();
                for (GrupoServicoApp grupo: gruposServico){
                    // Groups without active services are dropped. With groups A (2 active), B (0)
                    // and C (1), the list holds A and C, the header reads A's name and A's 2
                    // services are shown.
                    if (!grupo.getServicosAtivos().isEmpty()) listGrupos.add(grupo);
                }
                grupoAdapter = new GrupoServicoAppAdapter(listGrupos);
                grupoAdapter.notifyDataSetChanged();
                listViewGrupos.setAdapter(grupoAdapter);
                // Without a group with an active service the header stays hidden and no service is
                // shown.
                if (!listGrupos.isEmpty()) atualizaHeader(grupoAdapter.getItem(0).nome);
                atualizaServicos(listGrupos.isEmpty() ? new ArrayList<>() : grupoAdapter.getItem(0).getServicosAtivos());
                shimmerLayoutGrupos.stopShimmer();
                shimmerLayoutGrupos.setVisibility(View.GONE);
            }else{
                // Services are added in group order; with the same A, B and C the list holds A's 2
                // services followed by C's 1.
                List<ServicoApp> servicos = new ArrayList<>();
                for (GrupoServicoApp grupo: gruposServico){
                    servicos.addAll(grupo.getServicosAtivos());
                }
                atualizaServicos(servicos);
            }
        }

    }


    private void onBackClicked(View view){
        onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicos);
        if (getIntent().getExtras() != null) {
            // Defaults to true when the extra is absent.
            exibirCabecalho = getIntent().getBooleanExtra(EXIBIR_CABECALHO, true);
        }
        shimmerLayoutGrupos =  findViewById(R.id.shimmerLayoutGrupos);
        shimmerLayoutServicos =  findViewById(R.id.shimmerLayoutServicos);
        listViewGrupos = findViewById(R.id.listview_grupos);
        listViewServicos = findViewById(R.id.listview_servicos);
        listViewServicos.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        headerServico = findViewById(R.id.textview_header_servico);
        // Hidden until atualizaHeader sets a group name.
        headerServico.setVisibility(View.GONE);
        if (exibirCabecalho){
            shimmerLayoutGrupos.startShimmer();
        }else{
            shimmerLayoutGrupos.setVisibility(View.GONE);
        }
        initToolBar();
        // Called last because its callback uses the views found above.
        initFirebaseRemoteConfig();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }

    /**
     * Inicializa componente Toolbar da activity
     */
    @SuppressLint("PrivateResource")
    public void initToolBar() {
        toolBar = findViewById(R.id.myToolBar);
        setSupportActionBar(toolBar);
        toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(this::onBackClicked);
    }

    @SuppressLint({"NotifyDataSetChanged", "CheckResult"})
    public void atualizaServicos(List<ServicoApp> list){
        shimmerLayoutServicos.startShimmer();
        servicoAdapter = new ServicoAppAdapter(list);
        servicoAdapter.notifyDataSetChanged();
        listViewServicos.setAdapter(servicoAdapter);
        shimmerLayoutServicos.stopShimmer();
        shimmerLayoutServicos.setVisibility(View.GONE);
    }

    public void atualizaHeader(String header){
        headerServico.setText(header);
        headerServico.setVisibility(View.VISIBLE);
    }
}
