package br.gov.miterio.receita.mei.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The library helper that copies assets/databases/&lt;name&gt; into place on first open.
 */
public class SQLiteAssetHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    public SQLiteAssetHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
