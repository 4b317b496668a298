/*
 * Translates a white balance setting, either the exact string "Auto" or a Kelvin number, into
 * camera2 auto-white-balance settings on a capture request builder. Kelvin values are bucketed
 * into four ranges, each mapped to one preset AWB mode. That mode is applied only when the
 * device's mode list in CameraData contains it. The same builder is returned after being changed
 * in place.
 */
package app.camera2

import org.apache.commons.lang3.ArrayUtils as ArrayUtils2
import android.hardware.camera2.CaptureRequest
import de.renlarix.deepskycamera.vo.CameraData

abstract class WhiteBalanceHelper {
    companion object {
        fun applyWhiteBalance(captureRequestBuilder: CaptureRequest.Builder, whiteBalance: String, cameraData: CameraData): CaptureRequest.Builder {

            if (whiteBalance == "Auto") {
                captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO)

            } else {
                // Any string other than exactly "Auto", including "auto", must parse as an
                // integer. Otherwise toInt throws NumberFormatException, which this method does
                // not catch.
                val whiteBalanceKelvin = whiteBalance.toInt()
                // CONTROL_MODE is set before the bucket lookup, so it changes even when no preset
                // ends up applied.
                captureRequestBuilder.set(CaptureRequest.CONTROL_MODE, 1)

                // Example: 4800 falls in 4000..5499 and asks for FLUORESCENT. Values below 2500 or
                // above 6999 match no branch and leave CONTROL_AWB_MODE as the builder already had
                // it.
                when (whiteBalanceKelvin) {

                    in 2500..3999 ->
                        if (cameraData.camera2apiWhiteBalanceModes != null) {
                            // A null mode list, or one lacking the preset, leaves the AWB mode
                            // unchanged; the same check repeats in each bucket below.
                            if (ArrayUtils2.contains(
                                    cameraData.camera2apiWhiteBalanceModes!!,
                                    CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT
                                )
                            ) {
                                captureRequestBuilder.set(
                                    CaptureRequest.CONTROL_AWB_MODE,
                                    CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT
                                )
                            }
                        }

                    in 4000..5499 ->
                        if (cameraData.camera2apiWhiteBalanceModes != null) {
                            if (ArrayUtils2.contains(
                                    cameraData.camera2apiWhiteBalanceModes!!,
                                    CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT
                                )
                            ) {
                                captureRequestBuilder.set(
                                    CaptureRequest.CONTROL_AWB_MODE,
                                    CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT
                                )
                            }
                        }

                    in 5500..6499 ->
                        if (cameraData.camera2apiWhiteBalanceModes != null) {
                            if (ArrayUtils2.contains(
                                    cameraData.camera2apiWhiteBalanceModes!!,
                                    CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT
                                )
                            ) {
                                captureRequestBuilder.set(
                                    CaptureRequest.CONTROL_AWB_MODE,
                                    CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT
                                )
                            }
                        }

                    in 6500..6999 ->
                        if (cameraData.camera2apiWhiteBalanceModes != null) {
                            if (ArrayUtils2.contains(
                                    cameraData.camera2apiWhiteBalanceModes!!,
                                    CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT
                                )
                            ) {
                                captureRequestBuilder.set(
                                    CaptureRequest.CONTROL_AWB_MODE,
                                    CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT
                                )
                            }
                        }

                }

            }
            return captureRequestBuilder
        }
    }
}
