/*
 * Drives the picture through one Matrix. Pinch steps come from ScaleGestureDetector, and double
 * taps and drags come from GestureDetector. Each change is post-applied to matrix and pushed with
 * setImageMatrix. The float scale tracks the total zoom relative to the fitted picture, so
 * clamping and the double-tap choice read it instead of the matrix. reiniciarZoom resets both
 * together and runs on every new drawable and every size change.
 */
package com.zenrevel.saraswati.school;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture is fitted to the view and can be zoomed with a pinch or a double tap
 * (up to 4x) and moved with a drag while zoomed. reiniciarZoom() fits it again.
 */
public class TouchImageView extends ImageView {
    Matrix matrix = new Matrix();
    float scale = 1f;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total scale to 1..4 and zooms by the ratio to the current scale, so a
                // pinch past a bound applies only what is left. Example: at scale 3.5, a factor of
                // 1.5 gives min(5.25, 4) = 4, so zoom(4 / 3.5 ≈ 1.14).
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                zoom(newScale / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed picture goes back to fit; at scale 1 it doubles around the tapped
                // point.
                if (scale > 1f) {
                    reiniciarZoom();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // The scroll distances are old position minus new, so negating them moves the
                    // picture with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float x, float y) {
        scale *= factor;
        matrix.postScale(factor, factor, x, y);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Taps and drags are not detected during a pinch, so a two-finger move does not also pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    // Back to scale 1: the whole picture fitted and centred in the view.
    public void reiniciarZoom() {
        scale = 1f;
        matrix.reset();
        Drawable d = getDrawable();
        // Before layout the view's width and height are 0, so the matrix stays identity until
        // onSizeChanged calls this again.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor calls this (android:src) before the fields are set.
        if (matrix != null) {
            reiniciarZoom();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        reiniciarZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reiniciarZoom();
    }
}
