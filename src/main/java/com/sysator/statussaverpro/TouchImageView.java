/*
 * An ImageView that supports pinch zoom and, while zoomed, dragging. Every touch goes to both a
 * scale detector and a gesture detector. Pinches change zoom through zoomBy, drags pan zoomMatrix,
 * and a confirmed single tap calls performClick. At zoom 1 the view goes back to FIT_CENTER, and
 * above 1 it draws through zoomMatrix in MATRIX mode.
 */
package com.sysator.statussaverpro;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view whose picture can be pinched to zoom (1x to 4x) and, once zoomed, dragged. A plain
 * tap still reaches the click listener.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The current factor over the fitted size, always kept between 1 and MAX_ZOOM by zoomBy.
     */
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fit size the drag is not consumed, so there is nothing to pan.
                if (zoom == 1f) return false;
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the result to 1 to 4. For example, at zoom 3 a factor of 2 gives 6, which clamps
        // to 4, so the matrix is scaled by 4/3. At zoom 1.5 a factor of 0.5 gives 0.75, which
        // clamps to 1 and returns to FIT_CENTER.
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (newZoom == 1f) {
            // zoomMatrix is left as it was; the next zoom-in overwrites it from the fitted image
            // matrix.
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            if (zoom == 1f) {
                // Starts from the fitted picture.
                zoomMatrix.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
            }
            // Scales by the ratio of new to old zoom around the fingers' focus, so the point under
            // the fingers stays in place.
            zoomMatrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
            setImageMatrix(zoomMatrix);
        }
        zoom = newZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a drag moves the picture instead of the page.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        // Always consumes the touch so that the detectors see the whole gesture.
        return true;
    }
}
