/*
 * Holds a period with start and end Calendars, an id and a status. It can be built from yyyyMMdd
 * strings, from Calendars or from a Parcel. Calendars travel through the parcel as Serializable,
 * and the Parcel constructor must read in the order writeToParcel writes.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PeriodoOpcao implements Parcelable {

	public Calendar dataFinal;
	public Calendar dataInicial;
	public long _id;
	public int status;
	/**
	 * Each object parses with its own formatter; the formatter is not parceled and is recreated by
	 * this initializer on restore. SimpleDateFormat keeps mutable state, so one instance must not
	 * be used from several threads at once.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	public PeriodoOpcao() {
		super();
	}

	/**
	 * An empty string gives a null Calendar, so either bound may be null.
	 */
	public PeriodoOpcao(long _id, String dataInicial, String dataFinal, int status) {
		super();
		this._id = _id;
		this.dataInicial = parseData(dataInicial);
		this.dataFinal = parseData(dataFinal);
		this.status = status;
	}

	/**
	 * Leaves _id and status at 0.
	 */
	public PeriodoOpcao(Calendar dataInicial, Calendar dataFinal) {
		super();
		this.dataInicial = dataInicial;
		this.dataFinal = dataFinal;
	}

	public PeriodoOpcao(Parcel in) {
		this._id = in.readLong();
		this.dataInicial = (Calendar) in.readSerializable();
		this.dataFinal = (Calendar) in.readSerializable();
		this.status = in.readInt();
	}

	// Returns null for an empty string; on a parse error, the current date.
	public final Calendar parseData(String stringData) {
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(stringData)) {
			try {
				Date data = dateFormat.parse(stringData);
				calendar.setTime(data);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return calendar;
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "PeriodoOpcao{_id=" + _id + ", dataInicial=" + dataInicial + ", dataFinal=" + dataFinal + ", status=" + status + "}";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this._id);
		dest.writeSerializable(this.dataInicial);
		dest.writeSerializable(this.dataFinal);
		dest.writeInt(this.status);
	}

	public static final Parcelable.Creator<PeriodoOpcao> CREATOR = new Parcelable.Creator<PeriodoOpcao>() {
		public PeriodoOpcao createFromParcel(Parcel in) {
			return new PeriodoOpcao(in);
		}

		public PeriodoOpcao[] newArray(int size) {
			return new PeriodoOpcao[size];
		}
	};
}
