/*
 * Stand-in for androidhive's FontAwesome library (info.androidhive.fontawesome), used by this app's
 * mei.util.IconsUtil. A Drawable that draws the text of a string resource (the icon's glyph)
 * centred in its bounds with a Paint. No icon font is bundled: solid icons are drawn with
 * Typeface.DEFAULT_BOLD, the others with Typeface.DEFAULT; the brand flag changes nothing here.
 */
package info.androidhive.fontawesome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class FontDrawable extends Drawable {

    private static final int TAMANHO_DP = 24;

    private final String texto;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int tamanho;

    public FontDrawable(Context context, int stringRes, boolean solid, boolean brand) {
        this.texto = context.getString(stringRes);
        this.tamanho = Math.round(TAMANHO_DP * context.getResources().getDisplayMetrics().density);
        paint.setTypeface(solid ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setTextSize(Math.min(bounds.width(), bounds.height()) * 0.8f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float y = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(texto, bounds.exactCenterX(), y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return tamanho;
    }

    @Override
    public int getIntrinsicHeight() {
        return tamanho;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
