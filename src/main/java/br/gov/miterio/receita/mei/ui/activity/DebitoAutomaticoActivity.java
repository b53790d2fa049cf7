/*
 * Shows a company's automatic debit enrollment and lets the user deactivate it or open the
 * enrollment screen to add or change it. onCreate reads the logged user's CPF and name from the
 * access token, takes the company record from the intent and picks its first active enrollment
 * into debAuto, which the screen methods and date formatters then read. Three screen states share
 * the same cards: enrolled (atualizarDados), not enrolled (mostrarNaoCadastrado) and just
 * deactivated (mostrarDesativado). Deactivation runs a background request whose result leads
 * either to an error dialog or to the deactivated state. Returning from another screen triggers a
 * fresh query in onResume.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.DesativarDebAuto;
import br.gov.miterio.receita.mei.model.OpcaoDebAuto;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.task.ConsultarDebAutoTask;
import br.gov.miterio.receita.mei.util.Analytics;
import br.gov.miterio.receita.mei.util.FavoritoUtil;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.IconsUtil;
import br.gov.miterio.receita.mei.util.Mask;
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
import br.gov.miterio.receita.rfb.util.DataUtil;
import br.gov.miterio.receita.rfb.util.HttpUtil;
import br.gov.miterio.receita.rfb.util.Telefone;

import com.auth0.android.jwt.JWT;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import info.androidhive.fontawesome.FontDrawable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

public class DebitoAutomaticoActivity extends AppCompatActivity {

	public ProgressDialog dialog;
	protected Toolbar toolBar;
	public PessoaJuridicaCadastroNovo pessoaJuridica;
	public boolean possuiMei = false;
	public Analytics analytics;
	public ToggleButton estrelaFavoritos;
	/**
	 * Starts true so the first onResume, right after onCreate, skips the query; onPause clears it
	 * and nothing in this class sets it back, so each later resume queries again.
	 */
	public boolean active=true;
	public GovBR govBR;
	public String cpfLogado;
	public String nomeCpfLogado;

	public Menu menu;

	public TextView textCnpj, textNome;
	public ImageView imageHeader;

	public CardView cardNaoCadastrado;
	public FloatingActionButton floatingActionButton;

	public CardView cardDebitoAutomatico;
	public TextView textDataInclusao;
	public TextView textBanco;
	public TextView textAgencia;
	public TextView textConta;
	public TextView textTitularConta;
	public TextView textTelefone;
	public TextView textIp;

	public CardView cardMensagemDesativado;
	public TextView textMensagemDesativado;
	public ImageView imageFecharDesativado;
	public CardView cardMensagemConfirmado;
	public TextView textMensagemLinha1;
	public ImageView imageFecharConfirmado;

	public TableLayout layoutOpcoes;
	public Button buttonAlterar;
	public Button buttonDesativar;

	/**
	 * The enrollment being shown, or null when no active one was found; formatarPeriodoApuracao
	 * and calcularVencimento read it without a null check.
	 */
	public OpcaoDebAuto debAuto;

	@Override
	public void attachBaseContext(Context base) {
		// Wraps the base context with the app's locale manager so resources load in the chosen
		// language.
		super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_debito_automatico);

		govBR = new GovBR(this);
		analytics = new Analytics(this);
		// The access token is parsed as a JWT; its subject is used as the logged user's CPF and
		// its "nome" claim as that user's name, both later shown by formatarTitular when the
		// account holder is not the company.
		JWT jwt = new JWT(govBR.getAccessToken());

		cpfLogado = jwt.getSubject();
		nomeCpfLogado = jwt.getClaim("nome").asString();

		initToolBar();


		//Recebendo atributos por bundle
		if(getIntent().getExtras() != null){
			// Without extras, pessoaJuridica stays null and the screen falls through to the
			// not-enrolled state below.
			pessoaJuridica = getIntent().getExtras().getParcelable("pj_parcelable");
			possuiMei = getIntent().getBooleanExtra("usuario_logado_possui_mei", false);
		}

		floatingActionButton = findViewById(R.id.floating_action_button);
		floatingActionButton.setOnClickListener(v -> {
			abrirCadastro(v);
		});

		cardNaoCadastrado = findViewById(R.id.card_nao_cadastrado);

		cardDebitoAutomatico = findViewById(R.id.card_debito_automatico);
		textDataInclusao = findViewById(R.id.text_data_inclusao);
		textBanco = findViewById(R.id.text_banco);
		textAgencia = findViewById(R.id.text_agencia);
		textConta = findViewById(R.id.text_conta);
		textTitularConta = findViewById(R.id.text_titular_conta);
		textTelefone = findViewById(R.id.text_telefone);
		textIp = findViewById(R.id.text_ip);

		// One close icon drawable is shared by both message cards.
		FontDrawable drawableClose = IconsUtil.getFontAwesomeDrawable(this, R.string.fa_times_solid, true, false);

		cardMensagemDesativado = findViewById(R.id.card_mensagem_desativado);
		textMensagemDesativado = findViewById(R.id.mensagem_desativado);
		imageFecharDesativado = findViewById(R.id.mensagem_fechar_desativado);
		imageFecharDesativado.setImageDrawable(drawableClose);
		imageFecharDesativado.setOnClickListener(view -> {
			ocultarMensagemDesativado(view);
		});

		cardMensagemConfirmado = findViewById(R.id.card_mensagem_confirmado);
		textMensagemLinha1 = findViewById(R.id.mensagem_linha1);
		imageFecharConfirmado = findViewById(R.id.mensagem_fechar);
		imageFecharConfirmado.setImageDrawable(drawableClose);
		imageFecharConfirmado.setOnClickListener(view -> {
			ocultarMensagemConfirmado(view);
		});

		layoutOpcoes = findViewById(R.id.layout_opcoes);
		buttonAlterar = findViewById(R.id.button_alterar);
		buttonAlterar.setOnClickListener(view -> {
			abrirAlteracao(view);
		});
		buttonDesativar = findViewById(R.id.button_desativar);
		buttonDesativar.setOnClickListener(view -> {
			onDesativarClick(view);
		});

		if (pessoaJuridica != null) {
			preencherCabecalho();

			// A null or empty enrollment list goes straight to the not-enrolled state.
			if (pessoaJuridica.debitoAutomatico == null || pessoaJuridica.debitoAutomatico.isEmpty()) {
				mostrarNaoCadastrado();

			} else {
				// Seleciona a primeira adesao com status ativo
				for(OpcaoDebAuto item : pessoaJuridica.debitoAutomatico){
					// Only status 1 counts as active; if no item matches, debAuto stays null and
					// atualizarDados shows the not-enrolled state instead.
					if(item.status == 1) {
						debAuto = item;
						break;
					}
				}
				atualizarDados();
			}

		} else {
			mostrarNaoCadastrado();
		}
	}

	private void preencherCabecalho() {
		estrelaFavoritos = findViewById(R.id.estrela_favoritos);

		imageHeader = findViewById(R.id.image_header);

		// Pinta o cabecalho de verde caso o usuario logado possua MEI
		if (possuiMei) {
			// When the logged user owns a MEI the header is green and the star becomes an account
			// icon with no click listener; otherwise it works as a favorite toggle seeded from
			// pessoaJuridica.favorito.
			imageHeader.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.detalhe_cabecalho_green));
			estrelaFavoritos.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.account_circle));

		} else {
			imageHeader.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.detalhe_cabecalho_yellow));
			estrelaFavoritos.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ic_toggle_bg));
			estrelaFavoritos.setChecked(pessoaJuridica.favorito);
			estrelaFavoritos.setOnClickListener(view -> {
				alternarFavorito(view);
			});
		}

		textCnpj = findViewById(R.id.text_cnpj);
		// The mask groups the CNPJ digits, e.g. 12345678000199 becomes 12.345.678/0001-99.
		textCnpj.setText(Mask.format("##.###.###/####-##", pessoaJuridica.cnpj));

		textNome = findViewById(R.id.text_nome);
		textNome.setText(pessoaJuridica.nomeEmpresarial);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Initialize the menu
		getMenuInflater().inflate(R.menu.menu_debauto, menu);
		this.menu = menu;

		// The menu can be inflated after onCreate already ran atualizarDados, whose
		// setAjudaVisible call did nothing while menu was null, so the help item is made visible
		// here again when an enrollment is loaded.
		if (debAuto != null) {
			setAjudaVisible(true);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Take appropriate action for each action item click
		if (item.getItemId() == R.id.menuitem_ajuda) {
			// The help item reopens the confirmation card with the computed period and due date.
			mostrarMensagemConfirmado();
			return true;
		}
		return false;
	}

	/*
	 * Metodo que faz o tratamento para o botao back da toolbar.
	 */
	private void initToolBar() {
		toolBar = findViewById(R.id.myToolBar);
		setSupportActionBar(toolBar);
		toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
		toolBar.setNavigationIcon(R.drawable.ic_action_back);
		toolBar.setNavigationOnClickListener(view -> {
			voltar(view);
		});

		setTitle(getString(R.string.actionbar_title_debitoautomatico));
	}

	public final void desativarDebitoAutomatico() {
		DesativarDebAuto pedido = new DesativarDebAuto();
		// The id is narrowed to int when present and sent as null otherwise; debAuto is
		// dereferenced here, so an enrollment must be loaded.
		pedido.idOpcaoDebAuto = debAuto.id != null ? (debAuto.id.intValue()) : null;

		// The anonymous task below reaches the activity through this local.
		DebitoAutomaticoActivity activity = this; //specify reference to the current calling activity

		new AsyncTask<Void, Void, OpcaoDebAuto>() {
			private boolean falha = false;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Cria o Progress do AsyncTask
				dialog = ProgressDialog.show(activity, "Informação", "Processando...", true);
				dialog.show();
			}

			@Override
			protected OpcaoDebAuto doInBackground(Void... params) {
				try {
					// Offline: the error dialog is posted to the UI thread and null is returned
					// with falha still false, so onPostExecute only dismisses the progress dialog
					// and shows nothing more.
					if (!HttpUtil.isOnline(activity)) {
						activity.runOnUiThread(() -> {
							fecharProgresso(activity);
							reportarErro(activity, new NoNetworkException());
						});
						return null;
					}

					return URLConnectionUtil.desativarDebAuto(pedido, activity.govBR.getAccessToken());

				} catch (Exception e) {
					// Any exception from the request is reduced to the falha flag and reported as
					// the generic Erro99 message.
					falha = true;
					return null;
				}
			}

			@Override
			protected void onPostExecute(OpcaoDebAuto opcaoDebAuto) {
				super.onPostExecute(opcaoDebAuto);

				// Fecha o Progress do AsyncTask
				fecharProgresso(activity);

				if (falha) {
					mostrarMensagem(activity, getString(R.string.Erro99));

				} else if (opcaoDebAuto != null) {

					// A non-null mensagemRetorno is shown as the server's explanation; otherwise
					// the deactivation counts as done, and OK on the success dialog switches to
					// the deactivated state.
					if (opcaoDebAuto.mensagemRetorno != null) {
						mostrarMensagem(activity, opcaoDebAuto.mensagemRetorno);

					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(getString(R.string.alertDialogTitle));
						builder.setPositiveButton(getString(R.string.alertDialogButtonPositive),
								(dialog, which) -> {
									// mostrarDesativado still reads the same debAuto to compute
									// the period and due date in its message.
									mostrarDesativado(activity);
								});
						builder.setMessage("Desativação efetuada com sucesso!");
						builder.create().show();
					}
				}
			}

		}.execute();
	}

	/*
	 * Template com a caixa de dialogo padrao para ser usada e baixo.
	 */
	private void exibirMensagem(CharSequence mensagem) {
		// Plain information dialog whose single button just closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.alertDialogTitle));
		builder.setPositiveButton(getString(R.string.alertDialogButtonPositive), null);
		builder.setMessage(mensagem);
		builder.create().show();
	}

	/*
	 * Metodo que fecha a caixa de dialogo
	 */
	private void dismissProgressDialog() {
		// Does nothing when no task has created the dialog yet or it is already closed.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/*
	 * Metodo que trata as exceções.
	 */
	private void tratarExcecao(Exception e) {

		Reference<DebitoAutomaticoActivity> atividadeExibida = new WeakReference<>(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(atividadeExibida.get());
		builder.setTitle(getString(R.string.alertDialogTitle));
		builder.setPositiveButton(getString(R.string.alertDialogButtonPositive), null);

		// Maps each known exception type to its string resource; ErroGenericoServidorException
		// shows its own message and any other type a fixed fallback text.
		if (e instanceof AmbienteIndisponivelException) {
			builder.setMessage(getString(R.string.Erro99));

		} else if (e instanceof NenhumRegistroEncontradoException) {
			builder.setMessage(getString(R.string.cnpjNaoConsta));

		} else if (e instanceof ParametrosInformadosNaoInformadosException) {
			builder.setMessage(getString(R.string.Erro01));

		} else if (e instanceof UsuarioSemPermissaoDeAcessoException) {
			builder.setMessage(getString(R.string.Erro02));

		} else if (e instanceof NoNetworkException) {
			builder.setMessage(getString(R.string.erroSemConexao));

		} else if (e instanceof TimeoutException) {
			builder.setMessage(getString(R.string.erroTimeout));

		} else if (e instanceof CNPJInvalidoException) {
			builder.setMessage(getString(R.string.cnpjInvalido));

		} else if (e instanceof CNPJNaoInformadoException) {
			builder.setMessage(getString(R.string.cnpjNaoInformado));

		} else if (e instanceof ErroGenericoServidorException) {
			builder.setMessage(e.getMessage());

		} else {
			builder.setMessage("Ocorreu um erro não previsto ou o seu dispositivo está sem Internet.");
		}

		builder.create().show();
	}

	/**
	 * These static forwarders let the anonymous background tasks call the private dialog helpers
	 * on a given activity.
	 */
	public static void fecharProgresso(DebitoAutomaticoActivity activity) {
		activity.dismissProgressDialog();
	}

	public static void mostrarMensagem(DebitoAutomaticoActivity activity, CharSequence mensagem) {
		activity.exibirMensagem(mensagem);
	}

	public static void reportarErro(DebitoAutomaticoActivity activity, Exception e) {
		activity.tratarExcecao(e);
	}

	/*
	 * Tratamento ao clicar no campo de cadastro de favoritos.
	 */
	public final void alternarFavorito(View view) {
		// FavoritoUtil receives the toggle, the company and the logged CPF to update the favorite
		// state.
		FavoritoUtil.atualizarFavorito(view, estrelaFavoritos, pessoaJuridica, analytics, this, cpfLogado);
	}

	/*
	 * Acionado ao clicar no icone de voltar.
	 */
	public final void voltar(View view) {
		onBackPressed();
	}

	private void abrirCadastro(View view) {
		// INCLUIR asks the enrollment screen for a new enrollment; debAuto is still sent and may
		// be null here.
		abrirTela(CadastroDebitoAutomaticoActivity.class, CadastroDebitoAutomaticoActivity.INCLUIR);
	}

	private void ocultarMensagemDesativado(View view) {
		cardMensagemDesativado.setVisibility(View.GONE);
	}

	private void ocultarMensagemConfirmado(View view) {
		cardMensagemConfirmado.setVisibility(View.GONE);
	}

	private void abrirAlteracao(View view) {
		abrirTela(CadastroDebitoAutomaticoActivity.class, CadastroDebitoAutomaticoActivity.ALTERAR);
	}

	private void onDesativarClick(View view) {
		exibirConfirmacaoDesativacao();
	}

	/**
	 * Does nothing until onCreateOptionsMenu has stored the menu.
	 */
	public final void setAjudaVisible(boolean ajudaVisible) {
		if(menu != null) {
			menu.findItem(R.id.menuitem_ajuda).setVisible(ajudaVisible);
		}
	}

	public final void atualizarDados() {
		if (debAuto != null) {
			textDataInclusao.setText(DataUtil.formatDateTime(debAuto.getDataInicio()));
			textBanco.setText(debAuto.domicilioBancario.banco.descricao);
			// The agency number is left-padded with zeros to four digits, e.g. 12 becomes 0012.
			textAgencia.setText(StringUtils.leftPad(debAuto.domicilioBancario.nrAgencia.toString(), 4, "0"));
			textConta.setText(formatarConta(debAuto.domicilioBancario.nrConta));
			textTitularConta.setText(formatarTitular(debAuto.inTitularConta));
			// A missing phone shows as empty text instead of being formatted.
			textTelefone.setText(debAuto.getTelefone() != null ? Telefone.formatar(debAuto.getTelefone()) : "");
			// The terminal field holds the IP as hex digits and is converted by formatarIp.
			textIp.setText(formatarIp(debAuto.usuario.nrTerminal));

			// Enrolled state: data card and action buttons shown; not-enrolled card, deactivated
			// message and add button hidden.
			cardDebitoAutomatico.setVisibility(View.VISIBLE);
			layoutOpcoes.setVisibility(View.VISIBLE);

			cardNaoCadastrado.setVisibility(View.GONE);
			cardMensagemDesativado.setVisibility(View.GONE);
			floatingActionButton.setVisibility(View.GONE);

			setAjudaVisible(true);

		} else {
			mostrarNaoCadastrado();
		}
	}

	public final String formatarConta(String conta) {
		// Splits off the last character as the check digit, e.g. 123456 becomes 12345-6; the
		// string needs at least one character or charAt throws.
		String ultimoDigito = String.valueOf(conta.charAt(conta.length() - 1));
		return conta.substring(0, conta.length() - 1) + "-" + ultimoDigito;
	}

	// Converte o IP em hexadecimal (dois digitos por octeto) para a notacao decimal com pontos
	public final String formatarIp(String ip) {
		StringBuilder sb = new StringBuilder();
		int posicao = 0;
		int posicaoMax = 4;

		for (int i = 0; i < ip.length(); i += 2) {
			posicao++;
			sb.append(Integer.valueOf(ip.substring(i, i + 2), 16));
			if (posicao < posicaoMax) {
				sb.append(".");
			}
		}

		return sb.toString();
	}

	public final String formatarTitular(boolean inTitularConta) {
		StringBuilder sb = new StringBuilder();
		// Two lines: company CNPJ and name when the company holds the account, else the logged
		// user's CPF and the name taken from the token.
		if (inTitularConta) {
			sb.append(CNPJ.formatar(pessoaJuridica.cnpj));
			sb.append("\n");
			sb.append(pessoaJuridica.nomeEmpresarial);

		} else {
			sb.append(CPF.formatar(cpfLogado));
			sb.append("\n");
			sb.append(nomeCpfLogado);
		}

		return sb.toString();
	}

	public final String formatarPeriodoApuracao() {
		Calendar c = Calendar.getInstance();
		c.setTime(debAuto.getDataInicio());
		// A start on day 10 or earlier counts toward the previous month: day 5 of March gives
		// 02/<year>, day 15 gives 03/<year>; Calendar.add rolls January back into December of the
		// previous year.
		if (c.get(Calendar.DAY_OF_MONTH) <= 10) {
			c.add(Calendar.MONTH, -1);
		}
		int mes = c.get(Calendar.MONTH) + 1;
		// Pads months 1 to 9 with a zero, e.g. 3 becomes 03 while 11 stays 11.
		Object mesFormatado = String.valueOf(mes).length() == 1 ? "0" + mes : mes;

		return mesFormatado + "/" + c.get(Calendar.YEAR);
	}

	public final String calcularVencimento() {
		Calendar c = Calendar.getInstance();
		c.setTime(debAuto.getDataInicio());
		// A start after day 10 pushes the due month forward: day 15 of March gives
		// diaVcto/04/<year>, day 5 gives diaVcto/03/<year>; December rolls into January of the
		// next year.
		if (c.get(Calendar.DAY_OF_MONTH) > 10) {
			c.add(Calendar.MONTH, 1);
		}
		int mes = c.get(Calendar.MONTH) + 1;
		Object mesFormatado = String.valueOf(mes).length() == 1 ? "0" + mes : mes;

		StringBuilder sb = new StringBuilder();
		// The day comes from the enrollment type's diaVcto and is appended as stored, without
		// padding.
		sb.append(debAuto.especieDebAuto.diaVcto).append("/");
		sb.append(mesFormatado).append("/");
		sb.append(c.get(Calendar.YEAR));
		return sb.toString();
	}

	public final void mostrarNaoCadastrado() {
		// Not-enrolled state: data card and action buttons hidden, not-enrolled card and add
		// button shown, help item hidden.
		cardDebitoAutomatico.setVisibility(View.GONE);
		layoutOpcoes.setVisibility(View.GONE);

		cardNaoCadastrado.setVisibility(View.VISIBLE);
		floatingActionButton.setVisibility(View.VISIBLE);

		setAjudaVisible(false);
	}

	public final void mostrarDesativado() {
		// The string resource takes the period and the due date as its two format arguments.
		String tdesativado = getString(R.string.mensagem_debito_automatico_desativado, formatarPeriodoApuracao(), calcularVencimento());
		textMensagemDesativado.setText(tdesativado);

		cardDebitoAutomatico.setVisibility(View.GONE);
		layoutOpcoes.setVisibility(View.GONE);

		// The deactivated state reuses the not-enrolled card and add button so the user can enroll
		// again, and adds the message card.
		cardNaoCadastrado.setVisibility(View.VISIBLE);
		cardMensagemDesativado.setVisibility(View.VISIBLE);
		floatingActionButton.setVisibility(View.VISIBLE);

		setAjudaVisible(false);
	}

	public final void mostrarMensagemConfirmado() {
		// This template uses %PERIODO_APURACAO% and %VENCIMENTO% placeholders filled by plain text
		// replacement rather than format arguments.
		String tlinha1 = getString(R.string.mensagem_debauto_confirmado_linha1).replace("%PERIODO_APURACAO%", formatarPeriodoApuracao()).replace("%VENCIMENTO%", calcularVencimento());
		textMensagemLinha1.setText(tlinha1);
		
		cardMensagemConfirmado.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		active = false;
	}

	@SuppressLint("StaticFieldLeak")
	@Override
	public void onResume() {
		super.onResume();

		if(!active){
			new ConsultarDebAutoTask(this, govBR.getAccessToken()){
				@Override
				public void onPostExecute(OpcaoDebAuto resultado) {
					super.onPostExecute(resultado);

					// exception is the task's own flag; on error only the generic message appears
					// and debAuto keeps its value.
					if (exception) {
						mostrarMensagem(DebitoAutomaticoActivity.this, getString(R.string.Erro99));

					} else {
						// A null result clears debAuto but leaves the visible cards as they were.
						debAuto = resultado;
						if(debAuto != null) {
							// A found enrollment redraws the enrolled state and then opens the
							// confirmation card.
							atualizarTelaStatic(DebitoAutomaticoActivity.this);
							mostrarConfirmacao(DebitoAutomaticoActivity.this);
						}
					}
				}
			}.execute();
		}
	}

	public static void mostrarDesativado(DebitoAutomaticoActivity activity) {
		activity.mostrarDesativado();
	}

	public static void mostrarConfirmacao(DebitoAutomaticoActivity activity) {
		activity.mostrarMensagemConfirmado();
	}

	public static void atualizarTelaStatic(DebitoAutomaticoActivity activity){
		activity.atualizarDados();
	}

	public final void abrirTela(Class cls, int acao) {
		Intent intent = new Intent(this, cls);
		// The target screen gets the same extra keys this activity reads, plus the action code and
		// the current enrollment, null when none is loaded.
		intent.putExtra("usuario_logado_possui_mei", possuiMei);
		intent.putExtra("pj_parcelable", pessoaJuridica);
		intent.putExtra("acao_cadastro_debauto", acao);
		intent.putExtra("debauto_parcelable", (Parcelable) debAuto);
		startActivity(intent);
	}

	public final void exibirConfirmacaoDesativacao() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.alertDialogTitle));
		builder.setPositiveButton(getString(R.string.button_confirmar),
				(dialog, which) -> {
					// Deactivation starts only after this confirmation; the cancel button just
					// closes the dialog.
					onConfirmarDesativacao(dialog, which);
				});

		builder.setNegativeButton(getString(R.string.button_cancelar), null);
		builder.setMessage("Essa operação irá desativar o débito automático, confirma?");
		builder.create().show();
	}

	public final void onConfirmarDesativacao(DialogInterface dialog, int which) {
		desativarDebitoAutomatico();
	}

}
