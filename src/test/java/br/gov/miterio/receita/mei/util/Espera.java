package br.gov.miterio.receita.mei.util;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the screens' tasks run on background threads and their results come back through the
 * main looper. esperar runs the looper (moving the clock on by avanco, for delayed work) and lets the
 * threads work until the condition holds, 20 s at most.
 */
public final class Espera {

    private Espera() {
    }

    public static void esperar(BooleanSupplier condicao) {
        esperar(condicao, Duration.ZERO);
    }

    public static void esperar(BooleanSupplier condicao, Duration avanco) {
        long limite = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(avanco);
            if (condicao.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > limite) fail("tempo esgotado");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
