package br.gov.miterio.receita.mei.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import br.gov.miterio.receita.mei.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Groups and services come from the Remote Config stand-in's file stubs/lib/resources/remote-config.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicosActivityTest {

    private static ServicosActivity abrir(boolean exibirCabecalho) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ServicosActivity.class)
                .putExtra(ServicosActivity.EXIBIR_CABECALHO, exibirCabecalho);
        ServicosActivity activity = Robolectric.buildActivity(ServicosActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts shown in the rows of a list, in order. */
    private static List<String> textos(RecyclerView lista, int idTexto) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            textos.add(((TextView) lista.getChildAt(i).findViewById(idTexto)).getText().toString());
        }
        return textos;
    }

    private static View linha(RecyclerView lista, int idTexto, String texto, int idCard) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            View linha = lista.getChildAt(i);
            if (texto.equals(((TextView) linha.findViewById(idTexto)).getText().toString())) {
                return linha.findViewById(idCard);
            }
        }
        throw new AssertionError(texto + " not shown");
    }

    @Test
    public void comCabecalhoMostraGruposComServicoAtivoEOsServicosDoGrupoTocado() {
        ServicosActivity activity = abrir(true);

        assertEquals(Arrays.asList("Serviços do MEI", "Outros Aplicativos"), textos(activity.listViewGrupos, R.id.textview_nome_grupo));
        assertEquals("Serviços do MEI", activity.headerServico.getText().toString());
        assertEquals(Arrays.asList("Portal do Empreendedor", "Manual do MEI", "Unidades de Atendimento"),
                textos(activity.listViewServicos, R.id.tv_nome));

        linha(activity.listViewGrupos, R.id.textview_nome_grupo, "Outros Aplicativos", R.id.card_grupo_servico).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Outros Aplicativos", activity.headerServico.getText().toString());
        assertEquals(Arrays.asList("gov.br"), textos(activity.listViewServicos, R.id.tv_nome));
        // one divider, however many group taps
        assertEquals(1, activity.listViewServicos.getItemDecorationCount());
    }

    @Test
    public void semCabecalhoMostraOsServicosAtivosDeTodosOsGrupos() {
        ServicosActivity activity = abrir(false);

        assertEquals(View.GONE, activity.headerServico.getVisibility());
        assertEquals(View.GONE, activity.shimmerLayoutGrupos.getVisibility());
        assertEquals(Arrays.asList("Portal do Empreendedor", "Manual do MEI", "Unidades de Atendimento", "gov.br"),
                textos(activity.listViewServicos, R.id.tv_nome));
    }

    @Test
    public void toqueAbreOServicoWebEAsUnidadesRFB() {
        ServicosActivity activity = abrir(true);

        linha(activity.listViewServicos, R.id.tv_nome, "Portal do Empreendedor", R.id.card_servico).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.gov.br/empresas-e-negocios/pt-br/empreendedor", web.getDataString());

        linha(activity.listViewServicos, R.id.tv_nome, "Unidades de Atendimento", R.id.card_servico).performClick();
        assertEquals(UnidadesRFBMapActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
