/*
 * A SeekBar that draws one bitmap at each listed step position on top of the normal bar. The
 * bitmap and the positions come from XML attributes in the constructor, or later from the two
 * setters, which trigger a redraw. Nothing extra is drawn until both the bitmap and a non-empty
 * list of positions are present.
 */
package com.dorreto.quoteseditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;

@SuppressLint("AppCompatCustomView")
public class SeekbarDotted extends SeekBar {
    private Bitmap dotsBitmap = null;
    private int[] dotPositions = null;

    public SeekbarDotted(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Import component XML attributes:        
        initDots(attrs);
    }
    
    private void initDots(AttributeSet attrs) {
        // Indices used below follow this array's order: 0 is dots_drawable and 1 is
        // dots_positions. A missing attribute yields resource id 0 and leaves that field null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[] { R.attr.dots_drawable, R.attr.dots_positions }, 0, 0);
        
        @ArrayRes
        int positionsResource = typedArray.getResourceId(1, 0);
        if(positionsResource != 0) {
            this.dotPositions = getResources().getIntArray(positionsResource);
        }
        
        @DrawableRes
        int dotsDrawable = typedArray.getResourceId(0, 0);
        if(dotsDrawable != 0) {
            this.dotsBitmap = BitmapFactory.decodeResource(getResources(), dotsDrawable);
        }
        typedArray.recycle();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division truncates. For example, a width of 305 with max 10 gives a step of 30,
        // so a dot at position 4 is drawn at x=120.
        int stepWidth = getMeasuredWidth() / getMax();
        if(dotPositions == null || dotPositions.length == 0) {
        } else if(dotsBitmap == null) {
        } else {
            for(int dotPosition : dotPositions) {
                // x is the bitmap's left edge, not its centre, and y=0 puts it at the top of the
                // view.
                canvas.drawBitmap(dotsBitmap, (stepWidth * dotPosition), 0, null);
            }
        }
    }

    public void setDots(int[] dotPositions) {
        this.dotPositions = dotPositions;
        
        // Update component:
        this.invalidate();
    }
    
    public void setDotsDrawable(int dotsDrawable) {
        this.dotsBitmap = BitmapFactory.decodeResource(getResources(), dotsDrawable);
        
        // Update component:
        this.invalidate();
    }
}
