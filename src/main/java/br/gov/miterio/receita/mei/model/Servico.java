/*
 * Describes one service menu entry: an icon resource, a name, a description and a tipo code taken
 * from APP, WEB or OUTRO_APP. Every constructor chains down to the four-argument one, then sets
 * only the target fields its kind uses (an activity class, a link, or a package and activity
 * name), leaving the rest null. obterServicosDashboard builds the dashboard list from these
 * constructors, so the tipo each entry gets is fixed there.
 */
package br.gov.miterio.receita.mei.model;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.ui.activity.CNPJActivity;
import br.gov.miterio.receita.mei.ui.activity.EmitirDasActivity;
import br.gov.miterio.receita.mei.ui.activity.InfoSimeiActivity;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.PedidosListaActivity;
import br.gov.miterio.receita.mei.util.ConstantesApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Servico implements Serializable {

    public static final int APP = 1;
    public static final int OUTRO_APP = 3;
    public static final int WEB = 2;
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    public int icone;
    public String nome;
    public String descricao;
    public int tipo;
    public Class<?> cls;
    public String link;
    public String activityApp;
    public String packageApp;
    /**
     * extraField and extraValue are set only by the seven-argument constructor and are null
     * otherwise.
     */
    public String extraField;
    public String extraValue;

    public Servico(int icone, String nome, String descricao, int tipo) {
        this.icone = icone;
        this.nome = nome;
        this.descricao = descricao;
        this.tipo = tipo;
    }

    public Servico(int icone, String nome, String descricao, int tipo, String link) {
        this(icone, nome, descricao, tipo);
        this.link = link;      
    }

    /**
     * Passes icon 0 and a null description, so entries built this way carry no icon resource.
     */
    public Servico(String nome, int tipo, String link) {
        this(0, nome, null, tipo, link);
    }

    public Servico(int icone, String nome, String descricao, int tipo, Class<?> cls) {
        this(icone, nome, descricao, tipo);
        this.cls = cls;
    }

    public Servico(int icone, String nome, String descricao, int tipo, Class<?> cls, String extraField, String extraValue) {
        this(icone, nome, descricao, tipo, cls);
        this.extraField = extraField;
        this.extraValue = extraValue;
    }

    /**
     * The parameters come package first, then activity. The fields are assigned in the other
     * order, so callers must pass the package name first.
     */
    public Servico(int icone, String nome, String descricao, int tipo, String packageApp, String activityApp) {
        this(icone, nome, descricao, tipo);
        this.activityApp = activityApp;
        this.packageApp = packageApp;
    }

    /**
     * Builds the dashboard entries in a fixed order.
     */
    public static List<Servico> obterServicosDashboard(String urlDasn) {
        // Builds six entries: the first four are APP entries that open an activity by class, and
        // the last two are WEB entries that carry a URL.
        final List<Servico> servicos = new ArrayList<>();

        servicos.add(new Servico(R.drawable.ic_barcode, TituloMenu.EMITIR_DAS.toString(), "Gere a guia para pagamento", APP, EmitirDasActivity.class));
        servicos.add(new Servico(R.drawable.ic_cnpj, TituloMenu.CONSULTA_CNPJ.toString(), "Informações cadastrais", APP, CNPJActivity.class));
        servicos.add(new Servico(R.drawable.ic_simples, TituloMenu.CONSULTA_SIMEI.toString(), "Informações do SIMEI", APP, InfoSimeiActivity.class));
        servicos.add(new Servico(R.drawable.ic_icon_restsn, TituloMenu.PEDIDO_RESTITUICAO.toString(), "Solicite e acompanhe seus pedidos", APP, PedidosListaActivity.class));
        // urlDasn is concatenated directly onto ConstantesApp.getUrlDasn() with no separator
        // added.
        servicos.add(new Servico(R.drawable.ic_fazer_declaracao, TituloMenu.FAZER_DECLARACAO.toString(), "Declaração anual do MEI", WEB, ConstantesApp.getUrlDasn() + urlDasn));
        servicos.add(new Servico(R.drawable.ic_perguntas_respostas, TituloMenu.PERGUNTAS_RESPOSTAS.toString(), "Tire suas dúvidas sobre o MEI", WEB, ConstantesApp.getUrlManualMEI()));

        return servicos;
    }

}
