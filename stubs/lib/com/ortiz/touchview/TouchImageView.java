// Stand-in for TouchImageView (com.ortiz.touchview, served only by JitPack): an ImageView the user
// can zoom by pinching and pan by dragging, written here on the framework's ScaleGestureDetector
// and image matrix. Taps still reach an OnClickListener. Only the constructors this app needs.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 5f;

    private Matrix zoomMatrix;          // zoom and pan on top of the fit-centre matrix
    private ScaleGestureDetector scaleDetector;
    private int touchSlop;
    private float zoom = 1f;
    private float downX, downY, lastX, lastY;
    private boolean gesture;            // this touch zooms or pans, so it is no click

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomMatrix = new Matrix();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        // The scale type is fixed to MATRIX, so getScaleType reports MATRIX. The real
        // TouchImageView keeps the scale type the app sets, fit-centre by default, and reports
        // that one.
        setScaleType(ScaleType.MATRIX);
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    private void resetZoom() {
        if (zoomMatrix == null) return; // called from the ImageView constructor
        zoom = 1f;
        zoomMatrix.reset();
        apply();
    }

    /** The fit-centre matrix followed by the user's zoom and pan. */
    private Matrix currentMatrix() {
        Matrix m = new Matrix();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        m.postConcat(zoomMatrix);
        return m;
    }

    private void apply() {
        setImageMatrix(currentMatrix());
    }

    private void zoomBy(float factor, float fx, float fy) {
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        float f = newZoom / zoom;
        zoom = newZoom;
        zoomMatrix.postScale(f, f, fx, fy);
        keepInView();
        apply();
    }

    private void panBy(float dx, float dy) {
        zoomMatrix.postTranslate(dx, dy);
        keepInView();
        apply();
    }

    /** Centres the image where it is smaller than the view and leaves no gap where it is larger. */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        currentMatrix().mapRect(r);
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        zoomMatrix.postTranslate(shift(r.left, r.right, vw), shift(r.top, r.bottom, vh));
    }

    private static float shift(float start, float end, float room) {
        if (end - start <= room) return room / 2 - (start + end) / 2;
        if (start > 0) return -start;
        if (end < room) return room - end;
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                gesture = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                gesture = true;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int other = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(other);
                lastY = e.getY(other);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (!gesture && Math.hypot(e.getX() - downX, e.getY() - downY) > touchSlop) gesture = true;
                if (gesture && !scaleDetector.isInProgress() && e.getPointerCount() == 1 && zoom > 1f) {
                    panBy(e.getX() - lastX, e.getY() - lastY);
                }
                lastX = e.getX();
                lastY = e.getY();
                break;
            default:
                break;
        }
        if (gesture) {
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(e);
        }
        return true;
    }
}
