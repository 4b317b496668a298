/*
 * Probes one camera's static characteristics. loadCharacteristics stores the
 * CameraCharacteristics, builds one or two key sets, then queries a fixed sequence of standard and
 * vendor keys, logging each value or its absence. Only a few results are kept: whether gain,
 * colour-temperature and sensor-name data exist, the sensor name list, and the focus distance
 * range that readFocusLensInfo fills in at the end. Every probe sits in its own try/catch, so a
 * missing key, a wrong cast or an empty array only produces a log line. The getters return
 * constructor defaults until loadCharacteristics has been called.
 */
package camera.probe;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.BlackLevelPattern;
import android.os.Build;
import android.util.Log;
import android.util.Range;

public class CameraInfoReader {

    /**
     * Set by loadCharacteristics; every probe and readFocusLensInfo dereference it, so neither may
     * run before a load.
     */
    private CameraCharacteristics characteristics;
    /**
     * Key set built on every load; it is used for all probes below API 31 and for most probes on
     * any API level.
     */
    private SamsungCharacteristicKeys keys;
    /**
     * Second key set, created only on API 31 and above and left null otherwise; each use sits
     * behind an SDK check of 31 or 33, so the null is never dereferenced.
     */
    private CharacteristicKeys cameraKeys;
    /**
     * Capability flags stay false until a matching probe finds a non-null value; a later load
     * never resets them to false.
     */
    private boolean hasColorTemperature;
    private boolean hasFocusLensInfo;
    private boolean hasSensorName;
    private boolean hasGainRange;
    /**
     * Filled from a two-value focus entry; -1 means no usable range was reported.
     */
    private int maxFocusDistance;
    private int minFocusDistance;
    private boolean fixedFocus;
    /**
     * First entry of sensorNames, kept separately for callers that want a single name.
     */
    private String sensorName;
    private String[] sensorNames;

    /**
     * Starts as a fixed-focus camera with no range; the other capability flags take Java's default
     * of false.
     */
    public CameraInfoReader() {
        this.hasFocusLensInfo = false;
        this.fixedFocus = true;
        this.maxFocusDistance = -1;
        this.minFocusDistance = -1;
    }

    // Reads the focus lens range; a two-value entry with a positive second value means the lens can focus.
    private void readFocusLensInfo() {
        // The outer catch is a last resort; each pass below also has its own catch, so a failure
        // in the API 33 pass still lets the second pass run.
        try {
            // cameraKeys exists from API 31, and this pass needs 33, so it is never null here.
            if (Build.VERSION.SDK_INT >= 33) {
                try {
                    // A null result means the device does not report this key; otherwise the value
                    // is fetched again for the cast.
                    if (this.characteristics.get(this.cameraKeys.getFocusLensInfo()) != null) {
                        int[] focusLensInfo = (int[]) this.characteristics.get(this.cameraKeys.getFocusLensInfo());
                        if(focusLensInfo != null) {
                            int length = focusLensInfo.length;
                            // Only a pair whose second value is positive counts: {10, 500} sets
                            // min 10 and max 500 and clears fixedFocus, while {10, 0} or a
                            // three-element array leaves the defaults in place.
                            if (length == 2 && focusLensInfo[1] > 0) {
                                this.hasFocusLensInfo = true;
                                this.fixedFocus = false;
                                this.minFocusDistance = focusLensInfo[0];
                                this.maxFocusDistance = focusLensInfo[1];
                            }
                        } else Log.e("DeepSkyCamera", "getLENS_INFO_FOCUS_LENS_INFO ist null! ");
                    }
                } catch (Exception e) {
                    Log.e("DeepSkyCamera", "getLENS_INFO_FOCUS_LENS_INFO ist null! ");
                }
            }

            // Runs on every API level after the pass above, so when both key sets report a valid
            // pair, these values overwrite the earlier ones.
            try {
                if (this.characteristics.get(this.keys.getFocusLensInfo()) != null) {
                    int[] focusLensInfo = (int[]) this.characteristics.get(this.keys.getFocusLensInfo());

                    if(focusLensInfo != null) {
                        int length = focusLensInfo.length;
                        if (length == 2 && focusLensInfo[1] > 0) {
                            this.hasFocusLensInfo = true;
                            this.fixedFocus = false;
                            this.minFocusDistance = focusLensInfo[0];
                            this.maxFocusDistance = focusLensInfo[1];
                        }
                    } else Log.e("DeepSkyCamera", "getLENS_INFO_FOCUS_LENS_INFO ist null! ");

                }
            }  catch (Exception e) {
                Log.e("DeepSkyCamera", "getLENS_INFO_FOCUS_LENS_INFO ist null! ");
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "getLENS_INFO_FOCUS_LENS_INFO ist null! ");
        }
    }

    public void loadCharacteristics(CameraCharacteristics cameraCharacteristics) {
        this.characteristics = cameraCharacteristics;
        // Rebuilt on each load, so keys from an earlier load are never reused.
        this.keys = new SamsungCharacteristicKeys();
        this.keys.init();

        // Below API 31 cameraKeys stays null, which is why later blocks check the SDK level before
        // touching it.
        if (Build.VERSION.SDK_INT >= 31) {
            this.cameraKeys = new CharacteristicKeys();
            this.cameraKeys.initKeys();
        }

        // Only presence is recorded; the range bounds are logged, not kept. The unchecked Range
        // cast throws ClassCastException if the device returns another type, and the catch turns
        // that into a log line.
        try {
            if (this.characteristics.get(this.keys.getGainRange()) != null) {
                Range<Integer> sensorGainRange = (Range<Integer>) this.characteristics.get(this.keys.getGainRange());
                if(sensorGainRange != null) {

                    this.hasGainRange = true;
                    Log.i("DeepSkyCamera", "getSENSOR_GAIN_RANGE: " + sensorGainRange.getLower() + " - " + sensorGainRange.getUpper());
                }
                else Log.e("DeepSkyCamera", "getSENSOR_GAIN_RANGE ist null! ");
            }
            else Log.e("DeepSkyCamera", "getSENSOR_GAIN_RANGE ist null! ");
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "SENSOR_GAIN_RANGE ist null! ");
        }

        // Feature codes are logged one per line and not stored.
        try {
            if (this.keys.getAvailableFeatures() != null) {
                int[] availableFeatures = (int[]) this.characteristics.get(this.keys.getAvailableFeatures());

                if(availableFeatures != null) {

                    for (int i : availableFeatures) {
                        Log.i("DeepSkyCamera", "getCONTROL_AVAILABLE_FEATURES: " + i);
                    }
                }
                else Log.e("DeepSkyCamera", "getCONTROL_AVAILABLE_FEATURES ist null! ");
            }
            else Log.e("DeepSkyCamera", "getCONTROL_AVAILABLE_FEATURES ist null! ");
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "CONTROL_AVAILABLE_FEATURES ist null! ");
        }
        // The mode codes are only logged; this block changes no field.
        try {
            if (this.keys.getAeAvailableModes() != null) {
                int[] availableWbModes = (int[]) this.characteristics.get(this.keys.getAeAvailableModes());

                if(availableWbModes != null) {

                    for (int i : availableWbModes) {
                        Log.i("DeepSkyCamera", "getCONTROL_AWB_AVAILABLE_MODES: " + i);
                    }
                }
                else Log.e("DeepSkyCamera", "getCONTROL_AWB_AVAILABLE_MODES ist null! ");
            }
            else Log.e("DeepSkyCamera", "getCONTROL_AWB_AVAILABLE_MODES ist null! ");
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "CONTROL_AWB_AVAILABLE_MODES ist null! ");
        }
        // On API 31 and above the key from cameraKeys is read as int[]; below that, the other key
        // set's entry is read as Range<Integer>. Either non-null result sets hasColorTemperature.
        try {
            if (Build.VERSION.SDK_INT >= 31 ) {
                if (this.characteristics.get(this.cameraKeys.getColorTemperatureRange()) != null) {
                    int[] colorTempRange = (int[]) this.characteristics.get(this.cameraKeys.getColorTemperatureRange());
                    if(colorTempRange == null) Log.e("DeepSkyCamera", "getCONTROL_COLOR_TEMPERATURE_RANGE ist null! ");
                    else this.hasColorTemperature = true;
                }
            }
            else {
                if (this.characteristics.get(this.keys.getColorTemperatureRange()) != null) {
                    Range<Integer> colorTempRange = (Range<Integer>) this.characteristics.get(this.keys.getColorTemperatureRange());
                    if (colorTempRange == null) Log.e("DeepSkyCamera", "getCONTROL_COLOR_TEMPERATURE_RANGE ist null! ");
                    else this.hasColorTemperature = true;
                } else Log.e("DeepSkyCamera", "getCONTROL_COLOR_TEMPERATURE_RANGE ist null! ");
            }
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "CONTROL_COLOR_TEMPERATURE_RANGE ist null! ");
        }
        try {
            // From API 33 a white-balance level range also sets hasColorTemperature, so the flag
            // can become true here even when the block above left it false; below 33 the range is
            // only logged.
            if (Build.VERSION.SDK_INT >= 33 ) {
                if (this.characteristics.get(this.cameraKeys.getWbLevelRange()) != null) {
                    int[] colorTempRange = (int[]) this.characteristics.get(this.cameraKeys.getWbLevelRange());
                    if(colorTempRange != null) this.hasColorTemperature = true;
                    else Log.e("DeepSkyCamera", "getCONTROL_COLOR_TEMPERATURE_RANGE ist null! ");
                }
            }
            else {
                if (this.characteristics.get(this.keys.getWbLevelRange()) != null) {
                    Range<Integer> wbLevelRange = (Range<Integer>) this.characteristics.get(this.keys.getWbLevelRange());
                    if(wbLevelRange != null) Log.i("DeepSkyCamera", "getCONTROL_WB_LEVEL_RANGE: " + wbLevelRange.getLower() + " - " + wbLevelRange.getUpper());
                    else Log.e("DeepSkyCamera", "getCONTROL_WB_LEVEL_RANGE ist null! ");
                }
                else Log.e("DeepSkyCamera", "getCONTROL_WB_LEVEL_RANGE ist null! ");
            }
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "CONTROL_WB_LEVEL_RANGE ist null! ");
        }

        // The blocks from here through the session keys only log values and change no field.
        try {
            if (this.characteristics.get(this.keys.getAvailableOpticalStabilizationOperationModes()) != null) {
                int[] availableOpticalStabilizationOperationModes = (int[]) this.characteristics.get(this.keys.getAvailableOpticalStabilizationOperationModes());

                if(availableOpticalStabilizationOperationModes != null) {

                    for (int i : availableOpticalStabilizationOperationModes) {
                        Log.i("DeepSkyCamera", "getLENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODES: " + i);
                    }
                }
                else Log.e("DeepSkyCamera", "getLENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODES ist null! ");
            }
            else Log.e("DeepSkyCamera", "getLENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODES ist null! ");
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODES ist null! ");
        }

        try {
            if (this.characteristics.get(this.keys.getHorizontalViewAngles()) != null) {
                float[] horizontalViewAngles = (float[]) this.characteristics.get(this.keys.getHorizontalViewAngles());

                if(horizontalViewAngles != null) {

                    for (float f : horizontalViewAngles) {
                        Log.i("DeepSkyCamera", "getLENS_INFO_HORIZONTAL_VIEW_ANGLES: " + f);
                    }
                }
                else Log.e("DeepSkyCamera", "getLENS_INFO_HORIZONTAL_VIEW_ANGLES ist null! ");
            }
            else Log.e("DeepSkyCamera", "getLENS_INFO_HORIZONTAL_VIEW_ANGLES ist null! ");
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "LENS_INFO_HORIZONTAL_VIEW_ANGLES ist null! ");
        }
        try {
            if (this.characteristics.get(this.keys.getVerticalViewAngle()) != null) {
                Float verticalViewAngle = (Float) this.characteristics.get(this.keys.getVerticalViewAngle());

                if(verticalViewAngle != null) {

                    Log.i("DeepSkyCamera", "getLENS_INFO_VERTICAL_VIEW_ANGLE: " + verticalViewAngle);
                }
                else Log.e("DeepSkyCamera", "getLENS_INFO_VERTICAL_VIEW_ANGLE ist null! ");
            }
            else Log.e("DeepSkyCamera", "getLENS_INFO_VERTICAL_VIEW_ANGLE ist null! ");
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "LENS_INFO_VERTICAL_VIEW_ANGLE ist null! ");
        }
        try {
            if (this.characteristics.get(this.keys.getDualCalibration()) != null) {
                // Each calibration byte gets its own log line, so a blob of n bytes produces n
                // lines.
                byte[] dualCalibration = (byte[]) this.characteristics.get(this.keys.getDualCalibration());

                if(dualCalibration != null) {

                    for (byte b : dualCalibration) {
                        Log.i("DeepSkyCamera", "getLOGICAL_MULTI_CAMERA_DUAL_CALIBRATION: " + b);
                    }
                }
                else Log.e("DeepSkyCamera", "getLOGICAL_MULTI_CAMERA_DUAL_CALIBRATION ist null! ");
            }
            else Log.e("DeepSkyCamera", "getLOGICAL_MULTI_CAMERA_DUAL_CALIBRATION ist null! ");
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "LOGICAL_MULTI_CAMERA_DUAL_CALIBRATION ist null! ");
        }
        try {
            if (this.characteristics.get(this.keys.getMasterPhysicalId()) != null) {
                String masterCamera = (String) this.characteristics.get(this.keys.getMasterPhysicalId());

                if(masterCamera != null) {

                    Log.i("DeepSkyCamera", "getLOGICAL_MULTI_CAMERA_MASTER_PHYSICAL_ID: " + masterCamera);
                }
                else Log.e("DeepSkyCamera", "getLOGICAL_MULTI_CAMERA_MASTER_PHYSICAL_ID ist null! ");
            }
            else Log.e("DeepSkyCamera", "getLOGICAL_MULTI_CAMERA_MASTER_PHYSICAL_ID ist null! ");
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "LOGICAL_MULTI_CAMERA_MASTER_PHYSICAL_ID ist null! ");
        }
        try {
            if (this.characteristics.get(this.keys.getAvailableSessionKeys()) != null) {
                int[] availableSessionKeys = (int[]) this.characteristics.get(this.keys.getAvailableSessionKeys());

                if(availableSessionKeys != null) {

                    for (int i : availableSessionKeys) {
                        Log.i("DeepSkyCamera", "getREQUEST_AVAILABLE_SESSION_KEYS: " + i);
                    }
                }
                else Log.e("DeepSkyCamera", "getREQUEST_AVAILABLE_SESSION_KEYS ist null! ");
            }
            else Log.e("DeepSkyCamera", "getREQUEST_AVAILABLE_SESSION_KEYS ist null! ");
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "REQUEST_AVAILABLE_SESSION_KEYS ist null! ");
        }

        try {
            if (this.characteristics.get(this.keys.getBlackLevelPattern()) != null) {
                BlackLevelPattern blackLevelPattern = (BlackLevelPattern) this.characteristics.get(this.keys.getBlackLevelPattern());
            }
            else {
                Log.e("DeepSkyCamera", "SENSOR_BLACK_LEVEL_PATTERN ist null! ");
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "SENSOR_BLACK_LEVEL_PATTERN ist null! ");
        }

        // The sensor-name key comes from cameraKeys on API 33 and above and from the other key set
        // below that.
        try {
            if (Build.VERSION.SDK_INT >= 33 ) {
                if (this.characteristics.get(this.cameraKeys.getSensorName()) == null)  Log.e("DeepSkyCamera", "getSENSOR_INFO_SENSOR_NAME ist null! ");
                else {
                    this.sensorNames = (String[]) this.characteristics.get(this.cameraKeys.getSensorName());
                    if(sensorNames == null) Log.e("DeepSkyCamera", "getSENSOR_INFO_SENSOR_NAME ist null! ");
                    else {
                        this.hasSensorName = true;
                        // An empty array throws ArrayIndexOutOfBoundsException here; the catch
                        // below logs it and sensorName keeps its previous value.
                        this.sensorName = this.sensorNames[0];
                    }
                }
            } else {
                if (this.characteristics.get(this.keys.getSensorName()) == null)  Log.e("DeepSkyCamera", "getSENSOR_INFO_SENSOR_NAME ist null! ");
                else {
                    this.sensorNames = (String[]) this.characteristics.get(this.keys.getSensorName());
                    if(sensorNames == null) Log.e("DeepSkyCamera", "getSENSOR_INFO_SENSOR_NAME ist null! ");
                    else {
                        this.hasSensorName = true;
                        this.sensorName = this.sensorNames[0];
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "getSENSOR_INFO_SENSOR_NAME ist null! ");
        }
        // Runs last and reuses characteristics, keys and cameraKeys set above; its results fill
        // the focus fields and hasFocusLensInfo.
        readFocusLensInfo();
    }

    /**
     * Stays -1 unless readFocusLensInfo accepted a pair; otherwise it holds the pair's second
     * element.
     */
    public int getMaxFocusDistance() {
        return this.maxFocusDistance;
    }

    /**
     * Holds the pair's first element once a pair is accepted; that value is not range-checked,
     * only the second one is.
     */
    public int getMinFocusDistance() {
        return this.minFocusDistance;
    }

    /**
     * Null before the first load.
     */
    public SamsungCharacteristicKeys getKeys() {
        return this.keys;
    }

    /**
     * Null before the first load and always null below API 31.
     */
    public CharacteristicKeys getCameraKeys() {
        return this.cameraKeys;
    }

    /**
     * Null until a non-empty sensor name array has been read.
     */
    public String getSensorName() {
        return this.sensorName;
    }

    /**
     * Returns the same array instance the reader holds, or null if no name key was found.
     */
    public String[] getSensorNames() {
        return this.sensorNames;
    }

    /**
     * True when a colour-temperature range was found or, on API 33 and above, a white-balance
     * level range.
     */
    public boolean hasColorTemperature() {
        return this.hasColorTemperature;
    }

    /**
     * True only after a valid focus pair was read; only then do the focus distance getters hold
     * real values.
     */
    public boolean hasFocusLensInfo() {
        return this.hasFocusLensInfo;
    }

    public boolean hasGainRange() {
        return this.hasGainRange;
    }

    public boolean hasSensorName() {
        return this.hasSensorName;
    }
}
