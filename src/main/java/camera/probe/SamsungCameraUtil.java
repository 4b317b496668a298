/*
 * Adjusts camera requests for devices that expose a vendor camera extension. It mirrors a
 * white-balance colour temperature within the range the main back camera reports. It also builds
 * parameter strings of key=value pairs joined by semicolons and pushes them to an open
 * CameraDevice through a static method that SamsungCharacteristicKeys looks up by reflection.
 * applyShootingMode picks the string from the hardware type, the OS major version, the model
 * suffix and prefix, and the picture's index in the series, then writes shooting-mode value 5 into
 * the CaptureRequest.Builder through two keys from SamsungCaptureKeys. All state comes from the
 * passed CameraData, and both apply methods return the builder they were given.
 */
package camera.probe;

import android.annotation.SuppressLint;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Log;
import android.util.Range;

import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract and made only of static members, so it is used as a holder of helpers and is never
 * instantiated here.
 */
public abstract class SamsungCameraUtil {

    /**
     * Samsung Camera2:
     * Spiegelt die Farbtemperatur innerhalb des von der Kamera gemeldeten Bereichs (Fallback 2300 - 10000).
     *
     * @param colorTemperature Farbtemperatur welche an die HAL gesetzt werden soll
     */
    public static int adjustColorTemperature(CameraData actualCamera, int colorTemperature) {

        // Any exception during the lookup, for example from a null characteristics holder or key,
        // lands in the catch below, which returns the input temperature unmirrored.
        try {
            // Defaults used when the device reports no usable range.
            int tempMin = 2300;
            int tempMax = 10000;

            // From API level S the range is read as an int array through the second
            // characteristics holder; earlier levels read a Range<Integer> key from the first
            // holder. Both read the main back camera's characteristics, not necessarily the active
            // camera's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                CameraCharacteristics.Key<int[]> samsungKey = actualCamera.getSemCameraCharacteristics2().getColorTemperatureRange();

                int[] temperatures = actualCamera.getMainBackCameraCharacteristics().get(samsungKey);
                // An array of any length other than two is ignored and the defaults stay.
                if (temperatures != null && temperatures.length == 2) {
                    tempMin = temperatures[0];
                    tempMax = temperatures[1];
                }
            } else {
                CameraCharacteristics.Key<Range<Integer>> samsungKey = actualCamera.getSemCameraCharacteristics().getColorTemperatureRange();

                Range<Integer> temperatures = actualCamera.getMainBackCameraCharacteristics().get(samsungKey);
                if (temperatures != null) {
                    tempMin = temperatures.getLower();
                    tempMax = temperatures.getUpper();
                }
            }

            // A reported bound of 0 is treated as missing, each bound checked on its own.
            if (tempMin == 0) {
                tempMin = 2300; // Fallback
            }
            if (tempMax == 0) {
                tempMax = 10000; // Fallback
            }

            // Simplifies to tempMin + tempMax - colorTemperature, which reflects the value about
            // the middle of the range. With 2300..10000, an input of 3000 becomes 2300 + (7700 -
            // 700) = 9300 and 10000 becomes 2300. Input outside the range is not clamped, so 11000
            // gives 1300.
            int tempCorrected = tempMin + (tempMax - tempMin - (colorTemperature-tempMin));

            return tempCorrected;
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "samsung.android.control.colorTemperatureRange wird nicht unterstützt, Exception nur abgefangen. Wir machen weiter bei WB mit Camera2API");
            // Falls back to the caller's value so white balance continues through the standard
            // Camera2 keys.
            return colorTemperature;
        }
    }

    /**
     * Liefert die Parameter, welche für den Custom-Mode benötigt werden
     * @return immer dauerhaft einen auf true
     */
    public static String getDefaultParameters() { return "first-entrance=false;samsungcamera=true"; }

    /**
     * Liefert die Parameter, welche für den Custom-Mode benötigt werden
     * @param picNumber Nummer des Bild in der aktuellen Serie
     */
    public static String getParametersFor(int picNumber) {
        // Only the first picture of a series (index 1) sends first-entrance=true; index 0,
        // negative indices and later ones get the default string.
        if (picNumber == 1) {
            return "first-entrance=true;samsungcamera=true";
        } else  {
            return getDefaultParameters();
        }
    }

    /**
     *
     * Anwenden des Shooting-Mode
     *
     * @param device Uonterliegendes Geät, auf welches die Capture-Request doch später anwenden wollen
     * @param actualCamera Informations über die Kamera
     * @param picNumber Index des Bildes in der Serie (zum setzen des first-entrance Parameters)
     * @param captureRequestBuilder Capture-Request, auf welches die bestimmten Werte gesetzt usw werden sollen
     *
     */
    @SuppressLint("PrivateApi")
    public static CaptureRequest.Builder applyShootingMode(CameraDevice device, CameraData actualCamera, int picNumber,
                                                           CaptureRequest.Builder captureRequestBuilder) {

        // Without the extension flag nothing is sent and the builder comes back untouched.
        if (actualCamera.isSamsungSemCameraExtension()) {
            SamsungCharacteristicKeys semCameraCharacteristics = actualCamera.getSemCameraCharacteristics();
            SamsungCaptureKeys semCameraCaptureRequest = actualCamera.getSemCameraCaptureRequest();

            // The device parameter string is sent only when a characteristics holder exists and
            // the hardware type matches; the capture-request keys further down are handled
            // independently of this block.
            if (semCameraCharacteristics != null) {

                String parameterString = "";
                Log.i("DeepSkyCamera", "##### picNumber: " + picNumber);
                String osVersionString = Build.VERSION.RELEASE;
                Log.i("DeepSkyCamera", "##### Android " + osVersionString);

                // Turns the release string into a number that is compared against 9 and 10 below.
                int OsVersion = Utils.getOsVersionAsInt(osVersionString);

                // getHardwareType() is read several times and must not be null. Only types that
                // contain, or start with, the checked lowercase substrings reach the parameter
                // push, and the test is case-sensitive.
                Log.i("DeepSkyCamera", "##### getHardwareType: " + actualCamera.getHardwareType());
                // für S5e9xxx (Exynos)
                if (actualCamera.getHardwareType().contains("exynos") || actualCamera.getHardwareType().startsWith("s5e")) {
                    Log.i("DeepSkyCamera", "##### getHardwareType: exynos!");

                    // verschiedene Möglichkeiten für Android 10
                    if (OsVersion >= 10) {
                        // Only models ending in F get per-model strings; any other suffix is
                        // logged as N or neither and gets the default string.
                        String model = Build.MODEL;
                        if (model.endsWith("F")) {
                            Log.i("DeepSkyCamera", "##### F!! ");

                            // Only the first pair of prefixes depends on the picture index. One
                            // prefix gets a fixed string with shootingmode=5 and
                            // operation_mode=none and no first-entrance entry, and every other F
                            // model gets the default string.
                            if (model.startsWith("SM-G965") || model.startsWith("SM-G975")) {
                                parameterString = getParametersFor(picNumber);

                            } else if (model.startsWith("SM-N770")) {
                                parameterString = "samsungcamera=true";
                                parameterString += ";shootingmode=5";
                                parameterString += ";operation_mode=none";
                            } else if (model.startsWith("SM-G973")) {
                                parameterString = getDefaultParameters();

                            } else if (model.startsWith("SM-G970")) {
                                parameterString = getDefaultParameters();

                            } else {
                                parameterString = getDefaultParameters();
                            }

                        } else {
                            Log.i("DeepSkyCamera", (model.endsWith("N")) ? "##### N!! " : "##### weder N noch F ");
                            parameterString = getDefaultParameters();
                        }
                    } else if (OsVersion == 9) {
                        // For a version below 9 no branch runs, so parameterString stays empty and
                        // the empty string is still sent.
                        parameterString = getDefaultParameters();
                    }

                    Log.i("DeepSkyCamera", "##### parameter: " + parameterString);

                    try {
                        // The helper method is static, hence the null receiver in invoke; only the
                        // three listed reflection exceptions are caught and logged.
                        Method methode = semCameraCharacteristics.getSetSamsungParameterMethod();
                        methode.invoke(null, device, parameterString);
                    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                        Log.e("DeepSkyCamera", "Error beim Setzen der SemCamera Parameter / setSamsungParameter " + parameterString, e);
                    }
                }
            }

            // parameter, which has to be set inside the captureRequest
            if (semCameraCaptureRequest != null) {
                // Both keys carry the same name, one typed with the primitive int class and one
                // with Integer. Each is set in its own try, so a rejection of one does not stop
                // the other.
                CaptureRequest.Key<Integer> shootingModeSam = semCameraCaptureRequest.getShootingMode();
                CaptureRequest.Key<Integer> shootingModeSamInt = semCameraCaptureRequest.getShootingModeInt();


                if (shootingModeSam != null) {
                    try {
                        // 5 matches the shootingmode=5 value used in one of the parameter strings
                        // above.
                        captureRequestBuilder.set(shootingModeSam, 5);
                    } catch (Exception e) {
                        Log.e("DeepSkyCamera", "semCameraCaptureRequest ist != null, aber control_shooting_mode ist null");
                    }
                } else {
                    Log.e("DeepSkyCamera", "semCameraCaptureRequest ist != null, aber control_shooting_mode ist null");
                }
                if (shootingModeSamInt != null) {
                    try {
                        captureRequestBuilder.set(shootingModeSamInt, 5);
                    } catch (Exception e) {
                        Log.e("DeepSkyCamera", "semCameraCaptureRequest ist != null, aber control_shooting_mode ist null");
                    }
                } else {
                    Log.e("DeepSkyCamera", "semCameraCaptureRequest ist != null, aber control_shooting_mode ist null");
                }
            }
        }
        // The same builder instance is returned, changed in place.
        return captureRequestBuilder;
    }

    /**
     * Nur auf Samsung:
     * Setzt die Parameter first-entrance=true und samsungcamera=false.
     */
    @SuppressLint("PrivateApi") public static CaptureRequest.Builder applyFirstEntrance(CameraDevice device,
                                                  CameraData actualCamera, CaptureRequest.Builder captureRequestBuilder) {

        // Sends a fixed string with first-entrance=true and samsungcamera=false. The builder is
        // never modified and is returned as received.
        if (actualCamera.isSamsungSemCameraExtension()) {
            SamsungCharacteristicKeys samsungCameraCharacteristics = actualCamera.getSemCameraCharacteristics();

            String paramaterString = "first-entrance=true;samsungcamera=false";
            try {
                // Uses the setter that init() in SamsungCharacteristicKeys resolved; it is invoked
                // statically against the given device.
                Method methode = samsungCameraCharacteristics.getSetSamsungParameterMethod();
                methode.invoke(null, device, paramaterString);
                // Der Samsung-Parameter wird an dieser Stelle nur dann gesetzt, wenn wir auf einem Samsung-Gerät sind
            } catch(IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                Log.e("DeepSkyCamera", "Error beim Setzen der SemCamera Parameter / setSamsungParameter " +paramaterString, e);
            }
        }

        return captureRequestBuilder;
    }
}
