/*
 * Holds a PessoaJuridicaCadastro record keyed by cnpj. It carries status strings, phones, an
 * Endereco, economic activities, option periods, incidence and year data, and WS response objects
 * that Gson fills under keys equal to their class names. It is Parcelable, and the Parcel
 * constructor reads back exactly the sequence writeToParcel writes. The five WS objects are not
 * written to the parcel, so they are null after a round trip. Each of the three constructors gives
 * a different starting state.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.gov.miterio.receita.mei.model.ws.AppMeiAnosCalendariosWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosIncidenciaWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosSimeiWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiExtratoWS;
import br.gov.miterio.receita.mei.model.ws.DocumentoArrecadacaoWS;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PessoaJuridicaCadastro implements Parcelable {

    public static final String PJ = "pj_parcelable";
    /**
     * Mask pattern with 14 # placeholders separated by dots, a slash and a hyphen.
     */
    public static final String FORMATO_MASK = "##.###.###/####-##";
    public List<AtividadeEconomica> atividadeEconomicas;
    public String cnpj;
    public String razaoSocial;
    public String situacaoCadastral;
    public String codigoSituacao;
    public String matrizFilial;
    public String naturezaJuridica;
    public String situacaoSimplesNacional;
    public String situacaoSimei;
    public String nomeFantasia;
    public String cnaePrincipal;
    public String nomeEmpresarial;
    public String capitalSocial;
    public List<String> telefones;
    public String enteFederativo;
    public Endereco endereco;
    public String correioEletronico;
    public List<PeriodoOpcao> periodosOpcao;
    public long _id;
    public String retornoMensagem;
    public String codigoRetorno;
    public IncidenciaTributaria incidenciaTributaria;
    public AnoApuracao anoDaApuracao;
    /**
     * The Gson keys here match the WS class names rather than the field names, and these objects
     * are not parceled.
     */
    @SerializedName("DocumentoArrecadacaoWS")
    public DocumentoArrecadacaoWS documentoArrecadacaoWS;

    @SerializedName("AppMeiExtratoWS")
    public AppMeiExtratoWS appMeiExtratoWS;

    @SerializedName("AppMeiDadosSimeiWS")
    public AppMeiDadosSimeiWS appMeiDadosSimeiWS;

	@SerializedName("AppMeiDadosIncidenciaWS")
	public AppMeiDadosIncidenciaWS appMeiDadosIncidenciaWS;

	@SerializedName("AppMeiAnosCalendariosWS")
	public AppMeiAnosCalendariosWS appMeiAnosCalendariosWS;

    public List<String> anosCalendario;
    public String docPDF;

    /**
     * razaoSocial, endereco and the lists are left null.
     */
    public PessoaJuridicaCadastro(String cnpj, String nomeEmpresarial) {
        this.cnpj = cnpj;
        this.nomeEmpresarial = nomeEmpresarial;
    }

    /**
     * Reads values in the same order writeToParcel writes them, so adding or moving a field in one
     * method without the other shifts every later read. A list written as null comes back null,
     * because Parcel records a null list through its length.
     */
    public PessoaJuridicaCadastro(Parcel parcel) {
        this.retornoMensagem = parcel.readString();
        this.codigoRetorno = parcel.readString();
        this._id = parcel.readLong();
        this.cnpj = parcel.readString();
        this.razaoSocial = parcel.readString();
        this.situacaoCadastral = parcel.readString();
        this.codigoSituacao = parcel.readString();
        this.matrizFilial = parcel.readString();
        this.naturezaJuridica = parcel.readString();
        this.situacaoSimplesNacional = parcel.readString();
        this.situacaoSimei = parcel.readString();
        this.nomeFantasia = parcel.readString();
        this.cnaePrincipal = parcel.readString();
        this.nomeEmpresarial = parcel.readString();
        this.capitalSocial = parcel.readString();
        this.telefones = parcel.createStringArrayList();
        this.enteFederativo = parcel.readString();
        this.correioEletronico = parcel.readString();
        this.periodosOpcao = parcel.createTypedArrayList(PeriodoOpcao.CREATOR);
        // Each nested parcelable is read with its own class's loader so that its type can be
        // instantiated.
        this.endereco = parcel.readParcelable(Endereco.class.getClassLoader());
        this.atividadeEconomicas = parcel.createTypedArrayList(AtividadeEconomica.CREATOR);
        this.docPDF = parcel.readString();
        this.incidenciaTributaria = parcel.readParcelable(IncidenciaTributaria.class.getClassLoader());
        this.anoDaApuracao = parcel.readParcelable(AnoApuracao.class.getClassLoader());
        this.anosCalendario = parcel.createStringArrayList();
    }

    /**
     * Starts with an empty Endereco and empty activity and period lists so callers can add to them
     * directly; telefones and anosCalendario stay null.
     */
    public PessoaJuridicaCadastro() {
        super();
        this.endereco = new Endereco();
        this.atividadeEconomicas = new ArrayList<AtividadeEconomica>();
        this.periodosOpcao = new ArrayList<PeriodoOpcao>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints the registry strings, the lists, endereco and docPDF, but not _id, telefones, the
     * return fields, the incidence or year data, or the WS objects.
     */
    @Override
    public String toString() {
        return "PessoaJuridicaCadastro{" +
                "cnpj='" + cnpj + '\'' +
                ", razaoSocial='" + razaoSocial + '\'' +
                ", situacaoCadastral='" + situacaoCadastral + '\'' +
                ", codigoSituacao='" + codigoSituacao + '\'' +
                ", matrizFilial='" + matrizFilial + '\'' +
                ", naturezaJuridica='" + naturezaJuridica + '\'' +
                ", situacaoSimplesNacional='" + situacaoSimplesNacional + '\'' +
                ", situacaoSimei='" + situacaoSimei + '\'' +
                ", nomeFantasia='" + nomeFantasia + '\'' +
                ", cnaeprincipal='" + cnaePrincipal + '\'' +
                ", nomeEmpresarial='" + nomeEmpresarial + '\'' +
                ", capitalSocial='" + capitalSocial + '\'' +
                ", enteFederativo='" + enteFederativo + '\'' +
                ", correioEletronico='" + correioEletronico + '\'' +
                ", periodosOpcao=" + periodosOpcao +
                ", endereco=" + endereco +
                ", atividadeEconomicas=" + atividadeEconomicas +
                ", docPDF='" + docPDF + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The return message and code go first, then _id and the registry strings; the read side
        // depends on this exact order.
        dest.writeString(this.retornoMensagem);
        dest.writeString(this.codigoRetorno);
        dest.writeLong(this._id);
        dest.writeString(this.cnpj);
        dest.writeString(this.razaoSocial);
        dest.writeString(this.situacaoCadastral);
        dest.writeString(this.codigoSituacao);
        dest.writeString(this.matrizFilial);
        dest.writeString(this.naturezaJuridica);
        dest.writeString(this.situacaoSimplesNacional);
        dest.writeString(this.situacaoSimei);
        dest.writeString(this.nomeFantasia);
        dest.writeString(this.cnaePrincipal);
        dest.writeString(this.nomeEmpresarial);
        dest.writeString(this.capitalSocial);
        dest.writeStringList(this.telefones);
        dest.writeString(this.enteFederativo);
        dest.writeString(this.correioEletronico);
        // Each typed list element is written through its own writeToParcel, so PeriodoOpcao and
        // AtividadeEconomica keep their own field order inside this stream.
        dest.writeTypedList(this.periodosOpcao);
        // A flags value of 0 writes nested objects as plain values, not as a parcelable return
        // value.
        dest.writeParcelable(this.endereco, 0);
        dest.writeTypedList(this.atividadeEconomicas);
        dest.writeString(this.docPDF);
        dest.writeParcelable(this.incidenciaTributaria, 0);
        dest.writeParcelable(this.anoDaApuracao, 0);
        dest.writeStringList(this.anosCalendario);
    }

    /**
     * Rebuilds each instance through the Parcel constructor when a parcel is read back.
     */
    public static final Parcelable.Creator<PessoaJuridicaCadastro> CREATOR = new Parcelable.Creator<PessoaJuridicaCadastro>() {
        public PessoaJuridicaCadastro createFromParcel(Parcel in) {
            return new PessoaJuridicaCadastro(in);
        }

        public PessoaJuridicaCadastro[] newArray(int size) {
            return new PessoaJuridicaCadastro[size];
        }
    };
}
