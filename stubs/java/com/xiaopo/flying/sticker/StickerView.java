// Stand-in for the sticker view library com.xiaopo.flying.sticker (not served, a fork with extra members):
// a FrameLayout that draws stickers over its children and lets the user select, drag, scale, rotate, flip
// and delete them.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerDeleted(Sticker sticker);

        /** The stickers moved and the view needs drawing again. */
        void onStickerMoved();

        void onStickerDragFinished(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerAdded(Sticker sticker);
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    private int mode = NONE;
    private float downX;
    private float downY;
    private PointF midPoint = new PointF();
    private float oldDistance;
    private float oldRotation;
    private long lastClickTime;
    private Sticker lastClickedSticker;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
        setWillNotDraw(false);
    }

    /** Adds the sticker centred in the view, fitted to half of it, and selects it. */
    public StickerView addSticker(Sticker sticker) {
        // At zero size this stub adds the sticker unscaled at the origin, while the library posts
        // the add until the view is laid out. The stub also caps the scale at 1, so a small
        // sticker is never enlarged, whereas the library's fit-to-half scaling can enlarge it.
        if (getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(1f, Math.min(getWidth() / (2f * sticker.getWidth()), getHeight() / (2f * sticker.getHeight())));
            sticker.matrix.setScale(scale, scale);
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        handlingSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
        return this;
    }

    /** A locked view hides the selection border and icons and ignores touches. */
    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    /** A constrained view keeps each sticker's centre inside the view. */
    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        float[] c = handlingSticker.corners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            icon.x = c[icon.gravity * 2];
            icon.y = c[icon.gravity * 2 + 1];
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!locked && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        // Only down, move and up are handled; second-pointer events fall to default and are
        // ignored. This stub therefore has no two-finger pinch to scale or rotate, unlike the
        // library, which zooms on a second pointer.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG && handlingSticker != null) {
                    handlingSticker.matrix.set(downMatrix);
                    handlingSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    constrain(handlingSticker);
                    moved();
                } else if (mode == ICON && currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                return true;
            default:
                return true;
        }
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            mode = ICON;
            midPoint = handlingSticker.center();
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
            downMatrix.set(handlingSticker.matrix);
            if (currentIcon.iconEvent != null) {
                currentIcon.iconEvent.onActionDown(this, event);
            }
            return true;
        }
        handlingSticker = findSticker(downX, downY);
        if (handlingSticker == null) {
            mode = NONE;
            invalidate();
            return false;
        }
        mode = DRAG;
        downMatrix.set(handlingSticker.matrix);
        stickers.remove(handlingSticker);
        stickers.add(handlingSticker);
        if (listener != null) {
            listener.onStickerTouchedDown(handlingSticker);
        }
        invalidate();
        return true;
    }

    private void onTouchUp(MotionEvent event) {
        if (mode == ICON && currentIcon != null && currentIcon.iconEvent != null) {
            currentIcon.iconEvent.onActionUp(this, event);
        } else if (mode == DRAG && handlingSticker != null && listener != null) {
            if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                boolean doubleTap = lastClickedSticker == handlingSticker
                        && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout();
                listener.onStickerClicked(handlingSticker);
                if (doubleTap) {
                    listener.onStickerDoubleTapped(handlingSticker);
                }
                lastClickedSticker = doubleTap ? null : handlingSticker;
                lastClickTime = event.getEventTime();
            } else {
                listener.onStickerDragFinished(handlingSticker);
            }
        }
        mode = NONE;
        currentIcon = null;
    }

    void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null || oldDistance == 0) {
            return;
        }
        float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
        float degrees = rotation(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation;
        handlingSticker.matrix.set(downMatrix);
        handlingSticker.matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        handlingSticker.matrix.postRotate(degrees, midPoint.x, midPoint.y);
        moved();
    }

    void zoomFinished() {
        if (handlingSticker != null && listener != null) {
            listener.onStickerZoomFinished(handlingSticker);
        }
    }

    void flipCurrentSticker() {
        if (handlingSticker == null) {
            return;
        }
        handlingSticker.flippedHorizontally = !handlingSticker.flippedHorizontally;
        if (listener != null) {
            listener.onStickerFlipped(handlingSticker);
        }
        invalidate();
    }

    void removeCurrentSticker() {
        Sticker removed = handlingSticker;
        if (removed == null || !stickers.remove(removed)) {
            return;
        }
        handlingSticker = null;
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
        invalidate();
    }

    private void moved() {
        if (listener != null) {
            listener.onStickerMoved();
        }
        invalidate();
    }

    private void constrain(Sticker sticker) {
        if (!constrained || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        PointF center = sticker.center();
        float dx = Math.max(0, -center.x) - Math.max(0, center.x - getWidth());
        float dy = Math.max(0, -center.y) - Math.max(0, center.y - getHeight());
        sticker.matrix.postTranslate(dx, dy);
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null) {
            return null;
        }
        float[] c = handlingSticker.corners();
        for (BitmapStickerIcon icon : icons) {
            icon.x = c[icon.gravity * 2];
            icon.y = c[icon.gravity * 2 + 1];
            if (icon.isTouched(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
