package br.gov.miterio.receita.mei.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Classe responsável por criar ou atualizar o banco de dados da aplicação
 */
public class DBHelper extends SQLiteAssetHelper {

	
	/** Nome do banco de dados (sem extensão) */
	public static final String DATABASE_NAME = "appmei";

	
	/**
	 * The parameter DATABASE_NAME shadows the class constant, so the name the caller passes is
	 * used, not "appmei".
	 */
	public DBHelper(Context context, String DATABASE_NAME, SQLiteDatabase.CursorFactory cursorFactory, int DATABASE_VERSION) {
		super(context, DATABASE_NAME, cursorFactory, DATABASE_VERSION);
		setForcedUpgradeVersion(DATABASE_VERSION);
	}

	
}
