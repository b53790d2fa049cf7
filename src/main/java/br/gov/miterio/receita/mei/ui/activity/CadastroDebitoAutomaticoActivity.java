/*
 * Runs the form where the signed-in user registers or changes a company's automatic debit: a bank,
 * branch, account, account holder (the company's CNPJ or the user's own CPF) and an optional
 * mobile phone. onCreate reads the access token, reads the intent extras, fills the bank dropdown
 * in the background, wires the fields and, when altering, prefills them. The action button runs
 * validarEEnviar, which stops at the first invalid field and otherwise builds an IncluirDebAuto or
 * AlterarDebAuto request. The matching AsyncTask shows a progress dialog, sends the request with
 * the token, and then shows the server's message or a success dialog whose button closes the
 * screen. The tasks reach the activity's fields through a weak reference.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.AlterarDebAuto;
import br.gov.miterio.receita.mei.model.Banco;
import br.gov.miterio.receita.mei.model.IncluirDebAuto;
import br.gov.miterio.receita.mei.model.OpcaoDebAuto;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.task.ConsultarBancosHabilitadosTask;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;
import br.gov.miterio.receita.rfb.exception.AmbienteIndisponivelException;
import br.gov.miterio.receita.rfb.exception.CNPJInvalidoException;
import br.gov.miterio.receita.rfb.exception.CNPJNaoInformadoException;
import br.gov.miterio.receita.rfb.exception.ErroGenericoServidorException;
import br.gov.miterio.receita.rfb.exception.NenhumRegistroEncontradoException;
import br.gov.miterio.receita.rfb.exception.NoNetworkException;
import br.gov.miterio.receita.rfb.exception.ParametrosInformadosNaoInformadosException;
import br.gov.miterio.receita.rfb.exception.TimeoutException;
import br.gov.miterio.receita.rfb.exception.UsuarioSemPermissaoDeAcessoException;
import br.gov.miterio.receita.rfb.util.CNPJ;
import br.gov.miterio.receita.rfb.util.CPF;
import br.gov.miterio.receita.rfb.util.HttpUtil;
import br.gov.miterio.receita.rfb.util.KeyboardUtils;
import br.gov.miterio.receita.rfb.util.Mask;
import br.gov.miterio.receita.rfb.util.Telefone;
import br.gov.miterio.receita.rfb.util.Validador;

import com.auth0.android.jwt.JWT;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CadastroDebitoAutomaticoActivity extends AppCompatActivity {

    /**
     * Log tag, read by the static task classes through getTag.
     */
    public static final String TAG = CadastroDebitoAutomaticoActivity.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Intent extra key whose int value is INCLUIR or ALTERAR; onCreate defaults it to INCLUIR when
     * the key is missing.
     */
    public static final String ACAO = "acao_cadastro_debauto";

    public static final int INCLUIR = 1;
    public static final int ALTERAR = 2;
    /**
     * Chosen action. If the intent has no extras at all it stays 0, and because every branch only
     * tests for ALTERAR, 0 behaves like inclusion.
     */
    public int acao;

    /**
     * Existing option from the "debauto_parcelable" extra; when altering, it supplies the
     * prefilled values, the preselected bank, and the id and reference sent back.
     */
    public OpcaoDebAuto debitoAutomatico;
    /**
     * Company from the "pj_parcelable" extra; its cnpj and nomeEmpresarial label the CNPJ holder
     * choice.
     */
    public PessoaJuridicaCadastroNovo pessoaJuridica;

    public GovBR govBR;
    /**
     * Subject of the access token's JWT, shown formatted as the CPF holder option; nomeCpfLogado
     * comes from the "nome" claim.
     */
    public String cpfLogado;
    public String nomeCpfLogado;

    public boolean usuarioLogadoPossuiMei = false;
    /**
     * Progress dialog created by whichever task is running, kept here so dismissProgressDialog can
     * close it from any path.
     */
    public ProgressDialog dialog;

    /**
     * Both the adapter and the list are replaced whenever a bank list arrives, from the
     * enabled-banks task or from remote config.
     */
    public ArrayAdapter adapter;
    public List bancos;
    /**
     * Set only by picking an item in the dropdown or by the ALTERAR prefill; validarEEnviar also
     * requires the field text to still match it.
     */
    public Banco bancoSelecionado;

    public AutoCompleteTextView campoBanco;
    public TextInputEditText editAgencia;
    public TextInputEditText editConta;
    public TextInputEditText editTelefone;
    public RadioButton radioCpf;
    public RadioButton radioCnpj;

    public TextInputLayout layoutBanco;
    public TextInputLayout layoutAgencia;
    public TextInputLayout layoutConta;
    public TextInputLayout layoutTelefone;
    public TextInputLayout layoutRadios;
    public TextView textoInformativo;
    public TextView textNomeUsuario;
    public TextView textCpf;
    public TextView textNomeEmpresa;
    public TextView textCnpj;

    /**
     * Text colors of textoInformativo, captured on the first error display and reused to restore
     * all five labels.
     */
    public ColorStateList originalTextColors;

    protected Toolbar toolBar;

    protected FirebaseRemoteConfig mFirebaseRemoteConfig;

    public Button buttonAcao;

    /**
     * Keeps the two holder radios mutually exclusive by hand: the given one is checked and the
     * other is set to the opposite. For example, selectRadio(radioCpf) checks radioCpf and sets
     * radioCnpj to !true, which is false. It also clears the holder error and its red labels.
     */
    public final void selectRadio(RadioButton radio) {
        radio.setChecked(true);
        if (radio.getId() == radioCpf.getId()) {
            radioCnpj.setChecked(!radioCpf.isChecked());
        } else if (radio.getId() == radioCnpj.getId()) {
            radioCpf.setChecked(!radioCnpj.isChecked());
        }
        layoutRadios.setErrorEnabled(false);
        setTextColorsError(false);
    }

    /**
     * Builds the inclusion request from the form; call it only after validarEEnviar has passed,
     * because the parsing here assumes non-empty, validated fields.
     */
    public final void incluirDebAuto(String telefone) {
        IncluirDebAuto incluirDebAuto = new IncluirDebAuto();

        incluirDebAuto.banco = copyBancoSelecionado();
        if (!telefone.isEmpty()) {
            // The masked phone is unmasked, and the first two characters become the area code
            // while the rest become the number. For example, "61912345678" gives 61 and 912345678,
            // and both fit in an int.
            incluirDebAuto.dddTelefone = Integer.parseInt(Mask.unmask(telefone).substring(0, 2));
            incluirDebAuto.nrTelefone = Integer.parseInt(Mask.unmask(telefone).substring(2));
        }
        // The branch is parsed as an int, so leading zeros are dropped ("0123" becomes 123); the
        // ALTERAR prefill pads it back to four digits. The account stays text, so its zeros are
        // kept.
        incluirDebAuto.nrAgencia = Integer.parseInt(editAgencia.getText().toString());
        incluirDebAuto.nrConta = editConta.getText().toString();
        // true means the company (CNPJ) holds the account and false means the logged-in CPF does;
        // the ALTERAR prefill reads the flag the same way.
        incluirDebAuto.inTitularConta = radioCnpj.isChecked();

        new IncluirDebAutoTask(this, incluirDebAuto).execute();
    }

    /**
     * Sends a fresh Banco carrying only codigo and a name, preferring descricao over nome, rather
     * than the whole object that came from the list.
     */
    public final Banco copyBancoSelecionado() {
        Banco banco = new Banco();
        banco.codigo = bancoSelecionado.codigo;
        banco.nome = bancoSelecionado.descricao != null ? bancoSelecionado.descricao : bancoSelecionado.nome;
        return banco;
    }

    /**
     * Same form mapping as incluirDebAuto, plus the existing option's id and reference number,
     * which are unboxed from the values held in debitoAutomatico.
     */
    public final void alterarDebAuto(String telefone) {
        AlterarDebAuto alterarDebAuto = new AlterarDebAuto();

        alterarDebAuto.banco = copyBancoSelecionado();
        if (!telefone.isEmpty()) {
            alterarDebAuto.dddTelefone = Integer.parseInt(Mask.unmask(telefone).substring(0, 2));
            alterarDebAuto.nrTelefone = Integer.parseInt(Mask.unmask(telefone).substring(2));
        }
        alterarDebAuto.nrAgencia = Integer.parseInt(editAgencia.getText().toString());
        alterarDebAuto.nrConta = editConta.getText().toString();
        alterarDebAuto.inTitularConta = radioCnpj.isChecked();
        alterarDebAuto.idOpcaoDebAuto = this.debitoAutomatico.id != null ? this.debitoAutomatico.id.intValue() : null;
        alterarDebAuto.nrReferencia = this.debitoAutomatico.nrReferencia != null ? this.debitoAutomatico.nrReferencia.intValue() : null;

        new AlterarDebAutoTask(this, alterarDebAuto).execute();
    }

    /**
     * Sends an inclusion off the UI thread. It holds the activity only through a WeakReference, so
     * a running task does not keep the screen alive by itself. The flow is: progress dialog,
     * connectivity check and call, then result handling on the UI thread.
     */
    public static class IncluirDebAutoTask extends AsyncTask<Void, Void, OpcaoDebAuto> {

        public IncluirDebAuto request;

        /**
         * Written in doInBackground when the call throws, and read afterwards in onPostExecute to
         * choose the generic error message.
         */
        public boolean failed = false;

        public final WeakReference<CadastroDebitoAutomaticoActivity> activityRef;

        public IncluirDebAutoTask(CadastroDebitoAutomaticoActivity activity, IncluirDebAuto request) {
            activityRef = new WeakReference<>(activity);
            this.request = request;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // ProgressDialog.show already displays the indeterminate dialog. It is stored on the
            // activity so that both the offline path and onPostExecute can dismiss it.
            activityRef.get().dialog = ProgressDialog.show(activityRef.get(), "Informação", "Processando...", true);
            activityRef.get().dialog.show();
        }

        @Override
        public OpcaoDebAuto doInBackground(Void... params) {
            try {
                // When offline, the error is posted to the UI thread right away and null is
                // returned. onPostExecute then finds neither failed nor a result, so it only
                // repeats the dismiss.
                boolean conectado = HttpUtil.isOnline(activityRef.get());

                if (conectado) {
                    // The access token is read from govBR at the moment of sending, not when the
                    // task was created.
                    return URLConnectionUtil.incluirDebAuto(request, activityRef.get().govBR.getAccessToken());
                } else {
                    activityRef.get().runOnUiThread(() -> {
                        activityRef.get().dismissProgressDialog();
                        activityRef.get().tratarExcecao(new NoNetworkException());
                    });
                }

            } catch (Exception ex) {
                Log.e(CadastroDebitoAutomaticoActivity.getTag(), "Error: " + ex.getMessage());
                // Any exception, from the connectivity check or from the call, ends up here and
                // leads to the Erro99 message.
                failed = true;
            }
            return null;
        }

        @Override
        public void onPostExecute(OpcaoDebAuto result) {
            super.onPostExecute(result);


            activityRef.get().dismissProgressDialog();

            // Four outcomes: an exception shows Erro99; a result with mensagemRetorno shows that
            // server text; a result without it shows success; a null result without failure
            // (offline) adds nothing more.
            if (failed) {
                activityRef.get().exibirMensagem(activityRef.get().getString(R.string.Erro99));
            } else {
                if (result != null) {

                    if (result.mensagemRetorno != null) {
                        activityRef.get().exibirMensagem(result.mensagemRetorno);
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
                        builder.setTitle(activityRef.get().getString(R.string.alertDialogTitle));

                        // Confirming the success dialog finishes the activity, so the form closes
                        // only after a successful inclusion.
                        builder.setPositiveButton(activityRef.get().getString(R.string.alertDialogButtonPositive), (dialog, which) -> activityRef.get().finish());

                        builder.setMessage("Inclusão efetuada com sucesso!");
                        builder.create().show();
                    }
                }
            }
        }

    }

    /**
     * Mirrors IncluirDebAutoTask step by step, but sends the request through
     * URLConnectionUtil.alterarDebAuto and reports the alteration in its success text.
     */
    public static class AlterarDebAutoTask extends AsyncTask<Void, Void, OpcaoDebAuto> {

        public AlterarDebAuto request;

        public boolean failed = false;

        public final WeakReference<CadastroDebitoAutomaticoActivity> activityRef;

        public AlterarDebAutoTask(CadastroDebitoAutomaticoActivity activity, AlterarDebAuto request) {
            activityRef = new WeakReference<>(activity);
            this.request = request;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            activityRef.get().dialog = ProgressDialog.show(activityRef.get(), "Informação", "Processando...", true);
            activityRef.get().dialog.show();
        }

        @Override
        public OpcaoDebAuto doInBackground(Void... params) {
            try {
                boolean conectado = HttpUtil.isOnline(activityRef.get());

                if (conectado) {
                    return URLConnectionUtil.alterarDebAuto(request, activityRef.get().govBR.getAccessToken());
                } else {
                    activityRef.get().runOnUiThread(() -> {
                        activityRef.get().dismissProgressDialog();
                        activityRef.get().tratarExcecao(new NoNetworkException());
                    });
                }

            } catch (Exception ex) {
                // A thrown call sets failed, so onPostExecute shows Erro99 instead of treating the
                // null return as the offline case.
                failed = true;
            }
            return null;
        }

        @Override
        public void onPostExecute(OpcaoDebAuto result) {
            super.onPostExecute(result);

            activityRef.get().dismissProgressDialog();

            if (failed) {
                activityRef.get().exibirMensagem(activityRef.get().getString(R.string.Erro99));
            } else {
                if (result != null) {

                    if (result.mensagemRetorno != null) {
                        activityRef.get().exibirMensagem(result.mensagemRetorno);
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
                        builder.setTitle(activityRef.get().getString(R.string.alertDialogTitle));

                        builder.setPositiveButton(activityRef.get().getString(R.string.alertDialogButtonPositive), (dialog, which) -> activityRef.get().finish());

                        builder.setMessage("Alteração efetuada com sucesso!");
                        builder.create().show();
                    }
                }
            }
        }

    }


    /**
     * On a successful fetch, reads the JSON array under "bancos_debito_automatico", parses it into
     * Banco objects with Gson and sorts them by Banco's natural order. The result replaces the
     * list and adapter. On failure the current list is left unchanged.
     */
    public final void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.d(TAG, "Config params updated: " + task.getResult());

            String json = mFirebaseRemoteConfig.getValue("bancos_debito_automatico").asString();
            Gson gson = new Gson();
            Banco[] arrayBancos = gson.fromJson(json, Banco[].class);
            bancos = new ArrayList();
            bancos.addAll(Arrays.asList(arrayBancos));
            Collections.sort(bancos);

            adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, bancos);
            campoBanco.setAdapter(adapter);
        }
    }

    /**
     * The title depends on acao, so this must run after the intent extras are read, as onCreate
     * does.
     */
    private void initToolBar() {
        toolBar = findViewById(R.id.myToolBar);
        setSupportActionBar(toolBar);
        toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(this::onNavigationClick);
        setTitle(getString(acao == ALTERAR ? R.string.actionbar_title_alterardebauto : R.string.actionbar_title_incluirdebauto));
    }

    /**
     * The null and isShowing checks turn repeated calls into no-ops; the offline path and
     * onPostExecute can both reach this for the same dialog.
     */
    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a plain alert whose button only closes it; any progress dialog is closed first so the
     * message is not hidden behind it.
     */
    private void exibirMensagem(CharSequence mensagem) {
        dismissProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(CadastroDebitoAutomaticoActivity.this);
        builder.setTitle(getString(R.string.alertDialogTitle));
        builder.setPositiveButton(getString(R.string.alertDialogButtonPositive), null);
        builder.setMessage(mensagem);
        builder.create().show();
    }

    /**
     * Maps each known exception type to a string resource. The first matching instanceof wins, so
     * a subclass placed after its parent would never be reached. ErroGenericoServidorException
     * shows its own message, and any other type gets a fixed Portuguese fallback text.
     */
    private void tratarExcecao(Exception ex) {
        WeakReference<Context> myRef = new WeakReference<>(CadastroDebitoAutomaticoActivity.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(myRef.get());
        builder.setTitle(getString(R.string.alertDialogTitle));
        builder.setPositiveButton(getString(R.string.alertDialogButtonPositive), null);

        if (ex instanceof AmbienteIndisponivelException) {
            builder.setMessage(getString(R.string.Erro99));
        } else if (ex instanceof NenhumRegistroEncontradoException) {
            builder.setMessage(getString(R.string.cnpjNaoConsta));
        } else if (ex instanceof ParametrosInformadosNaoInformadosException) {
            builder.setMessage(getString(R.string.Erro01));
        } else if (ex instanceof UsuarioSemPermissaoDeAcessoException) {
            builder.setMessage(getString(R.string.Erro02));
        } else if (ex instanceof NoNetworkException) {
            builder.setMessage(getString(R.string.erroSemConexao));
        } else if (ex instanceof TimeoutException) {
            builder.setMessage(getString(R.string.erroTimeout));
        } else if (ex instanceof CNPJInvalidoException) {
            builder.setMessage(getString(R.string.cnpjInvalido));
        } else if (ex instanceof CNPJNaoInformadoException) {
            builder.setMessage(getString(R.string.cnpjNaoInformado));
        } else if (ex instanceof ErroGenericoServidorException) {
            builder.setMessage(ex.getMessage());
        } else {
            builder.setMessage("Ocorreu um erro não previsto ou o seu dispositivo está sem Internet.");
        }
        builder.create().show();
    }

    public final void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * Tints the field's drawable with the accent color while it is focused and the divider color
     * otherwise. Focusing opens the dropdown, so the list appears without typing.
     */
    public final void onBancoFocusChange(View v, boolean hasFocus) {
        @ColorRes int tintResId = hasFocus ? R.color.ColorAccent : R.color.ColorDivider;
        @ColorInt int tintColor = ContextCompat.getColor(this, tintResId);

        TextViewCompat.setCompoundDrawableTintList(campoBanco, ColorStateList.valueOf(tintColor));

        if (hasFocus) {
            campoBanco.showDropDown();
        }
    }

    /**
     * Takes the bank from the adapter at the clicked position, hides the keyboard and clears the
     * field error, then shows that bank's rules.
     */
    public final void onBancoItemClick(AdapterView<?> parent, View view, int position, long id) {
        layoutBanco.setErrorEnabled(false);
        KeyboardUtils.esconderTeclado(this, campoBanco.getWindowToken());

        bancoSelecionado = (Banco) adapter.getItem(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.button_fechar), null);
        // The rules are HTML. Every "strong" becomes "b" before Html.fromHtml, so
        // "<strong>x</strong>" turns into "<b>x</b>". Any other occurrence of the word is replaced
        // too.
        builder.setMessage(Html.fromHtml(bancoSelecionado.regras.trim().replace("strong", "b")));
        builder.create().show();
    }

    /**
     * The radios and their labels all route to selectRadio. The CNPJ text and the company name
     * pick CNPJ; the CPF text and the user name pick CPF.
     */
    private void onRadioCpfClick(View v) {
        selectRadio(radioCpf);
    }

    private void onRadioCnpjClick(View v) {
        selectRadio(radioCnpj);
    }

    private void onTextCnpjClick(View v) {
        selectRadio(radioCnpj);
    }

    public final void onTextNomeEmpresaClick(View v) {
        selectRadio(radioCnpj);
    }

    private void onTextCpfClick(View v) {
        selectRadio(radioCpf);
    }

    private void onTextNomeUsuarioClick(View v) {
        selectRadio(radioCpf);
    }

    /**
     * The single action button both includes and alters; validarEEnviar chooses between them by
     * acao.
     */
    public final void onAcaoClick(View v) {
        validarEEnviar();
    }

    /**
     * Exibe o layout de erro para um campo, define seu respectivo texto de erro e lhe atribui o
     * foco.
     *
     * @param inputLayout Layout do campo ao qual o erro se relaciona.
     * @param editText    Campo que deve ser focado e ao qual o erro se relaciona
     * @param resId       Id do recurso com o texto de erro
     */
    public final void showFieldError(TextInputLayout inputLayout, EditText editText, @StringRes int resId) {
        // setError also turns the error display on; the watcher from createErrorClearWatcher turns
        // it off at the next edit.
        inputLayout.setError(getString(resId));
        editText.requestFocus();
    }

    /**
     * Altera a cor do texto dos campos de seleção para que o usuário seja notificado visualmente
     * do erro.
     *
     * @param isError {@code true} para modificar as cores dos textos dos campos para a sua versão
     *                de "erro" ou {@code false} para definir as cores originais.
     */
    public final void setTextColorsError(boolean isError) {
        // The colors of textoInformativo are saved before everything first turns red (a repeated
        // error keeps them), and restored when false is passed. If no error was ever shown, false
        // does nothing.
        if (isError) {
            if (originalTextColors == null) originalTextColors = textoInformativo.getTextColors();
            int errorColor = Color.RED;
            textoInformativo.setTextColor(errorColor);
            textCpf.setTextColor(errorColor);
            textNomeUsuario.setTextColor(errorColor);
            textCnpj.setTextColor(errorColor);
            textNomeEmpresa.setTextColor(errorColor);
        } else if (originalTextColors != null) {
            textoInformativo.setTextColor(originalTextColors);
            textCpf.setTextColor(originalTextColors);
            textNomeUsuario.setTextColor(originalTextColors);
            textCnpj.setTextColor(originalTextColors);
            textNomeEmpresa.setTextColor(originalTextColors);
        }
    }

    /**
     * Returns a watcher that hides the layout's error as soon as the text starts to change, so a
     * message disappears once the user edits the field.
     */
    public final TextWatcher createErrorClearWatcher(TextInputLayout inputLayout) {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unused
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unused
            }
        };
    }


    /**
     * Valida os campos do formulário e encaminha a requisição.
     */
    public final void validarEEnviar() {
        /**
         * Campo Banco
         */
        if (bancoSelecionado == null || !campoBanco.getText().toString().equals(bancoSelecionado.toString())) {
            // Reached when no bank was picked, or when the text was edited after picking, because
            // the field must still read exactly bancoSelecionado.toString().
            showFieldError(layoutBanco, campoBanco, R.string.mensagem_campo_obrigatorio);
            return;
        }
        /**
         * Campo Agência
         */
        if (editAgencia.getText().toString().isEmpty()) {
            // Branch and account are only checked for being non-empty here; their format is not
            // checked.
            showFieldError(layoutAgencia, editAgencia, R.string.mensagem_campo_obrigatorio);
            return;
        }
        /**
         * Campo Conta
         */
        if (editConta.getText().toString().isEmpty()) {
            showFieldError(layoutConta, editConta, R.string.mensagem_campo_obrigatorio);
            return;
        }
        /**
         * Campo "Titular da conta" (radio buttons)
         */
        if (!(radioCnpj.isChecked() || radioCpf.isChecked())) {
            // The holder choice has no EditText, so the error is shown by turning the labels red
            // and focusing the CNPJ radio. selectRadio restores the colors.
            setTextColorsError(true);
            layoutRadios.setError(getString(R.string.mensagem_cnpj_cpf_nao_selecionado));
            radioCnpj.requestFocus();
            return;
        }
        /**
         * Campo Telefone
         */
        String telefone = editTelefone.getText().toString();
        // The phone is optional: an empty value skips validation, and the request builders then
        // leave the phone fields unset.
        if (!telefone.isEmpty()
                && !Validador.isCelularValido(telefone)) {
            showFieldError(layoutTelefone, editTelefone, R.string.mensagem_telefone_invalido);
            return;
        }
        /**
         * Enviar a requisição.
         */
        if (acao == ALTERAR) {
            // acao picks the request type; anything other than ALTERAR, including the default 0,
            // is sent as an inclusion.
            alterarDebAuto(telefone);
        } else {
            incluirDebAuto(telefone);
        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's locale manager, so resources resolve in the chosen
        // language.
        super.attachBaseContext(MEIApplication.localeManager.setLocale(newBase));
    }

    @SuppressLint({"CheckResult", "NotifyDataSetChanged"})
    public void initFirebaseRemoteConfig() {

        // A minimum fetch interval of 0 lets every call reach the server instead of a cached copy,
        // and each fetch waits at most 5 seconds.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .setFetchTimeoutInSeconds(5)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The listener is registered with this activity, so the callback is tied to its lifecycle
        // and reaches onRemoteConfigFetched on the UI thread.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> onRemoteConfigFetched(task));
    }

    @SuppressLint({"InflateParams", "SetTextI18n", "StaticFieldLeak"})
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incluir_debito_automatico);

        this.govBR = new GovBR(this);
        // The access token is decoded as a JWT: its subject is used as the logged-in CPF and its
        // "nome" claim as the display name.
        JWT jwt = new JWT(this.govBR.getAccessToken());
        cpfLogado = jwt.getSubject();
        nomeCpfLogado = jwt.getClaim("nome").asString();

        if (getIntent().getExtras() != null) {
            pessoaJuridica = getIntent().getExtras().getParcelable("pj_parcelable");
            usuarioLogadoPossuiMei = getIntent().getBooleanExtra("usuario_logado_possui_mei", false);
            debitoAutomatico = getIntent().getExtras().getParcelable("debauto_parcelable");
            acao = getIntent().getIntExtra(ACAO, INCLUIR);
        }

        // Runs after the extras are read, because the toolbar title depends on acao.
        initToolBar();

        // Started before campoBanco is looked up. This works because onPostExecute is posted to
        // the main thread, so it cannot run until onCreate has returned and every field has been
        // assigned.
        new ConsultarBancosHabilitadosTask(CadastroDebitoAutomaticoActivity.this, this.govBR.getAccessToken()) {
            @Override
            public void onPostExecute(List bancosHabilitados) {
                super.onPostExecute(bancosHabilitados);
                // exception and activity are fields of the bank-list task; an error there is shown
                // through tratarExcecao and leaves the dropdown without data.
                if (exception != null) {
                    tratarExcecao(exception);
                } else {
                    bancos = bancosHabilitados;
                    adapter = new ArrayAdapter<>(activity, R.layout.simple_list_item, bancos);
                    campoBanco.setAdapter(adapter);
                    if (acao == ALTERAR) {
                        for (Object obj : bancos) {
                            Banco b = (Banco)obj;
                            // When editing, the bank of the existing option is preselected by
                            // matching codigo, so an untouched form resends the same bank. A bank
                            // no longer enabled leaves the field empty, to be picked again.
                            if (b.codigo.equals(debitoAutomatico.domicilioBancario.banco.codigo)) {
                                bancoSelecionado = b;
                                break;
                            }
                        }
                        // The same toString value that validarEEnviar compares against is written
                        // into the field, so an untouched prefilled form passes the bank check.
                        if (bancoSelecionado != null) campoBanco.setText(bancoSelecionado.toString());
                    }
                }
            }
        }.execute();

        /**
         * Campos
         */
        campoBanco = findViewById(R.id.edittext_banco);
        campoBanco.setOnFocusChangeListener((view, hasFocus) -> onBancoFocusChange(view, hasFocus));
        campoBanco.setOnItemClickListener((parent, view, position, id) -> onBancoItemClick(parent, view, position, id));

        /**
         * Layouts dos campos.
         */
        layoutBanco = findViewById(R.id.layout_banco);
        layoutAgencia = findViewById(R.id.layout_agencia);
        layoutConta = findViewById(R.id.layout_conta);
        layoutTelefone = findViewById(R.id.layout_telefone);
        layoutRadios = findViewById(R.id.layout_radios);

        /**
         * Outros textos
         */
        textoInformativo = findViewById(R.id.texto_informativo);

        /**
         * Listeners para limpar erros
         */
        editAgencia = findViewById(R.id.edittext_numero_agencia);
        editAgencia.addTextChangedListener(createErrorClearWatcher(layoutAgencia));
        editConta = findViewById(R.id.edittext_numero_conta);
        editConta.addTextChangedListener(createErrorClearWatcher(layoutConta));
        editTelefone = findViewById(R.id.edittext_telefone);
        editTelefone.addTextChangedListener(createErrorClearWatcher(layoutTelefone));
        // The mask "(##) #####-####" holds 11 digits, two for the area code and nine for the
        // number, which matches the 2/rest split done when building requests.
        TextWatcher telefoneMask = Mask.insert("(##) #####-####", editTelefone);
        editTelefone.addTextChangedListener(telefoneMask);

        radioCnpj = findViewById(R.id.radio_cnpj);
        radioCnpj.setOnClickListener(view -> onRadioCnpjClick(view));

        textCnpj = findViewById(R.id.text_cnpj);
        // pessoaJuridica is read here with no null check, so this screen expects the
        // "pj_parcelable" extra to be present.
        textCnpj.setText("CNPJ: " + CNPJ.formatar(pessoaJuridica.cnpj));
        textCnpj.setOnClickListener(view -> onTextCnpjClick(view));

        textNomeEmpresa = findViewById(R.id.text_nome_empresa);
        textNomeEmpresa.setText(pessoaJuridica.nomeEmpresarial);
        textNomeEmpresa.setOnClickListener(view -> onTextNomeEmpresaClick(view));

        radioCpf = findViewById(R.id.radio_cpf);
        radioCpf.setOnClickListener(view -> onRadioCpfClick(view));

        textCpf = findViewById(R.id.text_cpf);
        textCpf.setText("CPF: " + CPF.formatar(cpfLogado));
        textCpf.setOnClickListener(view -> onTextCpfClick(view));

        textNomeUsuario = findViewById(R.id.text_nome_usuario);
        textNomeUsuario.setText(nomeCpfLogado);
        textNomeUsuario.setOnClickListener(view -> onTextNomeUsuarioClick(view));

        buttonAcao = findViewById(R.id.button_acao);
        buttonAcao.setText(getString(acao==ALTERAR?R.string.title_alterar:R.string.title_incluir));
        buttonAcao.setOnClickListener(view -> onAcaoClick(view));

        // Prefills the form from the existing option. The branch is left-padded to four digits
        // (123 becomes "0123"), the holder radio follows inTitularConta (true means CNPJ), and the
        // phone is filled only when one exists.
        if (acao == ALTERAR && debitoAutomatico != null) {
            editAgencia.setText(StringUtils.leftPad(debitoAutomatico.domicilioBancario.nrAgencia.toString(), 4, "0"));
            editConta.setText(debitoAutomatico.domicilioBancario.nrConta);
            if (debitoAutomatico.inTitularConta) {
                selectRadio(radioCnpj);
            } else {
                selectRadio(radioCpf);
            }
            if (debitoAutomatico.getTelefone() != null) {
                editTelefone.setText(Telefone.formatar(debitoAutomatico.getTelefone()));
            }
        }
    }
}
