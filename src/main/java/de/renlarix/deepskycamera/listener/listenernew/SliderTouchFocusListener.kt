package de.renlarix.deepskycamera.listener.listenernew

import android.graphics.Point
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class SliderTouchFocusListener(
    private val layout: ViewGroup,
    var slider: SeekBar?,
    private val focusButtonInControlBar: Button,
    private val SliderButtonContainer: LinearLayout,
    private val focusActive: Button,
    private val sliderContainerFocus: ConstraintLayout,
    private val displaySize: Point,
    private val btnCustomizedInfinityFocusValue: ImageButton
) : View.OnClickListener {

    var focusSliderSeekBarListener: FocusSliderSeekBarListener? = null
    /**
     * Each setter also forwards its value to the seek bar listener.
     */
    var cameraCaptureSessions: CameraCaptureSession? = null
        set(value) {
            field = value
            this.focusSliderSeekBarListener?.let {
                this.focusSliderSeekBarListener!!.cameraCaptureSessions = value
            }
        }

    var cameraData: CameraData? = null
        set(value) {
            field = value
            this.focusSliderSeekBarListener?.let {
                this.focusSliderSeekBarListener!!.cameraData = value
            }

        }


    /**
     * Keeps the Java setter name setmBackgroundHandler instead of the generated
     * setMBackgroundHandler.
     */
    @set:JvmName("setmBackgroundHandler")
    var mBackgroundHandler: Handler? = null
        set(value) {
            field = value
            this.focusSliderSeekBarListener?.let {
                this.focusSliderSeekBarListener!!.setmBackgroundHandler(value)

            }

        }

    var previewRequestBuilder: CaptureRequest.Builder? = null
        set(value) {
            field = value
            this.focusSliderSeekBarListener?.let {
                this.focusSliderSeekBarListener!!.previewRequestBuilder = value

            }

        }

    var settingsSharedPreferences: SettingsSharedPreferences? = null
        set(value) {
            field = value
            this.focusSliderSeekBarListener?.let {
                this.focusSliderSeekBarListener!!.settingsSharedPreferences = value
            }
        }

    /**
     * settingsSharedPreferences is still null here, so the seek bar listener gets the real value
     * only through the setter below.
     */
    init {
        this.focusSliderSeekBarListener = FocusSliderSeekBarListener()
        this.focusSliderSeekBarListener!!.setBtnFocusActive(focusActive)
        this.focusSliderSeekBarListener!!.settingsSharedPreferences = settingsSharedPreferences
        this.focusSliderSeekBarListener!!.btnFocusInControlBar = focusButtonInControlBar
        this.slider?.setOnSeekBarChangeListener(this.focusSliderSeekBarListener)
    }

    fun moveSlider(i: Int) {
        SliderButtonContainer.visibility = View.VISIBLE
        focusActive.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    val newX = event.x
                    event.y
                    val x = focusActive.x
                    // event.x is relative to the button, so it moves by the touch offset: at x 600
                    // touched at 40, it goes to 640 and the slider to 340.
                    val mx = newX - 0f

                    // drag the active button and keep the slider 300px to its left
                    focusActive.x = x + mx
                    slider!!.x = focusActive.x - 300

                }
            }
            // Returning true consumes every touch on the button, so its own click handling does
            // not run.
            true
        }
    }

    override fun onClick(v: View) {
        // Screens 700px or wider start with a 300px gap, narrower ones with 250px. The first drag
        // sets the gap to 300.
        if (displaySize.x >= 700) {
            slider!!.x = 300f
            focusActive.x = 600f
        } else {
            slider!!.x = 250f
            focusActive.x = 500f
        }

        val id = v.id
        settingsSharedPreferences!!.focusType
        // settingsSharedPreferences must be assigned before the first click, since it is
        // dereferenced with !!.
        slider?.progress = settingsSharedPreferences!!.currentPositionOnSeekBar
        layout.visibility = View.GONE
        moveSlider(id)
        slider!!.visibility = View.VISIBLE
        sliderContainerFocus.visibility = View.VISIBLE
        focusActive.visibility = View.VISIBLE
        btnCustomizedInfinityFocusValue.visibility = View.VISIBLE

    }


}
