/*
 * Holds a detailed-payments reply as Gson maps it from JSON: a return code and message, the query
 * date and time as plain strings, an exception text and a list of DocumentoArrecadacaoTO entries.
 * Gson matches each annotated name to its JSON key exactly. Any key the reply leaves out keeps its
 * field null, because nothing here sets defaults.
 */
package br.gov.miterio.receita.mei.model.ws;

import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.DocumentoArrecadacaoTO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PagamentosDestalhadosResposta implements Serializable{
    
    @SerializedName("codigoRetorno")
    private String codigoRetorno;
    @SerializedName("dataConsulta")
    private String dataConsulta;
    /**
     * The JSON key is singular while the field and its accessors are plural. The field can be
     * renamed freely, but the annotation value must stay as it is or the list will no longer be
     * read.
     */
    @SerializedName("documentoArrecadacao")
    private List<DocumentoArrecadacaoTO> documentosArrecadacao;
    @SerializedName("exception")
    private String exception;
    @SerializedName("horaConsulta")
    private String horaConsulta;
    @SerializedName("mensagemRetorno")
    private String mensagemRetorno;
    
    
    public String getCodigoRetorno() {
        return codigoRetorno;
    }

    public String getDataConsulta() {
        return dataConsulta;
    }

    /**
     * Returns the stored list itself, so it is null when the reply has no such key, and changes
     * made through it change this object.
     */
    public List<DocumentoArrecadacaoTO> getDocumentosArrecadacao() {
        return documentosArrecadacao;
    }

    public String getException() {
        return exception;
    }

    public String getHoraConsulta() {
        return horaConsulta;
    }

    public String getMensagemRetorno() {
        return mensagemRetorno;
    }
    

    public void setCodigoRetorno(String codigoRetorno) {
        this.codigoRetorno = codigoRetorno;
    }

    public void setDataConsulta(String dataConsulta) {
        this.dataConsulta = dataConsulta;
    }

    public void setDocumentosArrecadacao(List<DocumentoArrecadacaoTO> documentosArrecadacao) {
        this.documentosArrecadacao = documentosArrecadacao;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setHoraConsulta(String horaConsulta) {
        this.horaConsulta = horaConsulta;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }
    

        
    
}
