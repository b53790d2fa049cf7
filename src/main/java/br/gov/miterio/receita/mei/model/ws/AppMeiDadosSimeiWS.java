/*
 * Maps a Simples Nacional and SIMEI status reply onto either cadastro type. For each option period
 * it turns the yyyyMMdd start and end strings into Calendar values and wraps them in a
 * PeriodoOpcao. Both overloads reset periodosOpcao to a new list before filling it.
 */
package br.gov.miterio.receita.mei.model.ws;

import android.text.TextUtils;
import android.util.Log;

import br.gov.miterio.receita.mei.model.PeriodoOpcao;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastro;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppMeiDadosSimeiWS extends AppMeiDados {
    @SerializedName("SituacaoSimplesNacional") public String situacaoSimplesNacional;
    @SerializedName("SituacaoSIMEI") public String situacaoSIMEI;
    @SerializedName("PeriodosOpcao") public List<PeriodosOpcaoEN> listaPeriodosOpcao;

    /**
     * Both dePara overloads share this SimpleDateFormat, which is not thread-safe, so one reply
     * object should not be converted from two threads at once.
     */
    private SimpleDateFormat formatador = new SimpleDateFormat("yyyyMMdd");


    @Override
    public void dePara(PessoaJuridicaCadastro cadastro) {
        cadastro.situacaoSimplesNacional = situacaoSimplesNacional;
        cadastro.situacaoSimei = situacaoSIMEI;
        cadastro.periodosOpcao = new ArrayList<>();

        try {

            // This overload has no null check. A null listaPeriodosOpcao throws
            // NullPointerException, which the catch below logs, and periodosOpcao stays empty.
            for (PeriodosOpcaoEN per : listaPeriodosOpcao) {
                Calendar inicio = null;
                Calendar fim = null;
                // An empty or missing date leaves that end of the period null, so a period with
                // only a start date gives PeriodoOpcao(start, null).
                if (!TextUtils.isEmpty(per.dataInicial)) {
                    inicio = Calendar.getInstance();
                    inicio.setTime(formatador.parse(per.dataInicial));
                }
                if (!TextUtils.isEmpty(per.dataFinal)) {
                    fim = Calendar.getInstance();
                    fim.setTime(formatador.parse(per.dataFinal));
                }
                cadastro.periodosOpcao.add(new PeriodoOpcao(inicio, fim));
            }
        } catch (Exception e) {
            // A parse failure ends the loop. Periods added before the failure stay in the list and
            // the rest are dropped.
            Log.e(TAG, e.getMessage());
        }
    }

    public void dePara(PessoaJuridicaCadastroNovo cadastro) {
        // A null argument is replaced by a local object, so the caller never sees the values
        // written below.
        if (cadastro == null)
            cadastro = new PessoaJuridicaCadastroNovo();
        cadastro.situacaoSimplesNacional = situacaoSimplesNacional;
        cadastro.situacaoSimei = situacaoSIMEI;
        cadastro.periodosOpcao = new ArrayList<>();

        try {
            if (listaPeriodosOpcao != null){
                for (PeriodosOpcaoEN per : listaPeriodosOpcao) {
                    Calendar inicio = null;
                    Calendar fim = null;
                    if (per.dataInicial != null && !TextUtils.isEmpty(per.dataInicial)) {
                        inicio = Calendar.getInstance();
                        inicio.setTime(formatador.parse(per.dataInicial));
                    }
                    if (per.dataFinal != null && !TextUtils.isEmpty(per.dataFinal)) {
                        fim = Calendar.getInstance();
                        fim.setTime(formatador.parse(per.dataFinal));
                    }
                    cadastro.periodosOpcao.add(new PeriodoOpcao(inicio, fim));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Log tag used by both catch blocks.
     */
    private static final String TAG = "AppMeiDadosSimeiWS";
}
