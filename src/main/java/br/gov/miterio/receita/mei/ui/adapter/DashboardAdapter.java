/*
 * Shows the dashboard menu as cards and fills in each card's status text from data held on the
 * hosting DashboardActivity, such as pendencias, pessoa, debitoAutomatico, apuracaoAnoCorrente,
 * declaracaoTransmitida and qtdPedidosRestituicao. atualizaStatus runs every atualiza* method on
 * every item, and each method changes only the item whose titulo matches its own TituloMenu. The
 * flags ehOptante, temPendencias and temDebAutoAtivo are fields shared across those calls. The
 * debit card's text reads ehOptante as it stands when that item is reached, so it depends on list
 * order or on an earlier refresh. A tap shows a dialog when exibirMensagem is set; otherwise it
 * starts an activity or opens a link.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.AnoCalendarioApuracao;
import br.gov.miterio.receita.mei.model.Cobranca;
import br.gov.miterio.receita.mei.model.Dashboard;
import br.gov.miterio.receita.mei.model.MesApuracao;
import br.gov.miterio.receita.mei.model.OpcaoDebAuto;
import br.gov.miterio.receita.mei.model.Parcelamento;
import br.gov.miterio.receita.mei.model.PeriodoOpcao;
import br.gov.miterio.receita.mei.model.SituacaoApuracao;
import br.gov.miterio.receita.mei.model.TituloMenu;
import br.gov.miterio.receita.mei.ui.activity.DashboardActivity;
import br.gov.miterio.receita.mei.util.IconsUtil;
import br.gov.miterio.receita.mei.util.WebUtil;
import br.gov.miterio.receita.rfb.ui.adapter.RFBBaseAdapter;

import java.util.Calendar;
import java.util.List;

public class DashboardAdapter extends RFBBaseAdapter<Dashboard> {

    /**
     * Shared by the CONSULTA_SIMEI card and the DEBITO_AUTOMATICO card, so both show the same text
     * when the user is not optante.
     */
    public String statusNaoOptante = "Não optante no momento";

    public DashboardActivity activity;
    /**
     * Set during atualizaStatus and kept between refreshes; a flag is left unchanged when its
     * method returns early because the activity data it needs is null.
     */
    public boolean ehOptante, temPendencias, temDebAutoAtivo;

    public DashboardAdapter(Context context, List<Dashboard> lista) {
        super(context, lista);
        // The cast throws ClassCastException unless the adapter is built with a DashboardActivity;
        // every status method and click action reads fields from it.
        activity = (DashboardActivity) context;
    }


    private void mostrarAlerta(String mensagem) {
        mostrarDialogo(mensagem, R.string.alertDialogButtonPositive, null);
    }

    public final void mostrarDialogo(String mensagem, int idBotaoPositivo, DialogInterface.OnClickListener positiveClickListener) {
        mostrarDialogoComBotoes(mensagem, idBotaoPositivo, positiveClickListener, 0, null);
    }

    /**
     * A zero idBotaoNegativo means no negative button; mostrarDialogo passes 0, so its dialogs
     * have a single button.
     */
    public final void mostrarDialogoComBotoes(String mensagem, int idBotaoPositivo, DialogInterface.OnClickListener positiveClickListener, int idBotaoNegativo, DialogInterface.OnClickListener negativeClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.alertDialogTitle));
        builder.setPositiveButton(activity.getString(idBotaoPositivo), positiveClickListener);
        if (idBotaoNegativo != 0)
            builder.setNegativeButton(activity.getString(idBotaoNegativo), negativeClickListener);
        builder.setMessage(mensagem);
        builder.create().show();
    }

    public void atualizaStatus() {
        // The year is read once per refresh so the DAS and declaration cards use the same year
        // even across midnight on New Year's Eve.
        String anoCorrente = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        for (Dashboard dashboard : this.list) {
            atualizaDeclaracao(anoCorrente, dashboard);
            atualizaEmitirDas(anoCorrente, dashboard);
            atualizaSituacaoOptante(dashboard);
            atualizaPedidoRestituicao(dashboard);
            atualizaPendencias(dashboard);
            atualizaComprovanteCCMEI(dashboard);
            atualizaDebitoAutomatico(dashboard);
        }
        // A single notification after the whole loop redraws all cards once instead of once per
        // item.
        notifyDataSetChanged();
    }

    /**
     * Only the first item with a matching title is changed; the list is redrawn even when no item
     * matched.
     */
    public void exibirMensagemCCMEI(boolean ativar) {
        for (Dashboard dashboard : this.list) {
            if (dashboard.titulo.equals(TituloMenu.COMPROVANTE_CCMEI.toString())) {
                dashboard.exibirMensagem = ativar;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void exibirMensagemDebitoAutomatico(boolean ativar) {
        exibirMensagemMenu(TituloMenu.DEBITO_AUTOMATICO, ativar);
    }

    public final void atualizaPendencias(Dashboard dashboard) {
        if (dashboard.titulo.equals(TituloMenu.CONSULTA_PENDENCIAS.toString())) {
            // When pendencias has not been loaded yet, both the status text and temPendencias keep
            // their previous values.
            if (activity.pendencias != null) {
                // The helpers below dereference activity.pendencias without checking it, so they
                // may only run inside this null guard; the || stops at the first true check.
                temPendencias = temDasNaoEntregue() || temParcelamento() || temDebitoCobrado() || temDebitoProcesso();
                dashboard.status = temPendencias ? "Você possui pendências" : "Você não possui pendências";
            }
        }
    }

    public final void atualizaSituacaoOptante(Dashboard dashboard) {
        if (dashboard.titulo.equals(TituloMenu.CONSULTA_SIMEI.toString())) {
            if (activity.pessoa != null) {
                List<PeriodoOpcao> opcoes = activity.pessoa.periodosOpcao;
                if (opcoes != null) {
                    // The card defaults to not optante and is overwritten by the first open period
                    // found. For example, periods that are closed, closed and then open give
                    // "Optante desde" plus the start year of that open period.
                    dashboard.status = statusNaoOptante;
                    ehOptante = false;
                    // Uma opção sem data final indica que o contribuinte ainda é optante
                    for (PeriodoOpcao opcao : opcoes) {
                        if (opcao.dataFinal == null) {
                            dashboard.status = "Optante desde " + opcao.dataInicial.get(Calendar.YEAR);
                            ehOptante = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    public final void atualizaComprovanteCCMEI(Dashboard dashboard) {
        if (dashboard.titulo.equals(TituloMenu.COMPROVANTE_CCMEI.toString())) {
            dashboard.status = "Emitir comprovante";
        }
    }

    public final void atualizaDebitoAutomatico(Dashboard dashboard) {
        if (dashboard.titulo.equals(TituloMenu.DEBITO_AUTOMATICO.toString())) {
            // Reset on every refresh so a debit authorization that has since been cancelled no
            // longer counts as active.
            temDebAutoAtivo = false;
            if (activity.debitoAutomatico != null && !activity.debitoAutomatico.isEmpty()) {
                for (OpcaoDebAuto opcao : activity.debitoAutomatico) {
                    if (opcao.status == 1) {
                        temDebAutoAtivo = true;
                        break;
                    }
                }
            }
            // Three outcomes: any option with status 1 gives the active text; otherwise an optante
            // gets the not-registered text; anyone else gets statusNaoOptante.
            dashboard.status = temDebAutoAtivo ? "Débito automático ativo" : ehOptante ? "Débito automático não cadastrado" : statusNaoOptante;
        }
    }

    public final void atualizaEmitirDas(String anoCorrente, Dashboard dashboard) {
        if (dashboard.titulo.equals(TituloMenu.EMITIR_DAS.toString())) {
            AnoCalendarioApuracao apuracaoAnoCorrente = activity.apuracaoAnoCorrente;
            if (apuracaoAnoCorrente != null) {
                List<MesApuracao> mesesApurados = apuracaoAnoCorrente.mesesApurados;
                if (mesesApurados != null) {
                    // Counts only VERMELHO months. For example, three red months give "3 PA's em
                    // atraso em" followed by the current year, and none gives the no-arrears text.
                    int totalAtraso = 0;
                    for (MesApuracao mesApuracao : mesesApurados) {
                        if (mesApuracao.situacao == SituacaoApuracao.VERMELHO) {
                            totalAtraso++;
                        }
                    }
                    dashboard.status = totalAtraso > 0 ? totalAtraso + " PA's em atraso em " + anoCorrente : "Não possui PA's em atraso em " + anoCorrente;
                }
            }
        }
    }

    public final void atualizaDeclaracao(String anoCorrente, Dashboard dashboard) {
        if (dashboard.titulo.equals(TituloMenu.FAZER_DECLARACAO.toString())) {
            // The declaration concerns the year before the current one, so a current year N is
            // shown as N-1.
            String ano = String.valueOf((Integer.parseInt(anoCorrente) - 1));
            dashboard.status = activity.declaracaoTransmitida ? "Ano-calendário " + ano + " entregue" : "Ano-calendário " + ano + " não entregue";
        }
    }

    public final void atualizaPedidoRestituicao(Dashboard dashboard) {
        if (dashboard.titulo.equals(TituloMenu.PEDIDO_RESTITUICAO.toString())) {
            // A positive count is shown with the number; zero or a negative count gives the
            // none-found text.
            dashboard.status = activity.qtdPedidosRestituicao > 0 ? activity.qtdPedidosRestituicao + " pedido(s) de restituição encontrado(s)" : "Nenhum pedido de restituição encontrado";
        }
    }

    /**
     * Generic form of the show-message toggle; only the first item whose title matches tituloMenu
     * is changed.
     */
    public final void exibirMensagemMenu(TituloMenu tituloMenu, boolean ativar) {
        for (Dashboard dashboard : this.list) {
            if (dashboard.titulo.equals(tituloMenu.toString())) {
                dashboard.exibirMensagem = ativar;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the habilitado flag that getView turns into the card's enabled state; as with the
     * message toggle, only the first matching item changes.
     */
    public final void habilitaMenu(TituloMenu tituloMenu, boolean ativar) {
        for (Dashboard dashboard : this.list) {
            if (dashboard.titulo.equals(tituloMenu.toString())) {
                dashboard.habilitado = ativar;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void habilitaCCMEI(boolean ativar) {
        habilitaMenu(TituloMenu.COMPROVANTE_CCMEI, ativar);
    }

    public void habilitaDebitoAutomatico(boolean ativar) {
        habilitaMenu(TituloMenu.DEBITO_AUTOMATICO, ativar);
    }

    public void habilitaPendencias(boolean ativar) {
        habilitaMenu(TituloMenu.CONSULTA_PENDENCIAS, ativar);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        DashboardViewHolder viewHolder;

        // A new row view caches its child views in a holder stored as the tag; reused views take
        // the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dashboard_item, null);
            viewHolder = new DashboardViewHolder();
            viewHolder.card = convertView.findViewById(R.id.card);
            viewHolder.imagem = convertView.findViewById(R.id.image);
            viewHolder.titulo = convertView.findViewById(R.id.titulo);
            viewHolder.descricao = convertView.findViewById(R.id.descricao);
            viewHolder.posicao = position;
            convertView.setTag(viewHolder);
        } else
            viewHolder = (DashboardViewHolder) convertView.getTag();

        Dashboard dashboard = getItem(position);
        if (dashboard != null) {
            // The icon is built from dashboard.icone, and this cast needs the adapter's context to
            // be an Activity.
            viewHolder.imagem.setImageDrawable(IconsUtil.getFontAwesomeDrawable((Activity) context, dashboard.icone, true, false));
            viewHolder.titulo.setText(dashboard.titulo);
            viewHolder.descricao.setText(dashboard.status);
            // The listener is bound again on every call so a reused card always acts on the item
            // now shown in it.
            viewHolder.card.setOnClickListener(v -> aoClicarItem(dashboard, v));
            // A disabled card does not deliver clicks, so habilitaMenu(..., false) blocks the
            // action below.
            viewHolder.card.setEnabled(dashboard.habilitado);
        }

        return convertView;
    }

    public final void aoClicarItem(Dashboard dashboard, View v) {
        executarAcao(dashboard);
    }

    public final void executarAcao(Dashboard dashboard) {
        // A pending message takes precedence: while exibirMensagem is set, the card never
        // navigates.
        if (dashboard.exibirMensagem) {
            if (dashboard.titulo.equals(TituloMenu.COMPROVANTE_CCMEI.descricao)) {
                // For the CCMEI card, the positive button opens the activity's urlAlteracaoMei and
                // the negative button just closes the dialog.
                this.mostrarDialogoComBotoes(dashboard.mensagem, R.string.alertDialogAtualizar, (dialogInterface, i) -> abrirLinkAlteracao(dialogInterface, i), R.string.alertDialogFechar, null);
            } else {
                mostrarAlerta(dashboard.mensagem);
            }
        } else {
            // tipo 1 abre uma activity, tipo 2 abre um link
            if (dashboard.tipo == Dashboard.APP) {
                // Flags the activity before the debit screen opens, so the activity knows that
                // screen was visited.
                if (dashboard.titulo.equals(TituloMenu.DEBITO_AUTOMATICO.descricao))
                    activity.atualizarStatusDebAuto = true;
                Intent intent = new Intent(activity, dashboard.cls);
                // Every APP card receives the same three extras, whatever activity dashboard.cls
                // names.
                intent.putExtra("usuario_logado_possui_mei", activity.usuarioLogadoPossuiMei);
                intent.putExtra("pj_parcelable", activity.pessoa);
                intent.putExtra("apuracao-ano-corrente", activity.apuracaoAnoCorrente);
                activity.startActivity(intent);
            } else if (dashboard.tipo == Dashboard.WEB) {
                // Items whose tipo is neither APP nor WEB do nothing on tap.
                WebUtil.openLink(context, dashboard.link);
            }
        }
    }

    /**
     * The parameters are unused; the signature only matches DialogInterface.OnClickListener.
     */
    public final void abrirLinkAlteracao(DialogInterface dialogInterface, int i) {
        WebUtil.openLink(context, activity.urlAlteracaoMei);
    }

    /**
     * Like the other tem* checks, this needs activity.pendencias to be non-null and treats a null
     * or empty list as no pending item.
     */
    public final boolean temDebitoCobrado() {
        Cobranca debitoCobranca = activity.pendencias.debitoCobranca;
        return debitoCobranca != null && debitoCobranca.debito != null && !debitoCobranca.debito.isEmpty();
    }

    public final boolean temDasNaoEntregue() {
        List<String> dasnsimeiNaoEntregue = activity.pendencias.dasnsimeiNaoEntregue;
        return dasnsimeiNaoEntregue != null && !dasnsimeiNaoEntregue.isEmpty();
    }

    public final boolean temParcelamento() {
        List<Parcelamento> parcelamento = activity.pendencias.parcelamento;
        return parcelamento != null && !parcelamento.isEmpty();
    }

    public final boolean temDebitoProcesso() {
        List<Cobranca> debitoProcesso = activity.pendencias.debitoProcesso;
        return debitoProcesso != null && !debitoProcesso.isEmpty();
    }

    /**
     * Holds the card's views so getView avoids calling findViewById again on reused rows.
     */
    public static class DashboardViewHolder {
        public CardView card;
        public ImageView imagem;
        public TextView titulo;
        public TextView descricao;
        public int posicao;
    }
}
