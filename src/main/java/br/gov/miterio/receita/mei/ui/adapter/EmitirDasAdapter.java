/*
 * Shows the months of the selected year as cards and turns a tap into a request to
 * EmitirDasActivity.acionarGeracaoDAS. A month whose situation allows a DAS asks, where needed,
 * whether to use one or two quotas before calling the activity. In past years, months that cannot
 * be generated stay tappable and explain why. In the current year such months are disabled. The
 * situation color is shown only for the current year, and context must be an EmitirDasActivity for
 * the generation calls.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.MesApuracao;
import br.gov.miterio.receita.mei.model.SituacaoApuracao;
import br.gov.miterio.receita.mei.ui.activity.EmitirDasActivity;
import br.gov.miterio.receita.rfb.ui.adapter.RFBBaseAdapter;

import java.util.Calendar;
import java.util.List;

public class EmitirDasAdapter extends RFBBaseAdapter<MesApuracao> {
    public Calendar calendario;
    public boolean[] selecionados;
    public int anoCorrente;
    public int anoSelecionado;

    public EmitirDasAdapter(Context context, List<MesApuracao> lista, int anoSelecionado) {
        super(context, lista);
        calendario = Calendar.getInstance();
        // The current year is read once at construction and compared with anoSelecionado on every
        // bind.
        anoCorrente = calendario.get(Calendar.YEAR);
        this.anoSelecionado = anoSelecionado;
        selecionados = new boolean[lista.size()];
    }

    /**
     * Maps a SituacaoApuracao code. Unknown codes fall back to gray.
     */
    public static int drawableSituacao(int codigoSituacao) {
        switch (codigoSituacao) {
            case 1:
                return R.drawable.card_situacao_green;
            case 2:
                return R.drawable.card_situacao_red;
            case 3:
                return R.drawable.card_situacao_yellow;
            case 9:
                return R.drawable.card_situacao_purple;
            default:
                return R.drawable.card_situacao_gray;
        }
    }

    @Override
    @SuppressLint({"InflateParams", "SetTextI18n"})
    public View getView(int position, View convertView, ViewGroup parent) {
        EmitirDasViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.emitir_das_item, null);
            viewHolder = new EmitirDasViewHolder();
            viewHolder.card = convertView.findViewById(R.id.card_mes);
            viewHolder.mes = convertView.findViewById(R.id.mes);
            viewHolder.situacao = convertView.findViewById(R.id.situacao);
            viewHolder.imagem = convertView.findViewById(R.id.image_situacao);
            viewHolder.posicao = position;
            convertView.setTag(viewHolder);
        } else
            viewHolder = (EmitirDasViewHolder) convertView.getTag();

        MesApuracao mes = getItem(position);
        if (mes != null) {
            // Pads one-digit months with a zero: ordem 3 gives "03" and ordem 11 gives "11"; zero
            // or negative values are left unpadded.
            String paAHabilitar = mes.ordem > 0 && mes.ordem < 10 ? "0" + mes.ordem : String.valueOf(mes.ordem);

            // Three cases: generatable months confirm generation, non-generatable months of past
            // years explain the block, and any other month gets a disabled card.
            if (mes.situacao.podeGerarDas) {
                viewHolder.card.setEnabled(true);
                viewHolder.card.setOnClickListener(v -> confirmarGeracaoDas(mes, paAHabilitar, v));
            } else if (anoSelecionado < anoCorrente) {
                viewHolder.card.setEnabled(true);
                viewHolder.card.setOnClickListener(v -> avisarPeriodoBloqueado(mes, paAHabilitar, v));
            } else viewHolder.card.setEnabled(false);

            viewHolder.mes.setText(mes.nome);
            viewHolder.situacao.setText(mes.situacao.descricao);

            // Past and future years always show gray, whatever the month's situation code.
            if (anoSelecionado == anoCorrente)
                viewHolder.imagem.setImageResource(drawableSituacao(mes.situacao.codigo));
            else
                viewHolder.imagem.setImageResource(R.drawable.card_situacao_gray);

        }

        return convertView;
    }

    public final void confirmarGeracaoDas(MesApuracao mesApuracao, String paAHabilitar, View v) {
        // quotasObrigatoria -1 generates without two quotas, 1 generates with two, 0 asks the
        // user; any other value does nothing.
        if (mesApuracao.quotasObrigatoria == -1)
            ((EmitirDasActivity) context).acionarGeracaoDAS(paAHabilitar, mesApuracao.situacao.codigo, false);
        else if (mesApuracao.quotasObrigatoria == 1) {
            ((EmitirDasActivity) context).acionarGeracaoDAS(paAHabilitar, mesApuracao.situacao.codigo, true);
        } else if (mesApuracao.quotasObrigatoria == 0) {

            // The positive button chooses two quotas and the negative one a single quota;
            // cancelling the dialog generates nothing.
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(context.getString(R.string.alertDialogAvisoTitle));
            alertDialog.setPositiveButton(context.getString(R.string.alertDialogDuasQuotasButton), (dialogInterface, i) -> gerarDasDuasQuotas(paAHabilitar, mesApuracao, dialogInterface, i));
            alertDialog.setNegativeButton(context.getString(R.string.alertDialogQuotaUnicaButton), (dialogInterface, i) -> gerarDasQuotaUnica(paAHabilitar, mesApuracao, dialogInterface, i));
            alertDialog.setCancelable(true);
            alertDialog.setMessage(context.getString(R.string.alertaDialogQuotaUnicaOuDuasQuotas));
            alertDialog.create().show();
        }
    }

    /**
     * mes is the zero-padded month string built in getView.
     */
    public final void gerarDasQuotaUnica(String mes, MesApuracao mesApuracao, DialogInterface dialogInterface, int i) {
        ((EmitirDasActivity) context).acionarGeracaoDAS(mes, mesApuracao.situacao.codigo, false);
    }

    public final void gerarDasDuasQuotas(String mes, MesApuracao mesApuracao, DialogInterface dialogInterface, int i) {
        ((EmitirDasActivity) context).acionarGeracaoDAS(mes, mesApuracao.situacao.codigo, true);
    }

    /**
     * The call site passes paAHabilitar as mes, so the message shows, for example, "03" followed
     * by "/" and the selected year. Only the CINZA, VERDE and ROXO codes produce a message; other
     * codes show nothing.
     */
    public final void avisarPeriodoBloqueado(MesApuracao mesApuracao, String mes, View v) {
        int codigoSituacao = mesApuracao.situacao.codigo;
        if (codigoSituacao == SituacaoApuracao.CINZA.codigo)
            mostrarAviso(context.getString(R.string.periodo_apuracao_nao_optante));
        else if (codigoSituacao == SituacaoApuracao.VERDE.codigo)
            mostrarAviso("Já existe pagamento em " + mes + "/" + anoSelecionado + ". Não será gerado DAS para este período.");
        else if (codigoSituacao == SituacaoApuracao.ROXO.codigo)
            mostrarAviso("Não é permitida a emissão do DAS. Débito enviado para inscrição em Dívida Ativa.");
    }

    /**
     * The single button has no listener, so it only closes the dialog.
     */
    public final void mostrarAviso(String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alertDialogTitle));
        builder.setPositiveButton(context.getString(R.string.alertDialogButtonPositive), null);
        builder.setMessage(mensagem);
        builder.create().show();
    }

    /**
     * Holds the month card's views so reused rows skip findViewById.
     */
    public static class EmitirDasViewHolder {
        public CardView card;
        public TextView mes;
        public TextView situacao;
        public ImageView imagem;
        public int posicao;
    }

}
