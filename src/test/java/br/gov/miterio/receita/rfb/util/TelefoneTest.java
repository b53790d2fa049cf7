package br.gov.miterio.receita.rfb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelefoneTest {

    /**
     * The phone field of the automatic debit form: typed digits and a stored phone both end up
     * as "(11) 91234-5678", which passes the mobile rule and unmasks back to DDD + number.
     */
    @Test
    public void campoDeTelefoneMascaraValidaEDesmascara() {
        EditText campo = new EditText(RuntimeEnvironment.getApplication());
        campo.addTextChangedListener(Mask.insert("(##) #####-####", campo));

        campo.setText("11912345678");
        String digitado = campo.getText().toString();
        assertEquals("(11) 91234-5678", digitado);
        assertTrue(Validador.isCelularValido(digitado));
        assertEquals("11912345678", Mask.unmask(digitado));

        campo.setText(Telefone.formatar("11912345678"));
        assertEquals(digitado, campo.getText().toString());
    }

    @Test
    public void recusaFixoEIncompleto() {
        assertFalse(Validador.isCelularValido(Telefone.formatar("1132345678")));
        assertFalse(Validador.isCelularValido("(11) 91234"));
    }
}
