/*
 * A text view that sets its own typeface from the app's assets when it is built. It uses the Lato
 * bold file if the inflated attributes carry a textStyle equal to bold, and the regular file
 * otherwise; it does nothing in the layout editor.
 */
package br.gov.miterio.receita.rfb.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LatoTextView extends AppCompatTextView {

	public int defStyleAttr;
	public AttributeSet attributes;

	public LatoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Both fields are stored before applyFont runs, because applyFont reads the attributes.
		this.defStyleAttr = defStyleAttr;
		this.attributes = attrs;
		applyFont();
	}

	public LatoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attributes = attrs;
		applyFont();
	}

	public LatoTextView(Context context) {
		super(context);
		// With no attributes the loop never runs, so the regular font is used.
		applyFont();
	}

	private void applyFont() {
		if (!isInEditMode()) {
			Typeface typeface = null;
			// Uses the bold font when a textStyle attribute with value 1 (bold) is present
			for (int i = 0; attributes != null && i < attributes.getAttributeCount(); i++) {
				String nomeAtributo = attributes.getAttributeName(i);
				if (nomeAtributo.equalsIgnoreCase("textStyle")) {
					// Only an exact bold value matches, so bold|italic (3) falls back to regular.
					int valorAtributo = attributes.getAttributeIntValue(i, 0);
					if (valorAtributo == Typeface.BOLD) {
						typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/latobold.ttf");
						break;
					}
				}
			}
			if(typeface == null) {
				typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/latoregular.ttf");
			}
			setTypeface(typeface);
		}
	}
}
