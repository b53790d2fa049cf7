/*
 * Opens the services screen with the header shown or hidden, then checks the group and service
 * lists built from Remote Config, what a tap on each service starts, and the epub manual download.
 * Class setup starts the local server and points the JVM's HTTP and HTTPS proxy at a closed port.
 * Each test clears the file-provider cache first. One test swaps the FirebaseRemoteConfig
 * singleton, through reflection, for one returning a single inactive service, and sets it back to
 * null afterwards.
 */
package br.gov.miterio.receita.mei.ui.activity;

import static br.gov.miterio.receita.mei.util.Espera.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.util.DownloadFileFromURL;
import br.gov.miterio.receita.mei.util.FileProviderCache;
import br.gov.miterio.receita.mei.util.ServidorLocal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Groups and services come from the Remote Config stand-in's file stubs/lib/resources/remote-config.json;
 * its manual link points at the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicosActivityTest {

    @BeforeClass
    public static void iniciar() throws Exception {
        ServidorLocal.iniciar();
        // The icons are Firebase Storage URLs with placeholders: requests to any host but 127.0.0.1
        // go to a closed local port, so no test reaches a real host and Glide shows logo_receita.
        for (String protocolo : new String[]{"http", "https"}) {
            // These JVM-wide properties are set once and never cleared, so they stay in force for
            // the rest of the JVM.
            System.setProperty(protocolo + ".proxyHost", "127.0.0.1");
            System.setProperty(protocolo + ".proxyPort", "1");
        }
    }

    @Before
    public void limparFileProvider() throws Exception {
        FileProviderCache.limpar();
    }

    private static ServicosActivity abrir(boolean exibirCabecalho) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicosActivity.class)
                .putExtra(ServicosActivity.EXIBIR_CABECALHO, exibirCabecalho);
        ServicosActivity activity = Robolectric.buildActivity(ServicosActivity.class, intent).setup().get();
        // Runs the queued main-looper work so the adapters hold their data before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> servicos(ServicosActivity activity) {
        List<String> nomes = new ArrayList<>();
        // Collects names in adapter order, including items that have no view yet.
        for (int i = 0; i < activity.servicoAdapter.getItemCount(); i++) {
            nomes.add(activity.servicoAdapter.getItem(i).nome);
        }
        return nomes;
    }

    /** Scrolls the row at posicao into view and returns it. */
    private static View linha(RecyclerView lista, int posicao) {
        // RecyclerView creates views only for rows on screen. A row must be scrolled to and laid
        // out first, or findViewHolderForAdapterPosition returns null.
        lista.scrollToPosition(posicao);
        shadowOf(Looper.getMainLooper()).idle();
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    private static String texto(View linha, int idTexto) {
        return ((TextView) linha.findViewById(idTexto)).getText().toString();
    }

    @Test
    public void comCabecalhoMostraGruposComServicoAtivoEOsServicosDoGrupoTocado() {
        ServicosActivity activity = abrir(true);

        // Only groups with an active service count; with none, the list is empty, as the
        // inactive-service test shows.
        assertEquals(2, activity.grupoAdapter.getItemCount());
        assertEquals("Serviços do MEI", activity.headerServico.getText().toString());
        assertEquals(Arrays.asList("Portal do Empreendedor", "Manual do MEI", "Unidades de Atendimento"), servicos(activity));
        assertEquals("Unidades de Atendimento", texto(linha(activity.listViewServicos, 2), R.id.tv_nome));

        View grupo = linha(activity.listViewGrupos, 1);
        assertEquals("Outros Aplicativos", texto(grupo, R.id.textview_nome_grupo));
        grupo.findViewById(R.id.card_grupo_servico).performClick();
        // Idles again so the list change caused by the tap is applied before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Outros Aplicativos", activity.headerServico.getText().toString());
        assertEquals(Arrays.asList("gov.br"), servicos(activity));
        // one divider, however many group taps
        assertEquals(1, activity.listViewServicos.getItemDecorationCount());
    }

    @Test
    public void semCabecalhoMostraOsServicosAtivosDeTodosOsGruposEOAppAusenteVaiParaALoja() {
        ServicosActivity activity = abrir(false);

        assertEquals(View.GONE, activity.headerServico.getVisibility());
        assertEquals(View.GONE, activity.shimmerLayoutGrupos.getVisibility());
        // Without the header, the active services of both groups share one list: first the three,
        // then gov.br.
        assertEquals(Arrays.asList("Portal do Empreendedor", "Manual do MEI", "Unidades de Atendimento", "gov.br"),
                servicos(activity));

        linha(activity.listViewServicos, 3).findViewById(R.id.card_servico).performClick();
        // No app with that package is installed in Robolectric's package manager, so the tap opens
        // the store page for it.
        assertEquals("market://details?id=br.gov.meugovbr", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Remote Config where no group has an active service: no header and no service, no crash. */
    @Test
    public void semServicoAtivoNaoMostraServico() throws Exception {
        // The value is built through its declared String constructor, made accessible. It holds
        // one group whose only service is inactive.
        Constructor<FirebaseRemoteConfigValue> valor = FirebaseRemoteConfigValue.class.getDeclaredConstructor(String.class);
        valor.setAccessible(true);
        FirebaseRemoteConfigValue servicos = valor.newInstance("[{\"nome\": \"Em breve\", \"servicos\": [{\"nome\": \"Novo\", \"ativo\": false}]}]");
        Field instancia = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instancia.setAccessible(true);
        // Every key returns this same value, so any other setting the screen reads also gets this
        // JSON.
        instancia.set(null, new FirebaseRemoteConfig() {
            @Override
            public FirebaseRemoteConfigValue getValue(String key) {
                return servicos;
            }
        });
        try {
            ServicosActivity activity = abrir(true);

            assertEquals(0, activity.grupoAdapter.getItemCount());
            assertEquals(0, activity.servicoAdapter.getItemCount());
            assertEquals(View.GONE, activity.headerServico.getVisibility());
        } finally {
            // Restored in finally even when an assertion fails, so later tests do not see this
            // instance.
            instancia.set(null, null);
        }
    }

    @Test
    public void toqueAbreOServicoWebEAsUnidadesRFB() {
        ServicosActivity activity = abrir(true);

        linha(activity.listViewServicos, 0).findViewById(R.id.card_servico).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.gov.br/empresas-e-negocios/pt-br/empreendedor", web.getDataString());

        linha(activity.listViewServicos, 2).findViewById(R.id.card_servico).performClick();
        // The service-units entry starts the map activity instead of a browser.
        assertEquals(UnidadesRFBMapActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manualEpubBaixadoEAbertoPeloFileProvider() throws Exception {
        ServicosActivity activity = abrir(true);
        ComponentName leitor = new ComponentName("br.leitor.epub", "br.leitor.epub.Leitor");
        // Registers a reader activity for ACTION_VIEW of application/epub+zip so that the open
        // intent resolves.
        IntentFilter filtro = new IntentFilter(Intent.ACTION_VIEW);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        filtro.addDataType("application/epub+zip");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(leitor);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(leitor, filtro);

        linha(activity.listViewServicos, 1).findViewById(R.id.card_servico).performClick();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity, which
        // reads it on the next line.
        esperar(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent aberto = shadowOf(activity).getNextStartedActivity();

        assertNotNull(aberto);
        assertEquals("application/epub+zip", aberto.getType());
        assertEquals("br.gov.miterio.receita.mei.fileprovider", aberto.getData().getAuthority());
        assertEquals("manual-mei.epub", aberto.getData().getLastPathSegment());
        // An EPUB is a zip whose first entry, "mimetype", holds exactly "application/epub+zip".
        // The downloaded file in the external cache must follow this.
        try (ZipInputStream epub = new ZipInputStream(new FileInputStream(new File(activity.getExternalCacheDir(), "manual-mei.epub")))) {
            assertEquals("mimetype", epub.getNextEntry().getName());
            assertEquals("application/epub+zip", new String(epub.readAllBytes(), StandardCharsets.US_ASCII));
        }
    }

    /** A manual the server does not have (404) gives no file, so the service shows its error instead of opening one. */
    @Test
    public void manualAusenteNaoDaArquivo() {
        // The URL is the mei.servicos.url system property plus a path the server has no file for.
        String url = System.getProperty("mei.servicos.url") + "manual/manual-antigo.epub";
        // doInBackground is called directly on the test thread, with no task started, and must
        // return null for the 404.
        assertNull(new DownloadFileFromURL(abrir(true), url).doInBackground());
    }
}
