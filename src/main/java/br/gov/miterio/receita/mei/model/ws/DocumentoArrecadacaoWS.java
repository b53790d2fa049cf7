/*
 * Reply to a payment document request. It holds token, captcha, letters, slip details, CNPJ,
 * company name, PDF content as a string and alert messages, plus a second code-and-text message
 * pair.
 */
package br.gov.miterio.receita.mei.model.ws;

import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastro;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentoArrecadacaoWS extends AppMeiDadosV3 {
    @SerializedName("Token") public String token;
    @SerializedName("Captcha") public String captcha;
    @SerializedName("Letras") public String letras;
    @SerializedName("DasDetalhamento") public List<DasDetalhamentoEN> dasDetalhamento;
    @SerializedName("CNPJ") public String cnpj;
    @SerializedName("RazaoSocial") public String razaoSocial;
    @SerializedName("DasPdf") public String emPdf;
    @SerializedName("AlertaMensagem") public List<MensagemRetornoEN> alertaMensagem;
    @SerializedName("CodigoMensagemRetorno") public String codigoMensagemRetorno;
    @SerializedName("TextoMensagemRetorno") public String textoMensagemRetorno;

    /**
     * Empty, so this reply writes nothing into the cadastro.
     */
    @Override
    public void dePara(PessoaJuridicaCadastro cadastro) {}
}
