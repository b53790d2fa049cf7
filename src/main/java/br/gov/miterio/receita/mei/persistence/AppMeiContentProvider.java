/*
 * Exposes the app's SQLite tables through content URIs under the authority
 * br.gov.miterio.receita.mei.provider. The static UriMatcher turns each path into an integer code,
 * and every operation switches on that code to pick a table and, for item codes, an _id filter.
 * onCreate must run before any call, because it builds the DBHelper from which each operation
 * takes a writable database. insert, update and delete notify observers after writing, and query
 * registers its cursor on the request URI so those notifications can reach it. Supported codes
 * differ: delete accepts only 15 and 80, update only 10, 11, 14, 15 and 21, query every code
 * except 15, and insert every code except 14 and 15.
 */
package br.gov.miterio.receita.mei.persistence;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import br.gov.miterio.receita.mei.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppMeiContentProvider extends ContentProvider {
    /**
     * Built in onCreate and shared by all operations. Each call opens the writable database
     * through it, so using the provider before onCreate throws a NullPointerException.
     */
    public DBHelper dbHelper;
    public List pendingItems;

    /**
     * Static and filled once by the block below. Paths it does not know yield UriMatcher.NO_MATCH,
     * which reaches each switch's default branch and raises IllegalArgumentException.
     */
    public static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Códigos pares/terminados em 0: coleção; terminados em 1 (e 15): item por _id
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "pessoa_juridica_cadastro", 10);
        // The # wildcard accepts only digits. So "pessoa_juridica_cadastro/7" matches 11, while
        // "pessoa_juridica_cadastro/abc" matches nothing.
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "pessoa_juridica_cadastro/#", 11);
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "pessoa_juridica_cadastro", 10);
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "pessoa_juridica_cadastro/#", 11);

        // Favourites have no table of their own: query 14, update 14 and 15, and delete 15 all act
        // on pessoa_juridica_cadastro.
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "favoritos", 14);
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "favoritos/#", 15);

        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "endereco", 20);
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "endereco/#", 21);

        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "periodos_opcao", 30);
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "periodos_opcao/#", 31);

        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "atividade_economica", 40);
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "atividade_economica/#", 41);

        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "incidencia_tributaria", 50);
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "incidencia_tributaria/#", 51);

        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "ano_calendario_apuracao", 60);
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "ano_calendario_apuracao/#", 61);

        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "mes_apuracao", 70);
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "mes_apuracao/#", 71);

        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "das", 80);
        uriMatcher.addURI("br.gov.miterio.receita.mei.provider", "das/#", 81);

    }

    /**
     * Handles only the favourites item URI and the das collection. Every other code throws before
     * any row is touched or any observer is notified.
     */
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        String id;

        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int rowsDeleted;

        switch (uriType) {

            case 15:
                // For "favoritos/3" the last segment is "3", which is bound as the single argument
                // of "_id=?" when the caller passes no selection.
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("pessoa_juridica_cadastro", "_id=?", new String[]{id});
                } else {
                    rowsDeleted = sqlDB.delete("pessoa_juridica_cadastro", selection, selectionArgs);
                }
                break;

            case 80:
                // Passes the caller's filter through; with a null selection, SQLiteDatabase.delete
                // removes every row of das.
                rowsDeleted = sqlDB.delete("das", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        }
        // Reached only after a supported match. It notifies observers of the request URI even when
        // no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    /**
     * Accepts every registered code. It returns a dir MIME type for collection codes and an item
     * type for single-row codes. The favourites types name favoritos, although the rows live in
     * pessoa_juridica_cadastro.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 10:
                return "vnd.android.cursor.dir/vnd.appmei.pessoa_juridica_cadastro";
            case 11:
                return "vnd.android.cursor.item/vnd.appmei.pessoa_juridica_cadastro";
            case 14:
                return "vnd.android.cursor.dir/vnd.appmei.favoritos";
            case 15:
                return "vnd.android.cursor.item/vnd.appmei.favoritos";
            case 20:
                return "vnd.android.cursor.dir/vnd.appmei.endereco";
            case 21:
                return "vnd.android.cursor.item/vnd.appmei.endereco";
            case 30:
                return "vnd.android.cursor.dir/vnd.appmei.periodos_opcao";
            case 31:
                return "vnd.android.cursor.item/vnd.appmei.periodos_opcao";
            case 40:
                return "vnd.android.cursor.dir/vnd.appmei.atividade_economica";
            case 41:
                return "vnd.android.cursor.item/vnd.appmei.atividade_economica";
            case 50:
                return "vnd.android.cursor.dir/vnd.appmei.incidencia_tributaria";
            case 51:
                return "vnd.android.cursor.item/vnd.appmei.incidencia_tributaria";
            case 80:
                return "vnd.android.cursor.dir/vnd.appmei.das";
            case 81:
                return "vnd.android.cursor.item/vnd.appmei.das";

            case 60:
                return "vnd.android.cursor.dir/vnd.appmei.ano_calendario_apuracao";

            case 61:
                return "vnd.android.cursor.item/vnd.appmei.ano_calendario_apuracao";

            case 70:
                return "vnd.android.cursor.dir/vnd.appmei.mes_apuracao";

            case 71:
                return "vnd.android.cursor.item/vnd.appmei.mes_apuracao";

            default:
                throw new IllegalArgumentException("URI não suportada: " + uri);
        }
    }


    /**
     * Collection and item codes insert into the same table, so an id in the incoming URI is
     * ignored. Favourites URIs are rejected here.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        SQLiteDatabase sqlDB;
        long id;

        int uriType = uriMatcher.match(uri);
        sqlDB = dbHelper.getWritableDatabase();

        switch (uriType) {
            case 10:
            case 11:
                // SQLiteDatabase.insert returns the new row id, or -1 on failure; that value is
                // appended to the result URI unchanged.
                id = sqlDB.insert("pessoa_juridica_cadastro", "", values);
                break;

            case 20:
            case 21:
                id = sqlDB.insert("endereco", "", values);
                break;

            case 30:
            case 31:
                id = sqlDB.insert("periodos_opcao", "", values);
                break;

            case 40:
            case 41:
                id = sqlDB.insert("atividade_economica", "", values);
                break;

            case 50:
            case 51:
                id = sqlDB.insert("incidencia_tributaria", "", values);
                break;

            case 80:
            case 81:
                id = sqlDB.insert("das", "", values);
                break;

            case 60:
            case 61:
                id = sqlDB.insert("ano_calendario_apuracao", "", values);
                break;

            case 70:
            case 71:
                id = sqlDB.insert("mes_apuracao", "", values);
                break;

            default:
                throw new IllegalArgumentException("URI desconhecida: " + uri);
        }

        // The result is the table's collection URI plus the new row id; for example "das" or
        // "das/5" with row 12 gives "das/12". Observers are notified on that item URI.
        Uri itemUri = ContentUris.withAppendedId(Uri.withAppendedPath(AppMeiContract.BASE_CONTENT_URI, uri.getPathSegments().get(0)), id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    /**
     * Creates the helper for the database named "appmei" with a null cursor factory and the
     * version read from the DATABASE_VERSION integer resource.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext(), "appmei",
                null, getContext().getResources().getInteger(R.integer.DATABASE_VERSION));
        pendingItems = new ArrayList();
        return dbHelper != null;
    }

    /**
     * Chooses the table by code and, for item codes, adds an _id restriction. SQLiteQueryBuilder
     * then combines that restriction with the caller's selection using AND.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case 10:
                qb.setTables("pessoa_juridica_cadastro");
                break;

            case 11:
                // Segment 1 is the numeric id, so "pessoa_juridica_cadastro/4" gives the builder
                // the condition _id=4, and the matcher has already ensured it is digits only.
                id = uri.getPathSegments().get(1);
                qb.setTables("pessoa_juridica_cadastro");
                qb.appendWhere("_id=" + id);
                break;

            // The favourites collection reads the whole pessoa_juridica_cadastro table; any
            // narrowing must come from the caller's selection.
            case 14:
                qb.setTables("pessoa_juridica_cadastro");
                break;

            case 20:
                qb.setTables("endereco");
                break;

            case 21:
                id = uri.getPathSegments().get(1);
                qb.setTables("endereco");
                qb.appendWhere("_id=" + id);
                break;

            case 30:
                qb.setTables("periodos_opcao");
                break;

            case 31:
                id = uri.getPathSegments().get(1);
                qb.setTables("periodos_opcao");
                qb.appendWhere("_id=" + id);
                break;

            case 40:
                qb.setTables("atividade_economica");
                break;
            case 41:
                id = uri.getPathSegments().get(1);
                qb.setTables("atividade_economica");
                qb.appendWhere("_id=" + id);
                break;

            case 50:
                qb.setTables("incidencia_tributaria");
                break;

            case 51:
                id = uri.getPathSegments().get(1);
                qb.setTables("incidencia_tributaria");
                qb.appendWhere("_id=" + id);
                break;

            case 80:
                qb.setTables("das");
                break;

            case 81:
                id = uri.getPathSegments().get(1);
                qb.setTables("das");
                qb.appendWhere("_id=" + id);
                break;

            case 60:
                qb.setTables("ano_calendario_apuracao");
                break;

            case 61:
                id = uri.getPathSegments().get(1);
                qb.setTables("ano_calendario_apuracao");
                qb.appendWhere("_id=" + id);
                break;

            case 70:
                qb.setTables("mes_apuracao");
                break;

            case 71:
                id = uri.getPathSegments().get(1);
                qb.setTables("mes_apuracao");
                qb.appendWhere("_id=" + id);
                break;

            default:
                throw new IllegalArgumentException("URI não suportada: " + uri);
        }

        // Logs the URI with its match code; the matcher is consulted a second time here.
        Log.d("Provider Query, ", "Uri utilizada: " + uri + ", matches: " + uriMatcher.match(uri));

        // No GROUP BY or HAVING is used, and a null sortOrder leaves row order to SQLite.
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the request URI, so a later notifyChange on that URI marks the
        // cursor's data as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }


    /**
     * Collection codes 10 and 14 pass the caller's filter straight through. Item codes 11 and 15
     * prepend an _id condition, and the endereco item code uses only its id. Any other code
     * throws.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String id;

        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

        int rowsUpdated = 0;

        switch (uriMatcher.match(uri)) {
            case 10:
            case 14:
                rowsUpdated = sqlDB.update("pessoa_juridica_cadastro", values, selection, selectionArgs);
                break;

            case 11:
            case 15:
                // Example: "favoritos/3" with selection "favorito=?" and args {"1"} gives the
                // where clause "_id=? AND (favorito=?)" with args {"3","1"}. The id goes first
                // because its placeholder comes first.
                id = uri.getPathSegments().get(1);

                List<String> args = new ArrayList<>();
                args.add(id);
                if (selectionArgs != null) {
                    args.addAll(Arrays.asList(selectionArgs));
                }

                String where = "_id=?" +
                        (!TextUtils.isEmpty(selection) ?
                                " AND (" + selection + ')' : "");

                rowsUpdated = sqlDB.update("pessoa_juridica_cadastro", values, where, args.toArray(new String[args.size()]));
                break;

            // The caller's selection and selectionArgs are ignored for this code; only the id from
            // the URI filters.
            case 21:
                id = uri.getPathSegments().get(1);
                rowsUpdated = sqlDB.update("endereco", values, "_id=?", new String[]{id});
                break;

            default:

                throw new IllegalArgumentException("URI não suportada " + uri);
        }

        // Notifies observers of the request URI even when rowsUpdated is 0.
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsUpdated;
    }
}
