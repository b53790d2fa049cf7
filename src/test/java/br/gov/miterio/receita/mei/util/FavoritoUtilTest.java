/*
 * Checks favourites through FavoritoUtil and the app's content provider in the Robolectric
 * application. It covers the listing of a favourite for the CPF that stored it, with the address
 * row it points to. It also covers updates through the item URIs of companies and of favourites,
 * and a delete through a favourite's item URI. The helpers store a favourite and return its _id,
 * read a company's name by id, and run the favourites query with a CPF.
 */
package br.gov.miterio.receita.mei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.persistence.AppMeiContract;

@RunWith(RobolectricTestRunner.class)
public class FavoritoUtilTest {

    /**
     * A company stored as favourite is listed, with its address, for the CPF that stored it only
     * (the favourites list query of BuscaCNPJFragment).
     */
    @Test
    public void favoritoGravadoApareceSoNaListaDoCpf() {
        Context context = RuntimeEnvironment.getApplication();
        PessoaJuridicaCadastroNovo pj = new PessoaJuridicaCadastroNovo();
        // A cnpj with letters is stored and read back unchanged as text.
        pj.cnpj = "12ABC34501DE35";
        pj.nomeEmpresarial = "Padaria Pão Quente";
        pj.endereco.logradouro = "Rua das Flores";
        // The third argument is the CPF that stores the favourite. Only that CPF's listing should
        // show it.
        FavoritoUtil.adicionarFavorito(pj, context, "12345678909");

        Cursor cursor = listarFavoritos(context, "12345678909");
        assertTrue(cursor.moveToFirst());
        // The company was stored once, so the listing for this CPF has exactly one row.
        assertEquals(1, cursor.getCount());
        assertEquals("12ABC34501DE35", cursor.getString(cursor.getColumnIndexOrThrow("cnpj")));
        assertEquals("Padaria Pão Quente", cursor.getString(cursor.getColumnIndexOrThrow("nome_empresarial")));
        // The company row keeps only the address's id. The address is read through URI_ENDERECO
        // with that id.
        long enderecoId = cursor.getLong(cursor.getColumnIndexOrThrow("endereco_id"));
        cursor.close();

        Cursor endereco = context.getContentResolver().query(
                ContentUris.withAppendedId(AppMeiContract.URI_ENDERECO, enderecoId), null, null, null, null);
        assertTrue(endereco.moveToFirst());
        assertEquals("Rua das Flores", endereco.getString(endereco.getColumnIndexOrThrow("logradouro")));
        endereco.close();

        // isFavorito is keyed by both the cnpj and the CPF.
        assertTrue(FavoritoUtil.isFavorito(context, "12ABC34501DE35", "12345678909"));
        // Another CPF gets an empty listing for the same company.
        assertEquals(0, listarFavoritos(context, "98765432100").getCount());
    }

    /**
     * An update through a company's or a favourite's item URI, with no selection, changes that
     * row only.
     */
    @Test
    public void atualizacaoPorIdSemSelecaoMudaSoEssaLinha() {
        Context context = RuntimeEnvironment.getApplication();
        // Two favourites are stored, so the test can show that an update by id leaves the other
        // row alone.
        long padaria = gravarFavorito(context, "12ABC34501DE35", "Padaria");
        long oficina = gravarFavorito(context, "11222333000181", "Oficina");

        ContentValues values = new ContentValues();
        values.put("nome_empresarial", "Padaria Nova");
        // With no selection, the row is picked by the id on the URI, and exactly one row changes.
        assertEquals(1, context.getContentResolver().update(
                ContentUris.withAppendedId(AppMeiContract.URI_PESSOA_JURIDICA_CADASTRO, padaria), values, null, null));
        values.put("nome_empresarial", "Oficina Nova");
        // The favourites item URI is given the id returned by gravarFavorito, which comes from the
        // companies table. The change must show there.
        assertEquals(1, context.getContentResolver().update(
                ContentUris.withAppendedId(AppMeiContract.URI_FAVORITOS, oficina), values, null, null));

        // Both names are read back through the company item URI.
        assertEquals("Padaria Nova", nomeEmpresarial(context, padaria));
        assertEquals("Oficina Nova", nomeEmpresarial(context, oficina));
    }

    /**
     * A favourite deleted through its item URI is no longer a favourite.
     */
    @Test
    public void favoritoApagadoPorIdDeixaDeSerFavorito() {
        Context context = RuntimeEnvironment.getApplication();
        long padaria = gravarFavorito(context, "12ABC34501DE35", "Padaria");

        // The delete by the favourites item URI removes one row. After it, isFavorito is false for
        // the same cnpj and CPF.
        assertEquals(1, context.getContentResolver().delete(
                ContentUris.withAppendedId(AppMeiContract.URI_FAVORITOS, padaria), null, null));
        assertFalse(FavoritoUtil.isFavorito(context, "12ABC34501DE35", "12345678909"));
    }

    private static long gravarFavorito(Context context, String cnpj, String nome) {
        PessoaJuridicaCadastroNovo pj = new PessoaJuridicaCadastroNovo();
        pj.cnpj = cnpj;
        pj.nomeEmpresarial = nome;
        FavoritoUtil.adicionarFavorito(pj, context, "12345678909");
        Cursor cursor = context.getContentResolver().query(AppMeiContract.URI_PESSOA_JURIDICA_CADASTRO,
                new String[]{"_id"}, "cnpj=?", new String[]{cnpj}, null);
        assertTrue(cursor.moveToFirst());
        long id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    private static String nomeEmpresarial(Context context, long id) {
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(AppMeiContract.URI_PESSOA_JURIDICA_CADASTRO, id), null, null, null, null);
        // Returns null when no row has that id.
        String nome = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("nome_empresarial")) : null;
        cursor.close();
        return nome;
    }

    private static Cursor listarFavoritos(Context context, String cpf) {
        return context.getContentResolver().query(
                AppMeiContract.URI_PESSOAS_JURIDICAS_CADASTRO_FAVORITAS,
                AppMeiContract.PessoaJuridicaCadastroColumns.COLUNAS,
                "favorito=? AND ni=?",
                new String[]{"1", cpf},
                "cnpj DESC");
    }
}
