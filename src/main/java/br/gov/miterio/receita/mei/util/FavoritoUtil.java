/*
 * Stores and reads a company's registration as a favourite through the ContentResolver, using the
 * AppMeiContract URIs; every lookup selects rows by the pair cnpj and ni. adicionarFavorito
 * inserts an address row and then the company row that points to it. atualizarFavorito updates the
 * flag and falls back to adicionarFavorito when no row matched and the button is checked.
 * isFavorito reads the flag back, and atualizarNome changes the stored business name.
 */
package br.gov.miterio.receita.mei.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ToggleButton;

import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.persistence.AppMeiContract;

public class FavoritoUtil {

    public static void adicionarFavorito(PessoaJuridicaCadastroNovo pessoaJuridicaCadastro, Context context, String ni) {

        ContentValues values = new ContentValues();
        values.put("logradouro", pessoaJuridicaCadastro.endereco.logradouro);
        values.put("cep", pessoaJuridicaCadastro.endereco.cep);
        values.put("municipio", pessoaJuridicaCadastro.endereco.municipio);
        values.put("numero", pessoaJuridicaCadastro.endereco.numero);
        values.put("complemento", pessoaJuridicaCadastro.endereco.complemento);
        values.put("bairro", pessoaJuridicaCadastro.endereco.bairro);
        values.put("uf", pessoaJuridicaCadastro.endereco.uf);
        values.put("status", pessoaJuridicaCadastro.endereco.status);
        // The address goes in first because the company row needs its id, read from the last path
        // segment of the returned Uri. A null Uri or a non-numeric segment throws here.
        Uri insertedEnderecoUri = context.getContentResolver().insert(AppMeiContract.URI_ENDERECO, values);
        Long idEndereco = Long.valueOf(insertedEnderecoUri.getLastPathSegment());

        ContentValues valuesPessoaJuridicaCadastro = new ContentValues();
        valuesPessoaJuridicaCadastro.put("cnpj", pessoaJuridicaCadastro.cnpj);
        valuesPessoaJuridicaCadastro.put("endereco_id", idEndereco);
        // A missing or empty razaoSocial is stored as an empty string, not null.
        valuesPessoaJuridicaCadastro.put("razao_social", (!TextUtils.isEmpty(pessoaJuridicaCadastro.razaoSocial) ? pessoaJuridicaCadastro.razaoSocial : ""));
        valuesPessoaJuridicaCadastro.put("situacao_cadastral", pessoaJuridicaCadastro.situacaoCadastral);
        valuesPessoaJuridicaCadastro.put("codigo_situacao", pessoaJuridicaCadastro.codigoSituacao);
        valuesPessoaJuridicaCadastro.put("matriz_filial", pessoaJuridicaCadastro.matrizFilial);
        valuesPessoaJuridicaCadastro.put("natureza_juridica", pessoaJuridicaCadastro.naturezaJuridica);
        valuesPessoaJuridicaCadastro.put("situacao_simples_nacional", pessoaJuridicaCadastro.situacaoSimplesNacional);
        valuesPessoaJuridicaCadastro.put("situacao_simei", pessoaJuridicaCadastro.situacaoSimei);
        valuesPessoaJuridicaCadastro.put("nome_fantasia", pessoaJuridicaCadastro.nomeFantasia);
        valuesPessoaJuridicaCadastro.put("cnae_principal", pessoaJuridicaCadastro.cnaeprincipal);
        valuesPessoaJuridicaCadastro.put("nome_empresarial", pessoaJuridicaCadastro.nomeEmpresarial);
        valuesPessoaJuridicaCadastro.put("capital_social", pessoaJuridicaCadastro.capitalSocial);
        // Only the first phone number is kept; a null or empty list stores an empty string.
        valuesPessoaJuridicaCadastro.put("telefones", (pessoaJuridicaCadastro.telefones != null && !pessoaJuridicaCadastro.telefones.isEmpty() ? pessoaJuridicaCadastro.telefones.get(0) : ""));
        valuesPessoaJuridicaCadastro.put("ente_federativo", pessoaJuridicaCadastro.enteFederativo);
        valuesPessoaJuridicaCadastro.put("correio_eletronico", pessoaJuridicaCadastro.correioEletronico);
        valuesPessoaJuridicaCadastro.put("favorito", 1);
        valuesPessoaJuridicaCadastro.put("status", pessoaJuridicaCadastro.status);
        // Storing ni lets the same CNPJ be saved separately for each ni.
        valuesPessoaJuridicaCadastro.put("ni", ni);

        context.getContentResolver().insert(AppMeiContract.URI_PESSOA_JURIDICA_CADASTRO, valuesPessoaJuridicaCadastro);

    }

    public static void atualizarFavorito(View view, ToggleButton btnFavorito, PessoaJuridicaCadastroNovo pessoaJuridica, Analytics analytics, Context context, String ni) {
        ContentValues values = new ContentValues();
        values.put("favorito", btnFavorito.isChecked());
        int updated = view.getContext().getContentResolver().update(AppMeiContract.URI_PESSOAS_JURIDICAS_CADASTRO_FAVORITAS, values, "cnpj=? AND ni=?", new String[]{pessoaJuridica.cnpj, ni});
        // Cases: checked with no matching row inserts the full record. Checked with a row only
        // updates it. Unchecked updates any row, or with none it just sets the "Removeu Favorito"
        // hint.
        if (updated < 1 && btnFavorito.isChecked()) {
            analytics.setScreenHint("Adicionou Favorito");
            adicionarFavorito(pessoaJuridica, context, ni);
        } else {
            analytics.setScreenHint(btnFavorito.isChecked() ? "Adicionou Favorito" : "Removeu Favorito");
        }
        // The in-memory model follows the button in every branch.
        pessoaJuridica.favorito = btnFavorito.isChecked();
    }

    public static void atualizarNome(Context context, String cnpj, String ni, String nomeEmpresarial){

        ContentValues values = new ContentValues();
        values.put("nome_empresarial", nomeEmpresarial);
        String seletor = "cnpj=? AND ni=?";
        String[] argumentos = new String[]{cnpj, ni};

        // Targets the registration URI rather than the favourites one, and the count of changed
        // rows is discarded, so an update that matches nothing is silent.
        context.getContentResolver().update(AppMeiContract.URI_PESSOA_JURIDICA_CADASTRO, values, seletor, argumentos);
    }

    public static boolean isFavorito(Context context, String cnpj, String ni) {
        boolean isFavorito = false;

        String[] projecao = new String[] {
                "favorito"
        };
        String[] args = new String[]{cnpj, ni};
        // Ordering by _id descending makes the newest matching row decide when several exist.
        Cursor cursor = context.getContentResolver().query(AppMeiContract.URI_PESSOAS_JURIDICAS_CADASTRO_FAVORITAS, projecao, "cnpj=? AND ni=?", args, "_id DESC");

        // getColumnIndexOrThrow fails with IllegalArgumentException if the returned cursor lacks
        // the column.
        final int columnIndex = cursor.getColumnIndexOrThrow("favorito");

        // No matching row leaves the result false; only a stored value of exactly 1 counts as
        // favourite.
        if (cursor.moveToNext()) {
            isFavorito = cursor.getInt(columnIndex) == 1;
        }

        cursor.close();
        return isFavorito;
    }
}
