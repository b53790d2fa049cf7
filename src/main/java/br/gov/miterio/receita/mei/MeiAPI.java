/*
 * Retrofit service with one GET call. The cnpj argument fills the {cnpj} path segment, and each
 * map entry becomes a request header.
 */
package br.gov.miterio.receita.mei;

import br.gov.miterio.receita.mei.model.PessoaJuridicaRetornoWS;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;

public interface MeiAPI {
    @GET("ConsultaCNPJ/{cnpj}")
    Call<PessoaJuridicaRetornoWS> consultarCNPJ(@HeaderMap Map<String, String> headers, @Path("cnpj") String cnpj);
}
