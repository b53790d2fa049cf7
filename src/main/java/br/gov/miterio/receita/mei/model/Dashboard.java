/*
 * Describes menu entries and builds the list shown for one cnpj. Each entry has an icon resource,
 * a title, a kind (APP or WEB), and either a target activity class or a URL.
 * obterServicosDashboard always adds three entries. It adds four more only when the logged-in user
 * from GovBR matches the given cnpj and the seal is not BRONZE. It then sorts everything by ordem
 * through compareTo.
 */
package br.gov.miterio.receita.mei.model;

import android.app.Activity;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.ui.activity.ComprovanteCCMEIActivity;
import br.gov.miterio.receita.mei.ui.activity.DebitoAutomaticoActivity;
import br.gov.miterio.receita.mei.ui.activity.EmitirDasActivity;
import br.gov.miterio.receita.mei.ui.activity.InfoSimeiActivity;
import br.gov.miterio.receita.mei.ui.activity.PendenciasActivity;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.PedidosListaActivity;
import br.gov.miterio.receita.mei.util.ConstantesApp;
import br.gov.miterio.receita.mei.util.GovBR;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Dashboard implements Serializable, Comparable<Dashboard> {

    /**
     * Value of tipo for entries that open the activity held in cls; WEB entries carry a URL in
     * link instead.
     */
    public static final int APP = 1;

    public static final int WEB = 2;

    public int icone;

    public String titulo;

    public String link;

    public Class<?> cls;

    public int tipo;

    public int ordem;

    public boolean habilitado;

    public String mensagem;

    public boolean exibirMensagem;

    public String status;

    /**
     * Base constructor that the others chain to; it sets mensagem to an empty string and
     * exibirMensagem to false, so a message is present but not shown unless changed later.
     */
    public Dashboard(int icone, String titulo, int tipo, int ordem, boolean habilitado){
        this.icone = icone;
        this.titulo = titulo;
        this.tipo = tipo;
        this.ordem = ordem;
        this.habilitado = habilitado;
        this.exibirMensagem = false;
        this.mensagem = "";
    }

    public Dashboard(int icone, String titulo, int tipo, String link, int ordem, boolean habilitado){
        this(icone, titulo, tipo, ordem, habilitado);
        this.link = link;
    }

    public Dashboard(int icone, String titulo, int tipo, Class<?> cls, int ordem, boolean habilitado){
        this(icone, titulo, tipo, ordem, habilitado);
        this.cls = cls;
    }

    public Dashboard(int icone, String titulo, int tipo, Class<?> cls, int ordem, boolean habilitado, String mensagem){
        this(icone, titulo, tipo, cls, ordem, habilitado);
        this.mensagem = mensagem;
    }

    /**
     * Sorts ascending by ordem using subtraction, which holds for the small values used here (0 to
     * 99); for example 0 against 2 gives -2, so EMITIR_DAS comes first.
     */
    @Override
    public int compareTo(Dashboard dashboard) {
        return this.ordem - dashboard.ordem;
    }

    public static List<Dashboard> obterServicosDashboard(Activity context, String cnpj, boolean priorizarRestituicoes, GovBR govBR){
        List<Dashboard> servicos = new ArrayList<>();

        servicos.add(new Dashboard(
                R.string.fa_chalkboard_teacher_solid,
                TituloMenu.EMITIR_DAS.toString(),
                APP,
                EmitirDasActivity.class,
                0,
                true));

        // The declaration URL is the base from ConstantesApp with the cnpj appended directly.
        servicos.add(new Dashboard(
                R.string.fa_check_square,
                TituloMenu.FAZER_DECLARACAO.toString(),
                WEB,
                ConstantesApp.getUrlDasn() + cnpj,
                2,
                true));

        servicos.add(new Dashboard(
                R.string.fa_cart_arrow_down_solid,
                TituloMenu.CONSULTA_SIMEI.toString(),
                APP,
                InfoSimeiActivity.class,
                3,
                true));

        // getCnpjUsuarioLogado must not return null, since isEmpty is called on it first; the
        // equals check ties the extra entries to the logged-in user's own cnpj.
        if (!govBR.getCnpjUsuarioLogado().isEmpty()
                && govBR.getCnpjUsuarioLogado().equals(cnpj)
                && !govBR.getSelo().equals(Selo.BRONZE)){

            // With priorizarRestituicoes true the sorted order starts EMITIR_DAS 0,
            // CONSULTA_PENDENCIAS 1, FAZER_DECLARACAO 2; with false, CONSULTA_PENDENCIAS sorts
            // last at 99. No other entry shares either value, so the sort has no ties.
            int ordem = priorizarRestituicoes ? 1 : 99;

            servicos.add(new Dashboard(
                    R.string.fa_search_plus_solid,
                    TituloMenu.CONSULTA_PENDENCIAS.toString(),
                    APP,
                    PendenciasActivity.class,
                    ordem,
                    false));

            servicos.add(new Dashboard(
                    R.string.fa_search_dollar_solid,
                    TituloMenu.PEDIDO_RESTITUICAO.toString(),
                    APP,
                    PedidosListaActivity.class,
                    4,
                    true));

            servicos.add(new Dashboard(
                    R.string.fa_credit_card_solid,
                    TituloMenu.DEBITO_AUTOMATICO.toString(),
                    APP,
                    DebitoAutomaticoActivity.class,
                    5,
                    false,
                    context.getString(R.string.dashboardMessageDebitoAutomatico)));

            servicos.add(new Dashboard(
                    R.string.fa_chalkboard_teacher_solid,
                    TituloMenu.COMPROVANTE_CCMEI.toString(),
                    APP,
                    ComprovanteCCMEIActivity.class,
                    6,
                    false,
                    context.getString(R.string.dashboardMessageCCMEI)));
        }

        Collections.sort(servicos);

        return servicos;
    }
}
