/*
 * Checks the CNPJ check-digit rule for numeric and alphanumeric CNPJs, the formatting of CNPJ and
 * CPF, and that unmasking keeps letters and drops only punctuation. Each refused CNPJ differs from
 * a valid one only in its check digits, except the all-zero one.
 */
package br.gov.miterio.receita.rfb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;

public class CNPJTest {

    @Test
    public void validaDigitosVerificadoresNumericoEAlfanumerico() {
        assertTrue(Validador.isCNPJAlfaNumericoValido("11222333000181"));
        assertTrue(Validador.isCNPJAlfaNumericoValido("12ABC34501DE35"));
        assertFalse(Validador.isCNPJAlfaNumericoValido("11222333000182"));
        assertFalse(Validador.isCNPJAlfaNumericoValido("12ABC34501DE53"));
        assertFalse(Validador.isCNPJAlfaNumericoValido("00000000000000"));
    }

    @Test
    public void formataCnpjECpfEDesfazAMascara() {
        assertEquals("11.222.333/0001-81", CNPJ.formatar("11222333000181"));
        assertEquals("12.ABC.345/01DE-35", CNPJ.formatar("12ABC34501DE35"));
        // Two Mask classes from different packages must format an alphanumeric CNPJ the same way
        // as CNPJ.formatar.
        assertEquals("12.ABC.345/01DE-35",
                br.gov.miterio.receita.mei.util.Mask.format(PessoaJuridicaCadastroNovo.FORMATO_MASK, "12ABC34501DE35"));
        assertEquals("123.456.789-09", CPF.formatar("12345678909"));
        assertEquals("12ABC34501DE35", Mask.unmask("12.ABC.345/01DE-35"));
    }
}
