/*
 * Calls the CNPJ endpoint of MeiAPI directly, outside any screen, against the local server that
 * ServidorLocal starts. It calls once with the session token obtained at class setup and once with
 * a token the server refuses. For each call the helper builds a new Retrofit client with Gson
 * conversion and the app's shared HTTP client and headers, then runs the request synchronously.
 */
package br.gov.miterio.receita.mei;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import br.gov.miterio.receita.mei.model.PessoaJuridicaRetornoWS;
import br.gov.miterio.receita.mei.util.ConstantesApp;
import br.gov.miterio.receita.mei.util.ServidorLocal;
import br.gov.miterio.receita.rfb.util.Constantes;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The dashboard's CNPJ query through Retrofit (DashboardFragment.consultarCnpj) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MeiAPITest {

    /**
     * Token from ServidorLocal.entrar, shared by every test in the class and set once before any
     * of them runs.
     */
    private static String token;

    @BeforeClass
    public static void entrar() throws Exception {
        ServidorLocal.iniciar();
        token = ServidorLocal.entrar();
    }

    /** The company's registration data with code "00"; an expired session gets code "10" and a message to show. */
    @Test
    public void consultarCnpj() throws Exception {
        Response<PessoaJuridicaRetornoWS> resposta = consultar("11222333000181", token);
        assertEquals("00", resposta.body().codigoRetorno);
        assertEquals("MARIA APARECIDA SOUZA 12345678909", resposta.body().nomeEmpresarial);
        assertEquals("RUA DAS FLORES", resposta.body().logradouro);

        PessoaJuridicaRetornoWS recusa = consultar("11222333000181", "token-vencido").body();
        assertEquals("10", recusa.codigoRetorno);
        assertEquals("Sessão gov.br expirada ou inválida. Entre novamente com sua conta gov.br.", recusa.mensagemRetorno);
    }

    private static Response<PessoaJuridicaRetornoWS> consultar(String cnpj, String tokenGov) throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ConstantesApp.WS_ENTRY_POINT_CNPJ)
                .addConverterFactory(GsonConverterFactory.create()).client(ConstantesApp.getClient()).build();
        // The returned map is extended here with tokenGov, so the same helper can send either the
        // valid token or the refused one.
        Map<String, String> headers = ConstantesApp.getHeaders("MEI", Constantes.VERSAO, Constantes.DISPOSITIVO, "4.3");
        headers.put("tokenGov", tokenGov);
        // execute runs the call on the test thread, so the response is complete when the helper
        // returns.
        return retrofit.create(MeiAPI.class).consultarCNPJ(headers, cnpj).execute();
    }
}
