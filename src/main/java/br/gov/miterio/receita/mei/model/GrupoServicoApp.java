/*
 * Groups a name, an icon string and a list of ServicoApp entries, starting hidden because the
 * constructor sets visivel to false.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrupoServicoApp implements Serializable {

    public String nome;
    public String icone;
    private List<ServicoApp> servicos;
    public boolean visivel;

    public GrupoServicoApp() {
        this.visivel = false;
    }

    public List<ServicoApp> getServicos() {
        return servicos;
    }

    /**
     * Returns a new list holding, in their original order, only the entries whose ativo is true;
     * servicos must have been set, or the loop throws NullPointerException.
     */
    public List<ServicoApp> getServicosAtivos() {
        List<ServicoApp> servicosAtivos = new ArrayList<>();

        for (ServicoApp servicoApp : this.servicos) {
            if (servicoApp.ativo) {
                servicosAtivos.add(servicoApp);
            }
        }

        return servicosAtivos;
    }

    public void setServicos(List<ServicoApp> servicos) {
        this.servicos = servicos;
    }
}
