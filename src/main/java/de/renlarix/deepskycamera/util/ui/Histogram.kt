/*
 * Draws a red, green and blue histogram of a bitmap into a new bitmap and shows it on an image
 * button. doHistogram passes the reused bin arrays to the native generateHistogram, paints a
 * background in the activity's frameInactive color, and then draws each channel as a translucent
 * filled outline. mTarget must be assigned before doHistogram runs, or the lateinit access or the
 * non-null assertion throws.
 */
package de.renlarix.deepskycamera.util.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.widget.ImageButton
import de.renlarix.deepskycamera.R
import java.lang.ref.WeakReference

class Histogram {


    var canvasHistogram: Canvas? = null
        private set
    var imageButtonHistogram: ImageButton? = null
        private set
    var scale = 0f
        private set
    private var max = 0
    val iconDest = Rect()
    val p = Paint()
    val path = Path()

    private val rBins = IntArray(256) { 0 }
    private val gBins = IntArray(256) { 0 }
    private val bBins = IntArray(256) { 0 }
    private val lBins = IntArray(256) { 0 }

    /**
     * A weak reference, so this object does not keep the activity alive; the activity supplies
     * colors and the UI thread.
     */
    lateinit var mTarget: WeakReference<Activity>

    private fun createBins(): Array<IntArray> {
        return arrayOf(IntArray(256) { 0 }, IntArray(256) { 0 }, IntArray(256) { 0 }, IntArray(256) { 0 })
    }


    private fun drawHistogramChannel(canvas: Canvas, bins: IntArray, maxValue: Int) {
        // start the path where the first bar "starts"
        path.reset()
        path.moveTo(iconDest.left.toFloat(), iconDest.bottom.toFloat())
        for (value in bins.indices) {
            // Maps bin index to a proportional x offset: with 256 bins and a 200 px wide rect, bin
            // 128 lands at 128/256*200 = 100.
            val x = (value.toDouble() / bins.count() * iconDest.width()).toInt()
            // Counts are scaled against 255 with integer math: a count of 128 in a 100 px tall
            // rect rises 12800/255 = 50 px.
            val y = bins[value] * iconDest.height() / 255
            path.lineTo((iconDest.left + x).toFloat(), (iconDest.bottom - y).toFloat())
        }
        // Returning to the bottom right corner lets FILL_AND_STROKE fill the area under the curve.
        path.lineTo(iconDest.right.toFloat(), iconDest.bottom.toFloat())
        path.close()
        canvas.drawPath(path, p)
    }

    fun doHistogram(
        histogramImageButton: ImageButton,
        width: Int,
        height: Int,
        currentBitmap: Bitmap
    ) {
        max = 0
        val draw_on = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val path = Path()

        p.setColor(mTarget.get()!!.getColor(R.color.frameInactive))
        p.setAntiAlias(true)
        p.setStrokeWidth(5f)
        p.setStyle(Paint.Style.FILL_AND_STROKE)
        p.setStrokeJoin(Paint.Join.ROUND) // set the join to round you want
        p.setStrokeCap(Paint.Cap.ROUND) // set the paint cap to round too

        val canvas = Canvas(draw_on)

        generateHistogram(currentBitmap, rBins, gBins, bBins, lBins, true, max)

        // background
        iconDest[0, 0, width] = height
        canvas.drawRect(iconDest, p)

        // Draw on screen in red, green and blue
        p.setColor(Color.argb(151, 255, 0, 0))
        drawHistogramChannel(canvas, rBins, max)
        p.setColor(Color.argb(110, 0, 255, 0))
        drawHistogramChannel(canvas, gBins, max)
        p.setColor(Color.argb(94, 0, 0, 255))
        drawHistogramChannel(canvas, bBins, max)


        // The button may only be updated on the UI thread; if the activity is gone, the bitmap is
        // dropped.
        val histogramThread = Thread {
            mTarget.get()?.runOnUiThread {
                run {
                    histogramImageButton.setImageBitmap(draw_on)
                }
            }
        }

        histogramThread.start()


    }

    companion object {
        /**
         * Loads the native library once, before generateHistogram can be called.
         */
        init {
            System.loadLibrary("deepskycamera")
        }

        @JvmStatic
        private external fun generateHistogram(
            bitmap: Bitmap?,
            rBins: IntArray,
            gBins: IntArray?,
            bBins: IntArray?,
            lBins: IntArray?,
            withLuminance: Boolean = true,
            max: Int
        )
    }
}
