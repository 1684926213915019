// Stand-in for the sticker view library com.xiaopo.flying.sticker (not served, a fork with extra members):
// a sticker that keeps its box and fits its text into it.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {

    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private Drawable drawable;
    private int borderColor;
    private float strokeWidth;
    private StaticLayout layout;
    private final int padding;
    private final int boxWidth;
    private final int boxHeight;
    private float maxTextSize;

    public TextSticker(Context context) {
        this.context = context;
        this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        this.boxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, context.getResources().getDisplayMetrics());
        this.boxHeight = boxWidth / 2;
        setMaxTextSize(24);
        resizeText();
    }

    @Override
    public int getWidth() {
        return drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : boxWidth;
    }

    @Override
    public int getHeight() {
        return drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : boxHeight;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * Lays the text out again after a change of text, size, typeface or spacing: wrapped at the box's width,
     * its size brought down from the maximum until it fits the box's height.
     */
    public TextSticker resizeText() {
        int width = Math.max(1, getWidth() - 2 * padding);
        float size = maxTextSize + 1;
        do {
            textPaint.setTextSize(--size);
            layout = new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
        } while (layout.getHeight() > getHeight() - 2 * padding && size > 1);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    /** The largest text size, in sp; resizeText() brings it down to fit the box. */
    public TextSticker setMaxTextSize(float size) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
        return this;
    }

    /** The text colour and the colour of links in it. */
    public TextSticker setTextColor(int color, int linkColor) {
        textPaint.setColor(color);
        textPaint.linkColor = linkColor;
        return this;
    }

    /** The background drawn behind the text; a GradientDrawable is filled with the colour. */
    public TextSticker setDrawable(Drawable drawable, int color) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        }
        this.drawable = drawable;
        return this;
    }

    public TextSticker setTextShadow(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    /** The colour of the outline drawn round the letters. */
    public TextSticker setBorderColor(int color) {
        this.borderColor = color;
        return this;
    }

    /** The width of the outline round the letters; 0 draws none. */
    public TextSticker setStrokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /** Letter spacing in ems. */
    public TextSticker setLetterSpacing(float spacing) {
        textPaint.setLetterSpacing(spacing);
        return this;
    }

    @Override
    void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        canvas.save();
        canvas.translate(padding, (getHeight() - layout.getHeight()) / 2f);
        if (strokeWidth > 0) {
            int color = textPaint.getColor();
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(strokeWidth);
            textPaint.setColor(borderColor);
            layout.draw(canvas);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(color);
        }
        layout.draw(canvas);
        canvas.restore();
    }
}
