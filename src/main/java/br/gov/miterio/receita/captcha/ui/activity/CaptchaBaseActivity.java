/*
 * Shows a captcha image and lets the user build a five-letter answer by tapping letter buttons.
 * onCreate reads a JSON string from the "result" intent extra, creates one button per letter
 * across two rows, and then binds the clear, refresh and cancel buttons. The fifth tap sets
 * RESULT_OK with the token and answer and finishes the activity. Refresh finishes with
 * RESULT_RELOAD_CAPTCHA and cancel finishes with RESULT_CANCELED. The cancelled flag, cleared only
 * by a completed answer, tells onDestroy whether to set RESULT_CANCELED.
 */
package br.gov.miterio.receita.captcha.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.gov.miterio.receita.captcha.R;

import java.util.Locale;

import org.json.JSONObject;

public class CaptchaBaseActivity extends Activity {

    /**
     * Stays true until appendLetter reaches five letters; onDestroy reads it to decide whether to
     * set RESULT_CANCELED.
     */
    public boolean cancelled = true;
    public TextView answerView;
    public String answer;
    public String token;
    /**
     * Fixed at ten slots; clearAnswer resets indexes 0 to 9.
     */
    public Button[] letterButtons = new Button[10];


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_captcha);
        Locale.setDefault(getResources().getConfiguration().locale);

        answer = "";
        answerView = findViewById(R.id.txResposta);

        try {
            // The extra must be a JSON string with "token", "captcha" (Base64 image bytes) and
            // "letras". A missing key or bad JSON jumps to the catch and skips every later step.
            JSONObject json = new JSONObject(getIntent().getStringExtra("result"));
            token = json.getString("token");
            byte[] captchaBytes = Base64.decode(json.getString("captcha"), Base64.DEFAULT);

            char[] letters = json.getString("letras").toCharArray();

            LinearLayout layoutButtons1 = findViewById(R.id.layoutBotoesCaptcha1);
            LinearLayout layoutButtons2 = findViewById(R.id.layoutBotoesCaptcha2);

            // A single params object is shared by every letter button; weight 1 spreads the
            // buttons evenly along their row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(1, 1, 1, 1);

            for (int i = 0; i < letters.length; i++) {
                // Copied into a final local so the click lambda captures this iteration's letter.
                final char letter = letters[i];

                // Indexes 1 to 5 go to the first row, and index 0 and indexes 6 onward go to the
                // second. For "abcdefgh", b to f land in row 1 and a, g, h in row 2.
                LinearLayout containerLayout = (i > 0 && i < 6) ? layoutButtons1 : layoutButtons2;

                letterButtons[i] = new Button(getApplicationContext());
                letterButtons[i].setLayoutParams(params);
                letterButtons[i].setText(Character.toString(letters[i]));
                letterButtons[i].setAllCaps(false);
                // With no background, unselected letters show as plain text; selectLetter adds the
                // green border when one is chosen.
                letterButtons[i].setBackground(null);
                letterButtons[i].setTextSize(20);
                letterButtons[i].setTextColor(getResources().getColor(R.color.textview_captcha));
                letterButtons[i].setOnClickListener(view -> selectLetter(letter, view));
                containerLayout.addView(letterButtons[i]);
            }

            bindButtons();
            Bitmap bitmap = BitmapFactory.decodeByteArray(captchaBytes, 0, captchaBytes.length);
            ImageView imgCaptcha = findViewById(R.id.imgCaptcha);
            imgCaptcha.setImageBitmap(bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelled)
            setResult(RESULT_CANCELED);
    }

    /**
     * appendLetter runs first and may already finish the activity on the fifth letter. Disabling
     * the button makes each letter count at most once until clearAnswer re-enables it.
     */
    private void selectLetter(char letter, View view) {
        appendLetter(letter);

        Button button = (Button) view;
        button.setClickable(false);
        button.setTextColor(getResources().getColor(android.R.color.white));
        button.setBackgroundResource(R.drawable.background_green_border);
    }

    /**
     * Empties the answer and restores all ten buttons to clickable and unstyled, so letters can be
     * picked again.
     */
    private void clearAnswer(View view) {
        answer = "";
        answerView.setText("");

        for (int i = 0; i < 10; i++) {
            letterButtons[i].setClickable(true);
            letterButtons[i].setBackground(null);
            letterButtons[i].setTextColor(getResources().getColor(R.color.textview_captcha));
        }
    }

    private void reloadCaptcha(View view) {
        setResult(RESULT_RELOAD_CAPTCHA);
        finish();
    }

    private void cancelCaptcha(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Value 3 differs from RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER (1), so the
     * caller can tell that a reload was asked for.
     */
    public static int RESULT_RELOAD_CAPTCHA = 3;

    /**
     * Once the answer reaches five characters, cancelled is cleared so onDestroy leaves the result
     * alone. The token and answer are returned as "token" and "resposta". For example, tapping a,
     * b, c, d, e returns "abcde".
     */
    public final void appendLetter(char letter) {
        answer += Character.toString(letter);
        answerView.setText(answer);

        if (answer.length() >= 5) {
            cancelled = false;
            Intent result = new Intent();
            result.putExtra("token", token);
            result.putExtra("resposta", answer);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    public final void bindButtons() {
        Button clearBtn = findViewById(R.id.btLimpar);
        clearBtn.setOnClickListener(this::clearAnswer);

        ImageButton refreshBtn = findViewById(R.id.btAtualizar);
        refreshBtn.setOnClickListener(this::reloadCaptcha);

        Button cancelBtn = findViewById(R.id.btCancelar);
        cancelBtn.setOnClickListener(this::cancelCaptcha);
    }

}
