/*
 * Reads a camera's sensor limits once, in the constructor, and exposes them through getters. The
 * constructor builds and initialises a HonorKeys set, then queries vendor keys for exposure time,
 * ISO and white balance ranges, and the standard stream map for RAW_SENSOR output. Each vendor
 * read catches its own exceptions and leaves its fields at their defaults, so a missing key yields
 * null, zero or false values rather than a failed construction. Only the RAW check, whose !! reads
 * have no catch, can throw out of the constructor.
 */
package app.camera.sensor

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import android.util.Range
import app.capture3.CaptureConstants
import de.renlarix.deepskycamera.camera.honor.HonorKeys
import kotlin.math.ceil

class SensorCharacteristics(characteristics: CameraCharacteristics) {

    private var exposureTimeRaw: IntArray?
    private var minExposure: Int? = null
    private var maxExposure: Int? = null
    private var maxExposureValue: Double = 0.0
    private var maxExposureSteps: Int = 0
    private var maxExposureScaled: Double = 0.0
    /**
     * Assigned only when the exposure key returns an array; until then, reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exposureTimeValues: Range<Long>
    private var isoLower = 0
    private var isoUpper = 0
    private var isoRaw: IntArray? = null
    private var isoLowerRaw: Int = 0
    private var isoUpperRaw: Int = 0
    private val keys: HonorKeys
    private var exposureSupported: Boolean = false
    private var ready: Boolean = true
    private var rawSupported: Boolean = false

    private var whiteBalanceRaw: IntArray?
    private var whiteBalanceMin: Int = 0
    private var whiteBalanceMax: Int = 0
    private var whiteBalanceSupported: Boolean = false
    init {
        exposureTimeRaw = null
        whiteBalanceRaw = null


        // keys must exist and have initKeys run before the readers below, because every vendor
        // read passes its key fields to characteristics.get.
        keys = HonorKeys()
        keys.initKeys()

        // Exposure: Range<Long> hat Long keine Int
        readExposureTimeRange(characteristics, keys)
        readIsoRange(characteristics, keys)
        readWhiteBalanceRange(characteristics, keys)
        readRawSupport(characteristics)
    }

    @Suppress("DEPRECATION")
    private fun readExposureTimeRange(characteristics: CameraCharacteristics?, keys: HonorKeys) {
        // Range<Long> hat Long keine Int

        if (characteristics != null) {
            // A get with an unsupported vendor key may throw. The catch below logs it and leaves
            // minExposure and maxExposure null, the doubles at 0.0, steps at 0 and
            // exposureSupported false. An array with fewer than two elements also ends up in that
            // catch.
            try {
                exposureTimeRaw = characteristics.get(keys.HONOR_SENSOR_EXPOSURETIME_RANGE)
                if(exposureTimeRaw != null){
                    this.minExposure = exposureTimeRaw!![0]
                    this.maxExposure = exposureTimeRaw!![1]

                    this.maxExposureValue = exposureTimeRaw!![1].toDouble()
                    // Example: if the raw maximum is 2.5 times ONE_MILLI_NANOS, maxExposureScaled
                    // is 2.5 and ceil gives 3 steps; an exact multiple such as 4.0 gives 4.
                    this.maxExposureScaled = exposureTimeRaw!![1].toDouble() / CaptureConstants.ONE_MILLI_NANOS
                    this.maxExposureSteps = ceil(maxExposureScaled).toInt() // ergibt sich aus maxExposure

                    this.exposureTimeValues = Range(exposureTimeRaw!![0].toLong(), exposureTimeRaw!![1].toLong())

                    exposureSupported = true

                }

            } catch (e: Exception) {
                Log.e("DeepSkyCamera", "HONOR_SENSOR_EXPOSURETIME_RANGE wird nicht unterstützt")
            }

        }

    }

    @Suppress("DEPRECATION")
    private fun readIsoRange(characteristics: CameraCharacteristics?, keys: HonorKeys) {
        if (characteristics != null) {
            try {
                // Index 0 is taken as the lower bound and index 1 as the upper bound. The raw and
                // non-raw fields receive the same values, and all four stay 0 when the key yields
                // null.
                isoRaw = characteristics.get(keys.HONOR_SENSOR_ISO_RANGE)
                if (isoRaw != null) {

                    isoLowerRaw = isoRaw!![0]
                    isoLower = isoRaw!![0]
                    isoUpperRaw = isoRaw!![1]
                    isoUpper = isoRaw!![1]
                }
            } catch (e: Exception) {
                Log.e("DeepSkyCamera", "HONOR_SENSOR_ISO_RANGE wird nicht unterstützt")
            }
        }
    }

    private fun readRawSupport(characteristics: CameraCharacteristics) {
        val scalerStreamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
        val outputFormats = scalerStreamConfigurationMap.outputFormats!!

        // The break keeps the flag true once RAW_SENSOR is seen; if it never appears, or the array
        // is empty, the flag ends false.
        for (format in outputFormats) {
            if (format == ImageFormat.RAW_SENSOR) {
                rawSupported = true
                break
            } else {
                rawSupported = false
            }
        }

    }


    private fun readWhiteBalanceRange(characteristics: CameraCharacteristics?, keys: HonorKeys) {

        if (characteristics != null) {
            try {
                whiteBalanceRaw = characteristics.get(keys.HONOR_SENSOR_WB_RANGE)

                // Only a two-element array enables white balance. Any other size leaves
                // whiteBalanceSupported false without a log, while null and thrown exceptions both
                // log the same message.
                if (whiteBalanceRaw != null) {
                    when(whiteBalanceRaw!!.size){
                        2 -> {
                            whiteBalanceSupported = true
                            whiteBalanceMin = whiteBalanceRaw!![0]
                            whiteBalanceMax = whiteBalanceRaw!![1]
                        }
                    }
                } else {
                    Log.e( "DeepSkyCamera", "initHuaweiParameters: phone does not HONOR_SENSOR_WB_RANGE")
                }
            } catch (e: Exception) {
                Log.e( "DeepSkyCamera", "initHuaweiParameters: phone does not HONOR_SENSOR_WB_RANGE")
            }
        }

    }


    /**
     * Null when the exposure key was missing or unreadable.
     */
    fun getMaxExposure(): Int? {
        return this.maxExposure
    }

    fun getMaxExposureValue(): Double {
        return this.maxExposureValue
    }

    /**
     * Rounded-up scaled maximum; 0 when the exposure range could not be read.
     */
    fun getMaxExposureSteps(): Int {
        return this.maxExposureSteps
    }

    fun getMaxExposureScaled(): Double {
        return this.maxExposureScaled
    }

    fun getMinExposure(): Int? {
        return this.minExposure
    }

    fun getKeys(): HonorKeys {
        return this.keys
    }

    fun isWhiteBalanceSupported(): Boolean{
        return this.whiteBalanceSupported
    }

    /**
     * 0 when the ISO key was missing; getIsoUpperRaw returns the same value, since both are filled
     * together.
     */
    fun getIsoUpper(): Int {
        return this.isoUpper
    }

    fun getIsoLower(): Int {
        return this.isoLower
    }

    fun getIsoUpperRaw(): Int {
        return this.isoUpperRaw
    }

    fun getIsoLowerRaw(): Int{

        return this.isoLowerRaw
    }

    fun getIsoRaw(): IntArray?{

        return this.isoRaw
    }

    fun isRawSupported(): Boolean{

        return this.rawSupported
    }
}
