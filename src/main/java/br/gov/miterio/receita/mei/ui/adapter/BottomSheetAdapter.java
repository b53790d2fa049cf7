/*
 * RecyclerView adapter that shows a list of strings in a bottom-sheet layout and reports the
 * tapped string to an optional ItemListener. Each holder remembers the string it last bound, and
 * its click handler passes that string on.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.miterio.receita.mei.R;

import java.util.List;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ItemViewHolder> {

    /**
     * Declared as a raw List, so onBindViewHolder casts each element to String; the constructor
     * only accepts a List<String>.
     */
    public final List       items;
    public final ItemListener listener;

    public BottomSheetAdapter(List<String> items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind((String) items.get(position));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public String item;

        /**
         * The click listener is set once here, while the item changes on each bind, so a click
         * reports the string currently bound.
         */
        public ItemViewHolder(View view) {
            super(view);
            view.setOnClickListener( v -> handleClick(v) );
            // The inflated layout must contain a view with the id android.R.id.text1.
            textView = view.findViewById(android.R.id.text1);
        }

        public final void handleClick(View view) {
            // With a null listener, a tap does nothing.
            if (listener != null)
                listener.onItemClick(item);
        }

        public void bind(String item) {
            this.item = item;
            textView.setText(item);
        }

    }

    public interface ItemListener {
        void onItemClick(String item);
    }

}
