/*
 * Reformats an EditText on every edit as a Brazilian real amount without the currency symbol,
 * reading the typed digits as cents. The constructor wires the field and its focus and click
 * listeners; the caller must still register this watcher. onTextChanged detaches itself around its
 * own setText, and previousText makes it skip text it has just written.
 */
package br.gov.miterio.receita.rfb.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class MoneyFormat implements TextWatcher {

	public EditText editText;
	public String previousText = "";

	public MoneyFormat() {
	}

	public MoneyFormat(EditText editText) {
		this.editText = editText;

		setupListeners();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if(editText.getText().length() > 0) {

			if (!s.toString().equals(this.previousText)) {

				// Detaching first stops setText below from re-entering this method recursively.
				editText.removeTextChangedListener(this);

				final NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

				// Strips the symbol, dots, commas and whitespace; for example, "1.234,5" becomes
				// "12345".
				String cleanString = s.toString().replaceAll(String.format("[%s.,\\s]", format.getCurrency().getSymbol()) , "");

				if (cleanString.trim().contains(" ")) {
					cleanString =  cleanString.substring(2) + cleanString.substring(0, 1);
				}

				String formatted = "0,00";

				try {
					double parsed = new BigDecimal(cleanString.trim())
							.setScale(4, RoundingMode.DOWN)
							.doubleValue();

					// Dividing by 100 turns the digits into cents: 12345 gives 123.45, shown as
					// 123,45.
					formatted = format.format(parsed / 100);

					formatted =	formatted.replaceAll(String.format("[%s\\s]", format.getCurrency().getSymbol()), "");
				} catch (Exception e) {
					// Input that cannot be parsed falls back to "0,00"
				}

				previousText = formatted;

				editText.setText(formatted);
				editText.setSelection(formatted.length());
				editText.addTextChangedListener(this);
			}

		} else {
			// An empty field is reset to zero while the watcher stays attached.
			editText.setText("0,00");
			editText.setSelection(editText.getText().length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public final void setupListeners() {
		this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				if (hasFocus) {
					// Focus and click both move the cursor to the end, so typing always appends
					// digits.
					getEditText().setSelection(getEditText().getText().length());
				}
			}
		});

		this.editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getEditText().setSelection(getEditText().getText().length());
			}
		});
	}

	private EditText getEditText() {
		return editText;
	}
}
