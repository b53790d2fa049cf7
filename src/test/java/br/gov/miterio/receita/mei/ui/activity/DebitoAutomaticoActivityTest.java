/*
 * Robolectric tests that drive the automatic-debit screen and its enrol/change form against a
 * local server started once for the class. Each test signs in first and keeps the access token,
 * which the helpers use to read the server's options directly and compare them with what the
 * screens show. The screen is built from an intent carrying the company with its options fetched
 * just before. The form is built from the intent the screen started. Dialogs are awaited through
 * ShadowDialog and dismissed by pressing their positive button and idling the main looper.
 */
package br.gov.miterio.receita.mei.ui.activity;

import static br.gov.miterio.receita.mei.util.Espera.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.Banco;
import br.gov.miterio.receita.mei.model.OpcaoDebAuto;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.util.FavoritoUtil;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.ServidorLocal;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

/**
 * Automatic debit of the signed-in MEI against the replacement server: the screen opened as the
 * dashboard tile does, the enrol/change form, deactivation, and the server's state after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class DebitoAutomaticoActivityTest {

    /**
     * CNPJ of the account's own company, placed on the entity that meiDaConta builds.
     */
    private static final String CNPJ_MEI = "11222333000181";

    /**
     * Token from the sign-in in entrar; every direct query of the server's options passes it.
     */
    private String token;

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        ServidorLocal.iniciar();
    }

    @Before
    public void entrar() throws Exception {
        new GovBR(null).entrar();
        // The token is read from a second GovBR instance after entrar has returned, so the sign-in
        // must come first.
        token = new GovBR(null).getAccessToken();
    }

    @Test
    public void incluiAlteraEDesativaComOServidor() throws Exception {
        // The two visibility checks expect no active option at the start, so this test needs the
        // server to hold none when it begins.
        ActivityController<DebitoAutomaticoActivity> tela = abrirTela(meiDaConta(), true);
        DebitoAutomaticoActivity activity = tela.get();
        assertEquals(View.VISIBLE, activity.cardNaoCadastrado.getVisibility());
        assertEquals(View.GONE, activity.cardDebitoAutomatico.getVisibility());

        // Enrol: the FAB opens the form, the enabled banks come from the server.
        activity.floatingActionButton.performClick();
        // The screen is paused while the form is in front; the later resume is followed by waiting
        // for the screen to show the server's new state.
        tela.pause();
        CadastroDebitoAutomaticoActivity form = abrirFormulario(activity, CadastroDebitoAutomaticoActivity.INCLUIR);
        assertEquals("Incluir", form.buttonAcao.getText().toString());
        escolherBanco(form, "341");
        // Picking bank 341 raises an information dialog, which must be closed before the other
        // fields are filled.
        assertTrue(mensagem(esperarMensagem()).contains("Somente conta corrente"));
        fecharMensagem();
        form.editAgencia.setText("0456");
        form.editConta.setText("987654");
        form.radioCpf.performClick();
        form.editTelefone.setText("61988887777");
        // The phone is masked as typed: "61988887777" shows as "(61) 98888-7777", while the server
        // keeps the bare digits, as checked further down.
        assertEquals("(61) 98888-7777", form.editTelefone.getText().toString());
        form.buttonAcao.performClick();
        assertEquals("Inclusão efetuada com sucesso!", mensagem(esperarMensagem()));
        fecharMensagem();
        assertTrue(form.isFinishing());

        // Back on the screen: the option the server now holds and the confirmation card.
        tela.resume();
        // esperar polls because the option arrives asynchronously after resume; the plain asserts
        // that follow rely on that load having finished.
        esperar(() -> activity.cardMensagemConfirmado.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.cardDebitoAutomatico.getVisibility());
        assertEquals(View.GONE, activity.floatingActionButton.getVisibility());
        assertEquals("Itaú Unibanco", activity.textBanco.getText().toString());
        assertEquals("0456", activity.textAgencia.getText().toString());
        // The account is shown with a hyphen before its last digit: "987654" becomes "98765-4",
        // and later "55501" becomes "5550-1".
        assertEquals("98765-4", activity.textConta.getText().toString());
        // With the CPF radio chosen, the holder line is the formatted CPF followed by the person's
        // name, and the server stores inTitularConta as false.
        assertEquals("123.456.789-09\nMaria Aparecida Souza", activity.textTitularConta.getText().toString());
        assertEquals("127.0.0.1", activity.textIp.getText().toString());
        assertFalse(activity.textTelefone.getText().toString().isEmpty());
        assertTrue(activity.textMensagemLinha1.getText().toString().contains(activity.calcularVencimento()));
        OpcaoDebAuto ativa = opcaoAtiva();
        assertEquals("341", ativa.domicilioBancario.banco.codigo);
        // The agency typed as "0456" is stored as the Integer 456, which drops the leading zero,
        // while the screen still shows "0456".
        assertEquals(Integer.valueOf(456), ativa.domicilioBancario.nrAgencia);
        assertFalse(ativa.inTitularConta);
        assertEquals("61988887777", ativa.getTelefone());

        // Opened again from the dashboard's data, the screen shows the active option.
        assertEquals("98765-4", abrirTela(meiDaConta(), true).get().textConta.getText().toString());

        // Change: the form comes filled with the option; the company becomes the account holder.
        activity.buttonAlterar.performClick();
        tela.pause();
        form = abrirFormulario(activity, CadastroDebitoAutomaticoActivity.ALTERAR);
        assertEquals("341", form.bancoSelecionado.codigo);
        assertEquals("0456", form.editAgencia.getText().toString());
        assertTrue(form.radioCpf.isChecked());
        assertEquals("(61) 98888-7777", form.editTelefone.getText().toString());
        form.editConta.setText("55501");
        // Choosing CNPJ makes the company the holder: the screen then shows the formatted CNPJ
        // with the business name, and the server stores inTitularConta as true.
        form.radioCnpj.performClick();
        form.buttonAcao.performClick();
        assertEquals("Alteração efetuada com sucesso!", mensagem(esperarMensagem()));
        fecharMensagem();
        tela.resume();
        // The wait is on the account text, since that is the value the reload changes.
        esperar(() -> "5550-1".equals(activity.textConta.getText().toString()));
        assertEquals("11.222.333/0001-81\nMARIA APARECIDA SOUZA 12345678909", activity.textTitularConta.getText().toString());
        assertEquals("55501", opcaoAtiva().domicilioBancario.nrConta);
        assertTrue(opcaoAtiva().inTitularConta);

        // Deactivate, after the confirmation.
        activity.buttonDesativar.performClick();
        // The first dialog after Desativar is the confirmation. Only its positive button goes on
        // to the deactivation, whose success message is a second dialog.
        AlertDialog confirmacao = esperarMensagem();
        assertEquals("Essa operação irá desativar o débito automático, confirma?", mensagem(confirmacao));
        confirmar(confirmacao);
        assertEquals("Desativação efetuada com sucesso!", mensagem(esperarMensagem()));
        fecharMensagem();
        assertEquals(View.VISIBLE, activity.cardMensagemDesativado.getVisibility());
        assertEquals(View.VISIBLE, activity.floatingActionButton.getVisibility());
        assertEquals(View.GONE, activity.cardDebitoAutomatico.getVisibility());
        // No option with status 1 remains on the server.
        assertNull(opcaoAtiva());
    }

    /** Nothing is sent while a field is wrong; each refusal is shown on its field. */
    @Test
    public void formularioRecusaCamposInvalidos() throws Exception {
        ActivityController<DebitoAutomaticoActivity> tela = abrirTela(meiDaConta(), true);
        tela.get().floatingActionButton.performClick();
        CadastroDebitoAutomaticoActivity form = abrirFormulario(tela.get(), CadastroDebitoAutomaticoActivity.INCLUIR);
        // Used to resolve the expected error texts from the app's resources.
        Context c = form;

        escolherBanco(form, "001");
        fecharMensagem();
        form.editConta.setText("123456");
        form.radioCnpj.performClick();
        form.buttonAcao.performClick();
        // The agency was left empty, so the agency field shows the required-field error.
        assertEquals(c.getString(R.string.mensagem_campo_obrigatorio), form.layoutAgencia.getError().toString());

        form.editAgencia.setText("1234");
        form.editTelefone.setText("6133334444");
        form.buttonAcao.performClick();
        // A 10-digit number is refused with the phone error, while the 11-digit one in the
        // enrolment test is accepted.
        assertEquals(c.getString(R.string.mensagem_telefone_invalido), form.layoutTelefone.getError().toString());

        // The bank's name typed over the pick, not picked from the list.
        form.editTelefone.setText("");
        // Typing over a picked bank leaves text that matches no list pick, so the bank field
        // reports required.
        form.campoBanco.setText("Banco Inventado");
        form.buttonAcao.performClick();
        assertEquals(c.getString(R.string.mensagem_campo_obrigatorio), form.layoutBanco.getError().toString());

        // None of the refused submissions reached the server.
        assertNull(opcaoAtiva());
    }

    /** Changing an option whose bank is no longer enabled: the form opens and asks for a bank. */
    @Test
    public void alterarComBancoNaoHabilitadoPedeOBanco() throws Exception {
        // Takes the server's first option, so the list must be non-empty, and sets bank code "756"
        // only on this local copy. The form then shows an empty bank field.
        OpcaoDebAuto opcao = URLConnectionUtil.consultarDebitoAutomatico(token).get(0);
        opcao.domicilioBancario.banco.codigo = "756";
        CadastroDebitoAutomaticoActivity form = abrirAlteracao(opcao);

        assertEquals("", form.campoBanco.getText().toString());
        form.buttonAcao.performClick();
        assertEquals(form.getString(R.string.mensagem_campo_obrigatorio), form.layoutBanco.getError().toString());
    }

    /** Offline, the enrolment and the change report the missing connection (not the generic error). */
    @Test
    public void semConexaoMostraErroDeConexao() throws Exception {
        ActivityController<DebitoAutomaticoActivity> tela = abrirTela(meiDaConta(), true);
        tela.get().floatingActionButton.performClick();
        CadastroDebitoAutomaticoActivity form = abrirFormulario(tela.get(), CadastroDebitoAutomaticoActivity.INCLUIR);
        escolherBanco(form, "104");
        fecharMensagem();
        form.editAgencia.setText("1553");
        form.editConta.setText("123456");
        form.radioCnpj.performClick();
        // A second form opened directly in change mode with the server's first option, next to the
        // filled enrolment form.
        CadastroDebitoAutomaticoActivity alteracao = abrirAlteracao(URLConnectionUtil.consultarDebitoAutomatico(token).get(0));

        for (CadastroDebitoAutomaticoActivity f : new CadastroDebitoAutomaticoActivity[]{form, alteracao}) {
            ConnectivityManager cm = (ConnectivityManager) f.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Clearing the active network on each form's ConnectivityManager shadow makes that
            // form see no connection before its action button is pressed.
            shadowOf(cm).setActiveNetworkInfo(null);
            f.buttonAcao.performClick();
            // The expected text is erroSemConexao, which distinguishes the no-connection path from
            // the generic error.
            assertEquals(f.getString(R.string.erroSemConexao), mensagem(esperarMensagem()));
            fecharMensagem();
        }
        assertNull(opcaoAtiva());
    }

    /** The favourite star of a company that is not the user's own stores the favourite. */
    @Test
    public void estrelaGuardaFavorito() throws Exception {
        PessoaJuridicaCadastroNovo outra = new PessoaJuridicaCadastroNovo();
        outra.cnpj = "45723174000110";
        outra.nomeEmpresarial = "JOAO PEREIRA LIMA 98765432100";
        // Opened with possuiMei false, so the screen treats this company as not the user's own.
        DebitoAutomaticoActivity activity = abrirTela(outra, false).get();

        activity.estrelaFavoritos.performClick();

        // The favourite is looked up by the company's CNPJ together with the CPF string that also
        // ends the account company's name.
        assertTrue(FavoritoUtil.isFavorito(activity, outra.cnpj, "12345678909"));
    }

    private PessoaJuridicaCadastroNovo meiDaConta() throws Exception {
        PessoaJuridicaCadastroNovo pj = new PessoaJuridicaCadastroNovo();
        pj.cnpj = CNPJ_MEI;
        pj.nomeEmpresarial = "MARIA APARECIDA SOUZA 12345678909";
        // Fetched on each call, so each screen opens with the options the server holds at that
        // moment.
        pj.debitoAutomatico = URLConnectionUtil.consultarDebitoAutomatico(token);
        return pj;
    }

    private OpcaoDebAuto opcaoAtiva() throws Exception {
        for (OpcaoDebAuto o : URLConnectionUtil.consultarDebitoAutomatico(token)) {
            // The first option with status 1 is returned; the tests treat it as the active one. If
            // there is none, the result is null.
            if (o.status == 1) return o;
        }
        return null;
    }

    private static ActivityController<DebitoAutomaticoActivity> abrirTela(PessoaJuridicaCadastroNovo pj, boolean possuiMei) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebitoAutomaticoActivity.class);
        intent.putExtra("pj_parcelable", pj);
        intent.putExtra("usuario_logado_possui_mei", possuiMei);
        // setup() runs create, start and resume, so the activity is visible; the controller is
        // returned so that tests can pause and resume it.
        return Robolectric.buildActivity(DebitoAutomaticoActivity.class, intent).setup();
    }

    /** The form the screen started, once the server's banks are in its list. */
    private static CadastroDebitoAutomaticoActivity abrirFormulario(DebitoAutomaticoActivity activity, int acao) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each click that opens the
        // form is matched by exactly one call.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CadastroDebitoAutomaticoActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing ACAO extra fail the check.
        assertEquals(acao, intent.getIntExtra(CadastroDebitoAutomaticoActivity.ACAO, 0));
        CadastroDebitoAutomaticoActivity form = Robolectric.buildActivity(CadastroDebitoAutomaticoActivity.class, intent).setup().get();
        // The adapter is set once the enabled banks have been loaded, and the field's list depends
        // on it.
        esperar(() -> form.adapter != null);
        return form;
    }

    /** The change form opened for the option, once the server's banks are in its list. */
    private CadastroDebitoAutomaticoActivity abrirAlteracao(OpcaoDebAuto opcao) throws Exception {
        // Built by hand, not started from the screen; the Parcelable cast selects the
        // putExtra(String, Parcelable) overload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CadastroDebitoAutomaticoActivity.class)
                .putExtra("pj_parcelable", meiDaConta())
                .putExtra(OpcaoDebAuto.DEBAUTO, (Parcelable) opcao)
                .putExtra(CadastroDebitoAutomaticoActivity.ACAO, CadastroDebitoAutomaticoActivity.ALTERAR);
        CadastroDebitoAutomaticoActivity form = Robolectric.buildActivity(CadastroDebitoAutomaticoActivity.class, intent).setup().get();
        esperar(() -> form.adapter != null);
        return form;
    }

    /** Picks a bank in the drop-down list as a tap does. */
    private static void escolherBanco(CadastroDebitoAutomaticoActivity form, String codigo) throws Exception {
        List<?> bancos = form.bancos;
        int posicao = -1;
        for (int i = 0; i < bancos.size(); i++) {
            // If the code matches no bank, posicao stays -1 and the asserts at the end fail.
            if (((Banco) bancos.get(i)).codigo.equals(codigo)) posicao = i;
        }
        form.campoBanco.showDropDown();
        // Idling after showDropDown lets the popup list exist before setListSelection;
        // performCompletion then applies the selected item as a tap would.
        shadowOf(Looper.getMainLooper()).idle();
        form.campoBanco.setListSelection(posicao);
        shadowOf(Looper.getMainLooper()).idle();
        form.campoBanco.performCompletion();
        assertEquals(codigo, form.bancoSelecionado.codigo);
        // After the pick, the field's text equals the bank's toString.
        assertEquals(form.bancoSelecionado.toString(), form.campoBanco.getText().toString());
    }

    private static AlertDialog esperarMensagem() throws Exception {
        esperar(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // ProgressDialog extends AlertDialog, so it is excluded explicitly to skip loading
            // spinners and wait for the real message.
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void fecharMensagem() throws Exception {
        confirmar(esperarMensagem());
    }

    private static void confirmar(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the click posted, such as closing the dialog or starting the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String mensagem(AlertDialog dialog) {
        // The message is read from the dialog's shadow, not from its views.
        return shadowOf(dialog).getMessage().toString();
    }
}
