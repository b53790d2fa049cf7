/*
 * Carries a yearly extract both ways. The static dePara builds a request from an Apuracao, while
 * the instance dePara and marshMeses read the reply's month list into AnoApuracao or
 * AnoCalendarioApuracao. Months are matched by Portuguese name through getMes, so each Mes string
 * must equal one of those names, ignoring case and surrounding spaces. Parcelable support carries
 * only the months, the year and the company name, in that order.
 */
package br.gov.miterio.receita.mei.model.ws;

import android.os.Parcel;
import android.os.Parcelable;

import br.gov.miterio.receita.mei.model.AnoApuracao;
import br.gov.miterio.receita.mei.model.AnoCalendarioApuracao;
import br.gov.miterio.receita.mei.model.Apuracao;
import br.gov.miterio.receita.mei.model.MesApuracao;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastro;
import br.gov.miterio.receita.mei.model.ResumoPA;
import br.gov.miterio.receita.mei.model.Situacao;
import br.gov.miterio.receita.mei.util.Date;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppMeiExtratoWS extends AppMeiDadosV3 implements Parcelable {

    @SerializedName("Ano") public int ano;
    @SerializedName("Meses") public List<MesesExtratoEN> meses;

    @SerializedName("RazaoSocial") public String razaoSocial;
    @SerializedName("Token") public String token;
    @SerializedName("Captcha") public String captcha;
    @SerializedName("Letras") public String letras;

    public AppMeiExtratoWS(){}

    /**
     * Returns an object with ano 0 and meses null, never null itself, when apuracao, its resumoPa
     * or its anoCalendario is null.
     */
    public static AppMeiExtratoWS dePara (Apuracao apuracao){
        AppMeiExtratoWS wsEntrada = new AppMeiExtratoWS();

        if (apuracao != null && apuracao.resumoPa != null && apuracao.anoCalendario != null) {
            // parseInt throws NumberFormatException on a non-numeric year, and nothing here
            // catches it.
            wsEntrada.ano = Integer.parseInt(apuracao.anoCalendario);
            wsEntrada.meses = new ArrayList<>();

            for (ResumoPA resumoPA : apuracao.resumoPa) {
                MesesExtratoEN mes = new MesesExtratoEN();
                // Period is yyyyMM; characters 4-6 hold the month
                String codigoMes = resumoPA.pa.substring(4, 6);
                // If the lookup gives null, mes stays null, and a later getMes on this object then
                // throws NullPointerException at trim.
                mes.mes = Date.LISTA_MESES.get(codigoMes);
                // This is 1 only when the INSS benefit checkbox exists and is checked, otherwise
                // 0.
                mes.indicadorBeneficio = resumoPA.checkboxBeneficioINSS != null && resumoPA.checkboxBeneficioINSS.checked ? 1 : 0;
                // -1 when checkboxQuota is null or unchecked, else 0.
                mes.quotasObrigatoria = resumoPA.checkboxQuota == null || !resumoPA.checkboxQuota.checked ? -1 : 0;
                mes.situacao = new ArrayList<>();

                // Only the situacao of the first detail is sent. An empty detalhamentoPA throws
                // IndexOutOfBoundsException.
                Situacao situacao = resumoPA.detalhamentoPA.get(0).situacao;
                // The situation code string is turned into an Integer, and a non-numeric code
                // throws NumberFormatException.
                SituacaoExtratoEN situacaoEntrada = new SituacaoExtratoEN(Integer.valueOf(situacao.codigo));

                mes.situacao.add(situacaoEntrada);

                wsEntrada.meses.add(mes);
            }
        }

        return wsEntrada;
    }

    /**
     * Linear search for the first month whose trimmed name equals the argument, ignoring case, so
     * " janeiro" matches "Janeiro". Returns null when meses is null or no month matches.
     */
    private MesesExtratoEN getMes(String mes) {
        if (meses != null) {
            for (MesesExtratoEN m : meses)
                if (m.mes.trim().equalsIgnoreCase(mes))
                    return m;
        }
        return null;
    }

    /**
     * Looks up each of the twelve months by name. A month missing from the reply stays null on the
     * AnoApuracao.
     */
    @Override
    public void dePara(PessoaJuridicaCadastro cadastro) {
        AnoApuracao apuracao = new AnoApuracao();

        apuracao.janeiro = getMes("Janeiro");
        apuracao.fevereiro = getMes("Fevereiro");
        // The Unicode escape keeps the match independent of the source file's encoding.
        apuracao.marco = getMes("Mar\u00e7o");
        apuracao.abril = getMes("Abril");
        apuracao.maio = getMes("Maio");
        apuracao.junho = getMes("Junho");
        apuracao.julho = getMes("Julho");
        apuracao.agosto = getMes("Agosto");
        apuracao.setembro = getMes("Setembro");
        apuracao.outubro = getMes("Outubro");
        apuracao.novembro = getMes("Novembro");
        apuracao.dezembro = getMes("Dezembro");
        apuracao.ano = ano;

        // Replaces any earlier apuracao on the cadastro.
        cadastro.anoDaApuracao = apuracao;
    }

    /**
     * Sets the year and builds one MesApuracao per month present, in calendar order, skipping the
     * missing ones. For example, a reply with only Março and Maio gives a two-item list with month
     * numbers 3 and 5.
     */
    public void marshMeses(AnoCalendarioApuracao anoCalendario) {
        anoCalendario.ano = ano;

        List<MesApuracao> mesesApuracao = new ArrayList<>();

        MesesExtratoEN janeiro = getMes("Janeiro");
        MesesExtratoEN fevereiro = getMes("Fevereiro");
        MesesExtratoEN marco = getMes("Mar\u00e7o");
        MesesExtratoEN abril = getMes("Abril");
        MesesExtratoEN maio = getMes("Maio");
        MesesExtratoEN junho = getMes("Junho");
        MesesExtratoEN julho = getMes("Julho");
        MesesExtratoEN agosto = getMes("Agosto");
        MesesExtratoEN setembro = getMes("Setembro");
        MesesExtratoEN outubro = getMes("Outubro");
        MesesExtratoEN novembro = getMes("Novembro");
        MesesExtratoEN dezembro = getMes("Dezembro");

        if (janeiro != null) {
            // Passes the month name, the year, the situation list, the quota flag and month number
            // 1, with a constant 0 last. indicadorBeneficio is not passed on.
            mesesApuracao.add(new MesApuracao("Janeiro", anoCalendario.ano, janeiro.situacao, janeiro.quotasObrigatoria, 1, 0));
        }
        if (fevereiro != null) {
            mesesApuracao.add(new MesApuracao("Fevereiro", anoCalendario.ano, fevereiro.situacao, fevereiro.quotasObrigatoria, 2, 0));
        }
        if (marco != null) {
            mesesApuracao.add(new MesApuracao("Mar\u00e7o", anoCalendario.ano, marco.situacao, marco.quotasObrigatoria, 3, 0));
        }
        if (abril != null) {
            mesesApuracao.add(new MesApuracao("Abril", anoCalendario.ano, abril.situacao, abril.quotasObrigatoria, 4, 0));
        }
        if (maio != null) {
            mesesApuracao.add(new MesApuracao("Maio", anoCalendario.ano, maio.situacao, maio.quotasObrigatoria, 5, 0));
        }
        if (junho != null) {
            mesesApuracao.add(new MesApuracao("Junho", anoCalendario.ano, junho.situacao, junho.quotasObrigatoria, 6, 0));
        }
        if (julho != null) {
            mesesApuracao.add(new MesApuracao("Julho", anoCalendario.ano, julho.situacao, julho.quotasObrigatoria, 7, 0));
        }
        if (agosto != null) {
            mesesApuracao.add(new MesApuracao("Agosto", anoCalendario.ano, agosto.situacao, agosto.quotasObrigatoria, 8, 0));
        }
        if (setembro != null) {
            mesesApuracao.add(new MesApuracao("Setembro", anoCalendario.ano, setembro.situacao, setembro.quotasObrigatoria, 9, 0));
        }
        if (outubro != null) {
            mesesApuracao.add(new MesApuracao("Outubro", anoCalendario.ano, outubro.situacao, outubro.quotasObrigatoria, 10, 0));
        }
        if (novembro != null) {
            mesesApuracao.add(new MesApuracao("Novembro", anoCalendario.ano, novembro.situacao, novembro.quotasObrigatoria, 11, 0));
        }
        if (dezembro != null) {
            mesesApuracao.add(new MesApuracao("Dezembro", anoCalendario.ano, dezembro.situacao, dezembro.quotasObrigatoria, 12, 0));
        }

        // The list is replaced, so an empty reply leaves an empty list and not null.
        anoCalendario.mesesApurados = mesesApuracao;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Token, captcha, letras and the
     * inherited fields are not restored.
     */
    public AppMeiExtratoWS(Parcel in) {
        meses = in.createTypedArrayList(MesesExtratoEN.CREATOR);
        ano = in.readInt();
        razaoSocial = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each month goes through MesesExtratoEN.writeToParcel, so a change there also changes
        // this layout.
        dest.writeTypedList(meses);
        dest.writeInt(ano);
        dest.writeString(razaoSocial);
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<AppMeiExtratoWS> CREATOR = new Creator<AppMeiExtratoWS>() {
        @Override
        public AppMeiExtratoWS createFromParcel(Parcel in) {
            return new AppMeiExtratoWS(in);
        }

        @Override
        public AppMeiExtratoWS[] newArray(int size) {
            return new AppMeiExtratoWS[size];
        }
    };
}
