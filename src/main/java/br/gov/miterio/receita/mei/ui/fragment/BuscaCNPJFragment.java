/*
 * Lets the user enter a CNPJ or pick one of their saved favourites, checks it, and runs a
 * background query for that company's SIMEI data, passing the outcome to the hosting
 * DashboardActivity. Favourites come from a content provider, filtered by the activity's cpfLogado
 * value in the ni column. They are shown in a swipe list whose delete action unmarks the row after
 * a confirmation dialog. A search can start from the keyboard action, the search button, a
 * fourteenth typed character, a tap on a favourite, or a deep-link CNPJ held by the activity. The
 * fragment and ConsultaCnpjTask share the activity's search button and progress dialog: the task
 * disables the button before the request and re-enables it when the result arrives.
 */
package br.gov.miterio.receita.mei.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.AnoCalendarioApuracao;
import br.gov.miterio.receita.mei.model.AtividadeEconomica;
import br.gov.miterio.receita.mei.model.Endereco;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosSimeiWS;
import br.gov.miterio.receita.mei.model.ws.RestituicaoDasnSimeiAnoRetorno;
import br.gov.miterio.receita.mei.persistence.AppMeiContract;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.activity.DashboardActivity;
import br.gov.miterio.receita.mei.ui.adapter.FavoritoPjAdapter;
import br.gov.miterio.receita.mei.util.Analytics;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;
import br.gov.miterio.receita.rfb.exception.CNPJInvalidoException;
import br.gov.miterio.receita.rfb.exception.CNPJNaoInformadoException;
import br.gov.miterio.receita.rfb.exception.NenhumRegistroEncontradoException;
import br.gov.miterio.receita.rfb.exception.NoNetworkException;
import br.gov.miterio.receita.rfb.util.HttpUtil;
import br.gov.miterio.receita.rfb.util.Strings;
import br.gov.miterio.receita.rfb.util.Validador;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.textfield.TextInputEditText;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragmento para pesquisar CNPJ e exibir a lista de pesquisas favoritas
 */

@SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
public class BuscaCNPJFragment extends Fragment {
    // Created in onViewCreated and used only to record screen hints when a search starts from
    // typing or from a favourite.
    public Analytics analytics;
    // Assigned in onViewCreated before inicializarViews and configurarListeners, which both reach
    // buttonPesquisar and tratarExcecao through it.
    public DashboardActivity activity;
    public RelativeLayout layoutComFavoritos;
    public RelativeLayout layoutSemFavoritos;
    public SwipeMenuListView listaHistorico;
    public FavoritoPjAdapter listaAdapter;
    public TextInputEditText edittextCnpj;
    public TextView textoQtdFavoritos;
    // Set to true when a favourite is tapped, so the TextWatcher's fourteen-character trigger does
    // not start a second search for the same setText. Only atualizarFavoritos resets it, so until
    // the next resume a typed 14-character CNPJ does not search on its own.
    public boolean pesquisaPorFavorito = false;
    // Replaced, not edited, by atualizarFavoritos; list click positions index straight into it, so
    // it must hold the same rows the adapter shows.
    public List<PessoaJuridicaCadastroNovo> favoritos = new ArrayList<>();
    // Holds the CNPJ read by the latest pesquisarCnpj call, stored before validation;
    // consultarCnpj compares against it to decide whether to reload the full database record.
    public String cnpjAtual;

    public static void hideKeyboard(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static Analytics getAnalytics(BuscaCNPJFragment fragment) {
        return fragment.analytics;
    }

    // Static bridges like this one let the anonymous TextWatcher and the listeners call back into
    // the fragment instance they were created for.
    public static void pesquisarCnpjEstatico(BuscaCNPJFragment fragment) {
        fragment.pesquisarCnpj();
    }

    // Passes null for the start and end texts, so ConsultaCnpjTask receives null textoInicial and
    // textoFinal.
    private void consultarCnpjSimples(String cnpj) {
        consultarCnpj(cnpj, null, null);
    }

    /**
     * Associa listeners ao campo de CNPJ e ao botao de pesquisa
     */
    private void configurarListeners() {
        // Keyboard actions go to aoPressionarEnter, which decides whether the action counts as a
        // search request.
        edittextCnpj.setOnEditorActionListener((v, actionId, event) -> aoPressionarEnter(v, actionId, event));

        edittextCnpj.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // A length of 14 is taken as a complete entry; checking the content is left to
                // pesquisarCnpj, so an invalid 14-character string still ends in tratarExcecao.
                // Text set by aoSelecionarHistorico or aoSelecionarFavorito passes through here
                // too.
                if (s.length() == 14) {
                    hideKeyboard(edittextCnpj.getContext(), edittextCnpj);
                    if (!pesquisaPorFavorito) {
                        getAnalytics(BuscaCNPJFragment.this).setScreenHint("Pesquisou por CNPJ");
                        pesquisarCnpjEstatico(BuscaCNPJFragment.this);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // buttonPesquisar is assigned in inicializarViews, which must run before this line;
        // onViewCreated keeps that order.
        activity.buttonPesquisar.setOnClickListener(v -> aoClicarPesquisar(v));
    }

    /**
     * Cria botoes de excluir itens da lista de favoritos
     *
     * @param menu lista {@link SwipeMenu}
     */
    public final void criarItemExclusao(SwipeMenu menu) {
        // Builds the single delete item added to each row; 80 dp is converted to pixels for the
        // current density, for example 160 px at a density of 2.0.
        SwipeMenuItem deleteItem = new SwipeMenuItem(requireActivity().getApplicationContext());
        Drawable deleteIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.swipe_delete);
        deleteItem.setBackground(deleteIcon);
        deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
        deleteItem.setIcon(R.drawable.ic_action_discard);
        menu.addMenuItem(deleteItem);
    }

    /**
     * Retorna lista de Atividades associadas a {@link PessoaJuridicaCadastroNovo} informada
     *
     * @param cnpj identificador do {@link PessoaJuridicaCadastroNovo}
     * @return Indica lista de {@link AtividadeEconomica}
     */
    public final List<AtividadeEconomica> buscarAtividades(String cnpj) {
        // Rows are matched on cnpj_id equal to the CNPJ string; an integer principal of 1 becomes
        // true, and no matching rows gives an empty list rather than null.
        List<AtividadeEconomica> atividades = new ArrayList<>();

        Cursor cursor = requireActivity().getContentResolver().query(
                AppMeiContract.URI_ATIVIDADE_ECONOMICA,
                null,
                "cnpj_id=?",
                new String[]{cnpj},
                null);

        // Each column index is resolved once before the loop; getColumnIndexOrThrow throws
        // IllegalArgumentException if the provider's result lacks the column.
        int ID = cursor.getColumnIndexOrThrow("_id");
        int CODIGO = cursor.getColumnIndexOrThrow("codigo_cnae");
        int DESCRICAO = cursor.getColumnIndexOrThrow("descricao");
        int PRINCIPAL = cursor.getColumnIndexOrThrow("principal");
        int STATUS = cursor.getColumnIndexOrThrow("status");

        while (cursor.moveToNext()) {
            AtividadeEconomica atividade = new AtividadeEconomica(cursor.getInt(ID),
                    cursor.getString(CODIGO),
                    cursor.getString(DESCRICAO),
                    cursor.getInt(PRINCIPAL) == 1,
                    cursor.getInt(STATUS));

            atividades.add(atividade);

            Log.d("SIMEI", "Carregou Atividades Econômicas = " + atividade.toString());
        }

        cursor.close();
        return atividades;
    }

    /**
     * Retorna {@link Endereco} associado a {@link PessoaJuridicaCadastroNovo}
     *
     * @param id identificador de endereco
     * @return {@link Endereco}
     */
    public final Endereco buscarEndereco(long id) {
        Log.d("SIMEI", "Endereco _id = " + id);

        // The address id is appended to the address URI, so the provider is asked for that one row
        // with no selection.
        Cursor cursor = requireActivity().getContentResolver().query(
                ContentUris.withAppendedId(AppMeiContract.URI_ENDERECO, id),
                null,
                null,
                null,
                null);

        int ID = cursor.getColumnIndexOrThrow("_id");
        int LOGRADOURO = cursor.getColumnIndexOrThrow("logradouro");
        int CEP = cursor.getColumnIndexOrThrow("cep");
        int MUNICIPIO = cursor.getColumnIndexOrThrow("municipio");
        int NUMERO = cursor.getColumnIndexOrThrow("numero");
        int COMPLEMENTO = cursor.getColumnIndexOrThrow("complemento");
        int BAIRRO = cursor.getColumnIndexOrThrow("bairro");
        int UF = cursor.getColumnIndexOrThrow("uf");
        int STATUS = cursor.getColumnIndexOrThrow("status");

        // The body returns on its first pass, so this acts as a single check: the first row
        // becomes the Endereco, and no row yields null. The cursor is closed on both paths.
        while (cursor.moveToFirst()) {
            Endereco endereco = new Endereco(cursor.getInt(ID),
                    cursor.getString(LOGRADOURO),
                    cursor.getString(CEP),
                    cursor.getString(MUNICIPIO),
                    cursor.getString(NUMERO),
                    cursor.getString(COMPLEMENTO),
                    cursor.getString(BAIRRO),
                    cursor.getString(UF),
                    cursor.getInt(STATUS));

            Log.d("SIMEI", "Endereco = " + endereco.toString());
            cursor.close();
            return endereco;
        }

        cursor.close();
        return null;
    }

    /**
     * Filtra {@link PessoaJuridicaCadastroNovo} na memória
     *
     * @param cnpj identificador do {@link PessoaJuridicaCadastroNovo}
     * @return {@link PessoaJuridicaCadastroNovo}
     */
    public final PessoaJuridicaCadastroNovo buscarFavoritoPorCnpj(String cnpj) {
        for (PessoaJuridicaCadastroNovo pessoaJuridicaCadastro : favoritos)
            if (pessoaJuridicaCadastro.cnpj.equals(cnpj))
                return pessoaJuridicaCadastro;
        return null;
    }

    /**
     * Retorna {@link PessoaJuridicaCadastroNovo} salva no banco de dados
     *
     * @param cnpj identificador do {@link PessoaJuridicaCadastroNovo}
     * @return {@link PessoaJuridicaCadastroNovo}
     */
    public final PessoaJuridicaCadastroNovo buscarPessoaJuridica(String cnpj) {
        // Looks up the stored company row by exact CNPJ and assembles the full record, including
        // its address and economic activities.
        Cursor cursor = requireActivity().getContentResolver().query(
                AppMeiContract.URI_PESSOA_JURIDICA_CADASTRO,
                null,
                "cnpj=?",
                new String[]{cnpj},
                null);

        int ID = cursor.getColumnIndexOrThrow("_id");
        int CNPJ = cursor.getColumnIndexOrThrow("cnpj");
        int ENDERECO_ID = cursor.getColumnIndexOrThrow("endereco_id");
        int RAZAO_SOCIAL = cursor.getColumnIndexOrThrow("razao_social");
        int SITUACAO_CADASTRAL = cursor.getColumnIndexOrThrow("situacao_cadastral");
        int CODIGO_SITUACAO = cursor.getColumnIndexOrThrow("codigo_situacao");
        int MATRIZ_FILIAL = cursor.getColumnIndexOrThrow("matriz_filial");
        int NATUREZA_JURIDICA = cursor.getColumnIndexOrThrow("natureza_juridica");
        int SITUACAO_SIMPLES_NACIONAL = cursor.getColumnIndexOrThrow("situacao_simples_nacional");
        int SITUACAO_SIMEI = cursor.getColumnIndexOrThrow("situacao_simei");
        int NOME_FANTASIA = cursor.getColumnIndexOrThrow("nome_fantasia");
        int CNAE_PRINCIPAL = cursor.getColumnIndexOrThrow("cnae_principal");
        int NOME_EMPRESARIAL = cursor.getColumnIndexOrThrow("nome_empresarial");
        int CAPITAL_SOCIAL = cursor.getColumnIndexOrThrow("capital_social");
        int ENTE_FEDERATIVO = cursor.getColumnIndexOrThrow("ente_federativo");
        int CORREIO_ELETRONICO = cursor.getColumnIndexOrThrow("correio_eletronico");
        int FAVORITO = cursor.getColumnIndexOrThrow("favorito");
        int DATA_CONSULTA = cursor.getColumnIndexOrThrow("data_consulta");
        int STATUS = cursor.getColumnIndexOrThrow("status");
        int NI = cursor.getColumnIndexOrThrow("ni");

        // Same single-pass pattern: only the first matching row is read. buscarEndereco and
        // buscarAtividades each run their own provider query while this cursor is still open. The
        // events list is left empty, and three constructor arguments are passed as null.
        while (cursor.moveToFirst()) {
            Endereco endereco = buscarEndereco(cursor.getInt(ENDERECO_ID));
            ArrayList<String> eventos = new ArrayList<>();
            List<AtividadeEconomica> atividades = buscarAtividades(cnpj);

            PessoaJuridicaCadastroNovo pessoaJuridicaCadastro = new PessoaJuridicaCadastroNovo(cursor.getString(ID),
                    cursor.getString(CNPJ),
                    endereco,
                    cursor.getString(RAZAO_SOCIAL),
                    cursor.getString(SITUACAO_CADASTRAL),
                    cursor.getString(CODIGO_SITUACAO),
                    cursor.getString(MATRIZ_FILIAL),
                    cursor.getString(NATUREZA_JURIDICA),
                    cursor.getString(SITUACAO_SIMPLES_NACIONAL),
                    cursor.getString(SITUACAO_SIMEI),
                    cursor.getString(NOME_FANTASIA),
                    cursor.getString(CNAE_PRINCIPAL),
                    cursor.getString(NOME_EMPRESARIAL),
                    cursor.getString(CAPITAL_SOCIAL),
                    eventos,
                    cursor.getString(ENTE_FEDERATIVO),
                    cursor.getString(CORREIO_ELETRONICO),
                    cursor.getInt(FAVORITO) == 1,
                    cursor.getString(DATA_CONSULTA),
                    cursor.getInt(STATUS),
                    cursor.getString(NI),
                    null,
                    atividades,
                    null);

            Log.d("SIMEI", "Carregou Pessoa jurídica = " + pessoaJuridicaCadastro.toString());
            cursor.close();
            return pessoaJuridicaCadastro;
        }

        cursor.close();
        return null;
    }

    /**
     * Atualiza historicos de itens favoritos, e lista de itens favoritos
     */
    public final void atualizarFavoritos() {
        // Each call rebuilds the adapter from a new database read and clears the favourite-tap
        // flag, so a later typed CNPJ can search again.
        pesquisaPorFavorito = false;
        favoritos = buscarFavoritos();
        listaAdapter = new FavoritoPjAdapter(requireActivity(), R.layout.favoritos, favoritos);
        listaHistorico.setAdapter(listaAdapter);
        // This listener replaces the aoSelecionarHistorico listener set in inicializarViews, so
        // after the first refresh a row tap starts a search instead of only filling the field.
        listaHistorico.setOnItemClickListener((parent, view, position, id) -> aoSelecionarFavorito(parent, view, position, id));
        if (favoritos != null) {
            layoutSemFavoritos.setVisibility(favoritos.isEmpty() ? View.VISIBLE : View.GONE);
            layoutComFavoritos.setVisibility(favoritos.isEmpty() ? View.GONE : View.VISIBLE);
            // The count is followed by a singular or plural label. One favourite gives "1" plus
            // the singular text and three gives "3" plus the plural; zero uses the plural, but its
            // layout is hidden.
            textoQtdFavoritos.setText(MessageFormat.format("{0} {1}", favoritos.size(), getString(favoritos.size() == 1 ? R.string.label_cnpj_acompanhados_singular : R.string.label_cnpj_acompanhados)));
        }
    }

    public final boolean temDeepLink() {
        // True only when the activity's cnpjDeepLink is neither null nor the empty string.
        return ((DashboardActivity) requireActivity()).cnpjDeepLink != null && !((DashboardActivity) requireActivity()).cnpjDeepLink.equals("");
    }

    /**
     * Pesquisa CNPJ informado, buscando {@link PessoaJuridicaCadastroNovo} associados, e utilizando {@link ConsultaCnpjTask} para retornar informações
     */
    public final void pesquisarCnpj() {
        // A deep-link CNPJ takes precedence over the typed text. This method does not clear it, so
        // it keeps precedence as long as the activity holds it.
        cnpjAtual = temDeepLink() ? ((DashboardActivity) requireActivity()).cnpjDeepLink : edittextCnpj.getText().toString();
        // Empty and invalid input are reported through the activity with distinct exception types;
        // only a value accepted by Validador reaches the network task.
        if (TextUtils.isEmpty(cnpjAtual))
            activity.tratarExcecao(new CNPJNaoInformadoException());
        else if (!Validador.isCNPJAlfaNumericoValido(cnpjAtual)) {
            activity.tratarExcecao(new CNPJInvalidoException());
        } else {
            consultarCnpjSimples(cnpjAtual);
            activity.buttonPesquisar.setClickable(true);
        }
    }

    /**
     * Retorna lista de {@link PessoaJuridicaCadastroNovo} salvas no banco de dados como favoritas
     *
     * @return Indica a lista de pesquisas favoritas
     */
    public List<PessoaJuridicaCadastroNovo> buscarFavoritos() {
        // Reads only summary columns for favourite rows (favorito = 1) whose ni equals the
        // activity's cpfLogado, sorted by the cnpj text in descending order. Each Endereco carries
        // only its id, so no address query runs per row.
        List<PessoaJuridicaCadastroNovo> listaPessoasJuridicas = new ArrayList<>();

        Cursor cursor = requireActivity().getContentResolver().query(
                AppMeiContract.URI_PESSOAS_JURIDICAS_CADASTRO_FAVORITAS,
                AppMeiContract.PessoaJuridicaCadastroColumns.COLUNAS,
                "favorito=? AND ni=?",
                new String[]{"1", ((DashboardActivity) requireActivity()).cpfLogado},
                "cnpj DESC");

        int ID = cursor.getColumnIndexOrThrow("_id");
        int CNPJ = cursor.getColumnIndexOrThrow("cnpj");
        int ENDERECO_ID = cursor.getColumnIndexOrThrow("endereco_id");
        int NOME_EMPRESARIAL = cursor.getColumnIndexOrThrow("nome_empresarial");
        int FAVORITO = cursor.getColumnIndexOrThrow("favorito");
        int DATA_CONSULTA = cursor.getColumnIndexOrThrow("data_consulta");
        int STATUS = cursor.getColumnIndexOrThrow("status");
        int NI = cursor.getColumnIndexOrThrow("ni");

        while (cursor.moveToNext()) {
            Endereco endereco = new Endereco(cursor.getLong(ENDERECO_ID));

            PessoaJuridicaCadastroNovo pessoaJuridicaCadastro = new PessoaJuridicaCadastroNovo(cursor.getString(ID),
                    cursor.getString(CNPJ),
                    endereco,
                    cursor.getString(NOME_EMPRESARIAL),
                    cursor.getInt(FAVORITO) == 1,
                    cursor.getString(DATA_CONSULTA),
                    cursor.getInt(STATUS),
                    cursor.getString(NI));

            listaPessoasJuridicas.add(pessoaJuridicaCadastro);

            Log.d("SIMEI", "Carregou favorito = " + pessoaJuridicaCadastro.toString());
        }

        cursor.close();
        return listaPessoasJuridicas;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_busca_cnpj, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list and its count reflect any change to favourite rows
        // made while the fragment was not shown.
        atualizarFavoritos();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity and analytics are set first, then views are looked up, then listeners are
        // attached to those views. For a deep link, favourites are loaded before searching so that
        // buscarFavoritoPorCnpj sees the current list.
        activity = (DashboardActivity) requireActivity();
        analytics = new Analytics(requireActivity());
        activity.initStrings();
        inicializarViews();
        configurarListeners();
        if (temDeepLink()) {
            atualizarFavoritos();
            pesquisarCnpj();
        }
    }

    public final void consultarCnpj(String cnpj, String inicio, String fim) {
        // The task gets a new record holding only the CNPJ. If that CNPJ is in the in-memory
        // favourites, the favourite flag is copied over, and when it also matches cnpjAtual,
        // ignoring case, the flag comes from the full row reloaded from the database.
        PessoaJuridicaCadastroNovo pessoaJuridicaCadastroNovo = new PessoaJuridicaCadastroNovo();
        pessoaJuridicaCadastroNovo.cnpj = cnpj;

        PessoaJuridicaCadastroNovo pessoaJuridicaCadastroBanco = buscarFavoritoPorCnpj(cnpj);

        if (pessoaJuridicaCadastroBanco != null) {
            // Para o CNPJ pesquisado, o estado de favorito vem do registro completo salvo no banco
            pessoaJuridicaCadastroBanco = pessoaJuridicaCadastroBanco.cnpj.equalsIgnoreCase(cnpjAtual) ? buscarPessoaJuridica(cnpjAtual) : pessoaJuridicaCadastroBanco;
            pessoaJuridicaCadastroNovo.favorito = pessoaJuridicaCadastroBanco.favorito;
        }

        // The start and end texts pass through unchanged; the task holds the activity only weakly
        // while it runs.
        new ConsultaCnpjTask((DashboardActivity) requireActivity(), pessoaJuridicaCadastroNovo, inicio, fim).execute();
    }

    /**
     * Associa componentes da interface gráfica às variáveis
     */
    public final void inicializarViews() {
        // onViewCreated calls this after inflation, so getView is set on that path.
        if (getView() != null) {
            // The button is in this fragment's layout but stored on the activity, where
            // ConsultaCnpjTask reaches it to toggle clickability.
            activity.buttonPesquisar = getView().findViewById(R.id.button_pesquisar);
            edittextCnpj = getView().findViewById(R.id.edittext_cnpj);
            listaHistorico = getView().findViewById(R.id.listview_historico_cnpj);
            listaHistorico.setOnItemClickListener((parent, view, position, id) -> aoSelecionarHistorico(parent, view, position, id));
            listaHistorico.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
                @Override
                public void onSwipeStart(int position) {
                    // Opens the delete menu as soon as a swipe begins on a row.
                    listaHistorico.smoothOpenMenu(position);
                }

                @Override
                public void onSwipeEnd(int position) {
                }
            });
            SwipeMenuCreator creator = menu -> criarItemExclusao(menu);
            listaHistorico.setMenuCreator(creator);
            // The menu index is ignored, since criarItemExclusao adds only one item to each row.
            listaHistorico.setOnMenuItemClickListener((position, menu, index) -> aoClicarItemMenu(position, menu, index));
            layoutComFavoritos = getView().findViewById(R.id.layout_com_favoritos);
            layoutSemFavoritos = getView().findViewById(R.id.layout_sem_favoritos);
            textoQtdFavoritos = getView().findViewById(R.id.textview_qtd_favoritos);
        }
    }

    public final void aoSelecionarHistorico(AdapterView parent, View view, int position, long id) {
        // Setting the text fires the TextWatcher; with a 14-character CNPJ and pesquisaPorFavorito
        // false, that starts a search.
        edittextCnpj.setText(favoritos.get(position).cnpj);
    }

    public final boolean aoClicarItemMenu(int position, SwipeMenu menu, int index) {
        return confirmarRemocao(position);
    }

    public final boolean aoPressionarEnter(TextView v, int actionId, KeyEvent event) {
        // Accepts the keyboard Done action or a hardware Enter key-down; because of the
        // short-circuit, event is read only when the action is not Done. Returning true consumes
        // the event.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            pesquisarCnpj();
            return true;
        }

        return false;
    }

    public final void aoClicarPesquisar(View v) {
        pesquisarCnpj();
    }

    public final void removerFavorito(int position, DialogInterface dialog, int which) {
        // Unmarks the favourite rather than deleting the row, matching on the CNPJ of the adapter
        // item at the swiped position. The list reloads only when the update reports at least one
        // changed row.
        ContentValues values = new ContentValues();
        values.put("favorito", false);

        if (requireActivity().getContentResolver().update(AppMeiContract.URI_PESSOAS_JURIDICAS_CADASTRO_FAVORITAS, values, "cnpj=?", new String[]{listaAdapter.getItem(position).cnpj}) > 0)
            atualizarFavoritos();
    }

    public final void aoSelecionarFavorito(AdapterView parent, View view, int position, long id) {
        // The flag is raised before setText so the TextWatcher skips its own search, leaving
        // exactly one search from the call below.
        getAnalytics(BuscaCNPJFragment.this).setScreenHint("Pesquisou por Favoritos");
        pesquisaPorFavorito = true;
        edittextCnpj.setText(favoritos.get(position).cnpj);
        pesquisarCnpjEstatico(BuscaCNPJFragment.this);
    }

    public final boolean confirmarRemocao(final int position) {
        // Returns true as soon as the dialog is shown, before the user answers, so the swipe list
        // treats the click as handled; the negative button has no action.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(getString(R.string.alertaDialogExcluirItemSelecionado));
        builder.setTitle(getString(R.string.alertDialogTitle));
        builder.setPositiveButton(getString(R.string.alertDialogSimButton), (dialog, which) -> removerFavorito(position, dialog, which));
        builder.setNegativeButton(getString(R.string.alertDialogNaoButton), null);
        builder.create().show();
        return true;
    }

    /**
     * Inicia o processamento de consulta dos dados da pessoa jurídica informada
     */
    public static class ConsultaCnpjTask extends AsyncTask<Void, Void, PessoaJuridicaCadastroNovo> {
        /**
         * The activity is held weakly so a running request does not keep it alive; tratarResultado
         * returns early once it is gone or destroyed.
         */
        public final WeakReference<DashboardActivity> activityRef;
        public final String textoInicial;
        public final String textoFinal;
        public RestituicaoDasnSimeiAnoRetorno restituicao;
        public PessoaJuridicaCadastroNovo pessoa;
        public AppMeiDadosSimeiWS dadosSimei;
        public AnoCalendarioApuracao anoCalendario = new AnoCalendarioApuracao();
        public String codigoRetorno;
        public String mensagemRetorno;
        /**
         * Set by any exception in doInBackground; tratarResultado then shows only the generic
         * unavailability message.
         */
        public boolean erro = false;
        public List servicos;

        public ConsultaCnpjTask(DashboardActivity activity, PessoaJuridicaCadastroNovo pessoa, String textoInicial, String textoFinal) {
            activityRef = new WeakReference<>(activity);
            this.pessoa = pessoa;
            this.textoInicial = textoInicial;
            this.textoFinal = textoFinal;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is stored on the activity so tratarResultado can dismiss it
            // later; the true argument makes it indeterminate.
            activityRef.get().dialog = ProgressDialog.show(activityRef.get(), "Informação", "Processando...", true);
            activityRef.get().dialog.show();
            // The button stays unclickable until tratarResultado runs, which keeps a second
            // request from starting meanwhile.
            activityRef.get().buttonPesquisar.setClickable(false);
        }

        /**
         * Used as the dialog callback when the server reports an expired session; it ends the
         * activity's govBR session.
         */
        public final void fazerLogout(DialogInterface dialog, int which) {
            activityRef.get().govBR.logout();
        }

        @Override
        public PessoaJuridicaCadastroNovo doInBackground(Void... params) {
            try {
                // When offline, returning null means tratarResultado only re-enables the button
                // and closes any dialog still showing; it displays no message itself.
                if (!HttpUtil.isOnline(activityRef.get())) {
                    activityRef.get().dismissProgressDialog();
                    activityRef.get().tratarExcecao(new NoNetworkException());
                    return null;
                }

                String accessToken = activityRef.get().govBR.getAccessToken();

                // The request uses the activity's current govBR access token. A null response is
                // turned into an exception, so it is handled by the catch below like any other
                // failure.
                dadosSimei = URLConnectionUtil.obterDadosSimei(pessoa.cnpj, accessToken);

                if (dadosSimei == null) {
                    throw new NenhumRegistroEncontradoException();
                }

                // dePara is given pessoa, the object returned to onPostExecute, whose
                // periodosOpcao tratarResultado later checks.
                dadosSimei.dePara(pessoa);

                // The message-specific code and text take precedence when non-null. For example, a
                // null codigoMensagemRetorno with a codigoRetorno of 00000 yields 00000.
                codigoRetorno = dadosSimei.codigoMensagemRetorno == null ? dadosSimei.codigoRetorno : dadosSimei.codigoMensagemRetorno;
                mensagemRetorno = dadosSimei.textoMensagemRetorno == null ? dadosSimei.mensagemRetorno : dadosSimei.textoMensagemRetorno;
            } catch (Exception e) {
                Log.e("SIMEI", "Error: " + e.getMessage());
                erro = true;
            }
            // pessoa is returned even after an exception; the erro flag, not the return value,
            // tells failure apart.
            return pessoa;
        }

        @Override
        public void onPostExecute(PessoaJuridicaCadastroNovo pessoaJuridicaCadastro) {
            tratarResultado(pessoaJuridicaCadastro);
        }

        public void tratarResultado(PessoaJuridicaCadastroNovo pessoaJuridicaCadastro) {
            // An activity destroyed meanwhile (rotation, back) has nothing left to show the result on.
            if (activityRef.get() == null || activityRef.get().isDestroyed()) return;
            activityRef.get().buttonPesquisar.setClickable(true);

            // Dismisses only a dialog that is still showing, since the offline path may already
            // have closed it.
            if (activityRef.get().dialog != null && activityRef.get().dialog.isShowing()) {
                activityRef.get().dialog.dismiss();
            }
            if (erro) {
                activityRef.get().exibirMensagem(activityRef.get().getString(R.string.consultaMeiIndisponivel));
                return;
            }
            if (pessoaJuridicaCadastro != null) {
                // A null code or 00000 counts as success. An empty periodosOpcao then means the
                // company is not a SIMEI optant; otherwise the activity shows its service list.
                if (codigoRetorno == null || codigoRetorno.equals("00000")) {
                    if (pessoaJuridicaCadastro.periodosOpcao.isEmpty())
                        activityRef.get().exibirMensagem(Html.fromHtml("O CNPJ informado não é optante pelo SIMEI."));
                    else {
                        activityRef.get().exibeListaServicos(pessoaJuridicaCadastro, anoCalendario, servicos, restituicao);
                    }
                } else {
                    // Failures pass the raw codigoRetorno, not the merged code, to
                    // validarRefreshAppCheckToken. A raw code of 10 offers a logout callback; any
                    // other code shows the merged message as HTML, or the raw message when the
                    // merged one is empty.
                    MEIApplication.validarRefreshAppCheckToken(dadosSimei.codigoRetorno);

                    if (dadosSimei.codigoRetorno != null && dadosSimei.codigoRetorno.equals("10"))
                        activityRef.get().exibirMensagem("Sua sessão expirou, favor realizar o login novamente.", (dialog, which) -> fazerLogout(dialog, which));
                    else
                        activityRef.get().exibirMensagem(!Strings.isEmpty(mensagemRetorno) ? Html.fromHtml(mensagemRetorno) : dadosSimei.mensagemRetorno);
                }
            }
        }
    }
}
