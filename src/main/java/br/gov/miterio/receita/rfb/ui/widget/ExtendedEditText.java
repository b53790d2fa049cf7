package br.gov.miterio.receita.rfb.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A view holding one EditText. The constructors do not build the field: a subclass first sets
 * maxLength, then calls initialize.
 */
public class ExtendedEditText extends LinearLayout {

    /** Longest text the field takes; 0 or less means no limit. */
    public int maxLength;
    public EditText editText;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the field, limited to maxLength, and adds it to this view.
     */
    public void initialize(Context context) {
        editText = new EditText(context);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
