/*
 * Shows service groups in a RecyclerView, each with an icon loaded by Glide and a name, and
 * highlights one selected group. Tapping a group tells the hosting ServicosActivity to update its
 * header and the list of services, then moves the highlight. The context is captured in
 * onCreateViewHolder, so binding relies on a view holder having been created first.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.annotation.SuppressLint;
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
import br.gov.miterio.receita.mei.model.GrupoServicoApp;
import br.gov.miterio.receita.mei.ui.activity.ServicosActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GrupoServicoAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<GrupoServicoApp> grupos;
    /**
     * Taken from the parent in onCreateViewHolder; clicks cast it to ServicosActivity.
     */
    public Context context;

    /**
     * Gains an entry for every holder created and none are removed.
     */
    public final ArrayList<GroupViewHolder> viewHolders = new ArrayList<GroupViewHolder>();
    /**
     * Starts at 0, so the first group is highlighted before any tap.
     */
    public int selectedPosition = 0;

    public GrupoServicoAppAdapter(List<GrupoServicoApp> grupos) {
        this.grupos = grupos;
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageGrupo;
        public final TextView textGrupo;
        public final CardView cardGrupo;
        public final ImageView imageEsmaecer;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cardGrupo = itemView.findViewById(R.id.card_grupo_servico);
            this.imageGrupo = itemView.findViewById(R.id.imageview_grupo_servico);
            this.textGrupo = itemView.findViewById(R.id.textview_nome_grupo);
            this.imageEsmaecer = itemView.findViewById(R.id.imageview_esmaecer);
        }

        public ImageView getImageGrupo() {
            return imageGrupo;
        }

        public TextView getTextGrupo() {
            return textGrupo;
        }

        public CardView getCardGrupo() {
            return cardGrupo;
        }

        public ImageView getImageEsmaecer() {
            return imageEsmaecer;
        }
    }

    public GrupoServicoApp getItem(int position) {
        return this.grupos.get(position);
    }

    @Override
    public int getItemCount() {
        return grupos.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        GroupViewHolder vh = (GroupViewHolder) holder;
        GrupoServicoApp grupoServicoApp = getItem(position);

        // The icon address comes from a template whose folder and image placeholders are replaced
        // with "servicos" and the group's icon name.
        String imagemUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/{PARAM_FOLDER}%2F{PARAM_IMAGE}?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        imagemUrl = imagemUrl.replace("{PARAM_FOLDER}", "servicos");
        imagemUrl = imagemUrl.replace("{PARAM_IMAGE}", grupoServicoApp.icone);

        // If the load fails, the app logo is shown instead.
        Glide.with(context)
                .load(imagemUrl)
                .error(R.drawable.logo_receita)
                .into(vh.getImageGrupo());

        vh.getTextGrupo().setText(grupoServicoApp.nome);

        // Efeito de esmaecer: a imagem é selecionada ou não,
        // de acordo com a opção corrente.
        vh.getImageEsmaecer().setSelected(selectedPosition == position);

        vh.getCardGrupo().setBackgroundResource(R.drawable.statelist_item_background);

        // Marks the old position as changed, moves the selection, then marks the new position, so
        // both rows rebind and the highlight moves. getLayoutPosition is read at click time
        // because the bound position may have shifted since binding.
        vh.getCardGrupo().setOnClickListener((v) -> {
            ((ServicosActivity) context).atualizaHeader(grupoServicoApp.nome);
            ((ServicosActivity) context).atualizaServicos(grupoServicoApp.getServicosAtivos());
            notifyItemChanged(selectedPosition);
            selectedPosition = vh.getLayoutPosition();
            notifyItemChanged(selectedPosition);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        LayoutInflater inflater;

        context = parent.getContext();

        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.listview_grupo_servicos_item, parent, false);

        GroupViewHolder vh = new GroupViewHolder(view);
        viewHolders.add(vh);

        return vh;
    }

}
