/*
 * Shows saved legal entities as cards, each with its formatted CNPJ, business name and a fixed
 * "MEI" label. Row backgrounds alternate between two colours by position. Counting and lookup use
 * the list passed to the constructor.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.util.Mask;

import java.util.Collections;
import java.util.List;

/**
 * Keeps its own items list, which getCount and getItem use in place of the ArrayAdapter's internal
 * storage.
 */
public class FavoritoPjAdapter extends ArrayAdapter<PessoaJuridicaCadastroNovo> {

    public List items = Collections.EMPTY_LIST;
    public int layoutId;
    /**
     * Alternated by position % cores.length; for example, position 3 gives 3 % 2 = 1, the second
     * colour.
     */
    public final int[] cores = new int[]{0x99E8E8E8, 0x99DEDEDE};


    public FavoritoPjAdapter(Context context, int layoutId, List<PessoaJuridicaCadastroNovo> items) {
        super(context, layoutId, items);

        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PessoaJuridicaCadastroNovo getItem(int position) {
        return (PessoaJuridicaCadastroNovo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout layout = null;

        // A new row wraps the inflated layout in a RelativeLayout, so a recycled convertView can
        // be cast back to RelativeLayout.
        if (convertView == null) {
            layout = new RelativeLayout(getContext());
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi.inflate(layoutId, layout, true);
        } else
            layout = (RelativeLayout) convertView;

        layout.setBackgroundColor(cores[position % cores.length]);

        // No holder is kept, so each bind looks up its child views again.
        CardView card_cnpj = layout.findViewById(R.id.card_cnpj);
        TextView lblNumeroIdentificacao = layout.findViewById(R.id.lbl_numero_identificacao);
        TextView lblRazaoSocial = layout.findViewById(R.id.lbl_razao_social);
        TextView tvSituacao = layout.findViewById(R.id.situacao);
        ImageView imageViewSituacao = layout.findViewById(R.id.image_situacao);

        PessoaJuridicaCadastroNovo pessoaJuridica = getItem(position);

        // Formats the CNPJ with the 14-position mask before showing it.
        String cnpj = Mask.format("##.###.###/####-##", pessoaJuridica.cnpj);
        lblNumeroIdentificacao.setText(cnpj);
        lblRazaoSocial.setText(pessoaJuridica.nomeEmpresarial);
        tvSituacao.setText("MEI");
        imageViewSituacao.setImageResource(R.drawable.background_circle);
        card_cnpj.setBackgroundResource(R.drawable.statelist_item_background);
        // Forces the card's state-list background into the unchecked state every time a row is
        // bound.
        card_cnpj.getBackground().setState(new int[]{-android.R.attr.state_checked});

        return layout;
    }

}
