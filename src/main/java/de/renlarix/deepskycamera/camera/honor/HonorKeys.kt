/*
 * Builds camera2 keys for vendor sensor ranges and a white-balance request value, taking each
 * key's name as a string from native code. Construct the object, then call initKeys before reading
 * any key field.
 */
package de.renlarix.deepskycamera.camera.honor

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import app.camera.sensor.CameraKeyFactory
import app.camera.sensor.CharacteristicsKeyFactory
import app.camera.sensor.HiddenApiExemptions
import app.camera.sensor.ReflectionUnlocker

/*

Vendor camera keys whose names are provided by the native library

 */


class HonorKeys  {

    /**
     * The native library has to be loaded before any external getter runs. Repeat loads of an
     * already loaded library return without loading it again, so each new instance only pays for a
     * lookup.
     */
    init {
        System.loadLibrary("deepskycamera")
    }

    external fun getKEY_HONOR_SENSOR_EXPOSURETIME_RANGE(): String
    external fun getKEY_HONOR_SENSOR_ISO_RANGE(): String
    external fun getKEY_HONOR_SENSOR_WB_RANGE(): String
    external fun getKEY_HONOR_SENSOR_WB_VALUE(): String

    /**
     * Reading any of these four fields before initKeys has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var HONOR_SENSOR_EXPOSURETIME_RANGE: CameraCharacteristics.Key<IntArray?>
    lateinit var HONOR_SENSOR_ISO_RANGE: CameraCharacteristics.Key<IntArray?>
    lateinit var HONOR_SENSOR_WB_RANGE: CameraCharacteristics.Key<IntArray?>
    lateinit var whiteBalanceValue: CaptureRequest.Key<Int>

    /**
     * The three characteristics keys carry IntArray values, while the request key is typed with
     * the primitive int class. Each key creation is preceded by its own unlock or exempt call.
     */
    fun initKeys() {
        ReflectionUnlocker.unlock()

        HONOR_SENSOR_EXPOSURETIME_RANGE = CharacteristicsKeyFactory.createKey(
            getKEY_HONOR_SENSOR_EXPOSURETIME_RANGE(),
            IntArray::class.java
        )

        ReflectionUnlocker.unlock()
        HONOR_SENSOR_ISO_RANGE = CharacteristicsKeyFactory.createKey(
            getKEY_HONOR_SENSOR_ISO_RANGE(),
            IntArray::class.java
        )

        ReflectionUnlocker.unlock()
        HONOR_SENSOR_WB_RANGE = CharacteristicsKeyFactory.createKey(
            getKEY_HONOR_SENSOR_WB_RANGE(),
            IntArray::class.java
        )

        HiddenApiExemptions.exempt()
        whiteBalanceValue = CameraKeyFactory.createCaptureRequestKey(
            getKEY_HONOR_SENSOR_WB_VALUE(),
            Integer.TYPE
        )
    }
}
