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

/**
 * Extract for one year. Months are keyed by their Portuguese name; dePara(Apuracao) builds this
 * shape from local data, and the other methods read it back by name.
 */
public class AppMeiExtratoWS extends AppMeiDadosV3 implements Parcelable {

    @SerializedName("Ano") public int ano;
    @SerializedName("Meses") public List<MesesExtratoEN> meses;

    @SerializedName("RazaoSocial") public String razaoSocial;
    @SerializedName("Token") public String token;
    @SerializedName("Captcha") public String captcha;
    @SerializedName("Letras") public String letras;

    public AppMeiExtratoWS(){}

    public static AppMeiExtratoWS dePara (Apuracao apuracao){
        AppMeiExtratoWS wsEntrada = new AppMeiExtratoWS();

        if (apuracao != null && apuracao.resumoPa != null && apuracao.anoCalendario != null) {
            // parseInt throws if anoCalendario is not numeric; the check above only excludes null.
            wsEntrada.ano = Integer.parseInt(apuracao.anoCalendario);
            wsEntrada.meses = new ArrayList<>();

            for (ResumoPA resumoPA : apuracao.resumoPa) {
                MesesExtratoEN mes = new MesesExtratoEN();
                // Period is yyyyMM; characters 4-6 hold the month
                String codigoMes = resumoPA.pa.substring(4, 6);
                // The month code is the two digits after the year, e.g. pa "202403" gives "03"; pa
                // needs at least six characters.
                mes.mes = Date.LISTA_MESES.get(codigoMes);
                // 1 only when the benefit checkbox exists and is checked, otherwise 0.
                mes.indicadorBeneficio = resumoPA.checkboxBeneficioINSS != null && resumoPA.checkboxBeneficioINSS.checked ? 1 : 0;
                // -1 when checkboxQuota is null or unchecked, else 0.
                mes.quotasObrigatoria = resumoPA.checkboxQuota == null || !resumoPA.checkboxQuota.checked ? -1 : 0;
                mes.situacao = new ArrayList<>();

                // Only the first detail's situation is sent; detalhamentoPA needs at least one
                // entry and a numeric code.
                Situacao situacao = resumoPA.detalhamentoPA.get(0).situacao;
                SituacaoExtratoEN situacaoEntrada = new SituacaoExtratoEN(Integer.valueOf(situacao.codigo));

                mes.situacao.add(situacaoEntrada);

                wsEntrada.meses.add(mes);
            }
        }

        // Without apuracao, resumoPa or anoCalendario, the result keeps ano 0 and meses null.
        return wsEntrada;
    }

    /**
     * Compares after trimming and ignoring case and returns the first match, or null when meses is
     * null or nothing matches.
     */
    private MesesExtratoEN getMes(String mes) {
        if (meses != null) {
            for (MesesExtratoEN m : meses)
                if (m.mes.trim().equalsIgnoreCase(mes))
                    return m;
        }
        return null;
    }

    @Override
    public void dePara(PessoaJuridicaCadastro cadastro) {
        AnoApuracao apuracao = new AnoApuracao();

        apuracao.janeiro = getMes("Janeiro");
        apuracao.fevereiro = getMes("Fevereiro");
        // equalsIgnoreCase does not fold accents, so "Marco" without the cedilla would not match.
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

        // Months absent from the response stay null in AnoApuracao.
        cadastro.anoDaApuracao = apuracao;
    }

    /**
     * Adds only the months present, in calendar order; the fifth argument is the month number 1 to
     * 12.
     */
    public void marshMeses(AnoCalendarioApuracao anoCalendario) {
        // Set first because every MesApuracao below reads anoCalendario.ano.
        anoCalendario.ano = ano;

        List<MesApuracao> mesesApuracao = new ArrayList<>();

        MesesExtratoEN m = getMes("Janeiro");
        MesesExtratoEN md = getMes("Fevereiro");
        MesesExtratoEN mt = getMes("Mar\u00e7o");
        MesesExtratoEN mq = getMes("Abril");
        MesesExtratoEN mc = getMes("Maio");
        MesesExtratoEN mx = getMes("Junho");
        MesesExtratoEN mp = getMes("Julho");
        MesesExtratoEN mo = getMes("Agosto");
        MesesExtratoEN me = getMes("Setembro");
        MesesExtratoEN mu = getMes("Outubro");
        MesesExtratoEN mn = getMes("Novembro");
        MesesExtratoEN md2 = getMes("Dezembro");

        if (m != null) {
            mesesApuracao.add(new MesApuracao("Janeiro", anoCalendario.ano, m.situacao, m.quotasObrigatoria, 1, 0));
        }
        if (md != null) {
            mesesApuracao.add(new MesApuracao("Fevereiro", anoCalendario.ano, md.situacao, md.quotasObrigatoria, 2, 0));
        }
        if (mt != null) {
            mesesApuracao.add(new MesApuracao("Mar\u00e7o", anoCalendario.ano, mt.situacao, mt.quotasObrigatoria, 3, 0));
        }
        if (mq != null) {
            mesesApuracao.add(new MesApuracao("Abril", anoCalendario.ano, mq.situacao, mq.quotasObrigatoria, 4, 0));
        }
        if (mc != null) {
            mesesApuracao.add(new MesApuracao("Maio", anoCalendario.ano, mc.situacao, mc.quotasObrigatoria, 5, 0));
        }
        if (mx != null) {
            mesesApuracao.add(new MesApuracao("Junho", anoCalendario.ano, mx.situacao, mx.quotasObrigatoria, 6, 0));
        }
        if (mp != null) {
            mesesApuracao.add(new MesApuracao("Julho", anoCalendario.ano, mp.situacao, mp.quotasObrigatoria, 7, 0));
        }
        if (mo != null) {
            mesesApuracao.add(new MesApuracao("Agosto", anoCalendario.ano, mo.situacao, mo.quotasObrigatoria, 8, 0));
        }
        if (me != null) {
            mesesApuracao.add(new MesApuracao("Setembro", anoCalendario.ano, me.situacao, me.quotasObrigatoria, 9, 0));
        }
        if (mu != null) {
            mesesApuracao.add(new MesApuracao("Outubro", anoCalendario.ano, mu.situacao, mu.quotasObrigatoria, 10, 0));
        }
        if (mn != null) {
            mesesApuracao.add(new MesApuracao("Novembro", anoCalendario.ano, mn.situacao, mn.quotasObrigatoria, 11, 0));
        }
        if (md2 != null) {
            mesesApuracao.add(new MesApuracao("Dezembro", anoCalendario.ano, md2.situacao, md2.quotasObrigatoria, 12, 0));
        }

        anoCalendario.mesesApurados = mesesApuracao;
    }

    /**
     * Reads in exactly the order writeToParcel writes: months, year, company name. Token, captcha,
     * letras and the inherited fields are not parceled and come back null.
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
        // Keep this order in step with the Parcel constructor.
        dest.writeTypedList(meses);
        dest.writeInt(ano);
        dest.writeString(razaoSocial);
    }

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
