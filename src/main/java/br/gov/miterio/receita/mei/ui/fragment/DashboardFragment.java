/*
 * Shows the dashboard for the company held in the host DashboardActivity: a header card with the
 * formatted CNPJ and name, a grid of services built by DashboardAdapter, and pull-to-refresh.
 * LoadPessoaTask gathers several remote results on a worker thread and hands them to a
 * LoadListener, which writes them into fields on the activity and refreshes the adapter's
 * sections. Those activity fields (pessoa, flags, dialog, tokens) are the state shared with the
 * rest of the screen. Registry data returned by the service is written back through the content
 * provider by updateCadastro and saveCadastro. onViewCreated must build the adapter before any
 * load starts, because every load callback dereferences listAdapter.
 */
package br.gov.miterio.receita.mei.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.gov.miterio.receita.mei.MeiAPI;
import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.AnoCalendarioApuracao;
import br.gov.miterio.receita.mei.model.AtividadeEconomica;
import br.gov.miterio.receita.mei.model.Dashboard;
import br.gov.miterio.receita.mei.model.Endereco;
import br.gov.miterio.receita.mei.model.OpcaoDebAuto;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.PessoaJuridicaRetornoWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiAnosCalendariosWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosIncidenciaWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiExtratoWS;
import br.gov.miterio.receita.mei.model.ws.ConsultaCNPJParam;
import br.gov.miterio.receita.mei.model.ws.RestituicaoDasnSimeiAnoRetorno;
import br.gov.miterio.receita.mei.persistence.AppMeiContract;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.activity.CNPJActivity;
import br.gov.miterio.receita.mei.ui.activity.DashboardActivity;
import br.gov.miterio.receita.mei.ui.adapter.DashboardAdapter;
import br.gov.miterio.receita.mei.ui.task.ConsultarDebAutoTask;
import br.gov.miterio.receita.mei.util.Analytics;
import br.gov.miterio.receita.mei.util.ConstantesApp;
import br.gov.miterio.receita.mei.util.FCM;
import br.gov.miterio.receita.mei.util.FavoritoUtil;
import br.gov.miterio.receita.mei.util.TokenStore;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;
import br.gov.miterio.receita.mei.util.WebUtil;
import br.gov.miterio.receita.rfb.exception.AmbienteIndisponivelException;
import br.gov.miterio.receita.rfb.exception.CNPJInvalidoException;
import br.gov.miterio.receita.rfb.exception.CNPJNaoInformadoException;
import br.gov.miterio.receita.rfb.exception.ErroGenericoServidorException;
import br.gov.miterio.receita.rfb.exception.NenhumRegistroEncontradoException;
import br.gov.miterio.receita.rfb.exception.NoNetworkException;
import br.gov.miterio.receita.rfb.exception.ParametrosInformadosNaoInformadosException;
import br.gov.miterio.receita.rfb.exception.TimeoutException;
import br.gov.miterio.receita.rfb.exception.UsuarioSemPermissaoDeAcessoException;
import br.gov.miterio.receita.rfb.model.CodigoRetorno;
import br.gov.miterio.receita.rfb.util.CNPJ;
import br.gov.miterio.receita.rfb.util.Constantes;
import br.gov.miterio.receita.rfb.util.HttpUtil;
import br.gov.miterio.receita.rfb.util.Strings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Works only when hosted by DashboardActivity: onViewCreated casts the host, and most methods read
 * or write that activity's public fields.
 */
public class DashboardFragment extends Fragment {

    protected GridView gridView;
    protected CardView cardHeader;
    protected TextView textCnpj;
    protected TextView textNome;
    protected ImageView imageHeader;
    protected ToggleButton estrelaFavoritos;
    /**
     * Replaced by each loadDashboard call, so callbacks that run later always reach the adapter
     * currently attached to gridView.
     */
    protected DashboardAdapter listAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by loadPessoaJuridica from the stored row's endereco_id and reused by saveCadastro as
     * both the address row id and the endereco_id column. saveCadastro therefore depends on a
     * prior loadPessoaJuridica call, as updateCadastro arranges; before any load it holds 0.
     */
    public int enderecoId;

    /**
     * Assigned in onViewCreated; onResume and the load callbacks dereference it, so they rely on
     * the view having been created first.
     */
    public DashboardActivity activity;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (DashboardActivity) requireActivity();

        activity.initStrings();

        // The view returned by onCreateView is in place here; if it is missing, binding is skipped
        // and no load starts.
        if (getView() != null) {
            mSwipeRefreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.red);
            // A pull gesture reruns the full remote load rather than only the direct-debit query.
            mSwipeRefreshLayout.setOnRefreshListener(this::atualizarSituacaoTask);

            cardHeader = getView().findViewById(R.id.card_header);
            cardHeader.setOnClickListener(this::onCardClick);
            cardHeader.setClickable(true);
            textCnpj = getView().findViewById(R.id.text_cnpj);
            textCnpj.setText(CNPJ.formatar(activity.pessoa.cnpj));
            textNome = getView().findViewById(R.id.text_nome);
            textNome.setText(activity.pessoa.nomeEmpresarial);
            imageHeader = getView().findViewById(R.id.image_header);
            estrelaFavoritos = getView().findViewById(R.id.estrela_favoritos);

            // When the flag is set, the header is green with an account icon and the star has no
            // click listener. Otherwise the header is yellow, and the star is a toggle that
            // mirrors pessoa.favorito and updates the favourite when tapped.
            if (activity.usuarioLogadoPossuiMei) {
                imageHeader.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.detalhe_cabecalho_green));
                estrelaFavoritos.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.account_circle));
            } else {
                imageHeader.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.detalhe_cabecalho_yellow));
                estrelaFavoritos.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_toggle_bg));
                estrelaFavoritos.setChecked(activity.pessoa.favorito);
                estrelaFavoritos.setOnClickListener(this::onFavoritoClick);
            }

            gridView = getView().findViewById(R.id.grid_dashboard);

            // Must precede atualizarSituacaoTask: AsyncTask.execute runs onPreExecute, and so
            // onLoadStarted, synchronously on this thread, and onLoadStarted calls listAdapter
            // right away.
            loadDashboard(false);
            atualizarSituacaoTask();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set elsewhere on the activity; clearing it after starting the query makes
        // each request for a refresh trigger one query only.
        if(activity.atualizarStatusDebAuto) {
            atualizarSituacaoDebAuto();
            activity.atualizarStatusDebAuto = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    private void onCardClick(View v) {
        checkCnpjAndOpen();
    }

    private void onFavoritoClick(View v) {
        // Passes the logged CPF so the favourite is recorded for that user; the toggle's state is
        // handled inside FavoritoUtil.
        FavoritoUtil.atualizarFavorito(v, estrelaFavoritos, activity.pessoa, new Analytics(requireActivity()), requireActivity(), ((DashboardActivity)requireActivity()).cpfLogado);
    }

    /**
     * Only a CNPJ saved as a favourite for the logged CPF is persisted. _id, favorito and ni are
     * copied from the stored row so that saveCadastro updates that row and keeps the flag.
     */
    public final void updateCadastro(PessoaJuridicaCadastroNovo pj) {
        if (FavoritoUtil.isFavorito(activity, pj.cnpj, activity.cpfLogado)) {
            // Besides returning the stored row, this call sets enderecoId, which saveCadastro
            // needs to address the address row.
            PessoaJuridicaCadastroNovo pjBanco = loadPessoaJuridica(activity.pessoa.cnpj);
            pj.favorito = pjBanco.favorito;
            pj._id = pjBanco._id;
            pj.ni = pjBanco.ni;
            // When the stored flag is false, nothing is written, even though the CNPJ passed the
            // favourite check.
            if(pj.favorito) {
                saveCadastro(pj);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void atualizarSituacaoDebAuto(){
        // The spinner is turned on here, before the task starts; onPostExecute turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        new ConsultarDebAutoTask(activity, activity.govBR.getAccessToken()) {

            @Override
            public void onPostExecute(OpcaoDebAuto responseTask) {
                super.onPostExecute(responseTask);
                // The single result is wrapped in a list of zero or one element. A null response
                // becomes an empty list, so both the activity and pessoa receive a non-null list.
                List<OpcaoDebAuto> debitoAutomaticoList = new ArrayList<>();

                if (responseTask != null) {
                    debitoAutomaticoList.add(responseTask);
                }

                DashboardFragment.this.activity.debitoAutomatico = debitoAutomaticoList;
                DashboardFragment.this.activity.pessoa.debitoAutomatico = debitoAutomaticoList;
                // The adapter is refreshed first, then the spinner stops and the item is
                // re-enabled; onPreExecute disabled it so it cannot be used while the query runs.
                listAdapter.atualizaStatus();
                mSwipeRefreshLayout.setRefreshing(false);
                listAdapter.habilitaDebitoAutomatico(true);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                listAdapter.habilitaDebitoAutomatico(false);
            }
        }.execute();
    }

    public void atualizarSituacaoTask(){
        // The listener methods run on the main thread, called from the task's onPreExecute and
        // onPostExecute, so they may touch views directly.
        new LoadPessoaTask(activity, new LoadListener() {
            @Override
            public void onLoadStarted() {
                mSwipeRefreshLayout.setRefreshing(true);
                listAdapter.habilitaPendencias(false);
                listAdapter.habilitaDebitoAutomatico(false);
                listAdapter.habilitaCCMEI(false);
            }

            @Override
            public void onLoadSucceeded(PessoaJuridicaCadastroNovo pessoaJuridicaCadastroNovo, AnoCalendarioApuracao apuracao, int quantidadePedidos, boolean declaracaoTransmitida) {
                // Results are stored on the activity because other code reads them from there:
                // openActivity sends pessoa and apuracaoAnoCorrente as extras, and loadDashboard
                // reads pessoa.cnpj.
                activity.pessoa = pessoaJuridicaCadastroNovo;
                activity.apuracaoAnoCorrente = apuracao;
                activity.qtdPedidosRestituicao = quantidadePedidos;
                activity.declaracaoTransmitida = declaracaoTransmitida;
                activity.pendencias = pessoaJuridicaCadastroNovo.pendencias;
                activity.debitoAutomatico = pessoaJuridicaCadastroNovo.debitoAutomatico;
                activity.ccmei = pessoaJuridicaCadastroNovo.ccmei;
                textNome.setText(pessoaJuridicaCadastroNovo.nomeEmpresarial);

                // The same object is also passed to updateCadastro from carregarDados on the
                // worker thread when the CNPJ query succeeds there.
                updateCadastro(pessoaJuridicaCadastroNovo);
                listAdapter.atualizaStatus();
                // When the adapter reports pendências, it is rebuilt with mostrarMensagem true.
                // Because loadDashboard replaces listAdapter, the second atualizaStatus applies to
                // the new instance.
                if (listAdapter.temPendencias) {
                    loadDashboard(true);
                    listAdapter.atualizaStatus();
                }
            }

            @Override
            public void onLoadFinished() {
                // Called after every result, successful or not, so the spinner stops and the
                // sections are re-enabled. Pendências are enabled only when the activity received
                // a non-null list. The direct-debit message shows when the adapter's ehOptante is
                // false, and the CCMEI message shows when ccmei or its qrCode is null.
                mSwipeRefreshLayout.setRefreshing(false);
                listAdapter.habilitaPendencias(activity.pendencias != null);
                listAdapter.habilitaDebitoAutomatico(true);
                listAdapter.exibirMensagemDebitoAutomatico(!listAdapter.ehOptante);
                listAdapter.habilitaCCMEI(true);
                listAdapter.exibirMensagemCCMEI(activity.ccmei == null || activity.ccmei.qrCode == null);
            }
        }).execute();
    }

    public final void loadDashboard(boolean mostrarMensagem) {
        // Each call builds a new service list for the current CNPJ; mostrarMensagem is forwarded
        // to Dashboard.obterServicosDashboard unchanged.
        listAdapter = new DashboardAdapter(activity, Dashboard.obterServicosDashboard(activity, activity.pessoa.cnpj, mostrarMensagem, activity.govBR));
        gridView.setAdapter(listAdapter);

    }

    /**
     * Reads the row matching both the CNPJ and the logged CPF in the ni column, then loads its
     * address and economic activities. Only the first matching row is used, and null is returned
     * when none matches. getColumnIndexOrThrow throws IllegalArgumentException if the provider
     * lacks any listed column.
     */
    private PessoaJuridicaCadastroNovo loadPessoaJuridica(String cnpj) {
        PessoaJuridicaCadastroNovo pj = null;

        String selection = "cnpj=? AND ni=?";
        String[] args = new String[]{cnpj, activity.cpfLogado};
        Cursor cursor = requireActivity().getContentResolver().query(AppMeiContract.URI_PESSOA_JURIDICA_CADASTRO, null, selection, args, null);
        int idIdx = cursor.getColumnIndexOrThrow("_id");
        int cnpjIdx = cursor.getColumnIndexOrThrow("cnpj");
        int enderecoIdIdx = cursor.getColumnIndexOrThrow("endereco_id");
        int razaoSocialIdx = cursor.getColumnIndexOrThrow("razao_social");
        int situacaoCadastralIdx = cursor.getColumnIndexOrThrow("situacao_cadastral");
        int codigoSituacaoIdx = cursor.getColumnIndexOrThrow("codigo_situacao");
        int matrizFilialIdx = cursor.getColumnIndexOrThrow("matriz_filial");
        int naturezaJuridicaIdx = cursor.getColumnIndexOrThrow("natureza_juridica");
        int situacaoSimplesNacionalIdx = cursor.getColumnIndexOrThrow("situacao_simples_nacional");
        int situacaoSimeiIdx = cursor.getColumnIndexOrThrow("situacao_simei");
        int nomeFantasiaIdx = cursor.getColumnIndexOrThrow("nome_fantasia");
        int cnaePrincipalIdx = cursor.getColumnIndexOrThrow("cnae_principal");
        int nomeEmpresarialIdx = cursor.getColumnIndexOrThrow("nome_empresarial");
        int capitalSocialIdx = cursor.getColumnIndexOrThrow("capital_social");
        int enteFederativoIdx = cursor.getColumnIndexOrThrow("ente_federativo");
        int correioEletronicoIdx = cursor.getColumnIndexOrThrow("correio_eletronico");
        // The flag is stored as an integer; saveCadastro writes "1" or "0", and only 1 reads back
        // as true.
        int favoritoIdx = cursor.getColumnIndexOrThrow("favorito");
        int dataConsultaIdx = cursor.getColumnIndexOrThrow("data_consulta");
        int statusIdx = cursor.getColumnIndexOrThrow("status");
        int niIdx = cursor.getColumnIndexOrThrow("ni");

        if (cursor.moveToFirst()) {
            // Stored in the field rather than a local so that a later saveCadastro updates this
            // same address row.
            enderecoId = cursor.getInt(enderecoIdIdx);
            Endereco endereco = loadEndereco(enderecoId);
            // The phone list is always empty here; the two null constructor arguments are likewise
            // not loaded from storage.
            List<String> telefones = new ArrayList<String>();
            List<AtividadeEconomica> atividades = loadAtividades(cnpj);
            pj = new PessoaJuridicaCadastroNovo(
                    cursor.getString(idIdx),
                    cursor.getString(cnpjIdx),
                    endereco,
                    cursor.getString(razaoSocialIdx),
                    cursor.getString(situacaoCadastralIdx),
                    cursor.getString(codigoSituacaoIdx),
                    cursor.getString(matrizFilialIdx),
                    cursor.getString(naturezaJuridicaIdx),
                    cursor.getString(situacaoSimplesNacionalIdx),
                    cursor.getString(situacaoSimeiIdx),
                    cursor.getString(nomeFantasiaIdx),
                    cursor.getString(cnaePrincipalIdx),
                    cursor.getString(nomeEmpresarialIdx),
                    cursor.getString(capitalSocialIdx),
                    telefones,
                    cursor.getString(enteFederativoIdx),
                    cursor.getString(correioEletronicoIdx),
                    cursor.getInt(favoritoIdx) == 1,
                    cursor.getString(dataConsultaIdx),
                    cursor.getInt(statusIdx),
                    cursor.getString(niIdx),
                    null,
                    atividades,
                    null);
        }

        // The cursor is closed only after all values have been copied into pj.
        cursor.close();

        return pj;
    }

    /**
     * Queries the single address row whose id is appended to URI_ENDERECO; returns null if that
     * row does not exist.
     */
    private Endereco loadEndereco(long id) {
        Endereco endereco = null;

        Uri uri = ContentUris.withAppendedId(AppMeiContract.URI_ENDERECO, id);
        Cursor cursor = requireActivity().getContentResolver().query(uri, null, null, null, null);
        int idIdx = cursor.getColumnIndexOrThrow("_id");
        int logradouroIdx = cursor.getColumnIndexOrThrow("logradouro");
        int cepIdx = cursor.getColumnIndexOrThrow("cep");
        int municipioIdx = cursor.getColumnIndexOrThrow("municipio");
        int numeroIdx = cursor.getColumnIndexOrThrow("numero");
        int complementoIdx = cursor.getColumnIndexOrThrow("complemento");
        int bairroIdx = cursor.getColumnIndexOrThrow("bairro");
        int ufIdx = cursor.getColumnIndexOrThrow("uf");
        int statusIdx = cursor.getColumnIndexOrThrow("status");

        if (cursor.moveToFirst()) {
            endereco = new Endereco(
                    cursor.getInt(idIdx),
                    cursor.getString(logradouroIdx),
                    cursor.getString(cepIdx),
                    cursor.getString(municipioIdx),
                    cursor.getString(numeroIdx),
                    cursor.getString(complementoIdx),
                    cursor.getString(bairroIdx),
                    cursor.getString(ufIdx),
                    cursor.getInt(statusIdx));
        }

        cursor.close();

        return endereco;
    }

    /**
     * Returns every stored activity whose cnpj_id equals the CNPJ string, in provider order, or an
     * empty list when there are none.
     */
    private List<AtividadeEconomica> loadAtividades(String cnpj) {
        List<AtividadeEconomica> atividades = new ArrayList<AtividadeEconomica>();

        String selection = "cnpj_id=?";
        String[] args = {cnpj};
        Cursor cursor = requireActivity().getContentResolver().query(AppMeiContract.URI_ATIVIDADE_ECONOMICA, null, selection, args, null);
        int idIdx = cursor.getColumnIndexOrThrow("_id");
        int codigoCnaeIdx = cursor.getColumnIndexOrThrow("codigo_cnae");
        int descricaoIdx = cursor.getColumnIndexOrThrow("descricao");
        int principalIdx = cursor.getColumnIndexOrThrow("principal");
        int statusIdx = cursor.getColumnIndexOrThrow("status");

        // moveToNext is used because the cursor starts before the first row, so every row is
        // visited once.
        while (cursor.moveToNext()) {
            AtividadeEconomica atividade = new AtividadeEconomica(
                    cursor.getInt(idIdx),
                    cursor.getString(codigoCnaeIdx),
                    cursor.getString(descricaoIdx),
                    cursor.getInt(principalIdx) == 1 ? true : false,
                    cursor.getInt(statusIdx));
            atividades.add(atividade);

            Log.d("SIMEI", "Carregou Atividades Econômicas = " + atividade.toString());
        }

        cursor.close();

        return atividades;
    }

    /**
     * Issues two updates and never an insert. The address row is addressed by enderecoId, and the
     * company row by the _id appended to the URI plus a cnpj/ni selection. pj.endereco must be
     * non-null, and pj._id must parse as a long, or Long.parseLong throws NumberFormatException.
     */
    public final void saveCadastro(PessoaJuridicaCadastroNovo pj) {
        ContentValues enderecoValues = new ContentValues();
        enderecoValues.put("logradouro", pj.endereco.logradouro);
        enderecoValues.put("cep", pj.endereco.cep);
        enderecoValues.put("municipio", pj.endereco.municipio);
        enderecoValues.put("numero", pj.endereco.numero);
        enderecoValues.put("complemento", pj.endereco.complemento);
        enderecoValues.put("bairro", pj.endereco.bairro);
        enderecoValues.put("uf", pj.endereco.uf);
        enderecoValues.put("status", pj.endereco.status);

        requireActivity().getContentResolver().update(ContentUris.withAppendedId(AppMeiContract.URI_ENDERECO, enderecoId), enderecoValues, null, null);

        ContentValues pjValues = new ContentValues();
        pjValues.put("cnpj", pj.cnpj);
        pjValues.put("endereco_id", enderecoId);
        // A null or empty razaoSocial is stored as an empty string rather than null.
        pjValues.put("razao_social", !TextUtils.isEmpty(pj.razaoSocial) ? pj.razaoSocial : "");
        pjValues.put("situacao_cadastral", pj.situacaoCadastral);
        pjValues.put("codigo_situacao", pj.codigoSituacao);
        pjValues.put("matriz_filial", pj.matrizFilial);
        pjValues.put("natureza_juridica", pj.naturezaJuridica);
        pjValues.put("situacao_simples_nacional", pj.situacaoSimplesNacional);
        pjValues.put("situacao_simei", pj.situacaoSimei);
        pjValues.put("nome_fantasia", pj.nomeFantasia);
        pjValues.put("cnae_principal", pj.cnaeprincipal);
        pjValues.put("nome_empresarial", pj.nomeEmpresarial);
        pjValues.put("capital_social", pj.capitalSocial);
        // Only the first phone is kept; a null or empty list stores an empty string. For example,
        // ["1", "2"] stores "1".
        pjValues.put("telefones", pj.telefones != null && !pj.telefones.isEmpty() ? pj.telefones.get(0) : "");
        pjValues.put("ente_federativo", pj.enteFederativo);
        pjValues.put("correio_eletronico", pj.correioEletronico);
        // Stored as "1"/"0" text so that loadPessoaJuridica's getInt(...) == 1 reads it back as a
        // boolean.
        pjValues.put("favorito", pj.favorito ? "1" : "0");
        pjValues.put("status", pj.status);
        pjValues.put("ni", pj.ni);

        String selection = "cnpj=? AND ni=?";
        // Selects by the pair written into the row, so the update only affects the row that also
        // has the _id in the URI.
        String[] where = new String[]{pj.cnpj, pj.ni};

        requireActivity().getContentResolver().update(ContentUris.withAppendedId(AppMeiContract.URI_PESSOA_JURIDICA_CADASTRO, Long.parseLong(pj._id)), pjValues, selection, where);
    }

    public final void openActivity(Class<?> cls) {
        // The receiving activity gets the ownership flag, the current pessoa and the current-year
        // assessment under these three keys.
        Intent intent = new Intent(requireActivity(), cls);
        intent.putExtra("usuario_logado_possui_mei", activity.usuarioLogadoPossuiMei);
        intent.putExtra("pj_parcelable", activity.pessoa);
        intent.putExtra("apuracao-ano-corrente", activity.apuracaoAnoCorrente);

        startActivity(intent);
    }


    /**
     * The first tap queries the registry, and CNPJActivity opens only if that query succeeds. Once
     * consultouCnpj is true, which LoadPessoaTask can also set, later taps open it directly.
     */
    public final void checkCnpjAndOpen() {
        if (!activity.consultouCnpj) {
            consultarCnpj(true);
        } else {
            openActivity(CNPJActivity.class);
        }
    }

    /**
     * Shows a progress dialog, builds a Retrofit client, and enqueues the registry query. The
     * callbacks dismiss the dialog and then either merge and persist the result or show an error.
     */
    public final void consultarCnpj(final boolean openActivityOnSuccess) {
        final String cnpj = activity.pessoa.cnpj;

        // The dialog lives on the activity and is created once; later calls only reshow it if it
        // was hidden. Both callbacks dismiss it through dismissProgressDialog.
        if (activity.dialog == null) {
            activity.dialog = ProgressDialog.show(activity, "Informação", "Processando...", true);
            activity.dialog.show();
        } else if (!activity.dialog.isShowing()) {
            activity.dialog.show();
        }

        // A new Retrofit instance is built on every call, using the shared OkHttp client from
        // ConstantesApp and Gson for the response body.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ConstantesApp.WS_ENTRY_POINT_CNPJ)
                .addConverterFactory(GsonConverterFactory.create()).client(ConstantesApp.getClient()).build();
        MeiAPI meiApi = retrofit.create(MeiAPI.class);
        Map<String, String> headers = ConstantesApp.getHeaders("MEI", Constantes.VERSAO, Constantes.DISPOSITIVO, "4.3");
        headers.put("ip", WebUtil.getMobileIPAddress());
        // The access token comes from the activity's login object; the App Check header is added
        // only when a token is available.
        headers.put("tokenGov", this.activity.govBR.getAccessToken());

        if (MEIApplication.getAppCheckToken() != null) {
            headers.put("X-Firebase-AppCheck", MEIApplication.getAppCheckToken());
        }

        ConsultaCNPJParam param = new ConsultaCNPJParam();
        param.cnpj = cnpj;
        param.tokenAuth = TokenStore.getTokenId();
        param.idDispositivo = FCM.getRegistrationId();

        Call<PessoaJuridicaRetornoWS> call = meiApi.consultarCNPJ(headers, cnpj);
        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so they can show dialogs.
        call.enqueue(new Callback<PessoaJuridicaRetornoWS>() {
            @Override
            public void onFailure(Call<PessoaJuridicaRetornoWS> call, Throwable t) {
                // Any transport failure, such as no connection or a timeout, ends in the same
                // unavailable dialog without inspecting the throwable.
                activity.dismissProgressDialog();
                showCnpjUnavailableDialog();
            }

            @Override
            public void onResponse(Call<PessoaJuridicaRetornoWS> call, Response<PessoaJuridicaRetornoWS> response) {
                activity.dismissProgressDialog();

                if (response.isSuccessful()) {
                    PessoaJuridicaRetornoWS pjws = response.body();
                    String codigoRetorno = pjws.codigoRetorno;
                    String mensagemRetorno = pjws.mensagemRetorno;

                    // Code "00" is the only path that merges the result. _id and cnpj are forced
                    // to the requested CNPJ, the result is merged into activity.pessoa, saved if
                    // it is a favourite, and the flag is set so later taps skip the query.
                    if (codigoRetorno.equals("00")) {
                        pjws._id = pjws.cnpj = cnpj;
                        PessoaJuridicaCadastroNovo pj = pjws.update(activity.pessoa);
                        updateCadastro(pj);

                        activity.consultouCnpj = true;
                        if (openActivityOnSuccess)
                            openActivity(CNPJActivity.class);
                    } else {
                        // Errors are raised and caught locally so that showErrorDialog can map
                        // them. A message lacking "Sucesso" wins and is shown verbatim. Otherwise
                        // the code picks the exception: ERRO_02 with a null message yields
                        // UsuarioSemPermissaoDeAcessoException and the Erro02 text. A code outside
                        // these four with no message raises nothing, so no dialog appears.
                        try {
                            if (mensagemRetorno != null && !mensagemRetorno.contains("Sucesso"))
                                throw new ErroGenericoServidorException(mensagemRetorno);

                            if (CodigoRetorno.ERRO_99.getValue().equals(codigoRetorno)) {
                                throw new AmbienteIndisponivelException();
                            } else if (CodigoRetorno.ERRO_01.getValue().equals(codigoRetorno)) {
                                throw new ParametrosInformadosNaoInformadosException();
                            } else if (CodigoRetorno.ERRO_02.getValue().equals(codigoRetorno)) {
                                throw new UsuarioSemPermissaoDeAcessoException();
                            } else if (CodigoRetorno.ERRO_03.getValue().equals(codigoRetorno)) {
                                throw new NenhumRegistroEncontradoException();
                            }
                        } catch (Exception ex) {
                            showErrorDialog(ex);
                        }
                    }
                } else {
                    // A non-2xx HTTP status gets the same dialog as a transport failure.
                    showCnpjUnavailableDialog();
                }
            }
        });
    }

    public final void showCnpjUnavailableDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
        alertDialog.setTitle(getString(R.string.alertDialogTitle));
        // The null listener leaves the button with only AlertDialog's default behaviour of
        // dismissing the dialog.
        alertDialog.setPositiveButton(getString(R.string.alertDialogButtonPositive), null);
        alertDialog.setMessage(getString(R.string.consultaCnpjIndisponivel));
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Chooses the message by exception type in the order shown. ErroGenericoServidorException
     * shows its own text from the server, and any type not listed falls back to the fixed
     * Portuguese sentence.
     */
    private void showErrorDialog(Exception e) {
        WeakReference<DashboardActivity> dashboardActivityWeakReference = new WeakReference<>((DashboardActivity) requireActivity());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(dashboardActivityWeakReference.get());
        alertDialog.setTitle(getString(R.string.alertDialogTitle));
        alertDialog.setPositiveButton(getString(R.string.alertDialogButtonPositive), null);

        if (e instanceof AmbienteIndisponivelException) {
            alertDialog.setMessage(getString(R.string.Erro99));
        } else if (e instanceof NenhumRegistroEncontradoException) {
            alertDialog.setMessage(getString(R.string.cnpjNaoConsta));
        } else if (e instanceof ParametrosInformadosNaoInformadosException) {
            alertDialog.setMessage(getString(R.string.Erro01));
        } else if (e instanceof UsuarioSemPermissaoDeAcessoException) {
            alertDialog.setMessage(getString(R.string.Erro02));
        } else if (e instanceof NoNetworkException) {
            alertDialog.setMessage(getString(R.string.erroSemConexao));
        } else if (e instanceof TimeoutException) {
            alertDialog.setMessage(getString(R.string.erroTimeout));
        } else if (e instanceof CNPJInvalidoException) {
            alertDialog.setMessage(getString(R.string.cnpjInvalido));
        } else if (e instanceof CNPJNaoInformadoException) {
            alertDialog.setMessage(getString(R.string.cnpjNaoInformado));
        } else if (e instanceof ErroGenericoServidorException) {
            alertDialog.setMessage(e.getMessage());
        } else {
            alertDialog.setMessage("Ocorreu um erro não previsto ou o seu dispositivo está sem Internet.");
        }

        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Runs the remote load in doInBackground and reports through LoadListener in onPreExecute and
     * onPostExecute. The public fields carry the results from the worker thread to
     * exibirResultado. pessoa is the activity's current object at construction and is modified in
     * place on the worker thread.
     */
    public class LoadPessoaTask extends AsyncTask<Void, Boolean, PessoaJuridicaCadastroNovo> {
        public final WeakReference<DashboardActivity> activityWeakReference;
        public PessoaJuridicaCadastroNovo pessoa;
        public List<?> pedidos;
        public AnoCalendarioApuracao apuracao = new AnoCalendarioApuracao();
        public LoadListener listener;
        public String codigoMensagem;
        public String textoMensagem;
        public AppMeiDadosIncidenciaWS dadosIncidencia;
        public AppMeiExtratoWS extrato;
        public AppMeiAnosCalendariosWS anosCalendarios;
        public Exception erro;
        public boolean falhou = false;
        public RestituicaoDasnSimeiAnoRetorno restituicao;
        public PessoaJuridicaRetornoWS retorno;

        public LoadPessoaTask(DashboardActivity dashboardActivity, LoadListener listener) {
            // The activity is held weakly; each use calls get() again rather than keeping a strong
            // reference.
            activityWeakReference = new WeakReference<>(dashboardActivity);
            this.pessoa = activityWeakReference.get().pessoa;
            this.listener = listener;
        }

        /**
         * Runs the calls in sequence: online check, tax incidence data, return-code check,
         * calendar years, refund requests, prior-year declaration, logged-CNPJ extras,
         * current-year statement, registry query, then assessment and favourite name. Any
         * exception stops the sequence, sets falhou and erro, and still returns pessoa with
         * whatever was filled so far. Only the offline branch returns null.
         */
        public PessoaJuridicaCadastroNovo carregarDados(Void... parms) {
            try {
                if (!HttpUtil.isOnline(activityWeakReference.get())) {
                    activityWeakReference.get().dismissProgressDialog();
                    activityWeakReference.get().tratarExcecao(new NoNetworkException());
                    return null;
                }

                String tokenAcesso = activityWeakReference.get().govBR.getAccessToken();
                this.dadosIncidencia = URLConnectionUtil.obterDadosIncidenciaTributaria(this.pessoa.cnpj, tokenAcesso);

                // dePara copies the incidence data into pessoa before the return code is checked,
                // so pessoa is updated even when the code then aborts the load.
                this.dadosIncidencia.dePara(this.pessoa);
                this.codigoMensagem = dadosIncidencia.codigoMensagemRetorno;
                this.textoMensagem = dadosIncidencia.textoMensagemRetorno;

                // Return codes that still allow the data to be loaded
                if (!codigoMensagem.equals("00000") &&
                        !codigoMensagem.equals("23004") &&
                        !codigoMensagem.equals("23013") &&
                        !codigoMensagem.equals("23016") &&
                        !codigoMensagem.equals("23017") &&
                        !codigoMensagem.equals("23018") &&
                        !codigoMensagem.equals("23019") &&
                        !codigoMensagem.equals("23025")) {
                    // Any code not in the list above aborts the load through the catch below,
                    // which marks the task as failed.
                    throw new NenhumRegistroEncontradoException();
                }

                this.anosCalendarios = URLConnectionUtil.obterDadosAnoCalendario(this.pessoa.cnpj, tokenAcesso);
                this.anosCalendarios.dePara(this.pessoa);

                this.pedidos = URLConnectionUtil.obterListaPedidos(this.pessoa, tokenAcesso);

                // The year sent is the current calendar year minus one, as a string.
                this.restituicao = URLConnectionUtil.consultarDasnSimeiPorAno(this.pessoa.cnpj, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1), tokenAcesso);

                // These three queries run only when the logged CNPJ is non-empty and equals the
                // displayed one; otherwise pendencias, debitoAutomatico and ccmei keep whatever
                // values pessoa already had.
                if (!activityWeakReference.get().cnpjLogado.isEmpty() && activityWeakReference.get().cnpjLogado.equals(activityWeakReference.get().pessoa.cnpj)) {
                    this.pessoa.pendencias = URLConnectionUtil.consultarPendencias(tokenAcesso);
                    this.pessoa.debitoAutomatico = URLConnectionUtil.consultarDebitoAutomatico(tokenAcesso);
                    this.pessoa.ccmei = URLConnectionUtil.obterQrcodeCCMEI(tokenAcesso);
                }

                // The statement is requested for the current calendar year; its ano later becomes
                // the assessment year.
                this.extrato = AppMeiExtratoWS.dePara(URLConnectionUtil.listarApuracao(tokenAcesso, this.pessoa.cnpj, String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

                this.retorno = URLConnectionUtil.consultaCNPJ(this.pessoa.cnpj, tokenAcesso);

                // A null result, a null code or any code other than "00" skips the registry merge
                // without failing the load.
                if (this.retorno != null && retorno.codigoRetorno != null && retorno.codigoRetorno.equals("00")) {
                    this.retorno._id = this.retorno.cnpj = pessoa.cnpj;
                    PessoaJuridicaCadastroNovo pj = this.retorno.update(pessoa);
                    updateCadastro(pj);
                    activityWeakReference.get().consultouCnpj = true;
                }

                // A fresh assessment replaces the default one built at field initialisation;
                // marshMeses fills its months from the statement before it is attached to pessoa.
                this.apuracao = new AnoCalendarioApuracao();
                this.apuracao.ano = this.extrato.ano;

                this.extrato.marshMeses(apuracao);
                this.pessoa.anoCalendarioApuracao = apuracao;

                // The stored favourite's name is kept in line with the latest nomeEmpresarial only
                // when this CNPJ is a favourite of the logged CPF.
                if (FavoritoUtil.isFavorito(activityWeakReference.get(), this.pessoa.cnpj, activityWeakReference.get().cpfLogado)) {
                    FavoritoUtil.atualizarNome(activityWeakReference.get(), pessoa.cnpj, activityWeakReference.get().cpfLogado, pessoa.nomeEmpresarial);
                }

            } catch (Exception e) {
                falhou = true;
                this.erro = e;
            }
            // Returning pessoa even after an exception means exibirResultado still receives a
            // non-null object in the failure case.
            return this.pessoa;
        }

        public void exibirResultado(PessoaJuridicaCadastroNovo pessoaJuridicaCadastro) {
            // A failure shows the unavailable message. Because pessoa is still non-null,
            // onLoadSucceeded then runs as well, with whatever data was loaded before the
            // exception.
            if (falhou) {
                activityWeakReference.get().exibirMensagem(activityWeakReference.get().getString(R.string.consultaMeiIndisponivel));
            } else if (pessoaJuridicaCadastro != null) {
                // An empty periodosOpcao takes priority over the return-code check. Otherwise a
                // code outside the accepted list shows the server's HTML text, or
                // dadosIncidencia.mensagemRetorno when that text is empty.
                if (pessoaJuridicaCadastro.periodosOpcao.isEmpty()) {
                    activityWeakReference.get().exibirMensagem(Html.fromHtml("O CNPJ informado não é optante pelo SIMEI."));
                } else if (this.codigoMensagem != null && !this.codigoMensagem.equals("00000") &&
                        !this.codigoMensagem.equals("23004") &&
                        !this.codigoMensagem.equals("23013") &&
                        !this.codigoMensagem.equals("23016") &&
                        !this.codigoMensagem.equals("23017") &&
                        !this.codigoMensagem.equals("23018") &&
                        !this.codigoMensagem.equals("23019") &&
                        !this.codigoMensagem.equals("23025")) {
                    activityWeakReference.get().exibirMensagem(!Strings.isEmpty(textoMensagem) ? Html.fromHtml(textoMensagem) : this.dadosIncidencia.mensagemRetorno);

                }
            }

            if (pessoaJuridicaCadastro != null) {
                // Missing results fall back to neutral values: a null pedidos list counts as 0
                // requests and a null restituicao as not transmitted. Three returned requests pass
                // 3.
                this.listener.onLoadSucceeded(pessoaJuridicaCadastro, this.apuracao, this.pedidos != null ? this.pedidos.size() : 0, this.restituicao != null ? this.restituicao.getTransmitida() : false);
            }
            // Called on every exibirResultado, including the offline null case, so the listener
            // can always stop the spinner and re-enable sections.
            this.listener.onLoadFinished();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the calling thread before doInBackground starts, so listener code here may
            // touch views.
            this.listener.onLoadStarted();
        }

        @Override
        public PessoaJuridicaCadastroNovo doInBackground(Void... parms) {
            // Runs on a worker thread; the network calls in carregarDados must stay here, off the
            // main thread.
            return carregarDados(parms);
        }

        @Override
        public void onPostExecute(PessoaJuridicaCadastroNovo pessoaJuridicaCadastro) {
            // Runs on the main thread with the value doInBackground returned.
            exibirResultado(pessoaJuridicaCadastro);
        }
    }

    /**
     * Calls arrive in the order onLoadStarted, then onLoadSucceeded only when a non-null result
     * exists, then onLoadFinished.
     */
    public interface LoadListener {
        void onLoadStarted();

        void onLoadSucceeded(PessoaJuridicaCadastroNovo pessoaJuridicaCadastro, AnoCalendarioApuracao apuracao, int qtdPedidos, boolean declaracaoTransmitida);

        void onLoadFinished();
    }
}
