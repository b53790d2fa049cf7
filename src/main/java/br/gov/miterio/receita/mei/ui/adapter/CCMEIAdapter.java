/*
 * Pager adapter with two pages, CardFrenteFragment and CardFundoFragment, each created as a new
 * fragment when the pager asks for it.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.gov.miterio.receita.mei.ui.fragment.CardFrenteFragment;
import br.gov.miterio.receita.mei.ui.fragment.CardFundoFragment;

public class CCMEIAdapter extends FragmentStatePagerAdapter {
    public static final int CARD_FRENTE = 0;
    public static final int CARD_FUNDO = 1;

    public CCMEIAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Fixed at two, matching CARD_FRENTE and CARD_FUNDO, so the pager requests only positions
        // 0 and 1 and the null branch is not reached through it.
        return 2;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == CARD_FRENTE) {
            return new CardFrenteFragment();
        }else if (position == CARD_FUNDO) {
            return new CardFundoFragment();
        }else {
            return null;
        }
    }
}
