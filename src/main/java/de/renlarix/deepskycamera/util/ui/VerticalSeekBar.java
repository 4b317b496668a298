package de.renlarix.deepskycamera.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * This is a modified SeekBar which draws itself on screen in vertical mode.
 */

public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * constructor.
     *
     * @param context the context
     */
    public VerticalSeekBar(Context context)
    {
        super(context);
    }

    /**
     * constructor.
     *
     * @param context the context
     * @param attrs the xml attributes
     */
    public VerticalSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * constructor.
     *
     * @param context the context
     * @param attrs the xml attributes
     * @param defStyle the default style attribute
     */
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * draw the seekbar rotated by -90 degrees.<br>
     * This will be called by the system<br>
     *
     * @param c the seekbar canvas.
     */
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    /**
     * set the dimensions of the seekbar with width and height swapped.<br>
     * This will be called by the system<br>
     *
     * @param width the width measure spec, used as height.
     * @param height the height measure spec, used as width.
     */
    protected synchronized void onMeasure(int width, int height) {

          // Must run before the two getters below, since they read what this call measured.
          super.onMeasure(height, width);

        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    /**
     * Passes the new and old sizes on with width and height swapped.
     */
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(height, width, oldheight, oldwidth);
    }

    /**
     * Sets the progress from the vertical touch position.<br>
     * @param event the touch event.<br>
     * @return true if we are enabled, or else false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Inverts the touch height so the top is max and the bottom is 0. For example,
                // with max 100, height 400 and y 100, progress is 100 - 25 = 75.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // Calling this with the real size, even when it has not changed, makes the base
                // class recompute the thumb position for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            default:
                break;
        }
        // Every action is consumed while enabled, including ones that set no progress. When
        // disabled, false lets the event pass on.
        return true;
    }

    /**
     * Set the focus on the current Focus position in SeekBar.<br>
     *  So we try to simulate that a human has set focus to that position.
     * @param focusbar the Seekbar for focusing.
     */
    public void setPositionOnVerticalSeekBar(VerticalSeekBar focusbar) {

        int processHeight = focusbar.getHeight();
        int processWidth = focusbar.getWidth();
        float x = 0;
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        int metaState = 0;

        // This is the inverse of the formula in onTouchEvent. With height 400, max 100 and
        // progress 75, y is 100, which maps back to 75.
        float y = (float) (processHeight - focusbar.getProgress() * ((double) processHeight / focusbar.getMax()));

        Log.i("DeepSkyCamera","height Seekbar: " + processHeight + " progress: " + focusbar.getProgress() +  " y: " + y);


        // A single ACTION_UP is enough, because onTouchEvent treats down, move and up the same
        // way.
        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_UP,
                x,
                y,
                metaState
        );
        // This is dispatched to the focusbar argument, not to this instance.
        focusbar.dispatchTouchEvent(motionEvent);
    }


}
