package de.renlarix.deepskycamera.util

import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences
import kotlin.math.sqrt

object FocalLengthCalculator {

    /**
     * Gibt die Crop-Multiplikation des Sensors zurück für die Berechnung der äquivalenten Brennweite
     * einer Kleinbild- / VollformatKamera.
     *
     * Wenn man also sagt "Dieses Objektiv hat eine äquivalente Brennweite von 50mm an APS-C" ,
     * dann darf man die Brennweite des Objektivs nicht nur mit 1,5 multiplizieren, um das
     * Äquivalent am Vollformatsensor zu erhalten.
     * Stattdessen muss man sich nach wie vor die ursprüngliche Brennweite merken, also die des
     * Objektives und muss erst dann mit 1.5 multiplizieren, um die äquivalente Brennweite zu erhalten.
     * Umgekehrt gilt: Stellt man ein Objektiv auf eine APS-C DSLR, hat man Objektiv-Brennweite mit
     * 1.5 zu multiplizieren um die Kleinbild-Brennweite zu erhalten.
     * Konkret das Kit zwang app.capture3.B. 18-55mm entsprechen an einem Vollformat 27-88,5mm.
     *
     * @param factor Faktor
     * @param settingsSharedPreferences Die Einstellungen des Gerätes
     * @return Faktor
     */
    fun getCropFactorAt(factor: Float, settingsSharedPreferences: SettingsSharedPreferences): Double {
        // Same computation as getCropFactor; the result depends only on the stored sensor width
        // and height.
        return divide(
            getDiagonal(
                settingsSharedPreferences.sensorSizeWidth,
                settingsSharedPreferences.sensorSizeHeight
            ),
            getDiagonal(36.0f, 24.0f)
        )
    }

    /**
     * Gibt die Crop-Multiplikation des Sensors zurück für die Berechnung der äquivalenten Brennweite
     * einer Kleinbild- / VollformatKamera.
     *
     * Wenn man also sagt "Dieses Objektiv hat eine äquivalente Brennweite von 50mm an APS-C" ,
     * dann darf man die Brennweite des Objektivs nicht nur mit 1,5 multiplizieren, um das
     * Äquivalent am Vollformatsensor zu erhalten.
     * Stattdessen muss man sich nach wie vor die ursprüngliche Brennweite merken, also die des
     * Objektives und muss erst dann mit 1.5 multiplizieren, um die äquivalente Brennweite zu erhalten.
     * Umgekehrt gilt: Stellt man ein Objektiv auf eine APS-C DSLR, hat man Objektiv-Brennweite mit
     * 1.5 zu multiplizieren um die Kleinbild-Brennweite zu erhalten.
     * Konkret das Kit zwang app.capture3.B. 18-55mm entsprechen an einem Vollformat 27-88,5mm.
     *
     * @param settingsSharedPreferences Die Einstellungen des Gerätes
     * @return Faktor
     */
    fun getCropFactor(settingsSharedPreferences: SettingsSharedPreferences): Double {
        // Returns the full-frame diagonal divided by the sensor diagonal, because divide(a, b)
        // computes b / a. Example: a 23.6 x 15.7 mm sensor has a diagonal of about 28.35 mm and
        // the 36 x 24 mm frame about 43.27 mm, giving 43.27 / 28.35 ≈ 1.53. A zero sensor size
        // gives a zero diagonal and an infinite factor.
        return divide(
            getDiagonal(
                settingsSharedPreferences.sensorSizeWidth,
                settingsSharedPreferences.sensorSizeHeight
            ),
            getDiagonal(36.0f, 24.0f)
        )
    }

    /**
     * Wende die Crop-Multiplikation des Sensors zurück für die Berechnung der äquivalenten Brennweite
     * auf einen anderen Wert an.
     *
     * @param factor Faktor
     * @param settingsSharedPreferences Die Einstellungen des Gerätes
     * @return Faktor
     */
    fun applyCropFactor(factor: Float, settingsSharedPreferences: SettingsSharedPreferences): Double {
        // Scales the given value by the crop factor, e.g. 4.0 with a factor of 1.53 gives about
        // 6.1.
        return multiply(
            factor,
            getCropFactor(settingsSharedPreferences)
        )
    }

    /**
     * Berechnet anhand der Sensordiagonale des Devices die äquivalente Brennweite.
     *
     * @param settingsSharedPreferences Die Einstellungen des Gerätes
     * @param cameraData Die CameraDaten des Gerätes
     * @return EquivalentFocalLength
     */
    fun getEquivalentFocalLength(
        settingsSharedPreferences: SettingsSharedPreferences,
        cameraData: CameraData
    ): Double {
        val cropFactor = getCropFactor(settingsSharedPreferences)

        // A stored focal length is used only when it is positive; zero or a negative value falls
        // back to the value reported in cameraData.
        val focalLength = if (settingsSharedPreferences.currentFocalLength > 0.0) {
            settingsSharedPreferences.currentFocalLength
        } else {
            cameraData.currentFocalLength
        }

        return multiply(focalLength, cropFactor)
    }

    /**
     * Get Max Exposure for specific rule.
     *
     * @param settingsSharedPreferences Die Einstellungen des Gerätes
     * @param rule Die Regel die verwendet wird
     * @return Stop
     */
    fun getMaxExposureForRule(
        settingsSharedPreferences: SettingsSharedPreferences,
        rule: String
    ): Int {

        // Throws NumberFormatException if rule is not numeric, e.g. "500" parses but "500s" does
        // not.
        val result = rule.toDouble()
        val cropFactor = getCropFactor(settingsSharedPreferences)
        // Uses only the stored focal length, with no fallback to camera data as in
        // getEquivalentFocalLength.
        val equivalentFocalLength =
            multiply(settingsSharedPreferences.currentFocalLength, cropFactor)

        // Computes rule / equivalent focal length and truncates toward zero. Example: rule 500,
        // focal length 4.0 mm, crop factor 5.64 gives 500 / 22.56 ≈ 22.2, returned as 22. A focal
        // length of zero divides by zero, and the infinite result converts to Int.MAX_VALUE.
        return divide(equivalentFocalLength, result).toInt()
    }

    /**
     * Berechnet die Sensor-Diagonale.
     *
     * @param width Breite
     * @param height Höhe
     * @return Double Wert
     */
    fun getDiagonal(width: Float, height: Float): Double {
        return sqrt((width * width + height * height).toDouble())
    }

    /**
     * Teilt zwei Zahlen. Zahl 2 wird durch Zahl 1 dividiert.
     * @param factor1 Faktor 1
     * @param factor2 Faktor 2
     * @return Wert
     */
    fun divide(factor1: Double, factor2: Double): Double {
        // The result is factor2 / factor1, the reverse of the parameter order, and getCropFactor
        // depends on this order.
        return factor2 / factor1
    }

    /**
     * Multipliziert zwei Zahlen.
     * @param factor1 Faktor 1
     * @param factor2 Faktor 2
     * @return Wert
     */
    fun multiply(factor1: Float, factor2: Double): Double {
        return factor1 * factor2
    }
}
