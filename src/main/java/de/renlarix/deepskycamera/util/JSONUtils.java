/*
 * Builds one JSON entry that describes this phone's main back camera for the log of supported
 * phones, and loads the list of supported phones from a raw JSON resource with Gson.
 * constructJsonStringForSupportedPhones reads Build fields and CameraData getters in a fixed order
 * and writes each value as a quoted string pair through constructJsonDataLine. It ends with
 * constructJsonDataLineLastData, which leaves out the comma. convertHardwareTypeToChipset,
 * getSensorInfo and getSensorSize supply the chipset, a fallback sensor name and the physical
 * sensor size. All methods are static and share no state.
 */
package de.renlarix.deepskycamera.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.util.Log;
import android.util.SizeF;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;
import de.renlarix.deepskycamera.vo.supportedDevices.UnterstuetzteSmartphones;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import static app.capture3.CaptureConstants.LINE_SEPARATOR;
import static app.capture3.CaptureConstants.NANOS_PER_SECOND;
import static app.capture3.CaptureConstants.ONE_MILLI_NANOS;
import static app.capture3.CaptureConstants.SPACE;

/**
 * Static helpers only; no instance holds data.
 */
public class JSONUtils {

    /**
     * Hilfsmethode erzeugt eine JSON Datenzeile aus den entsprechenden Feldinhalten
     * @param jsonDataLine ein StringBuilder
     * @param fieldName der aktuelle Feldname
     * @param fieldValue der Wert der benannten Spalte als String
     * @return den  StringBuilder fuer die JSON Daten
     */
    private static StringBuilder constructJsonDataLine(StringBuilder jsonDataLine, String fieldName, String fieldValue) {
        // Every value is written as a JSON string, numbers included, and followed by a comma and
        // LINE_SEPARATOR. For example, ("os", "14") appends "os":"14", and then a new line.
        jsonDataLine.append("\"").append(fieldName).append("\":\"").append(fieldValue).append("\",").append(LINE_SEPARATOR);
        return jsonDataLine;
    }

    /**
     * Hilfsmethode erzeugt eine JSON Datenzeile aus den entsprechenden Feldinhalten
     * @param jsonDataLine ein StringBuilder
     * @param fieldName der aktuelle Feldname
     * @param fieldValue der Wert der benannten Spalte als StringBuilder
     * @return den  StringBuilder fuer die JSON Daten
     */
    private static StringBuilder constructJsonDataLine(StringBuilder jsonDataLine, String fieldName, StringBuilder fieldValue) {
        // Converts the builder to text and delegates, so both overloads write the same form.
        return constructJsonDataLine(jsonDataLine, fieldName, fieldValue.toString());
    }

    /**
     * Hilfsmethode erzeugt eine JSON Datenzeile fuer den letzten Eintrage aus den entsprechenden Feldinhalten
     * @param jsonDataLine ein StringBuilder
     * @param fieldName der aktuelle Feldname
     * @param fieldValue der Wert der benannten Spalte als String
     * @return den  StringBuilder fuer die JSON Daten
     */
    private static StringBuilder constructJsonDataLineLastData(StringBuilder jsonDataLine, String fieldName, String fieldValue) {
        // Has no comma after the value, so it must write the final pair before the closing brace.
        jsonDataLine.append("\"").append(fieldName).append("\":\"").append(fieldValue).append("\"").append(LINE_SEPARATOR);
        return jsonDataLine;
    }

    /**
     * Hilfesmoethode um ein JSON Object fuer den LOG Eintrag der unterstuetzten Smartphones zu erzeugen
     * Die Werte werden ueber die API einer DeepSkyCamera Instanz ausgelesen.
     *
     * @param deepSkyCamera die Instanz von der die Werte ausgelesen werden
     * @param settingsSharedPreferences Werte aus den Benutzereinstellungen
     * @return den StringBuilder mit den aktuellen Werten
     */
    public static StringBuilder constructJsonStringForSupportedPhones(CameraData deepSkyCamera, SettingsSharedPreferences settingsSharedPreferences) {
        // The order of the calls below sets the order of the keys in the entry.
        StringBuilder jsonDataLine = new StringBuilder("{");
        jsonDataLine = constructJsonDataLine(jsonDataLine, "hersteller", Build.MANUFACTURER);
        // equalsIgnoreCase makes "Xiaomi" and "XIAOMI" take this branch as well.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("blackshark")) {
            // Ausnahme nur fuer XIAOMI und Blackshark: Build.MODEL und Build.DEVICE werden eingetragen
            jsonDataLine = constructJsonDataLine(jsonDataLine, "modell", Build.MODEL);
            jsonDataLine = constructJsonDataLine(jsonDataLine, "modell2", Build.DEVICE);
        } else {
            // For every other maker, "modell" gets a single space and Build.MODEL moves to
            // "modell2".
            jsonDataLine = constructJsonDataLine(jsonDataLine, "modell", " ");
            jsonDataLine = constructJsonDataLine(jsonDataLine, "modell2", Build.MODEL);
        }
        jsonDataLine = constructJsonDataLine(jsonDataLine, "os", Build.VERSION.RELEASE);
        // den im LOG angezeigten Wert in einen lesbaren Chipsatz wandeln
        jsonDataLine = constructJsonDataLine(jsonDataLine, "chipset", convertHardwareTypeToChipset(Build.HARDWARE));
        String deviceHardwareLevelAsString = deepSkyCamera.getDeviceHardwareLevelAsString();
        // Keeps only the text after the last underscore: "LEVEL_FULL" would become "FULL". With no
        // underscore, lastIndexOf gives -1 and the whole string is kept.
        deviceHardwareLevelAsString = deviceHardwareLevelAsString.substring(deviceHardwareLevelAsString.lastIndexOf("_") + 1);
        // A value ending in "_3" leaves a bare "3", so it is written back as "LEVEL_3".
        if (deviceHardwareLevelAsString.equals("3")) {
            deviceHardwareLevelAsString = "LEVEL_3";
        }

        jsonDataLine = constructJsonDataLine(jsonDataLine, "level", deviceHardwareLevelAsString);

        StringBuilder formats = new StringBuilder().append("");
        if(!deepSkyCamera.isCamera2APILegacy()) {
            if (deepSkyCamera.isCamera2API() && deepSkyCamera.isSupportsCamera2RAW()) {
                formats.append("RAW,");
            }
            if (deepSkyCamera.isHuaweiAPI() && (deepSkyCamera.isHuaweiRAW() || deepSkyCamera.isHuaweiRawModeFromCamera2API())) {
                formats.append("RAW,");
            }
        }
        formats.append("JPEG");
        jsonDataLine = constructJsonDataLine(jsonDataLine, "formate", formats.toString());

        StringBuilder pixelSize = new StringBuilder().append("");
        if (!deepSkyCamera.isCamera2APILegacy()){
            // Only the first entry of the RAW size array is used, and only when the array is
            // non-null and not empty.
            if ((deepSkyCamera.isSupportsCamera2RAW() || deepSkyCamera.isRawModeFromCamera2API()) && deepSkyCamera.getCamera2RawSensorSizes() != null && deepSkyCamera.getCamera2RawSensorSizes().length > 0) {
                pixelSize.append(deepSkyCamera.getCamera2RawSensorSizes()[0].getWidth());
                pixelSize.append("x");
                pixelSize.append(deepSkyCamera.getCamera2RawSensorSizes()[0].getHeight());
                pixelSize.append(" (RAW), ");
            }
            if (deepSkyCamera.isHuaweiAPI() && (deepSkyCamera.isHuaweiRAW() || deepSkyCamera.isHuaweiRawModeFromCamera2API()) && deepSkyCamera.getHuaweiRawSizes() != null) {
                pixelSize.append(deepSkyCamera.getHuaweiRawSizes().getWidth());
                pixelSize.append("x");
                pixelSize.append(deepSkyCamera.getHuaweiRawSizes().getHeight());
                pixelSize.append(" (RAW), ");
            }
        }
        // The JPEG size is always written last, for example "4000x3000 (RAW), 4000x3000 (JPEG)".
        pixelSize.append(deepSkyCamera.getLargestJpegSensorSize().getWidth());
        pixelSize.append("x");
        pixelSize.append(deepSkyCamera.getLargestJpegSensorSize().getHeight());
        pixelSize.append(" (JPEG)");

        jsonDataLine = constructJsonDataLine(jsonDataLine, "aufloesung", pixelSize);

        if (!deepSkyCamera.isCamera2APILegacy()) {
            if (deepSkyCamera.isHuaweiAPI()) {
                jsonDataLine = constructJsonDataLine(jsonDataLine, "isoMin", String.valueOf(deepSkyCamera.getHuaweiIsoValueMin()));
                jsonDataLine = constructJsonDataLine(jsonDataLine, "isoMax", String.valueOf(deepSkyCamera.getHuaweiIsoValueMax()));
                // Divides the minimum exposure in ns by NANOS_PER_SECOND to get seconds, then
                // truncates the reciprocal to an int. A minimum of one ten-thousandth of
                // NANOS_PER_SECOND writes "1/10000". This branch takes the fraction from the
                // Camera2 minimum, but the ns fields below from the Huawei values.
                jsonDataLine = constructJsonDataLine(jsonDataLine, "minBelichtungszeit", "1/" + (int) (1 / ((double) deepSkyCamera.getCamera2ManualsExposuretimeMin() / NANOS_PER_SECOND)));
                // The maximum exposure is divided by ONE_MILLI_NANOS and formatted with at most
                // one fractional digit. NumberFormat.getInstance uses the default locale, so the
                // decimal separator may be a comma.
                double maxExposuretime = deepSkyCamera.getHuaweiExposureTimeMax() / ONE_MILLI_NANOS;
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(1);
                jsonDataLine = constructJsonDataLine(jsonDataLine, "maxBelichtungszeit", numberFormat.format(maxExposuretime));
                jsonDataLine = constructJsonDataLine(jsonDataLine, "minBelichtungszeitInNs", String.valueOf(deepSkyCamera.getHuaweiExposureTimeMin()));
                jsonDataLine = constructJsonDataLine(jsonDataLine, "maxBelichtungszeitInNs", String.valueOf(deepSkyCamera.getHuaweiExposureTimeMax()));
            } else {
                jsonDataLine = constructJsonDataLine(jsonDataLine, "isoMin", String.valueOf(deepSkyCamera.getCamera2IsoValueMin()));
                jsonDataLine = constructJsonDataLine(jsonDataLine, "isoMax", String.valueOf(deepSkyCamera.getCamera2IsoValueMax()));
                jsonDataLine = constructJsonDataLine(jsonDataLine, "minBelichtungszeit", "1/" + ((int) (1 / ((double) deepSkyCamera.getCamera2ManualsExposuretimeMin() / NANOS_PER_SECOND))));
                // The cast to double comes before the division, so fractional seconds are kept. A
                // maximum of 30.5 times NANOS_PER_SECOND writes "30.5", with at most two
                // fractional digits.
                double exposuretime = (double) deepSkyCamera.getCamera2ManualsExposuretimeMax() / NANOS_PER_SECOND;
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                jsonDataLine = constructJsonDataLine(jsonDataLine, "maxBelichtungszeit", numberFormat.format(exposuretime));
                jsonDataLine = constructJsonDataLine(jsonDataLine, "minBelichtungszeitInNs", String.valueOf(deepSkyCamera.getCamera2ManualsExposuretimeMin()));
                jsonDataLine = constructJsonDataLine(jsonDataLine, "maxBelichtungszeitInNs", String.valueOf(deepSkyCamera.getCamera2ManualsExposuretimeMax()));
            }
        } else {
            // Legacy devices still get all six ISO and exposure keys, so the set of keys matches
            // the other branches.
            jsonDataLine = constructJsonDataLine(jsonDataLine, "isoMin", "auto");
            jsonDataLine = constructJsonDataLine(jsonDataLine, "isoMax", "auto");
            jsonDataLine = constructJsonDataLine(jsonDataLine, "minBelichtungszeit", "auto");
            jsonDataLine = constructJsonDataLine(jsonDataLine, "maxBelichtungszeit", "auto");
            jsonDataLine = constructJsonDataLine(jsonDataLine, "minBelichtungszeitInNs", "auto");
            jsonDataLine = constructJsonDataLine(jsonDataLine, "maxBelichtungszeitInNs", "auto");
        }

        // Each aperture is followed by "," and SPACE, and the substring then removes the last two
        // characters. {1.8} writes "1.8". A null or empty array writes "".
        if (deepSkyCamera.getCamera2Apertures() != null && deepSkyCamera.getCamera2Apertures().length > 0) {
            String apertures = "";
            for (float f : deepSkyCamera.getCamera2Apertures()) {
                apertures = apertures + String.valueOf(f) + "," + SPACE;
            }
            jsonDataLine = constructJsonDataLine(jsonDataLine, "blende", apertures.substring(0, (apertures.length() - 2)));
        } else {
            jsonDataLine = constructJsonDataLine(jsonDataLine, "blende", "");
        }

        if (deepSkyCamera.getCamera2FocalLenghts() != null && deepSkyCamera.getCamera2FocalLenghts().length > 0) {
            String focalLenghts = "";
            for (float fl : deepSkyCamera.getCamera2FocalLenghts()) {
                focalLenghts = focalLenghts + String.valueOf(fl) + "," + SPACE;
            }
            // The values go without a unit, as the list of supported phones holds them. Drops the
            // comma and the SPACE after the final entry: {4.25, 6.0} writes "4.25, 6.0".
            jsonDataLine = constructJsonDataLine(jsonDataLine, "brennweite", focalLenghts.substring(0, (focalLenghts.length() - 2)));
        } else {
            jsonDataLine = constructJsonDataLine(jsonDataLine, "brennweite", "");
        }

        // One formatter with at most two fractional digits serves both the converted focal lengths
        // and the crop factors below.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);

        if (deepSkyCamera.getCamera2FocalLenghts() != null && deepSkyCamera.getCamera2FocalLenghts().length > 0) {
            String kbFocalLenghts = "";
            // Writes one equivalent focal length per focal length.
            for (float fl : deepSkyCamera.getCamera2FocalLenghts()) {
                // Each focal length goes through FocalLengthCalculator.INSTANCE.applyCropFactor
                // with the user's settings before it is formatted.
                kbFocalLenghts = kbFocalLenghts + numberFormat.format(FocalLengthCalculator.INSTANCE.applyCropFactor(fl, settingsSharedPreferences)) + "," + SPACE;
            }
            // Same form and cut as for "brennweite".
            jsonDataLine = constructJsonDataLine(jsonDataLine, "brennweiteInKB", kbFocalLenghts.substring(0, (kbFocalLenghts.length() - 2)));
        } else if (deepSkyCamera.getCamera2FocalLenghts() != null) {
            // An empty array and a null array both write "", so the key is always present.
            jsonDataLine = constructJsonDataLine(jsonDataLine, "brennweiteInKB", "");
        } else {
            jsonDataLine = constructJsonDataLine(jsonDataLine, "brennweiteInKB", "");
        }

        if (deepSkyCamera.getCamera2FocalLenghts() != null && deepSkyCamera.getCamera2FocalLenghts().length > 0) {
            String cropFactor = "";
            for (float ignored : deepSkyCamera.getCamera2FocalLenghts()) {
                // The same crop factor is repeated once for each focal length, so this list has as
                // many entries as "brennweite". The loop value itself is not used.
                cropFactor = cropFactor + numberFormat.format(FocalLengthCalculator.INSTANCE.getCropFactor(settingsSharedPreferences)) + "," + SPACE;
            }
            jsonDataLine = constructJsonDataLine(jsonDataLine, "cropFactor", cropFactor.substring(0, (cropFactor.length() - 2)));
        } else {
            jsonDataLine = constructJsonDataLine(jsonDataLine, "cropFactor", "");
        }

        StringBuilder sensorName = new StringBuilder();
        // The SDK level decides which source may supply the sensor name.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // ab SDK T werden nur die SemCamera Characteristics ausgewertet
            if (deepSkyCamera.getSemCameraCharacteristics2() != null && deepSkyCamera.getSemCameraCharacteristics2().getSensorName() != null) {
                try {
                    // Looks up the key from getSemCameraCharacteristics2 in the main back camera's
                    // characteristics and casts the result to String[]. Every element is followed
                    // by a space, so the name ends in a space. Any exception, such as a failed
                    // cast, is only logged, and sensorName keeps whatever was appended before it.
                    String[] sensor_name_array = (String[]) deepSkyCamera.getMainBackCameraCharacteristics().get(deepSkyCamera.getSemCameraCharacteristics2().getSensorName());
                    if(sensor_name_array != null) {
                        for (String sensor_name_value : sensor_name_array) {
                            sensorName.append(sensor_name_value).append(" ");
                        }
                    }
                } catch (Exception e) {
                    Log.e("DeepSkyCamera", "SemCamera getSENSOR_INFO_SENSOR_NAME nicht vorhanden" + e.getMessage());
                }
            }
        } else
        if (deepSkyCamera.getSemCameraCharacteristics() != null) {
            // nur setzen wenn SDK < T
            if (deepSkyCamera.getSemCameraCharacteristics().getSensorName() != null) {
                try {
                    // Same lookup through getSemCameraCharacteristics for SDKs below T. Once this
                    // object is non-null, the Sony, Motorola and INFO_VERSION sources are not
                    // tried, even if its sensor-name key is null.
                    String[] sensor_name_array = (String[]) deepSkyCamera.getMainBackCameraCharacteristics().get(deepSkyCamera.getSemCameraCharacteristics().getSensorName());
                    if(sensor_name_array != null) {
                        for (String sensor_name_value : sensor_name_array) {
                            sensorName.append(sensor_name_value).append(" ");
                        }
                    }
                } catch (Exception e) {
                    Log.e("DeepSkyCamera", "SemCamera getSENSOR_INFO_SENSOR_NAME nicht vorhanden" + e.getMessage());
                }
            }
        } else {

            // zunaechst das Sony Sensor Namen Keys
            if (deepSkyCamera.getSonyKeys() != null) {
                // The Sony key takes precedence. The Motorola key is tried only when getSonyKeys
                // is null, and INFO_VERSION only when both are null and the API is P or higher.
                // Below P, with neither key, the sensor stays empty.
                if (deepSkyCamera.getSonyKeys().getSensorNameKey() != null) {
                    try {
                        String sensor_name = (String) deepSkyCamera.getMainBackCameraCharacteristics().get(deepSkyCamera.getSonyKeys().getSensorNameKey());
                        if (sensor_name != null && sensor_name.length() > 0) {
                            sensorName.append(sensor_name);
                        }
                    } catch (Exception e) {
                        Log.e("DeepSkyCamera", "Sony getSENSOR_INFO_SENSOR_NAME nicht vorhanden" + e.getMessage());
                    }
                }
            } else if (deepSkyCamera.getMotoKeys() != null) {
                if (deepSkyCamera.getMotoKeys().getSensorInfoNameKey() != null) {
                    try {
                        String sensor_name = (String) deepSkyCamera.getMainBackCameraCharacteristics().get(deepSkyCamera.getMotoKeys().getSensorInfoNameKey());
                        if (sensor_name != null && sensor_name.length() > 0) {
                            sensorName.append(sensor_name);
                        }
                    } catch (Exception e) {
                        Log.e("DeepSkyCamera", "Motorola getSENSOR_INFO_NAME_KEY nicht vorhanden" + e.getMessage());
                    }
                }
            } else if (SDK_INT >= Build.VERSION_CODES.P) {
                // getSensorInfo appends to the same builder and returns it.
                sensorName = getSensorInfo(deepSkyCamera, sensorName);
            }
        }
        // "sensorInfos" and "releaseDate" get a single space, while "sensorSizeDiameter" and
        // "pixelPitch" get "". This keeps the entry's keys fixed even where no value is read.
        jsonDataLine = constructJsonDataLine(jsonDataLine, "sensorInfos", " ");
        jsonDataLine = constructJsonDataLine(jsonDataLine, "sensor", sensorName.toString());

        jsonDataLine = constructJsonDataLine(jsonDataLine, "sensorSizeDiameter", "");

        // Writes "" when the physical size is unavailable or reading it fails.
        jsonDataLine = constructJsonDataLine(jsonDataLine, "sensorSizeMillimeter", getSensorSize(deepSkyCamera).toString());

        jsonDataLine = constructJsonDataLine(jsonDataLine, "pixelPitch", "");

        jsonDataLine = constructJsonDataLine(jsonDataLine, "releaseDate", " ");

        Date date = new java.util.Date();
        // Day.month.year in the default time zone, for example "05.03.2024".
        SimpleDateFormat dateFormatLOG = new SimpleDateFormat("dd.MM.yyyy");
        // "gemeldet" must stay the last pair because it is the only one written without a trailing
        // comma.
        jsonDataLine = constructJsonDataLineLastData(jsonDataLine, "gemeldet", "per App," + dateFormatLOG.format(date));
        // The brace is followed by a comma, so the text is shaped as one element of a list and is
        // not a complete JSON document on its own.
        jsonDataLine.append("},");
        // Logs the whole entry and returns the same builder that collected it.
        Log.i("DeepSkyCamera", "CameraUtils writeHardwareLevelLogFile: " + jsonDataLine.toString());
        return jsonDataLine;
    }

    /**
     * Methode um die unleserlichen Werte aus den Geraeteeigenschaften in lesbaren Text zu verwandeln
     *
     * @param hardwareTypeFromBuildClass HardwareType aus der Build Klasse
     * @return  lesbarer Text
     */
    public static String convertHardwareTypeToChipset(String hardwareTypeFromBuildClass) {
        // Stays "" whenever a split below does not give exactly two parts.
        String result = "";

        if (hardwareTypeFromBuildClass.startsWith("exynos")) {
            // Splitting "exynos990" on "exynos" gives ["", "990"], which produces "Exynos 990". If
            // the prefix appears a second time, there are more than two parts and the result stays
            // "".
            String[] exynosArray = hardwareTypeFromBuildClass.split("exynos");
            if (exynosArray != null && exynosArray.length == 2) {
                result = "Exynos " + exynosArray[1];
            }
        } else if (hardwareTypeFromBuildClass.startsWith("samsungexynos")) {
            String[] samsungExynosArray = hardwareTypeFromBuildClass.split("samsungexynos");
            if (samsungExynosArray != null && samsungExynosArray.length == 2) {
                result = "Samsung Exynos " + samsungExynosArray[1];
            }
        } else if (hardwareTypeFromBuildClass.startsWith("s5e")) {
            result = "Samsung Exynos (" + hardwareTypeFromBuildClass + ")";
        } else if (hardwareTypeFromBuildClass.startsWith("qcom")) {
            // Returns at once, with no model number.
            return "Qualcomm";
        } else if (hardwareTypeFromBuildClass.startsWith("ums")) {
            result = "Unisoc (" + hardwareTypeFromBuildClass + ")";
        } else if (hardwareTypeFromBuildClass.startsWith("mt")) {
            String[] mtArray = hardwareTypeFromBuildClass.split("mt");
            if (mtArray != null && mtArray.length == 2) {
                // No space is inserted, so "mt6789" becomes "MediaTek6789".
                result = "MediaTek" + mtArray[1];
            }
        } else if (hardwareTypeFromBuildClass.toLowerCase().startsWith("kirin")) {
            // Lowercased before both the test and the split, so "Kirin990" gives ["", "990"] and
            // then "Kirin 990".
            String[] huaweiArray = hardwareTypeFromBuildClass.toLowerCase().split("kirin");
            if (huaweiArray != null && huaweiArray.length == 2) {
                result = "Kirin " + huaweiArray[1];
            }
        } else if (hardwareTypeFromBuildClass.startsWith("hi")) {
            // Tested after the "kirin" branch, so "hi3660" gives ["", "3660"] and then "HiSilicon
            // 3660".
            String[] hisiliconArray = hardwareTypeFromBuildClass.split("hi");
            if (hisiliconArray != null && hisiliconArray.length == 2) {
                result = "HiSilicon " + hisiliconArray[1];
            }
        } else if (Utils.isGooglePixel6OrHigher()) {
            if (Utils.isGooglePixel6()) {
                return "Google Tensor G1";
            } else if (Utils.isGooglePixel7()) {
                return "Google Tensor G2";
            } else if (Utils.isGooglePixel8()) {
                return "Google Tensor G3";
            } else if (Utils.isGooglePixel9()) {
                return "Google Tensor G4";
            } else {
                return "";
            }
        } else {
            return "";
        }
        return result;
    }

    /**
     * Hilfsmethode um Sensorinformationen aus der Kamera auszulesen
     *
     * @param deepSkyCamera  CameraData Instanz
     * @param sensorInfo     StringBuilder Instanz
     * @return  StringBuilder mit verfuegabren Infos ueber den Sensor
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private static StringBuilder getSensorInfo(CameraData deepSkyCamera, StringBuilder sensorInfo) {
        try {
            // INFO_VERSION is a standard String key added in API 28. Its text is appended only
            // when it is non-null and not empty, and any exception is only logged.
            @SuppressLint("MissingPermission") String sensorAktuell = deepSkyCamera.getMainBackCameraCharacteristics().get(CameraCharacteristics.INFO_VERSION);
            if (sensorAktuell != null && sensorAktuell.length() > 0) {
                sensorInfo.append(sensorAktuell);
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "CameraCharacteristics.INFO_VERSION" + e.getMessage());
        }
        return sensorInfo;
    }

    /**
     * Hilfsmethode zum Ermitteln der aktuellen Sensorgroesse in Laenge mal Breite
     * @param deepSkyCamera CameraData Instanz
     * @return StringBuilder mit der Laenge mal Breitendas der Kamera
     */
    private static StringBuilder getSensorSize(CameraData deepSkyCamera) {
        StringBuilder sensorSize = new StringBuilder();
        try {
            // SENSOR_INFO_PHYSICAL_SIZE is a SizeF in millimetres. A size of 6.4 by 4.8 writes
            // "6.4mm x 4.8mm", and null leaves the builder empty.
            @SuppressLint("MissingPermission") SizeF sensorSizeTemp = deepSkyCamera.getMainBackCameraCharacteristics().get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            if (sensorSizeTemp != null) {
                sensorSize.append(sensorSizeTemp.getWidth()).append("mm").append(" x ").append(sensorSizeTemp.getHeight()).append("mm");
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE" + e.getMessage());
        }
        return sensorSize;

    }

    /**
     * Reads the raw resource as UTF-8 text and maps it with Gson to UnterstuetzteSmartphones. It
     * returns null on empty text or a parse failure. openRawResource is outside the try, so a
     * NotFoundException for a missing id reaches the caller.
     */
    public static UnterstuetzteSmartphones loadCameraDataForSpecificDevices(Resources resources, int jsonRessourceId) {
        InputStream inputStream = resources.openRawResource(jsonRessourceId);
        if (inputStream != null) {
            Writer writer = new StringWriter();

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops the line breaks and the lines are joined without separators.
                    // The JSON still parses because whitespace between tokens carries no meaning.
                    writer.write(line);
                }
            } catch (Exception readException) {
                // A read error is only logged, and whatever text was read before it is still
                // parsed below.
                Log.e("DeepSkyCamera", "Unhandled exception while using JSONResourceReader", readException);
            } finally {
                try {
                    // Closed in finally so the stream is released after both success and failure.
                    inputStream.close();
                } catch (Exception closeException) {
                    Log.e("DeepSkyCamera", "Unhandled exception while using loadCameraDataForSpecificDevices", closeException);
                }
            }

            String json = writer.toString();
            if (json != null && json.length() > 0) {
                // Pretty printing only affects output, not parsing.
                Gson gson = (new GsonBuilder()).setPrettyPrinting().create();
                try {
                    return gson.fromJson(json, UnterstuetzteSmartphones.class);
                } catch (Exception e) {
                    Log.e("DeepSkyCamera", "Unhandled exception while using loadCameraDataForSpecificDevices", e);
                }
            }
        }
        // Also reached when parsing fails or the text is empty, so callers must handle null.
        return null;
    }
}
