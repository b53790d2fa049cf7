/*
 * Represents one MesApuracao entry with its name, year, required quota count, order, status, an
 * optional Das and a SituacaoApuracao. Both data constructors reduce a list of SituacaoExtratoEN
 * to one color code with resolveCodigoCor and look that code up through SituacaoApuracao.get. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. checked is
 * not written to the parcel, so it always comes back false.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.gov.miterio.receita.mei.model.ws.SituacaoExtratoEN;

import java.util.List;

public class MesApuracao implements Parcelable {
	public static final String MES_APURACAO = "meses_parceable";

	public long _id;

	public String nome;

	public int ano;

	public int quotasObrigatoria;

	public SituacaoApuracao situacao;

	public Das das;

	public int ordem;

	public int status;

	/**
	 * Not parceled, so a restored instance always starts with false here.
	 */
	public boolean checked = false;

	/**
	 * Leaves ano at 0; the year-based constructor below leaves _id at 0 instead.
	 */
	public MesApuracao(long _id, String nome, List<SituacaoExtratoEN> situacoesExtrato, int quotasObrigatoria, int ordem,
					   int status) {
		super();
		this._id = _id;
		this.nome = nome;
		this.situacao = SituacaoApuracao.get(resolveCodigoCor(situacoesExtrato));
		this.quotasObrigatoria = quotasObrigatoria;
		this.ordem = ordem;
		this.status = status;
	}

	public MesApuracao(String nome, int ano, List<SituacaoExtratoEN> situacoesExtrato, int quotasObrigatoria, int ordem,
					   int status) {
		super();
		this.nome = nome;
		this.ano = ano;
		this.situacao = SituacaoApuracao.get(resolveCodigoCor(situacoesExtrato));
		this.quotasObrigatoria = quotasObrigatoria;
		this.ordem = ordem;
		this.status = status;
	}

	public MesApuracao() {
	}

	/**
	 * A one-element list returns that element's code, and an empty list returns null. Otherwise
	 * the loop applies these rules: VERMELHO wins at once; once a code is held, a later AMARELO or
	 * ROXO replaces it and stops the loop; a held AMARELO or ROXO stops the loop; any other code
	 * replaces the held one. Example: X, AMARELO, Y gives AMARELO, while X, Y gives Y.
	 */
	public final Integer resolveCodigoCor(List<SituacaoExtratoEN> situacoesExtrato) {
		if (situacoesExtrato.size() == 1) {
			return situacoesExtrato.get(0).codigoCor;
		}

		Integer iCor = null;

		for (SituacaoExtratoEN extrato : situacoesExtrato) {
			if (extrato.codigoCor == SituacaoApuracao.VERMELHO.codigo
					|| iCor != null && (extrato.codigoCor == SituacaoApuracao.AMARELO.codigo || extrato.codigoCor == SituacaoApuracao.ROXO.codigo)) {
				iCor = extrato.codigoCor;
				break;
			} else {
				if (iCor != null && (iCor == SituacaoApuracao.AMARELO.codigo || iCor == SituacaoApuracao.ROXO.codigo)) {
					break;
				}
			}
			iCor = extrato.codigoCor;
		}

		return iCor;
	}

	public MesApuracao(Parcel in) {
        _id = in.readLong();
        nome = in.readString();
        ano = in.readInt();
        quotasObrigatoria = in.readInt();
        int codigo = in.readInt();
        situacao = (codigo == -1) ? null : SituacaoApuracao.values()[codigo];
        das = in.readParcelable(Das.class.getClassLoader());
        ordem = in.readInt();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MesApuracao{" +
                "_id=" + _id +
                ", nome='" + nome + '\'' +
                ", ano=" + ano +
                ", quotasObrigatoria=" + quotasObrigatoria +
                ", situacao=" + situacao +
                ", das=" + das +
                ", ordem=" + ordem +
                ", status=" + status +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeString(nome);
        dest.writeInt(ano);
        dest.writeInt(quotasObrigatoria);
        // The enum is stored by ordinal, with -1 for null, so the reader's values() lookup must
        // see the same constant order.
        dest.writeInt(situacao == null ? -1 : situacao.ordinal());
        dest.writeParcelable(das, 0);
        dest.writeInt(ordem);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<MesApuracao> CREATOR = new Parcelable.Creator<MesApuracao>() {
        public MesApuracao createFromParcel(Parcel in) {
            return new MesApuracao(in);
        }

        public MesApuracao[] newArray(int size) {
            return new MesApuracao[size];
        }
    };
}
