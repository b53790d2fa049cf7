/*
 * Creates a Font Awesome drawable for the given icon code and solid or brand style, and tints it
 * with the app's azul_claro colour resolved through the activity.
 */
package br.gov.miterio.receita.mei.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import br.gov.miterio.receita.mei.R;

import info.androidhive.fontawesome.FontDrawable;

public class IconsUtil {


    public static FontDrawable getFontAwesomeDrawable(Activity activity, int codigoIcone, boolean isSolid, boolean isBrand) {
        FontDrawable drawable = new FontDrawable(activity, codigoIcone, isSolid, isBrand);
        drawable.setTextColor(ContextCompat.getColor(activity, R.color.azul_claro));
        return drawable;
    }
}
