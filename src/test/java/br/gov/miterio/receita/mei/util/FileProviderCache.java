package br.gov.miterio.receita.mei.util;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helper: androidx FileProvider keeps the roots of each authority in a static cache, while
 * Robolectric gives every test new storage folders; a test that hands out FileProvider Uris
 * clears that cache first (@Before), or it gets the roots of an earlier test.
 */
public final class FileProviderCache {

    private FileProviderCache() {
    }

    public static void limpar() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
