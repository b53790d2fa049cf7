/*
 * Enumerates button color types, each with a code, a drawable, a text color, a lowercase label and
 * a podeGerarDas flag. get looks the code up in a map built once from values(). Unlike
 * SituacaoApuracao, the fallback here is CINZA, a real status with code 0, and ROXO is allowed to
 * generate.
 */
package br.gov.miterio.receita.mei.model;

import br.gov.miterio.receita.mei.R;

import java.util.HashMap;
import java.util.Map;

public enum TipoCorBotao {
    CINZA(0, R.drawable.button_grey, R.color.preto, "não optante", false),
    AMARELO(1, R.drawable.button_yellow, R.color.preto, "a vencer", true),
    VERMELHO(2, R.drawable.button_red, R.color.branco, "devedor", true),
    VERDE(3, R.drawable.button_green, R.color.branco, "pago", false),
    CINZA_EMPRESA_BAIXADA(4, R.drawable.button_grey, R.color.preto, "baixado", false),
    CINZA_NAO_VIGENTE(5, R.drawable.button_grey, R.color.preto, "não vigente", false),
    VERDE_BENEFICIO(6, R.drawable.button_green, R.color.branco, "benefício", false),
    ROXO(9, R.drawable.button_purple, R.color.branco, "dívida ativa", true);

    /**
     * Codes must stay unique, or the later constant overwrites the earlier one here.
     */
    private static final Map<Integer, TipoCorBotao> CODIGO_TO_TIPO = new HashMap<>();

    public int codigo;
    public int cor;
    public int corFonte;
    public String descricao;
    public boolean podeGerarDas;

    static {
        for (TipoCorBotao tipoCor : values()) {
            CODIGO_TO_TIPO.put(tipoCor.codigo, tipoCor);
        }
    }

    TipoCorBotao(int codigo, int cor, int corFonte, String descricao, boolean podeGerarDas) {
        this.codigo = codigo;
        this.cor = cor;
        this.corFonte = corFonte;
        this.descricao = descricao;
        this.podeGerarDas = podeGerarDas;
    }

    /**
     * Codes 7 and 8 are not assigned, so get(7) and get(8) return CINZA, as does any other unknown
     * code.
     */
    public static TipoCorBotao get(int codigo) {
        final TipoCorBotao tipoCorBotao = CODIGO_TO_TIPO.get(codigo);

        return tipoCorBotao == null ? CINZA : tipoCorBotao;
    }

    public String toString() {
        return this.descricao;
    }
}
