/*
 * Supplies the three tabs of a pager, each with a fresh fragment and an upper-case title.
 * Positions 0, 1 and 2 map to PAGE_PENDENCIAS, PAGE_COBRANCAS and PAGE_PROCESSOS in that order,
 * and the page count is the number of titles.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.gov.miterio.receita.mei.ui.fragment.CobrancasFragment;
import br.gov.miterio.receita.mei.ui.fragment.PendenciasFragment;
import br.gov.miterio.receita.mei.ui.fragment.ProcessosFragment;

import java.util.Locale;

public class PendenciasTabsPagerAdapter extends FragmentStatePagerAdapter {

    public static final int PAGE_PENDENCIAS = 0;
    public static final int PAGE_COBRANCAS = 1;
    public static final int PAGE_PROCESSOS = 2;
    /**
     * The order of the titles must match the PAGE_ constants, and adding a title also needs a new
     * branch in getItem.
     */
    public static final String[] TITLES = new String[]{"Pendências", "Cobranças", "Processos"};
    public static final int NUM_TITLES = TITLES.length;

    public PendenciasTabsPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return NUM_TITLES;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on every call; FragmentStatePagerAdapter decides when to call it
        // and how to keep the fragment's state.
        Fragment fragment = null;

        if (position == PAGE_PENDENCIAS) {
            fragment = new PendenciasFragment();
        } else if (position == PAGE_COBRANCAS) {
            fragment = new CobrancasFragment();
        } else if (position == PAGE_PROCESSOS) {
            fragment = new ProcessosFragment();
        }

        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps the position with a modulo and upper-cases the title with the device locale. For
        // example, position 4 gives 4 % 3 = 1, "COBRANÇAS".
        return TITLES[position % NUM_TITLES].toUpperCase(Locale.getDefault());
    }
}
