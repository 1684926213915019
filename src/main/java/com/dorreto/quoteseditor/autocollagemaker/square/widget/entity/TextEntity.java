/*
 * Text entity. The text is laid out once per change with StaticLayout, and the layout's size is
 * the entity's size. It is built around its layer's TextSticker and placed in the middle of the
 * canvas when created.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.widget.entity;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dorreto.quoteseditor.editor.text.utils.FontProvider;
import com.dorreto.quoteseditor.textsticker.TextAttributes;
import com.dorreto.quoteseditor.textsticker.TextSticker;

/**
 * A text on the canvas: its layer's text in the layer's font, colour and size (a
 * fraction of the canvas width).
 */
public class TextEntity extends MotionEntity {
    private final FontProvider fontProvider;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private StaticLayout textLayout;

    public TextEntity(TextSticker layer, int canvasWidth, int canvasHeight, FontProvider fontProvider) {
        super(layer, canvasWidth, canvasHeight);
        this.fontProvider = fontProvider;
        // Must come first: moveCenterTo reads getWidth and getHeight, which come from the text
        // layout.
        updateEntity();
        moveCenterTo(new PointF(canvasWidth / 2f, canvasHeight / 2f));
    }

    @Override
    public TextSticker getLayer() {
        return (TextSticker) layer;
    }

    /** Lays the text out again after its text or attributes changed. */
    public void updateEntity() {
        TextAttributes attributes = getLayer().getAttributes();
        paint.setTypeface(fontProvider.getTypeface(attributes.getFontName()));
        paint.setColor(attributes.getColor());
        // Size 0.1 on a 1080 px wide canvas gives 108 px text.
        paint.setTextSize(attributes.getSize() * canvasWidth);
        String text = getLayer().getText();
        // Rounded up so that a fractional pixel does not push the last word onto a new line.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        // The width is capped at the canvas width, so longer text wraps. It is at least 1, which
        // covers empty text whose desired width is 0.
        textLayout = new StaticLayout(text, paint, Math.max(1, Math.min(width, canvasWidth)),
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return textLayout.getWidth();
    }

    @Override
    public int getHeight() {
        return textLayout.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        textLayout.draw(canvas);
    }
}
