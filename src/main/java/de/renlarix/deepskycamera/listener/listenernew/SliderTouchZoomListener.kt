/*
 * Opens and drives the zoom slider. A click hides the given layout, places the seek bar and the
 * active zoom button at fixed x positions chosen by display width, and shows the slider controls.
 * A ZoomSliderSeekBarListener created in init handles the seek-bar changes. The session, camera
 * data, handler, request builder, Samsung device object and preferences given to this class are
 * stored and forwarded to that listener. Dragging the active zoom button moves the seek bar with
 * it, keeping the seek bar 300 px to the button's left.
 */
package de.renlarix.deepskycamera.listener.listenernew

import android.graphics.Point
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

import app.camera.zoom.SamsungSemCamDevices

class SliderTouchZoomListener(
    private val layout: ViewGroup,
    val slider: SeekBar?,
    private val zoom: Button,
    private val SliderButtonContainer: LinearLayout,
    private val zoomActive: Button,
    private val sliderContainerZoom: ConstraintLayout,
    private val displaySize: Point
) : View.OnClickListener {

    /**
     * Created in init; the setters below forward their values to it whenever it is not null.
     */
    var zoomSliderSeekBarListener: ZoomSliderSeekBarListener? = null
    var cameraCaptureSessions: CameraCaptureSession? = null
        set(value) {
            field = value
            zoomSliderSeekBarListener?.let {
                zoomSliderSeekBarListener!!.cameraCaptureSessions = value
            }
        }

    /**
     * Non-null view of the seek-bar listener; the !! throws if the property has been set to null.
     */
    val listener: ZoomSliderSeekBarListener
        get() = zoomSliderSeekBarListener!!

    var cameraData: CameraData? = null
        set(value) {
            field = value
            zoomSliderSeekBarListener?.let {
                zoomSliderSeekBarListener!!.cameraData = value
            }

        }


    @set:JvmName("setmBackgroundHandler")
    var mBackgroundHandler: Handler? = null
        set(value) {
            field = value
            zoomSliderSeekBarListener?.let {
                zoomSliderSeekBarListener!!.setmBackgroundHandler(value)

            }

        }

    var previewRequestBuilder: CaptureRequest.Builder? = null
        set(value) {
            field = value
            zoomSliderSeekBarListener?.let {
                zoomSliderSeekBarListener!!.previewRequestBuilder = value

            }

        }

    private var previewSamsungSemCamDevices: SamsungSemCamDevices? = null

    /**
     * Stores the device object and hands the same instance to the seek-bar listener.
     */
    fun setPreviewSamsungSemCamDevices(previewSamsungDevices: SamsungSemCamDevices) {
        previewSamsungSemCamDevices = previewSamsungDevices
        zoomSliderSeekBarListener?.let {
            zoomSliderSeekBarListener!!.previewSamsungSemCamDevices = previewSamsungDevices

        }

    }

    var settingsSharedPreferences: SettingsSharedPreferences? = null
        set(value) {
            field = value
            zoomSliderSeekBarListener?.let {
                zoomSliderSeekBarListener!!.settingsSharedPreferences = value
            }
        }

    init {
        this.zoomSliderSeekBarListener = ZoomSliderSeekBarListener()
        this.zoomSliderSeekBarListener!!.btnZoomActive = zoomActive

        this.zoomSliderSeekBarListener!!.btnZoom = zoom

        // Seek-bar changes go to the zoom listener, not to this class.
        slider?.setOnSeekBarChangeListener(this.zoomSliderSeekBarListener)

    }

    fun moveSlider(i: Int) {
        // Unlike the focus variant, this does not show the button container; onClick makes it
        // visible just before calling here.
        zoomActive.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    // event.x is relative to the button, so each move shifts the button by the
                    // touch offset. A button at 500 touched at x 20 moves to 520, and the slider
                    // moves to 220.
                    val newX = event.x
                    event.y
                    val x = zoomActive.x
                    val mx = newX - 0f

                    // drag the active button and keep the slider 300px to its left
                    zoomActive.x = x + mx
                    slider!!.x = zoomActive.x - 300

                }
            }
            // Consuming every touch keeps later move events coming to the button.
            true
        }
    }

    override fun onClick(v: View) {
        // Displays 700 px or wider use 300 and 600; narrower ones use 250 and 500.
        if (displaySize.x >= 700) {
            slider!!.x = 300f
            zoomActive.x = 600f
        } else {
            slider!!.x = 250f
            zoomActive.x = 500f
        }

        val id = v.id

        // The given layout is hidden before the slider, the active button and their containers are
        // shown.
        layout.visibility = View.GONE
        slider!!.visibility = View.VISIBLE
        zoomActive.visibility = View.VISIBLE
        sliderContainerZoom.visibility = View.VISIBLE
        SliderButtonContainer.visibility = View.VISIBLE
        moveSlider(id)

    }


}
