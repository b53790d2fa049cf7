/*
 * Works out which DAS payments of a period can go into a refund request, fetching payments, Simei
 * option periods, DASN-Simei status and the last assessment in that order, each step ending the
 * chain on failure. doInBackground sums the payments' MEI-revenue fractions, checks the DASN
 * rules, subtracts any INSS already assessed from the payment balances and keeps the DAS with a
 * balance left. Failures leave a message in errorMessage instead of throwing, and onPostExecute
 * either opens the payment listing or shows that message.
 */
package br.gov.miterio.receita.mei.ui.task;

import android.os.AsyncTask;
import android.util.Log;

import br.gov.miterio.receita.mei.model.ws.RestituicaoDasnSimeiRetorno;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPgSimeiPeriodosOpcaoRetorno;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPgSimeiRetorno;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPgSimeiUltimaApuracaoRetorno;
import br.gov.miterio.receita.mei.ui.activity.restituicao.ErroEntrepostoException;
import br.gov.miterio.receita.mei.ui.activity.restituicao.RestituicaoPeriodoApuracaoActivity;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.Desmembramento;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.DocumentoArrecadacaoTO;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.Fracao;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import static br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.solicitacao.RestituicaoSolicitarRestituicaoActivity.RECEITA_MEI;

public class ConsultarDasSimeiPedidoTask extends
		AsyncTask<Void, Void, ArrayList<DocumentoArrecadacaoTO>> {

	public static final String TAG = "ConsultarDasSimeiPedidoTask";

	/**
	 * Month and year as "MM/yyyy", since meiOptante prefixes "01/" and parses it as dd/MM/yyyy,
	 * and substring(3) yields the year alone.
	 */
	public String periodo;

	public String exercicio;

	/**
	 * doInBackground holds the activity while it runs, so the get() calls of the queries find it;
	 * onPostExecute shows nothing once it is gone.
	 */
	public WeakReference activityRef;

	/**
	 * Set by whichever step fails; a null list without it shows nothing in onPostExecute.
	 */
	public String errorMessage;

	/**
	 * Filled only when the DASN is not transmitted and still within its deadline; it also gates
	 * the INSS deduction further down.
	 */
	public RestituicaoPgSimeiUltimaApuracaoRetorno ultimaApuracao = null;

	public ConsultarDasSimeiPedidoTask(RestituicaoPeriodoApuracaoActivity activity,
			String periodo, String exercicio) {
		activityRef = new WeakReference(activity);
		this.periodo = periodo;
		this.exercicio = exercicio;
	}

	@Override
	public ArrayList<DocumentoArrecadacaoTO> doInBackground(Void... voids) {
		ArrayList<DocumentoArrecadacaoTO> lista = null;
		BigDecimal valorInss = BigDecimal.ZERO;
		RestituicaoPeriodoApuracaoActivity activity = (RestituicaoPeriodoApuracaoActivity) activityRef.get();
		if (activity == null)
			return null;

		if ((lista = getListaPagamentos()) == null)
			return null;

		// Adds the original value of every RECEITA_MEI fraction across all payments, so valorInss
		// is the MEI amount paid in the period before any balance deduction.
		for (DocumentoArrecadacaoTO to : lista) 
			for (Desmembramento d : to.getDesmembramentos()) 
				for (Fracao f : d.getFracoes()) 
					if (f.getReceita().getReceitaCodigo().longValue() == RECEITA_MEI){ 
						valorInss = valorInss.add(f.getValor());
						
				}
		 	
		 
		// A total of one cent or less counts as nothing paid.
		if(valorInss.compareTo(new BigDecimal("0.01")) <= 0){
			errorMessage = activity.getPrazoEntregaVencidoSemValor();
			return null;
		}
			
		RestituicaoPgSimeiRetorno rs;

		if ((rs = getRestituicaoPgSimeiRetorno()) == null) {
			return null;
		}

		// The DASN checks run only when the company opted for Simei in this month; otherwise the
		// payments go straight to sorting.
		if (meiOptante(rs, periodo)) {
			RestituicaoDasnSimeiRetorno restituicaoDasn = getRestituicaoDasnSimeiRetorno();
			if (restituicaoDasn == null)
				return null;

			// A transmitted DASN, or one whose deadline flag is null, skips these checks and
			// leaves ultimaApuracao null.
			if (restituicaoDasn.getTransmitida() == false) {

				
				if (restituicaoDasn.getPrazoEntrega() != null && restituicaoDasn.getPrazoEntrega() == false) {
					// For periodo "03/2020" the year appended is "2020".
					errorMessage = activity.getPrazoEntregaVencido() + " "+ periodo.substring(3);
					return null;
				} else if( restituicaoDasn.getPrazoEntrega() != null && restituicaoDasn.getPrazoEntrega() == true){ 
					
					// Deadline still open: the INSS already assessed must be compared with what
					// was paid.
					ultimaApuracao = consultarUltimaApuracaoRetorno();
					
					if(ultimaApuracao == null)
						return null;
				
					if(!ultimaApuracao.getApurado()){
						errorMessage = activity.getPrazoEntregaVencidoSemApuracao() + " " + periodo;
						return null;
					}else
						if(valorInss.subtract(ultimaApuracao.getValorINSS()).compareTo(new BigDecimal("0.01")) <= 0){
							errorMessage = activity.getPrazoEntregaVencidoSemValor();
							return null;
					}
				}
			}
		}

		// Oldest collection date first, so abaterValorInss consumes the assessed INSS from the
		// earliest payments.
		Collections.sort(lista, (o1, o2) -> o1.getDataArrecadacao().compareTo(o2.getDataArrecadacao()));
		
		//Abater do saldo dos pagamentos o valor do INSS ja apurado
		if(this.ultimaApuracao != null && this.ultimaApuracao.getValorINSS().compareTo(BigDecimal.ZERO) > 0)
			abaterValorInss(lista); 
	
		ArrayList<DocumentoArrecadacaoTO> listaDas = new ArrayList<DocumentoArrecadacaoTO>();
		
		for (DocumentoArrecadacaoTO to : lista) {
			// break leaves only the fraction loop, so each breakdown holding a revenue-151 fraction
			// is added once. It reads the saldo fields after any deduction.
			BigDecimal valorDebitoPrincipal=BigDecimal.ZERO;
			
			for (Desmembramento d : to.getDesmembramentos()) {
				for (Fracao f : d.getFracoes()) {
					if (f.getReceita().getReceitaCodigo().longValue() == RECEITA_MEI){
						valorDebitoPrincipal = valorDebitoPrincipal.add(d.getValorSaldoPrincipal().add(d.getValorSaldoJuros()).add(d.getValorSaldoMulta()));
						break;
					}
				}
			}
			
			// A DAS whose MEI balance was fully consumed by the deduction is dropped here.
			if(valorDebitoPrincipal.compareTo(new BigDecimal("0.01")) >= 0)
				listaDas.add(to);
			
		}
		
		// Every payment may have been used up by the deduction, which is reported as nothing left
		// to refund.
		if(listaDas.size() == 0){
			errorMessage = activity.getPrazoEntregaVencidoSemValor();
			return null;
		}
		
		
		return listaDas;
	}

	/**
	 * Mutates the saldo fields of the breakdowns in lista in place, taking the last assessment's
	 * INSS from them until it is spent; ultimaApuracao must be set first.
	 */
	public final void abaterValorInss(ArrayList<DocumentoArrecadacaoTO> lista) {
	
		// A one-element array lets the lambdas below change the remaining amount, since captured
		// locals must be effectively final.
		BigDecimal[] valorInss = new BigDecimal[1];
		
		valorInss[0] = ultimaApuracao.getValorINSS();
		
		lista
		
		.stream()

		/*Selecionar apenas os DAS's que possuam o calculo do MEI, caso contrario melhor ignora-lá*/
		
		.filter(dasMei -> { 
		 // Keeps only DAS that contain at least one RECEITA_MEI fraction.
		 boolean calculoMei = false;
		 for (Desmembramento d : dasMei.getDesmembramentos())
			 for (Fracao f : d.getFracoes())
				if(f.getReceita().getReceitaCodigo().longValue() == RECEITA_MEI)
					calculoMei = true;
			return calculoMei;
		})
		
		//Ajustar a quantidade de inss a deduzir, conforme o saldo dos valores	
		.forEach(dasMeiFiltrado -> 			
		
			dasMeiFiltrado.getDesmembramentos()
		 			
			/*Selecionar apenas desmembramento de receita mei com valores nao zerados!*/
			.stream()
			.filter(desmembramentoFiltrado -> {
				// A breakdown qualifies when it holds a RECEITA_MEI fraction and its principal,
				// fine and interest balances together exceed one cent.
				boolean calculoMei = false;
				
				for (Fracao f : desmembramentoFiltrado.getFracoes())
					if (f.getReceita().getReceitaCodigo().longValue() == RECEITA_MEI)
	    				calculoMei = true;
				
				return desmembramentoFiltrado.getValorSaldoPrincipal().add(desmembramentoFiltrado.getValorSaldoMulta()).add(desmembramentoFiltrado.getValorSaldoJuros()).compareTo(new BigDecimal("0.01")) > 0 && calculoMei;
				})
			
			/*Fazer o abate do inss no desmembramento de principal, multa e juros*/
			.forEach(desmembramentoFiltrado -> {
			
				// Once the remaining INSS reaches zero, the breakdowns that follow are left
				// untouched.
				if(valorInss[0].compareTo(BigDecimal.ZERO) > 0){
					
				// Remaining 50.00 against a principal balance of 40.00 leaves 10.00 to deduct and
				// zeros all three balances; fine and interest are cleared without reducing the
				// remainder.
				if(desmembramentoFiltrado.getValorSaldoPrincipal().compareTo(valorInss[0]) <= 0 ){
					valorInss[0] = valorInss[0].subtract(desmembramentoFiltrado.getValorSaldoPrincipal());
					desmembramentoFiltrado.setValorSaldoPrincipal(BigDecimal.ZERO);
					desmembramentoFiltrado.setValorSaldoMulta(BigDecimal.ZERO);
					desmembramentoFiltrado.setValorSaldoJuros(BigDecimal.ZERO);
				}else{
					
					// Fine and interest are cut in proportion to the original principal: principal
					// 60, fine 6, interest 3 give ratios 0.1 and 0.05, so deducting 50 leaves
					// balances 10, 1 and 0.5.
					BigDecimal razaoMulta = desmembramentoFiltrado.getValorMulta() != null ? desmembramentoFiltrado.getValorMulta().divide(desmembramentoFiltrado.getValorPrincipal(), 1000, RoundingMode.HALF_EVEN) : BigDecimal.ZERO; 
					BigDecimal razaoJuros = desmembramentoFiltrado.getValorJuros() != null ? desmembramentoFiltrado.getValorJuros().divide(desmembramentoFiltrado.getValorPrincipal(), 1000, RoundingMode.HALF_EVEN) : BigDecimal.ZERO; 
					
					BigDecimal abatimentoMulta = valorInss[0].multiply(razaoMulta);
					BigDecimal abatimentoJuros = valorInss[0].multiply(razaoJuros);
					
					desmembramentoFiltrado.setValorSaldoPrincipal(desmembramentoFiltrado.getValorSaldoPrincipal().subtract(valorInss[0]));
					desmembramentoFiltrado.setValorSaldoMulta(desmembramentoFiltrado.getValorSaldoMulta().subtract(abatimentoMulta));
					desmembramentoFiltrado.setValorSaldoJuros(desmembramentoFiltrado.getValorSaldoJuros().subtract(abatimentoJuros));
					
					// The whole remainder fits in this breakdown, so nothing is left for later
					// ones.
					valorInss[0] = BigDecimal.ZERO;

				}
				}
			
			})
		
		);
		
	

	}

	@Override
	public void onPostExecute(ArrayList<DocumentoArrecadacaoTO> lista) {
		// A null list with no errorMessage shows nothing, and so does an activity already collected.
		if (activityRef.get() == null)
			return;
		if (lista != null) {
			((RestituicaoPeriodoApuracaoActivity) activityRef.get())
					.seguirTelaListagemPagamentos(lista);
		} else {
			if (errorMessage != null)
				((RestituicaoPeriodoApuracaoActivity) activityRef.get())
						.exibirMensagem(errorMessage);

		}
	}

	/**
	 * Returns null with errorMessage set when the service answers null, returns an empty list, or
	 * throws; connect, unknown-host and timeout errors get the no-connection message.
	 */
	public ArrayList<DocumentoArrecadacaoTO> getListaPagamentos() {
		try {
			ArrayList<DocumentoArrecadacaoTO> listPagamento = URLConnectionUtil
					.getListPagamentosDetalhado(
							((RestituicaoPeriodoApuracaoActivity) activityRef
									.get()).getPessoaJuridica().cnpj, periodo,
							exercicio);

			if (listPagamento == null) {
				errorMessage = ((RestituicaoPeriodoApuracaoActivity) activityRef
						.get()).getErroSemConexao();
				return null;
			}

			// An empty list means no payments in the period, which is a distinct message from a
			// failed call.
			if (listPagamento.isEmpty()) {
				errorMessage = ((RestituicaoPeriodoApuracaoActivity) activityRef
						.get()).getMensagemSemPagamento();
				return null;
			}

			return listPagamento;
		} catch (ErroEntrepostoException erroEntreposto) {
			Log.e(TAG, "Error: " + erroEntreposto.getMessage());
			errorMessage = erroEntreposto.getMessage();
			return null;
		} catch (IllegalArgumentException iae) {
			Log.e(TAG, "Error: " + iae.getMessage());

			errorMessage = iae.getMessage();

			errorMessage = "Erro de comunicação com o Entreposto ! \n"
					+ iae.getMessage();
			return null;
		} catch (Exception e) {
			Log.e(TAG, "Error: " + e.getMessage());
			errorMessage = "Erro de comunicação com o RDoc!";
			if (e instanceof ConnectException
					|| e instanceof UnknownHostException
					|| e instanceof SocketTimeoutException)
				errorMessage = ((RestituicaoPeriodoApuracaoActivity) activityRef
						.get()).getErroSemConexao();
			return null;
		}
	}

	/**
	 * Same error mapping as getListaPagamentos, plus a response carrying a message is treated as a
	 * failure and that message is shown.
	 */
	public RestituicaoDasnSimeiRetorno getRestituicaoDasnSimeiRetorno() {
		try {
			RestituicaoDasnSimeiRetorno res = URLConnectionUtil
					.consultarDasnSimei(
							((RestituicaoPeriodoApuracaoActivity) activityRef
									.get()).getPessoaJuridica().cnpj, periodo,
							exercicio);

			if (res == null) {
				errorMessage = ((RestituicaoPeriodoApuracaoActivity) activityRef
						.get()).getErroSemConexao();
				return null;
			}

			if (res.getMessage() != null) {
				errorMessage = "Erro ao consultar DASN-Simei - "
						+ res.getMessage();
				return null;
			}

			return res;

		} catch (ErroEntrepostoException erroEntreposto) {
			Log.e(TAG, "Error: " + erroEntreposto.getMessage());
			errorMessage = erroEntreposto.getMessage();
			return null;
		} catch (IllegalArgumentException iae) {
			Log.e(TAG, "Error: " + iae.getMessage());
			errorMessage = "Erro de comunicação com o DASN-Simei! \n"
					+ iae.getMessage();
			return null;
		} catch (Exception e) {
			Log.e(TAG, "Error: " + e.getMessage());
			errorMessage = "Erro de comunicação com o DASN-Simei!";
			if (e instanceof ConnectException
					|| e instanceof UnknownHostException
					|| e instanceof SocketTimeoutException)
				errorMessage = ((RestituicaoPeriodoApuracaoActivity) activityRef
						.get()).getErroSemConexao();

			return null;
		}

	}

	/**
	 * True when the first day of periodo falls inside an option period whose start is moved back
	 * to the first of its month, or after a start with no end date; periods with only an end date
	 * are skipped.
	 */
	public boolean meiOptante(RestituicaoPgSimeiRetorno rs, String periodo) {

		Date dateInicial = null;
		Date datePeriodo = null;
		SimpleDateFormat formatadorPeriodo = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat formatadorOpcao = new SimpleDateFormat("yyyyMMdd");

		try {
			// "03/2020" becomes 1 March 2020; an unparsable periodo is caught below and gives
			// false.
			datePeriodo = formatadorPeriodo.parse("01/" + periodo);
			if (rs.getPeriodosOpcao() != null) {
				for (int i = 0; i < rs.getPeriodosOpcao().size(); i++) {

					RestituicaoPgSimeiPeriodosOpcaoRetorno per = rs
							.getPeriodosOpcao().get(i);

					// Option dates come as yyyyMMdd; a start of "20200315" becomes 1 March 2020,
					// so periodo "03/2020" falls inside it.
					if (per.getDataInicial() != null
							&& per.getDataFinal() != null) {
						try {
							dateInicial = formatadorOpcao.parse(per
									.getDataInicial());
							Calendar cal = Calendar.getInstance();
							cal.setTime(dateInicial);
							cal.set(Calendar.DATE, 1);
							dateInicial = cal.getTime();

							Date dateFinal = formatadorOpcao.parse(per.getDataFinal());

							if (dateInicial.compareTo(datePeriodo) <= 0
									&& dateFinal.compareTo(datePeriodo) >= 0) {
								return true;
							}

						} catch (Exception e) {
							// A bad date in one option period is logged and the loop moves on to
							// the next.
							Log.e(TAG, e.getMessage());
						}

					} else if (per.getDataInicial() != null) {
						// An open-ended option period counts for every month from its start
						// onward.
						try {
							dateInicial = formatadorOpcao.parse(per
									.getDataInicial());
							Calendar cal = Calendar.getInstance();
							cal.setTime(dateInicial);
							cal.set(Calendar.DATE, 1);
							dateInicial = cal.getTime();
							if (dateInicial.compareTo(datePeriodo) <= 0) {
								return true;
							}
						} catch (Exception e) {
							Log.e(TAG, e.getMessage());
						}
					}
				}
			} else {
				return false;
			}
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}

		return false;
	}

	/**
	 * Fetches the Simei option periods for the year in exercicio, with the same error mapping as
	 * the DASN query.
	 */
	public RestituicaoPgSimeiRetorno getRestituicaoPgSimeiRetorno() {
		try {
			RestituicaoPgSimeiRetorno res = URLConnectionUtil
					.consultarDadosSimei(
							((RestituicaoPeriodoApuracaoActivity) activityRef
									.get()).getPessoaJuridica().cnpj, exercicio);

			if (res == null) {
				errorMessage = ((RestituicaoPeriodoApuracaoActivity) activityRef
						.get()).getErroSemConexao();
				return null;
			}

			if (res.getMessage() != null) {
				errorMessage = "Erro ao consultar  DASN-Simei - "
						+ res.getMessage();
				return null;
			}

			return res;

		} catch (ErroEntrepostoException erroEntreposto) {
			Log.e(TAG, "Error: " + erroEntreposto.getMessage());
			errorMessage = erroEntreposto.getMessage();
			return null;
		} catch (IllegalArgumentException iae) {
			Log.e(TAG, "Error: " + iae.getMessage());
			errorMessage = "Erro de comunicação com o DASN-Simei! \n"
					+ iae.getMessage();
			return null;
		} catch (Exception e) {
			Log.e(TAG, "Error: " + e.getMessage());
			errorMessage = "Erro de comunicação com o DASN-Simei!";
			if (e instanceof ConnectException
					|| e instanceof UnknownHostException
					|| e instanceof SocketTimeoutException)
				errorMessage = ((RestituicaoPeriodoApuracaoActivity) activityRef
						.get()).getErroSemConexao();

			return null;
		}

	}
	
	/**
	 * Fetches the last assessment of the period, with the same error mapping as the other queries.
	 */
	public RestituicaoPgSimeiUltimaApuracaoRetorno consultarUltimaApuracaoRetorno(){
		try {
			RestituicaoPgSimeiUltimaApuracaoRetorno res = URLConnectionUtil
					.consultarUltimaApuracao(
							((RestituicaoPeriodoApuracaoActivity) activityRef
									.get()).getPessoaJuridica().cnpj, periodo, exercicio);
			
			if (res == null) {
				errorMessage = ((RestituicaoPeriodoApuracaoActivity) activityRef
						.get()).getErroSemConexao();
				return null;
			}

			if (res.getMessage() != null) {
				errorMessage = "Erro ao consultar DASN-Simei - "
						+ res.getMessage();
				return null;
			}

			return res;

		} catch (ErroEntrepostoException erroEntreposto) {
			Log.e(TAG, "Error: " + erroEntreposto.getMessage());
			errorMessage = erroEntreposto.getMessage();
			return null;
		} catch (IllegalArgumentException iae) {
			Log.e(TAG, "Error: " + iae.getMessage());
			errorMessage = "Erro de comunicação com o DASN-Simei! \n" + iae.getMessage();
			return null;
		} catch (Exception e) {
			Log.e(TAG, "Error: " + e.getMessage());
			errorMessage = "Erro de comunicação com o DASN-Simei!";
			if (e instanceof ConnectException
					|| e instanceof UnknownHostException
					|| e instanceof SocketTimeoutException)
				errorMessage = ((RestituicaoPeriodoApuracaoActivity) activityRef
						.get()).getErroSemConexao();

			return null;
		}
	}

}
