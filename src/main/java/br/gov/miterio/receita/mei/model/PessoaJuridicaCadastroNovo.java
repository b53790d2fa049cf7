/*
 * Holds registration data keyed by a CNPJ as one mutable object that Android components can pass
 * to each other as a Parcelable. Data comes in through the constructors, through direct assignment
 * of the public fields (as PessoaJuridicaRetornoWS does), or from Gson for the annotated wrapper
 * fields. Any date string given to a constructor goes through parseDataHora, which depends on the
 * per-instance dataHoraFormat. writeToParcel and the Parcel constructor move the same fields in
 * the same order, and CREATOR connects the two. The wrapper fields and the format are not carried
 * across a Parcel.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import br.gov.miterio.receita.mei.model.ws.AppMeiAnosCalendariosWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosIncidenciaWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosSimeiWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiExtratoWS;
import br.gov.miterio.receita.mei.model.ws.DocumentoArrecadacaoWS;
import br.gov.miterio.receita.mei.util.Mask;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PessoaJuridicaCadastroNovo implements Parcelable {

    /**
     * The pattern has 14 # slots separated by '.', '/' and '-'; getCnpjFormatado is the only code
     * here that reads it.
     */
    public static final String FORMATO_MASK = "##.###.###/####-##";
    /**
     * None of these eight string constants is read inside this class.
     */
    public static final String PJ = "pj_parcelable";
    public static final String CNPJ_DEEP_LINK = "cnpj_deep_link";
    public static final String USUARIO_LOGADO_POSSUI_MEI = "usuario_logado_possui_mei";
    public static final String EXIBIR_DASHBOARD = "exibir_dashboard";
    public static final String EXIBIR_DRAWER = "exibir_drawer";
    public static final String DECLARACAO_TRANSMITIDA = "declaracao-transmitida";
    public static final String APURACAO_ANO_CORRENTE = "apuracao-ano-corrente";
    public static final String QTD_PEDIDOS_RESTITUICAO = "qtd-pedidos-restituicao";

    public String _id;

    public String cnpj;
    public Endereco endereco;
    public String razaoSocial;
    public String situacaoCadastral;
    public String codigoSituacao;
    public String matrizFilial;
    public String naturezaJuridica;
    public String situacaoSimplesNacional;
    public String situacaoSimei;
    public String nomeFantasia;
    public String cnaeprincipal;
    public String nomeEmpresarial;
    public String capitalSocial;
    /**
     * Null after the no-argument and two-argument constructors. writeStringList and
     * createStringArrayList keep a null list null and an empty list empty across a Parcel.
     */
    public List<String> telefones;
    public String enteFederativo;
    public String correioEletronico;
    public boolean favorito;
    /**
     * Can be null: parseDataHora returns null for empty or bad input, and the Parcel holds
     * whatever was written, null included.
     */
    public Calendar dataHoraConsulta;
    public int status;
    public String ni;
    /**
     * The no-argument constructor starts periodosOpcao and atividadeEconomicas as empty lists. The
     * other non-Parcel constructors either assign whatever list is passed, null included, or leave
     * them null.
     */
    public List<PeriodoOpcao> periodosOpcao;
    public List<AtividadeEconomica> atividadeEconomicas;
    public IncidenciaTributaria incidenciaTributaria;
    public List<AnoCalendario> listaAnosCalendarios;
    /**
     * No constructor except the Parcel one sets anoCalendarioApuracao, pendencias,
     * debitoAutomatico or ccmei, so other code assigns them directly; writeToParcel still carries
     * all four.
     */
    public AnoCalendarioApuracao anoCalendarioApuracao;
    public Pendencias pendencias;
    public List<OpcaoDebAuto> debitoAutomatico;
    public QrcodeCCMEI ccmei;

    // Wrappers para os endpoints Mei
    @SerializedName("AppMeiExtratoWS")
    public AppMeiExtratoWS appMeiExtratoWS;
    /**
     * Gson matches each wrapper field, including the one above, to the JSON key named in its
     * annotation. None of the five is written to the Parcel, so a copy rebuilt by CREATOR has them
     * all null.
     */
    @SerializedName("AppMeiDadosIncidenciaWS")
    public AppMeiDadosIncidenciaWS appMeiDadosIncidenciaWS;
    @SerializedName("AppMeiDadosSimeiWS")
    public AppMeiDadosSimeiWS appMeiDadosSimeiWS;
    @SerializedName("DocumentoArrecadacaoWS")
    public DocumentoArrecadacaoWS documentoArrecadacaoWS;
    @SerializedName("AppMeiAnosCalendariosWS")
    public AppMeiAnosCalendariosWS appMeiAnosCalendariosWS;

    /**
     * A field initializer builds this per instance and runs before any constructor body, so
     * parseDataHora can use it inside the constructors. It uses the default locale and time zone.
     * SimpleDateFormat keeps state while parsing, so two threads must not use this instance at the
     * same time. It is not parceled, so a rebuilt copy gets a fresh one.
     */
    public SimpleDateFormat dataHoraFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Starts endereco, periodosOpcao and atividadeEconomicas as empty objects, and razaoSocial and
     * situacaoCadastral as empty strings. Every other reference stays null, dataHoraConsulta
     * included. PessoaJuridicaRetornoWS.converter builds on this constructor.
     */
    public PessoaJuridicaCadastroNovo() {
        this.endereco = new Endereco();
        this.atividadeEconomicas = new ArrayList<>();
        this.periodosOpcao = new ArrayList<>();
        this.razaoSocial = "";
        this.situacaoCadastral = "";
    }

    /**
     * Sets only cnpj and nomeEmpresarial. Unlike after the no-argument constructor, endereco and
     * the lists stay null, favorito is false and status is 0.
     */
    public PessoaJuridicaCadastroNovo(String cnpj, String nomeEmpresarial) {
        this.cnpj = cnpj;
        this.nomeEmpresarial = nomeEmpresarial;
    }

    /**
     * dataConsulta must follow the dataHoraFormat pattern, or dataHoraConsulta ends up null.
     * razaoSocial and situacaoCadastral stay null here, unlike after the no-argument constructor.
     */
    public PessoaJuridicaCadastroNovo(final String _id,
                                      final String cnpj,
                                      final Endereco endereco,
                                      final String nomeEmpresarial,
                                      final boolean favorito,
                                      final String dataConsulta,
                                      final int status,
                                      final String nrIdentificador) {

        this._id = _id;
        this.cnpj = cnpj;
        this.endereco = endereco;
        this.nomeEmpresarial = nomeEmpresarial;
        this.favorito = favorito;
        this.dataHoraConsulta = parseDataHora(dataConsulta);
        this.status = status;
        this.ni = nrIdentificador;
    }

    /**
     * Assigns every argument as given, with lists kept by reference, so later changes to a passed
     * list show up in this object; listaAnosCalendarios stays null.
     */
    public PessoaJuridicaCadastroNovo(final String _id,
                                      final String cnpj,
                                      final Endereco endereco,
                                      final String razaoSocial,
                                      final String situacaoCadastral,
                                      final String codigoSituacao,
                                      final String matrizFilial,
                                      final String naturezaJuridica,
                                      final String situacaoSimplesNacional,
                                      final String situacaoSimei,
                                      final String nomeFantasia,
                                      final String cnaeprincipal,
                                      final String nomeEmpresarial,
                                      final String capitalSocial,
                                      final List<String> telefones,
                                      final String enteFederativo,
                                      final String correioEletronico,
                                      final boolean favorito,
                                      final String dataConsulta,
                                      final int status,
                                      final String nrIdentificador,
                                      final List<PeriodoOpcao> periodosOpcao,
                                      final List<AtividadeEconomica> atividadesEconomicas,
                                      final IncidenciaTributaria incidenciaTributaria) {

        this._id = _id;
        this.cnpj = cnpj;
        this.endereco = endereco;
        this.razaoSocial = razaoSocial;
        this.situacaoCadastral = situacaoCadastral;
        this.codigoSituacao = codigoSituacao;
        this.matrizFilial = matrizFilial;
        this.naturezaJuridica = naturezaJuridica;
        this.situacaoSimplesNacional = situacaoSimplesNacional;
        this.situacaoSimei = situacaoSimei;
        this.nomeFantasia = nomeFantasia;
        this.cnaeprincipal = cnaeprincipal;
        this.nomeEmpresarial = nomeEmpresarial;
        this.capitalSocial = capitalSocial;
        this.telefones = telefones;
        this.enteFederativo = enteFederativo;
        this.correioEletronico = correioEletronico;
        this.favorito = favorito;
        this.dataHoraConsulta = parseDataHora(dataConsulta);
        this.status = status;
        this.ni = nrIdentificador;
        this.periodosOpcao = periodosOpcao;
        this.atividadeEconomicas = atividadesEconomicas;
        this.incidenciaTributaria = incidenciaTributaria;
    }

    /**
     * Makes the same assignments as the constructor above, plus listaAnosCalendarios.
     */
    public PessoaJuridicaCadastroNovo(final String _id,
                                      final String cnpj,
                                      final Endereco endereco,
                                      final String razaoSocial,
                                      final String situacaoCadastral,
                                      final String codigoSituacao,
                                      final String matrizFilial,
                                      final String naturezaJuridica,
                                      final String situacaoSimplesNacional,
                                      final String situacaoSimei,
                                      final String nomeFantasia,
                                      final String cnaeprincipal,
                                      final String nomeEmpresarial,
                                      final String capitalSocial,
                                      final List<String> telefones,
                                      final String enteFederativo,
                                      final String correioEletronico,
                                      final boolean favorito,
                                      final String dataConsulta,
                                      final int status,
                                      final String nrIdentificador,
                                      final List<PeriodoOpcao> periodosOpcao,
                                      final List<AtividadeEconomica> atividadesEconomicas,
                                      final IncidenciaTributaria incidenciaTributaria,
                                      final List<AnoCalendario> listaAnosCalendarios) {

        this._id = _id;
        this.cnpj = cnpj;
        this.endereco = endereco;
        this.razaoSocial = razaoSocial;
        this.situacaoCadastral = situacaoCadastral;
        this.codigoSituacao = codigoSituacao;
        this.matrizFilial = matrizFilial;
        this.naturezaJuridica = naturezaJuridica;
        this.situacaoSimplesNacional = situacaoSimplesNacional;
        this.situacaoSimei = situacaoSimei;
        this.nomeFantasia = nomeFantasia;
        this.cnaeprincipal = cnaeprincipal;
        this.nomeEmpresarial = nomeEmpresarial;
        this.capitalSocial = capitalSocial;
        this.telefones = telefones;
        this.enteFederativo = enteFederativo;
        this.correioEletronico = correioEletronico;
        this.favorito = favorito;
        this.dataHoraConsulta = parseDataHora(dataConsulta);
        this.status = status;
        this.ni = nrIdentificador;
        this.periodosOpcao = periodosOpcao;
        this.atividadeEconomicas = atividadesEconomicas;
        this.incidenciaTributaria = incidenciaTributaria;
        this.listaAnosCalendarios = listaAnosCalendarios;
    }

    /**
     * Null or empty input, or text that does not parse, gives null. DateFormat.parse(String) may
     * stop before the end of the text, so trailing characters after a valid "yyyy-MM-dd HH:mm" are
     * ignored. Final, so a subclass cannot override it while the constructors are still running.
     */
    public final Calendar parseDataHora(String dataHora) {
        // Starts at the current moment. That value is returned only after setTime replaces it with
        // the parsed time, since both other paths set data to null.
        Calendar data = Calendar.getInstance();
        // TextUtils.isEmpty is true only for null and zero length. A blank string such as " "
        // therefore reaches the parser, fails and yields null.
        if(!TextUtils.isEmpty(dataHora)) {
            try {
                data.setTime(dataHoraFormat.parse(dataHora));
            } catch (ParseException e) {
                // The stack trace goes to standard error and the method carries on, returning null
                // instead of throwing.
                e.printStackTrace();
                data = null;
            }
        } else {
            data = null;
        }
        return data;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, mixing strings, parcelables,
     * typed lists and serializables. Adding, removing or reordering a field in one method without
     * the other shifts every later read.
     */
    public PessoaJuridicaCadastroNovo(Parcel in) {
        this._id = in.readString();
        this.cnpj = in.readString();
        // Each nested parcelable is read with its own class's loader, so the class name stored by
        // writeParcelable can be resolved; a null written there comes back null.
        this.endereco = in.readParcelable(Endereco.class.getClassLoader());
        this.razaoSocial = in.readString();
        this.situacaoCadastral = in.readString();
        this.codigoSituacao = in.readString();
        this.matrizFilial = in.readString();
        this.naturezaJuridica = in.readString();
        this.situacaoSimplesNacional = in.readString();
        this.situacaoSimei = in.readString();
        this.nomeFantasia = in.readString();
        this.cnaeprincipal = in.readString();
        this.nomeEmpresarial = in.readString();
        this.capitalSocial = in.readString();
        this.telefones = in.createStringArrayList();
        this.enteFederativo = in.readString();
        this.correioEletronico = in.readString();
        // writeToParcel writes the byte as 1 or 0; any non-zero value reads as true.
        this.favorito = in.readByte() != 0;
        // Written with writeSerializable, so it is null when dataHoraConsulta was null.
        this.dataHoraConsulta = (Calendar) in.readSerializable();
        this.status = in.readInt();
        this.ni = in.readString();
        // createTypedArrayList returns null when a null list was written, so these lists stay null
        // through the round trip.
        this.periodosOpcao = in.createTypedArrayList(PeriodoOpcao.CREATOR);
        this.atividadeEconomicas = in.createTypedArrayList(AtividadeEconomica.CREATOR);
        this.incidenciaTributaria = in.readParcelable(IncidenciaTributaria.class.getClassLoader());
        this.listaAnosCalendarios = in.createTypedArrayList(AnoCalendario.CREATOR);
        this.anoCalendarioApuracao = in.readParcelable(AnoCalendarioApuracao.class.getClassLoader());
        // readSerializable returns Serializable. This cast throws ClassCastException if a
        // different type sits at this position, which happens when the write order and the read
        // order drift apart.
        this.pendencias = (Pendencias) in.readSerializable();
        this.debitoAutomatico = in.createTypedArrayList(OpcaoDebAuto.CREATOR);
        this.ccmei = (QrcodeCCMEI) in.readSerializable();
    }

    public String getCnpjFormatado() {
        // Passes the fixed 14-slot pattern to Mask.format. Mask decides what happens when cnpj is
        // null, unformatted or a different length.
        return Mask.format(FORMATO_MASK, cnpj);
    }

    @Override
    public String toString() {
        // Lists the fields up to listaAnosCalendarios and leaves out anoCalendarioApuracao,
        // pendencias, debitoAutomatico, ccmei and the Gson wrappers. dataHoraConsulta appears
        // through Calendar.toString.
        return "PessoaJuridicaCadastroNovo{" +
                "_id='" + _id + '\'' +
                ", cnpj='" + cnpj + '\'' +
                ", endereco=" + endereco +
                ", razaoSocial='" + razaoSocial + '\'' +
                ", situacaoCadastral='" + situacaoCadastral + '\'' +
                ", codigoSituacao='" + codigoSituacao + '\'' +
                ", matrizFilial='" + matrizFilial + '\'' +
                ", naturezaJuridica='" + naturezaJuridica + '\'' +
                ", situacaoSimplesNacional='" + situacaoSimplesNacional + '\'' +
                ", situacaoSimei='" + situacaoSimei + '\'' +
                ", nomeFantasia='" + nomeFantasia + '\'' +
                ", cnaeprincipal='" + cnaeprincipal + '\'' +
                ", nomeEmpresarial='" + nomeEmpresarial + '\'' +
                ", capitalSocial='" + capitalSocial + '\'' +
                ", telefones=" + telefones +
                ", enteFederativo='" + enteFederativo + '\'' +
                ", correioEletronico='" + correioEletronico + '\'' +
                ", favorito=" + favorito +
                ", dataHoraConsulta=" + dataHoraConsulta +
                ", status=" + status +
                ", ni=" + ni +
                ", periodosOpcao=" + periodosOpcao +
                ", atividadeEconomicas=" + atividadeEconomicas +
                ", incidenciaTributaria=" + incidenciaTributaria +
                ", listaAnosCalendarios=" + listaAnosCalendarios +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero flags no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format that the Parcel constructor reads back, so both
        // must change together.
        dest.writeString(this._id);
        dest.writeString(this.cnpj);
        // writeParcelable stores the class name before the object, and the class-loader read on
        // the other side resolves it; flag 0 asks for no special handling.
        dest.writeParcelable(this.endereco, 0);
        dest.writeString(this.razaoSocial);
        dest.writeString(this.situacaoCadastral);
        dest.writeString(this.codigoSituacao);
        dest.writeString(this.matrizFilial);
        dest.writeString(this.naturezaJuridica);
        dest.writeString(this.situacaoSimplesNacional);
        dest.writeString(this.situacaoSimei);
        dest.writeString(this.nomeFantasia);
        dest.writeString(this.cnaeprincipal);
        dest.writeString(this.nomeEmpresarial);
        dest.writeString(this.capitalSocial);
        dest.writeStringList(this.telefones);
        dest.writeString(this.enteFederativo);
        dest.writeString(this.correioEletronico);
        dest.writeByte(this.favorito ? (byte) 1 : (byte) 0);
        // Serialized as a whole Calendar object, null allowed, rather than as a millisecond value.
        dest.writeSerializable(this.dataHoraConsulta);
        dest.writeInt(this.status);
        dest.writeString(this.ni);
        // writeTypedList records the size, or -1 for a null list, and then writes each element
        // through its own writeToParcel.
        dest.writeTypedList(this.periodosOpcao);
        dest.writeTypedList(this.atividadeEconomicas);
        dest.writeParcelable(this.incidenciaTributaria, 0);
        dest.writeTypedList(this.listaAnosCalendarios);
        dest.writeParcelable(this.anoCalendarioApuracao, 0);
        dest.writeSerializable(this.pendencias);
        dest.writeTypedList(this.debitoAutomatico);
        dest.writeSerializable(this.ccmei);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling;
     * createFromParcel hands the Parcel to the matching constructor.
     */
    public static final Creator<PessoaJuridicaCadastroNovo> CREATOR = new Creator<PessoaJuridicaCadastroNovo>() {
        @Override
        public PessoaJuridicaCadastroNovo createFromParcel(Parcel in) {
            return new PessoaJuridicaCadastroNovo(in);
        }

        @Override
        public PessoaJuridicaCadastroNovo[] newArray(int size) {
            // Creates an array of null slots of the requested size, as Parcel requires for arrays
            // of this type.
            return new PessoaJuridicaCadastroNovo[size];
        }
    };
}
