package br.gov.miterio.receita.mei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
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
        pj.cnpj = "12ABC34501DE35";
        pj.nomeEmpresarial = "Padaria Pão Quente";
        pj.endereco.logradouro = "Rua das Flores";
        FavoritoUtil.adicionarFavorito(pj, context, "12345678909");

        Cursor cursor = listarFavoritos(context, "12345678909");
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getCount());
        assertEquals("12ABC34501DE35", cursor.getString(cursor.getColumnIndexOrThrow("cnpj")));
        assertEquals("Padaria Pão Quente", cursor.getString(cursor.getColumnIndexOrThrow("nome_empresarial")));
        long enderecoId = cursor.getLong(cursor.getColumnIndexOrThrow("endereco_id"));
        cursor.close();

        Cursor endereco = context.getContentResolver().query(
                ContentUris.withAppendedId(AppMeiContract.URI_ENDERECO, enderecoId), null, null, null, null);
        assertTrue(endereco.moveToFirst());
        assertEquals("Rua das Flores", endereco.getString(endereco.getColumnIndexOrThrow("logradouro")));
        endereco.close();

        assertTrue(FavoritoUtil.isFavorito(context, "12ABC34501DE35", "12345678909"));
        assertEquals(0, listarFavoritos(context, "98765432100").getCount());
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
