package br.gov.miterio.receita.rfb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the app's list adapters over the caller's own list (kept by reference). multiMode and
 * checkedItems (positions) let a list show a multiple selection; the screen that owns the adapter
 * sets them and calls notifyDataSetChanged.
 */
public abstract class RFBBaseAdapter<T> extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<T> list;
    public boolean multiMode;
    public Set<Integer> checkedItems = new HashSet<>();

    public RFBBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
