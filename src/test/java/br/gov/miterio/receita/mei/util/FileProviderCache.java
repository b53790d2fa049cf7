package br.gov.miterio.receita.mei.util;

import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helper: androidx FileProvider keeps the roots of each authority in a static cache, while
 * Robolectric gives every test new storage folders; a test that hands out FileProvider Uris
 * clears that cache first (@Before), or it gets the roots of an earlier test. A test that writes to
 * Downloads puts that folder where it is on a device first.
 */
public final class FileProviderCache {

    private FileProviderCache() {
    }

    public static void limpar() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** As on a device, Download lies in the external storage the FileProvider's external-path names. */
    public static void limparComDownloadsNoArmazenamentoExterno() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        limpar();
    }
}
