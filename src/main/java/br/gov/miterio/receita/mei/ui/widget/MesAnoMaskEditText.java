/*
 * Text field that formats typed digits with the ##/#### mask. Both constructors, for code and for
 * layout inflation, cap the length at 7, the length of the pattern (two digits, a slash, four
 * digits). They attach the Mask.insert watcher to editText after initialize(context) has run.
 */
package br.gov.miterio.receita.mei.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import br.gov.miterio.receita.rfb.ui.widget.ExtendedEditText;
import br.gov.miterio.receita.rfb.util.Mask;

public class MesAnoMaskEditText extends ExtendedEditText
{

    public MesAnoMaskEditText(final Context context)
    {
        super(context);
        maxLength = 7;
        initialize(context);
        editText.addTextChangedListener(Mask.insert("##/####", editText));
    }

    public MesAnoMaskEditText(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        maxLength = 7;
        initialize(context);
        editText.addTextChangedListener(Mask.insert("##/####", editText));
    }

}
