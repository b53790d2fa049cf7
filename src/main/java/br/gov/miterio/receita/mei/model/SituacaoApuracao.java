/*
 * Enumerates assessment statuses. Each constant is tied to a numeric code, a button drawable, a
 * text color, a label and a podeGerarDas flag that is true only for VERMELHO and AMARELO. A static
 * map filled once from values() lets get turn a code into a constant, and getColor picks a
 * background color for the code.
 */
package br.gov.miterio.receita.mei.model;

import br.gov.miterio.receita.mei.R;

import java.util.HashMap;
import java.util.Map;

public enum SituacaoApuracao {

    CINZA_NULO(-1, R.drawable.button_grey, R.color.preto, "Erro", false),
    VERDE(1, R.drawable.button_green, R.color.branco, "Liquidado", false),
    VERMELHO(2, R.drawable.button_red, R.color.branco, "Devedor", true),
    AMARELO(3, R.drawable.button_yellow, R.color.preto, "A vencer", true),
    CINZA(4, R.drawable.button_grey, R.color.preto, "Não optante", false),
    CINZA_NAO_VIGENTE(5, R.drawable.button_grey, R.color.preto, "Não vigente", false),
    CINZA_EMPRESA_BAIXADA(6, R.drawable.button_grey, R.color.preto, "Baixado", false),
    CINZA_SEM_SITUACAO(7, R.drawable.button_grey, R.color.preto, "Sem situação", false),
    CINZA_NAO_DISPONIVEL(8, R.drawable.button_grey, R.color.preto, "Não disponível", false),
    ROXO(9, R.drawable.button_purple, R.color.branco, "Dívida ativa", false);

    /**
     * Codes must stay unique. With a duplicate, the later constant would silently replace the
     * earlier one in this map.
     */
    private static final Map<Integer, SituacaoApuracao> CODIGO_TO_TIPO = new HashMap<>();

    public int codigo;
    public int cor;
    public int corFonte;
    public String descricao;
    public boolean podeGerarDas;

    static {
        for (SituacaoApuracao tipoCor : values()) {
            CODIGO_TO_TIPO.put(tipoCor.codigo, tipoCor);
        }
    }

    SituacaoApuracao(int codigo, int cor, int corFonte, String descricao, boolean podeGerarDas) {
        this.codigo = codigo;
        this.cor = cor;
        this.corFonte = corFonte;
        this.descricao = descricao;
        this.podeGerarDas = podeGerarDas;
    }

    /**
     * Takes a boxed Integer, so null can be passed. HashMap.get returns null for a null or unknown
     * code, both of which fall back to CINZA_NULO; for example, 10 and null both yield CINZA_NULO.
     */
    public static SituacaoApuracao get(Integer codigo) {
        final SituacaoApuracao situacaoApuracao = CODIGO_TO_TIPO.get(codigo);

        return situacaoApuracao == null ? CINZA_NULO : situacaoApuracao;
    }

    /**
     * Compares codes, not constants. AMARELO, VERMELHO, VERDE and ROXO each get their own
     * background. Every grey status, including CINZA_NULO, gets the grey background.
     */
    public int getColor() {
        if (codigo == AMARELO.codigo) {
            return R.color.background_button_das_amarelo;
        } else if (codigo == VERMELHO.codigo) {
            return R.color.background_button_das_vermelho;
        } else if (codigo == VERDE.codigo) {
            return R.color.background_button_das_verde;
        } else if (codigo == ROXO.codigo) {
            return R.color.background_button_das_roxo;
        } else
            return R.color.background_button_das_cinza;
    }

    /**
     * Returns the label, so string concatenation and list displays show the Portuguese text rather
     * than the constant name.
     */
    public String toString() {
        return this.descricao;
    }
}
