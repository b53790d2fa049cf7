package br.gov.miterio.receita.mei.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.ServicoApp;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that shows each ServicoApp as a card. Tapping a card selects the service.
 */
public class ServicoAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set in onCreateViewHolder from the parent and null before the first holder exists. Binding
     * and clicks rely on it.
     */
    public Context context;
    /**
     * Every holder created is appended here, and none is ever removed.
     */
    public final ArrayList holders = new ArrayList();
    public final List servicos;

    // Construtor
    public ServicoAppAdapter(List<ServicoApp> servicos) {
        this.servicos = servicos;
    }

    public final void onServicoClick(ServicoApp servico, View view) {
        // The parent's context must be an Activity, or this cast throws ClassCastException.
        servico.selecionaServico((Activity) context);
    }

    // Obtém um item pela posição específica
    public ServicoApp getItem(int index) {
        return (ServicoApp) servicos.get(index);
    }

    // Define o número de itens na lista
    @Override
    public int getItemCount() {
        return servicos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //Crio variaveis para mapear os objetos do layout
        ServicoApp servico = getItem(position);
        ServicoViewHolder listHolder = (ServicoViewHolder) holder;

        // replace binds only to the second literal, which is where both placeholders sit. %2F is
        // an encoded slash, so icone "a.png" gives the object path servicos/a.png. icone is
        // inserted as is.
        String url = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/" +
                "{PARAM_FOLDER}%2F{PARAM_IMAGE}?alt=media&token=YOUR_FIREBASE_TOKEN"
                .replace("{PARAM_FOLDER}", "servicos")
                .replace("{PARAM_IMAGE}", servico.icone);

        // If the image fails to load, logo_receita is shown instead.
        Glide
                .with(context)
                .load(url)
                .error(R.drawable.logo_receita)
                .into(ServicoViewHolder.imageOf(listHolder));

        ServicoViewHolder.nomeOf(listHolder).setText(servico.nome);
        ServicoViewHolder.descricaoOf(listHolder).setText(servico.descricao);

        // The listener is set again on every bind so it captures this position's servico, not one
        // from a holder's earlier use.
        ServicoViewHolder.cardOf(listHolder).setOnClickListener(view -> {
            onServicoClick(servico, view);
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Obtém o contexto do ViewGroup pai e usa-o para obter um LayoutInflater
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(this.context);

        // Infla o item da lista de acordo com o layout XML
        View view = inflater.inflate(R.layout.listview_servicos_item, parent, false);

        // Retorna uma nova instância de ServicoViewHolder.
        ServicoViewHolder servicoViewHolder = new ServicoViewHolder(view);
        // Kept so the adapter can reach every holder it has created.
        holders.add(servicoViewHolder);
        return servicoViewHolder;
    }

    /**
     * The static xxxOf accessors and the instance getters return the same views.
     */
    public static class ServicoViewHolder extends RecyclerView.ViewHolder {
        //Crio variaveis para mapear os objetos do layout
        public final CardView cardServico;
        public final ImageView imageIcone;
        public final TextView nomeView;
        public final TextView descricaoView;

        // Constrói um novo ViewHolder com a View de cada item de Servico
        public ServicoViewHolder(@NonNull View v) {
            super(v);
            cardServico = v.findViewById(R.id.card_servico);
            imageIcone = v.findViewById(R.id.image_icone);
            // O TextView mostrando o nome do Servico.
            nomeView = v.findViewById(R.id.tv_nome);
            // O TextView mostrando a descrição do Servico.
            descricaoView = v.findViewById(R.id.tv_descricao);
        }

        public static CardView cardOf(ServicoAppAdapter.ServicoViewHolder servicoViewHolder) {
            return servicoViewHolder.cardServico;
        }

        public static TextView descricaoOf(ServicoAppAdapter.ServicoViewHolder servicoViewHolder) {
            return servicoViewHolder.descricaoView;
        }

        public static ImageView imageOf(ServicoAppAdapter.ServicoViewHolder servicoViewHolder) {
            return servicoViewHolder.imageIcone;
        }

        public static TextView nomeOf(ServicoAppAdapter.ServicoViewHolder servicoViewHolder) {
            return servicoViewHolder.nomeView;
        }

        public CardView getCardServico() {
            return cardServico;
        }

        public TextView getDescricaoServico() {
            return descricaoView;
        }

        public ImageView getImageServico() {
            return imageIcone;
        }

        public TextView getNomeServico() {
            return nomeView;
        }
    }
}
