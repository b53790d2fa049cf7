/*
 * Turns the year list from a service reply into AnoCalendario objects and stores them, newest
 * first, on a PessoaJuridicaCadastroNovo. The inherited dePara for PessoaJuridicaCadastro does
 * nothing.
 */
package br.gov.miterio.receita.mei.model.ws;

import android.text.TextUtils;

import br.gov.miterio.receita.mei.model.AnoCalendario;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastro;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppMeiAnosCalendariosWS extends AppMeiDados {
    @SerializedName("AnosCalendarios") public List<AnoCalendarioEN> anosCalendariosEN;

    public void dePara(PessoaJuridicaCadastroNovo cadastro) {
        List<AnoCalendario> lista = new ArrayList<>();

        if (anosCalendariosEN != null) {
            for (AnoCalendarioEN anoCalendarioEN : anosCalendariosEN){
                String msg = "";
                // A null or empty message becomes an empty string, so every AnoCalendario gets a
                // non-null message.
                if (anoCalendarioEN.mensagemBloqueioDasnsimeiNaoEntregue != null && !TextUtils.isEmpty(anoCalendarioEN.mensagemBloqueioDasnsimeiNaoEntregue))
                    msg = anoCalendarioEN.mensagemBloqueioDasnsimeiNaoEntregue;

                // Integer.valueOf throws NumberFormatException on a null or non-numeric year,
                // which ends the whole conversion.
                lista.add(new AnoCalendario(Integer.valueOf(anoCalendarioEN.anoCalendario), msg));
            }
        }
        // Most recent year first
        Collections.sort(lista, (n1, n2) -> n2.anoCalendario.compareTo(n1.anoCalendario));

        // The list is replaced, not merged, so a null anosCalendariosEN leaves an empty list.
        cadastro.listaAnosCalendarios = lista;
    }

    @Override
    public void dePara(PessoaJuridicaCadastro cadastro) {}
}
