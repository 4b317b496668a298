/*
 * Turns a white-balance setting string into Camera2 capture-request fields on a builder the caller
 * supplies. "Auto" selects automatic white balance. Any other string is parsed as an integer and
 * matched to fixed ranges, each tied to one AWB preset. A preset is set only if the camera's
 * reported mode list contains it. The builder is changed in place and returned for chaining.
 */
package camera.capture

import android.hardware.camera2.CaptureRequest

import de.renlarix.deepskycamera.vo.CameraData

abstract class CaptureSettings {
    companion object {
        /**
         * whiteBalance must be exactly "Auto" (case-sensitive) or an integer string; anything
         * else, such as "auto", reaches toInt and throws NumberFormatException. For example,
         * "5600" falls in 5500..6499 and requests DAYLIGHT if the camera lists it.
         */
        fun applyWhiteBalance(captureRequestBuilder: CaptureRequest.Builder, whiteBalance: String, cameraData: CameraData): CaptureRequest.Builder {
            if (whiteBalance == "Auto") {
                // This branch sets only the AWB mode; CONTROL_MODE keeps whatever value the
                // builder already had.
                captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO)
            } else {
                val whiteBalanceValue = whiteBalance.toInt()

                // Camera2 honours CONTROL_AWB_MODE only while CONTROL_MODE is AUTO, so that is set
                // before any preset is chosen.
                captureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)

                // The ranges cover 2000 to 6999 contiguously without overlap; values below 2000 or
                // from 7000 up set no AWB mode, leaving the builder's earlier value in effect.
                when {
                    whiteBalanceValue < 2000 -> {
                        // Do nothing
                    }
                    whiteBalanceValue in 2000..3099 -> {
                        // When the mode list is null or lacks the preset, nothing is set, so
                        // unsupported modes are never requested; the same check guards each range
                        // below.
                        if ((cameraData.camera2apiWhiteBalanceModes != null) && cameraData.camera2apiWhiteBalanceModes!!.contains(CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT)) {
                            captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT)
                        }
                    }
                    whiteBalanceValue in 3100..3999 -> {
                        if ((cameraData.camera2apiWhiteBalanceModes != null) && cameraData.camera2apiWhiteBalanceModes!!.contains(CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT)) {
                            captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT)
                        }
                    }
                    whiteBalanceValue in 4000..5499 -> {
                        if ((cameraData.camera2apiWhiteBalanceModes != null) && cameraData.camera2apiWhiteBalanceModes!!.contains(CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT)) {
                            captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT)
                        }
                    }
                    whiteBalanceValue in 5500..6499 -> {
                        if ((cameraData.camera2apiWhiteBalanceModes != null) && cameraData.camera2apiWhiteBalanceModes!!.contains(CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT)) {
                            captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT)
                        }
                    }
                    whiteBalanceValue in 6500..6999 -> {
                        if ((cameraData.camera2apiWhiteBalanceModes != null) && cameraData.camera2apiWhiteBalanceModes!!.contains(CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT)) {
                            captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT)
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }

            // The same builder instance is returned, whether or not any AWB field was changed.
            return captureRequestBuilder
        }
    }
}
