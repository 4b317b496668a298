/*
 * Turns camera and device properties into text reports; each public describe method builds and
 * returns a new StringBuilder for the caller. describeCharacteristics walks every characteristic
 * key the camera lists and formats each value by its runtime type. It then adds the mandatory
 * stream combinations through three private helpers, followed by lists of key names and capability
 * labels. The other methods print build fields, display metrics, or vendor keys taken from key
 * holder objects; four of them read the main back camera's characteristics from a CameraData. Most
 * entries have their own try block, so a failed read becomes a log line or fallback text and later
 * entries still run.
 */
package app.camera;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.MandatoryStreamCombination;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SparseArray;

import app.capture3.CaptureConstants;
import app.vivo.VivoCameraRanges;
import app.xiaomi.XiaomiKeys;
import camera.huawei.HuaweiCameraKeys;
import camera.probe.CharacteristicKeys;
import camera.probe.SamsungCharacteristicKeys;
import de.renlarix.deepskycamera.camera.honor.HonorKeys;
import de.renlarix.deepskycamera.vo.CameraData;

import java.util.Arrays;
import java.util.List;

/**
 * Its describe methods use no instance state, so one instance can format reports for several
 * cameras in turn, and the builders it returns are independent of each other.
 */
public class CameraInfoFormatter {

    public float scaleY = 0.0F;
    public float scaleX = 0.0F;

    /**
     * Appends the mandatory stream combinations on API 29 and above and, from API 30, the
     * mandatory concurrent ones. A section header is written once its API level is met even if the
     * characteristic is null. An empty section therefore means the camera reported nothing, while
     * a missing header means an older release. The same builder is mutated and returned.
     */
    private StringBuilder appendStreamCombinations(CameraCharacteristics cCharacteristics, StringBuilder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // SCALER_MANDATORY_STREAM_COMBINATIONS only exists from API 29, which is why the read
            // sits inside this guard.
            MandatoryStreamCombination[] mandatoryStreamCombinations = cCharacteristics.get(CameraCharacteristics.SCALER_MANDATORY_STREAM_COMBINATIONS);
            builder.append("\n" + "MandatoryStreamCombination[]:" + "\n");
            if (mandatoryStreamCombinations != null) {
                for (MandatoryStreamCombination combination : mandatoryStreamCombinations) {
                    builder = appendStreamCombination(combination, builder);
                }
            }
        }

        // This block is independent of the one above: API 30 and higher get both sections, API 29
        // only the first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MandatoryStreamCombination[] mandatoryConcurrentStreamCombinations = cCharacteristics.get(CameraCharacteristics.SCALER_MANDATORY_CONCURRENT_STREAM_COMBINATIONS);
            builder.append("\n\n" + "MandatoryConcurrentStreamCombinations[]:" + "\n");
            if (mandatoryConcurrentStreamCombinations != null) {
                for (MandatoryStreamCombination combination : mandatoryConcurrentStreamCombinations) {
                    builder = appendStreamCombination(combination, builder);
                }
            }
        }
        return builder;
    }

    /**
     * Writes each stream of one combination as its own line: a newline and a space, the format
     * label, then every available size as WIDTHxHEIGHT followed by a comma. A YUV_420_888 stream
     * offering 1920x1080 and 640x480 yields a line ending "1920x1080,640x480," with the trailing
     * comma kept. Nothing marks where one combination ends and the next begins.
     */
    private StringBuilder appendStreamCombination(MandatoryStreamCombination combination, StringBuilder builder) {
        // Repeats the caller's API 29 check so the MandatoryStreamCombination methods are never
        // reached on older releases, whichever call site uses this helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<MandatoryStreamCombination.MandatoryStreamInformation> streamsInformation = combination.getStreamsInformation();
            for (MandatoryStreamCombination.MandatoryStreamInformation streamInformation : streamsInformation) {
                // Each stream starts a new line indented by one space, ahead of the tab that
                // appendFormatName adds.
                builder.append("\n" + " ");
                builder = appendFormatName(streamInformation.getFormat(), builder);
                List<Size> availableSizes = streamInformation.getAvailableSizes();
                for (Size s : availableSizes) {
                    builder.append(s.getWidth() + "x" + s.getHeight() + ",");
                }
            }
        }
        return builder;
    }

    /**
     * Appends a tab and "Format NAME:" for the thirteen ImageFormat codes listed in the switch.
     * Any other code, JPEG included, appends nothing, so that stream's sizes follow the leading
     * space with no label. Returns the same builder it was given.
     */
    private StringBuilder appendFormatName(int format, StringBuilder builder) {
        switch (format) {
            case ImageFormat.DEPTH16:
                builder.append("\t" + "Format DEPTH16:");
                break;
            case ImageFormat.DEPTH_POINT_CLOUD:
                builder.append("\t" + "Format DEPTH_POINT_CLOUD:");
                break;
            case ImageFormat.NV16:
                builder.append("\t" + "Format NV16:");
                break;
            case ImageFormat.NV21:
                builder.append("\t" + "Format NV21:");
                break;
            case ImageFormat.RAW10:
                builder.append("\t" + "Format RAW10:");
                break;
            case ImageFormat.RAW12:
                builder.append("\t" + "Format RAW12:");
                break;
            case ImageFormat.RAW_SENSOR:
                builder.append("\t" + "Format RAW_SENSOR:");
                break;
            case ImageFormat.RGB_565:
                builder.append("\t" + "Format RGB_565:");
                break;
            // ImageFormat.UNKNOWN is 0, so a stream reporting format 0 gets this label.
            case ImageFormat.UNKNOWN:
                builder.append("\t" + "Format UNKNOWN:");
                break;
            case ImageFormat.PRIVATE:
                builder.append("\t" + "Format PRIVATE:");
                break;
            case ImageFormat.YUV_420_888:
                builder.append("\t" + "Format YUV_420_888:");
                break;
            case ImageFormat.YUY2:
                builder.append("\t" + "Format YUY2:");
                break;
            case ImageFormat.YV12:
                builder.append("\t" + "Format YV12:");
                break;

        }
        return builder;
    }

    /**
     * Builds the characteristics report for one camera. It writes a bracketed section of
     * tab-indented "name --> value" lines with the stream combination sections at its end.
     * Bracketed lists follow: characteristic key names, capture request key names, capture result
     * key names and capability labels. Formatting depends on the value's runtime class, tested in
     * a fixed order: int[], Range[], Size[], float[], StreamConfigurationMap, BlackLevelPattern,
     * boolean[], then anything else.
     */
    public StringBuilder describeCharacteristics(CameraCharacteristics cCharacteristics) {
        StringBuilder c2builder = new StringBuilder();
        // Message prefix for the log calls in this method; the Log tag itself is a separate fixed
        // string.
        String logTag = "CameraDetailsInformation";
        // With null characteristics every section is skipped and an empty builder is returned.
        if (cCharacteristics != null) {
            // This bracket is closed only after the key lines and the stream combination sections,
            // so those sections print inside it.
            c2builder.append("\n" + "Characteristics [" + "\n");

            // Arrays need the Arrays helpers because an array's own toString prints only a type
            // and hash code; each branch below picks the helper that matches the element type.
            for (CameraCharacteristics.Key<?> key : cCharacteristics.getKeys()) {

                // int[] uses Arrays.toString, so a value {0, 1, 2} prints as "\tname --> [0, 1,
                // 2]".
                if (cCharacteristics.get(key) instanceof int[]) {
                    try {
                        c2builder.append(String.format("\t%s --> %s\n", key.getName(), Arrays.toString((int[]) cCharacteristics.get(key))));
                    } catch (Exception e) {
                        Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                } else if (cCharacteristics.get(key) instanceof Range[]) {
                    try {
                        // Arrays.deepToString calls each element's toString, so a list of fps
                        // ranges prints like [[15, 30], [30, 30]].
                        c2builder.append(String.format("\t%s --> %s\n", key.getName(), Arrays.deepToString((Range[]) cCharacteristics.get(key))));
                    } catch (Exception e) {
                        Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                } else if (cCharacteristics.get(key) instanceof Size[]) {
                    try {
                        // Size elements print as WIDTHxHEIGHT, giving for example [4000x3000,
                        // 1920x1080].
                        c2builder.append(String.format("\t%s --> %s\n", key.getName(), Arrays.deepToString((Size[]) cCharacteristics.get(key))));
                    } catch (Exception e) {
                        Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                } else if (cCharacteristics.get(key) instanceof float[]) {
                    try {
                        // float[] needs the primitive Arrays.toString overload; deepToString only
                        // accepts Object[], which a float[] is not.
                        c2builder.append(String.format("\t%s --> %s\n", key.getName(), Arrays.toString((float[]) cCharacteristics.get(key))));
                    } catch (Exception e) {
                        Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                } else if (cCharacteristics.get(key) instanceof StreamConfigurationMap) {
                    try {
                        // A StreamConfigurationMap has no useful one-line form. It is expanded
                        // into double-tab lines for output sizes, high-resolution sizes,
                        // high-speed video data and input formats, then closed by two bracket
                        // lines.
                        c2builder.append(String.format("\t%s --> [\n", key.getName()));
                    } catch (Exception e) {
                        Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                    // Code-to-label table for the map expansion. A code not listed here comes back
                    // from SparseArray.get as null, and %s prints that as "null" beside the hex
                    // code. Unlike appendFormatName, this table includes JPEG and RGBA_8888 and
                    // labels YUV_420_888 as "420_888".
                    SparseArray<String> formatMap = new SparseArray<>();
                    formatMap.put(ImageFormat.JPEG, "JPEG"); // = 0x100
                    formatMap.put(ImageFormat.PRIVATE, "PRIVATE");
                    formatMap.put(ImageFormat.DEPTH16, "DEPTH16");
                    formatMap.put(ImageFormat.DEPTH_POINT_CLOUD, "DEPTH_POINT_CLOUD");
                    formatMap.put(ImageFormat.NV16, "NV16");
                    formatMap.put(ImageFormat.NV21, "NV21");
                    formatMap.put(ImageFormat.RAW10, "RAW10");
                    formatMap.put(ImageFormat.RAW12, "RAW12");
                    formatMap.put(ImageFormat.RAW_SENSOR, "RAW_SENSOR");
                    formatMap.put(ImageFormat.RGB_565, "RGB_565");
                    formatMap.put(ImageFormat.UNKNOWN, "UNKNOWN");
                    formatMap.put(ImageFormat.YUV_420_888, "420_888");
                    formatMap.put(ImageFormat.YUY2, "YUY2");
                    formatMap.put(ImageFormat.YV12, "YV12");
                    // RGBA_8888 comes from PixelFormat, not ImageFormat. A put with a code already
                    // present would replace the earlier label, so the codes must stay distinct for
                    // all fifteen labels to remain.
                    formatMap.put(PixelFormat.RGBA_8888, "RGBA_8888");

                    StreamConfigurationMap map = null;
                    try {
                        // The contents printed below come from the key that matched the instanceof
                        // test. If this read throws, map stays null and every map block below is
                        // skipped. The "Input formats [" header and the closing brackets are still
                        // written, so the dump keeps its bracket shape.
                        map = (StreamConfigurationMap) cCharacteristics.get(key);
                    } catch (AssertionError e) {
                        // AssertionError extends Error rather than Exception, so it needs this
                        // separate catch to be logged instead of leaving the method.
                        Log.e("DeepSkyCamera", logTag + " " + logTag + ": java.lang.AssertionError: " + e.getMessage());
                    } catch (Exception e) {
                        Log.e("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                    if (map != null) {
                        try {
                            // Two lines are written per output format: the normal sizes and the
                            // high-resolution sizes. %x prints the code in lowercase hex, so JPEG
                            // (256) appears as 0x100. A throw inside the loop abandons the
                            // remaining formats, while the later sections still run from their own
                            // try blocks.
                            for (int format : map.getOutputFormats()) {
                                c2builder.append(String.format("\t\t%s(0x%x) --> %s\n", formatMap.get(format), format, Arrays.deepToString(map.getOutputSizes(format))));
                                // If the returned array is null, Arrays.deepToString gives the
                                // text "null" instead of throwing.
                                c2builder.append(String.format("\t\tHigh Resolution %s(0x%x) --> %s\n", formatMap.get(format), format, Arrays.deepToString(map.getHighResolutionOutputSizes(format))));
                            }
                        } catch (AssertionError e) {
                            Log.e("DeepSkyCamera", logTag + " " + logTag + ": java.lang.AssertionError: " + e.getMessage());
                        } catch (Exception e) {
                            Log.e("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                        }
                    }
                    // Each high-speed read has its own try block, so a failure in one does not
                    // stop the next line from being written.
                    if (map != null) {
                        try {
                            // The leading newline sets the high-speed lines apart from the
                            // per-format size lines above.
                            c2builder.append(String.format("\n\t\tHigh speed video fps --> %s\n", Arrays.deepToString(map.getHighSpeedVideoFpsRanges())));
                        } catch (AssertionError e) {
                            Log.e("DeepSkyCamera", logTag + " " + logTag + ": java.lang.AssertionError: " + e.getMessage());
                        } catch (Exception e) {
                            Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                        }
                    }
                    if (map != null) {
                        try {
                            c2builder.append(String.format("\t\tHigh speed video size --> %s\n", Arrays.deepToString(map.getHighSpeedVideoSizes())));
                        } catch (AssertionError e) {
                            Log.e("DeepSkyCamera", logTag + " " + logTag + ": java.lang.AssertionError: " + e.getMessage());
                        } catch (Exception e) {
                            Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                        }
                    }
                    try {
                        // Input formats and their sizes go one level deeper, at three tabs. An
                        // empty input format array leaves just the opening and closing brackets.
                        c2builder.append(String.format("\n\t\tInput formats [\n"));
                        if (map != null) {
                            for (int format : map.getInputFormats()) {
                                c2builder.append(String.format("\t\t\t%s(0x%x) --> %s\n", formatMap.get(format), format, Arrays.deepToString(map.getInputSizes(format))));
                            }
                        }
                    } catch (AssertionError e) {
                        Log.e("DeepSkyCamera", logTag + " " + logTag + ": java.lang.AssertionError: " + e.getMessage());
                    } catch (Exception e) {
                        Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                    // These two appends close the input list and then the map entry, returning to
                    // the single-tab depth of the other key lines.
                    try {
                        c2builder.append(String.format("\t\t]\n"));
                    } catch (Exception e) {
                        Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                    try {
                        c2builder.append("\t]\n");
                    } catch (Exception e) {
                        Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                } else if (cCharacteristics.get(key) instanceof BlackLevelPattern) {

                    BlackLevelPattern pattern = cCharacteristics.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
                    // BlackLevelPattern gives its offsets only through copyTo or
                    // getOffsetForIndex, so they are copied into a four-slot array. copyTo writes
                    // its COUNT of four values starting at index 0, and the array then prints like
                    // [64, 64, 64, 64].
                    int[] resultint = new int[4];
                    pattern.copyTo(resultint, 0);
                    try {
                        c2builder.append(String.format("\t%s --> %s\n", key.getName(), Arrays.toString(resultint)));
                    } catch (Exception e) {
                        Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                } else if (cCharacteristics.get(key) instanceof boolean[]) {
                    // boolean[] prints through Arrays.toString, for example as [true, false].
                    try {
                        c2builder.append(String.format("\t%s --> %s\n", key.getName(), Arrays.toString((boolean[]) cCharacteristics.get(key))));
                    } catch (Exception e) {
                        Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                } else {
                    // Any other value, such as an Integer, Float, Rect or single Range, uses its
                    // own toString. A null value also lands here, because instanceof is false for
                    // null. toString then throws NullPointerException, which the catch logs, and
                    // that key gets no line.
                    try {
                        c2builder.append(String.format("\t%s --> %s\n", key.getName(), cCharacteristics.get(key).toString()));
                    } catch (Exception e) {
                        Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                    }
                }
            }

            // Runs before the closing bracket is written, so the stream combination sections end
            // up inside the characteristics section; below API 29 nothing is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                c2builder = appendStreamCombinations(cCharacteristics, c2builder);
            }

            // Closes the characteristics section and opens the next list; the same close-then-open
            // pair separates each of the lists that follow.
            try {
                c2builder.append("]" + "\n");
                c2builder.append("\n" + "Available characteristics keys [" + "\n");
            } catch (Exception e) {
                Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
            }
            // A second pass over the same keys prints names only, giving a compact index to the
            // detailed values above.
            for (CameraCharacteristics.Key key : cCharacteristics.getKeys()) {
                try {
                    c2builder.append(String.format("\t%s" + "\n", key.getName()));
                } catch (Exception e) {
                    Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                }
            }
            try {
                c2builder.append("]" + "\n");
                c2builder.append("\n" + "Available request keys [" + "\n");
            } catch (Exception e) {
                Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
            }
            // Lists the names of the keys this camera accepts in a CaptureRequest; there are no
            // values to show for these here, so only names appear.
            for (CaptureRequest.Key key : cCharacteristics.getAvailableCaptureRequestKeys()) {
                try {
                    c2builder.append(String.format("\t%s" + "\n", key.getName()));
                } catch (Exception e) {
                    Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                }
            }
            try {
                c2builder.append("]" + "\n");
                c2builder.append("\n" + "Available result keys [" + "\n");
            } catch (Exception e) {
                Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
            }
            // Lists the names of the keys a CaptureResult from this camera may contain, in the
            // same one-name-per-line form.
            for (CaptureResult.Key key : cCharacteristics.getAvailableCaptureResultKeys()) {
                try {
                    c2builder.append(String.format("\t%s" + "\n", key.getName()));
                } catch (Exception e) {
                    Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                }
            }
            try {
                // This close adds one extra newline, leaving a wider gap before the capabilities
                // list than between the earlier lists.
                c2builder.append("]" + "\n" + "\n");
                c2builder.append("\n" + "Available capabilities [" + "\n");
            } catch (Exception e) {
                Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
            }

            // Labels for ten capability codes. A reported capability missing from this table, such
            // as LOGICAL_MULTI_CAMERA or MONOCHROME, gets null from SparseArray.get and prints as
            // "null".
            SparseArray<String> cap = new SparseArray<>();
            cap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE, "BACKWARD_COMPATIBLE");
            cap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR, "MANUAL_SENSOR");
            cap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_POST_PROCESSING, "MANUAL_POST_PROCESSING");
            cap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_RAW, "RAW");
            cap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_READ_SENSOR_SETTINGS, "READ_SENSOR_SETTINGS");
            cap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BURST_CAPTURE, "BURST_CAPTURE");
            cap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT, "DEPTH_OUTPUT");
            cap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_PRIVATE_REPROCESSING, "PRIVATE_REPROCESSING");
            cap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_YUV_REPROCESSING, "YUV_REPROCESSING");
            // CONSTRAINED_HIGH_SPEED_VIDEO is shortened to the label HIGH_SPEED_VIDEO.
            cap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO, "HIGH_SPEED_VIDEO");
            // One line per reported capability, in the order the camera lists them; a code that
            // appears twice prints twice.
            for (int capability : cCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)) {
                try {
                    c2builder.append(String.format("\t%s" + "\n", cap.get(capability)));
                } catch (Exception e) {
                    Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
                }
            }
            try {
                c2builder.append("]" + "\n");
            } catch (Exception e) {
                Log.i("DeepSkyCamera", logTag + " " + logTag + ": Exception: " + e.getMessage());
            }
        }
        return c2builder;
    }

    /**
     * Prints the main DisplayMetrics fields as "name: value" lines under a heading and underline.
     * Blank lines made from CaptureConstants.LINE_SEPARATOR come before and after them. A null
     * argument returns an empty builder.
     */
    public StringBuilder describeDisplayMetrics(DisplayMetrics displayMetrics) {
        StringBuilder dispMetricsBuilder = new StringBuilder();

        if (displayMetrics != null) {
            // Display device info
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);
            dispMetricsBuilder.append("Display Info displayMetrics:");
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);
            dispMetricsBuilder.append("==============");
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);
            dispMetricsBuilder.append("widthPixels: ");
            dispMetricsBuilder.append(displayMetrics.widthPixels);
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);
            dispMetricsBuilder.append("heightPixels: ");
            dispMetricsBuilder.append(displayMetrics.heightPixels);
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);
            dispMetricsBuilder.append("density: ");
            // density is the scale against a 160 dpi baseline, so a densityDpi of 480 prints as
            // density 3.0; float fields append in Float.toString form.
            dispMetricsBuilder.append(displayMetrics.density);
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);
            // scaledDensity also folds in the user's font scale, so it can be larger than density.
            dispMetricsBuilder.append("scaledDensity: ");
            dispMetricsBuilder.append(displayMetrics.scaledDensity);
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);
            // xdpi and ydpi are the physical pixels per inch along each axis and can differ from
            // densityDpi, which is a density bucket value.
            dispMetricsBuilder.append("xdpi: ");
            dispMetricsBuilder.append(displayMetrics.xdpi);
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);
            dispMetricsBuilder.append("ydpi: ");
            dispMetricsBuilder.append(displayMetrics.ydpi);
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);
            dispMetricsBuilder.append("densityDpi: ");
            dispMetricsBuilder.append(displayMetrics.densityDpi);
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);
            dispMetricsBuilder.append(CaptureConstants.LINE_SEPARATOR);

        }
        return dispMetricsBuilder;
    }

    /**
     * Writes build and version fields one per line, without labels, in a fixed order, then a
     * back-camera count. Fields tied to an API level are written only from that level, so the line
     * count varies. On API 33 or later every optional line appears; on API 30 the joined SoC line
     * and the preview display line are absent. Where the count comes from depends on which camera
     * API flags the CameraData has set.
     */
    public StringBuilder describeDevice(CameraData cameraData) {
        StringBuilder deviceInfoBuilder = new StringBuilder();
        // Static values of the running build, copied to locals only to name them for the appends
        // below.
        String MANUFACTURER = Build.MANUFACTURER;
        String MODEL = Build.MODEL;
        String DEVICE = Build.DEVICE;
        // Holds Build.DISPLAY, the build ID string meant for display, not Build.ID.
        String ID = Build.DISPLAY;
        String PRODUCT = Build.PRODUCT;
        String SERIAL = Build.SERIAL;
        String BASE_OS = Build.VERSION.BASE_OS;
        String CODENAME = Build.VERSION.CODENAME;
        String RELEASE = Build.VERSION.RELEASE;
        int SDK_INT = Build.VERSION.SDK_INT;
        String HARDWARE = Build.HARDWARE;
        String BOARD = Build.BOARD;
        String BRAND = Build.BRAND;
        deviceInfoBuilder.append(MANUFACTURER);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(MODEL);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(DEVICE);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(ID);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(PRODUCT);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(SERIAL);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(BASE_OS);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(CODENAME);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(RELEASE);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(SDK_INT);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(HARDWARE);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(BOARD);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(BRAND);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        // SOC_MANUFACTURER and SOC_MODEL need API 31 and are appended back to back with no
        // separator, so a manufacturer "X" and model "Y" print as "XY" on one line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            deviceInfoBuilder.append(Build.SOC_MANUFACTURER);
            deviceInfoBuilder.append(Build.SOC_MODEL);
        }
        // Each optional field writes its own separator first, so a skipped field leaves no empty
        // line, and lines cannot be matched to fields by position across releases.
        // RELEASE_OR_CODENAME needs API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
            deviceInfoBuilder.append(Build.VERSION.RELEASE_OR_CODENAME);
        }
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(Build.VERSION.INCREMENTAL);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        // PREVIEW_SDK_INT is 0 on release builds and non-zero only on preview builds.
        deviceInfoBuilder.append(Build.VERSION.PREVIEW_SDK_INT);
        // RELEASE_OR_PREVIEW_DISPLAY needs API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
            deviceInfoBuilder.append(Build.VERSION.RELEASE_OR_PREVIEW_DISPLAY);
        }
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(Build.VERSION.SECURITY_PATCH);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        deviceInfoBuilder.append(CaptureConstants.LINE_SEPARATOR);
        // The label is written before the count is known; on the early return below the text ends
        // with this label and no number.
        deviceInfoBuilder.append("Number of back cameras: ");
        int backCameraCount;
        // The count comes from getCamerasFacingBack when either of the first two API flags is set.
        // Otherwise the third flag checked yields a fixed 1, and with none set nothing follows the
        // label.
        if (!cameraData.isCamera2API() && !cameraData.isHuaweiAPI()) {
            // no count is known without one of the supported camera APIs
            if (!cameraData.isSamsungSemCamAPI()) {
                return deviceInfoBuilder;
            }
            // A 1 is written without consulting the back-camera list.
            backCameraCount = 1;
        } else {
            // size() of an empty list prints 0; the list itself must not be null on this path.
            backCameraCount = cameraData.getCamerasFacingBack().size();
        }
        deviceInfoBuilder.append(backCameraCount);
        return deviceInfoBuilder;
    }

    /**
     * Prints one entry per vendor key, read through fields of the supplied key object. Most
     * entries write their label, then inside their own try block the value, "No" when the read
     * returns null, and a blank line. An exception logs an error and writes a fallback line
     * instead, so the next entry still runs. Byte and Float values print as decimal text; most
     * int[] and byte[] values print as space-separated elements.
     */
    public StringBuilder describeHuawei(CameraCharacteristics huaweiCameraCharacteristics, HuaweiCameraKeys huaweiCameraKeys) {
        StringBuilder huaweiCharsBuilder = new StringBuilder();
        String logTag = "DeepSkyCamera";
        huaweiCharsBuilder.append("\n" + "Huawei Characteristics [" + "\n");
        huaweiCharsBuilder.append("\n\n");
        huaweiCharsBuilder.append("HUAWEI_MANUAL_FOCUS_SUPPORTED: ");
        try {
            // append(Byte) goes through append(Object) and String.valueOf, so a flag of 1 prints
            // "1"; a null read prints "No".
            Byte manualFocusSupported = huaweiCameraCharacteristics.get(huaweiCameraKeys.manualFocusSupported);
            if (manualFocusSupported != null) {
                huaweiCharsBuilder.append(manualFocusSupported);
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception e10) {
            Log.e(logTag, "initHuaweiParameters: phone does not support huaweiCameraCharacteristics.HUAWEI_MANUAL_FOCUS_SUPPORTED");
            huaweiCharsBuilder.append("HUAWEI_MANUAL_FOCUS_SUPPORTED wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }
        huaweiCharsBuilder.append("\n\n");
        huaweiCharsBuilder.append("Belichtungszeit: ");
        try {
            // There is no null check: an absent key returns null and indexing throws
            // NullPointerException, which the catch turns into the fallback line. With {100,
            // 30000} the line reads "100ms - 30000ms"; the "ms" text is added here, not taken from
            // the value.
            int[] huaweiExposureTimeRange = huaweiCameraCharacteristics.get(huaweiCameraKeys.sensorExposureRange); // HUAWEI_SENSOR_EXPOSURETIME_RANGE
            huaweiCharsBuilder.append(huaweiExposureTimeRange[0]);
            huaweiCharsBuilder.append("ms - ");
            // With a one-element array, the first value and "ms - " are already written when index
            // 1 throws, so the fallback text follows them on the same line.
            huaweiCharsBuilder.append(huaweiExposureTimeRange[1]);
            huaweiCharsBuilder.append("ms");
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception e11) {
            Log.e(logTag, "initHuaweiParameters: phone does not support huaweiCameraCharacteristics.HUAWEI_SENSOR_EXPOSURETIME_RANGE");
            huaweiCharsBuilder.append("HUAWEI_SENSOR_EXPOSURETIME_RANGE wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }
        huaweiCharsBuilder.append("ISO: ");
        try {
            // Same indexing pattern as the range above, so {50, 6400} prints "50 - 6400" and a
            // null or short array goes to the catch.
            int[] isoRange = huaweiCameraCharacteristics.get(huaweiCameraKeys.sensorIsoRange); // HUAWEI_SENSOR_ISO_RANGE
            huaweiCharsBuilder.append(isoRange[0]);
            huaweiCharsBuilder.append(" - ");
            huaweiCharsBuilder.append(isoRange[1]);
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception e12) {
            Log.e(logTag, "initHuaweiParameters: phone does not support huaweiCameraCharacteristics.HUAWEI_SENSOR_ISO_RANGE");
            huaweiCharsBuilder.append("HUAWEI_SENSOR_ISO_RANGE wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        // toString() here gives the same text as appending the Byte directly, as other entries do.
        huaweiCharsBuilder.append("HUAWEI_RAW_IMAGE_SUPPORTED: ");
        try {
            Byte imageRawSupported = huaweiCameraCharacteristics.get(huaweiCameraKeys.rawImgSupported);
            if (imageRawSupported != null) {
                huaweiCharsBuilder.append(imageRawSupported.toString());
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception14) {
            Log.e(logTag, "initHuaweiParameters: phone does not support huaweiCameraCharacteristics.HUAWEI_RAW_IMAGE_SUPPORTED");
            huaweiCharsBuilder.append("HUAWEI_RAW_IMAGE_SUPPORTED wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_CAPTURE_RAW_FORMAT: ");
        try {
            // Each element is followed by a space, so {32, 37} prints "32 37 ". An empty array
            // prints nothing, since only null gives "No".
            int[] rawFormats = huaweiCameraCharacteristics.get(huaweiCameraKeys.captureRawFormat);
            if (rawFormats != null) {
                for (int si : rawFormats) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception12) {
            Log.e(logTag, "initHuaweiParameters: phone does not support huaweiCameraCharacteristics.HUAWEI_CAPTURE_RAW_FORMAT");
            huaweiCharsBuilder.append("HUAWEI_CAPTURE_RAW_FORMAT wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("RAW12: ");
        try {
            int[] hr12 = huaweiCameraCharacteristics.get(huaweiCameraKeys.professionalRaw12Supported);  // HUAWEI_PROFESSIONAL_RAW12_SUPPORTED
            if (hr12 != null) {
                huaweiCharsBuilder.append(hr12.toString());
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support huaweiCameraCharacteristics.HUAWEI_PROFESSIONAL_RAW12_SUPPORTED");
            huaweiCharsBuilder.append("HUAWEI_PROFESSIONAL_RAW12_SUPPORTED wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("Manual Focus: ");
        try {
            Byte manualFocusSupported = huaweiCameraCharacteristics.get(huaweiCameraKeys.manualFocusSupported);
            if (manualFocusSupported != null) {
                huaweiCharsBuilder.append(manualFocusSupported.toString());
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception e10) {
            Log.e(logTag, "initHuaweiParameters: phone does not support huaweiCameraCharacteristics.HUAWEI_MANUAL_FOCUS_SUPPORTED");
            huaweiCharsBuilder.append("HUAWEI_MANUAL_FOCUS_SUPPORTED wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("Pro Mode: ");
        try {
            // A null read means the key has no value on this camera and prints "No"; a read that
            // throws gives the fallback line instead.
            Byte hweiProMode = huaweiCameraCharacteristics.get(huaweiCameraKeys.professionalModeSupported);  // HUAWEI_PROFESSIONAL_MODE_SUPPORTED
            if (hweiProMode != null) {
                huaweiCharsBuilder.append(hweiProMode.toString());
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support huaweiCameraCharacteristics.HUAWEI_PROFESSIONAL_MODE_SUPPORTED");
            huaweiCharsBuilder.append("HUAWEI_PROFESSIONAL_MODE_SUPPORTED wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        // The label ends with a newline, so the values start on their own line; the int[] is
        // printed flat in stored order, with no grouping.
        huaweiCharsBuilder.append("HUAWEI_CAPTURE_RAW_STREAM_CONFIGURATIONS: \n");
        try {
            int[] streamConf = huaweiCameraCharacteristics.get(huaweiCameraKeys.rawStreamConfigurations);  // HUAWEI_CAPTURE_RAW_STREAM_CONFIGURATIONS
            if (streamConf != null) {
                for (int si: streamConf) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_CAPTURE_RAW_STREAM_CONFIGURATIONS");
            huaweiCharsBuilder.append("HUAWEI_CAPTURE_RAW_STREAM_CONFIGURATIONS wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_CAPTURE_STREAM_CONFIGURATIONS: \n");
        try {
            // Same flat listing as the entry above, for the key object's streamConfigurations
            // field.
            int[] streamConf = huaweiCameraCharacteristics.get(huaweiCameraKeys.streamConfigurations);  // HUAWEI_STREAM_CONFIGURATIONS
            if (streamConf != null) {
                for (int si: streamConf) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_STREAM_CONFIGURATIONS");
            huaweiCharsBuilder.append("HUAWEI_STREAM_CONFIGURATIONS wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_SUPPORTED_BINNING_SIZES: \n");
        try {
            // sensorBinningSizes is printed as a flat run of ints, each followed by a space.
            int[] hweiBinningSizes = huaweiCameraCharacteristics.get(huaweiCameraKeys.sensorBinningSizes);
            if (hweiBinningSizes != null) {
                for (int si: hweiBinningSizes) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_SUPPORTED_BINNING_SIZES");
            huaweiCharsBuilder.append("HUAWEI_SUPPORTED_BINNING_SIZES wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_MONO_MODE_SUPPORTED: \n");
        try {
            Byte monoModeSupported = huaweiCameraCharacteristics.get(huaweiCameraKeys.monoModeSupported);
            if (monoModeSupported != null) {
                huaweiCharsBuilder.append(monoModeSupported.toString());
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_SUPPORTED_BINNING_SIZES");
            huaweiCharsBuilder.append("HUAWEI_SUPPORTED_BINNING_SIZES wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_AVAILABLE_DEPTH_STREAM_CONFIGURATIONS: \n");
        try {
            // An empty array leaves the line blank rather than printing "No", because only a null
            // read triggers that word.
            int[] availableDepth = huaweiCameraCharacteristics.get(huaweiCameraKeys.hwAvailableDepthStreamConfigurations);
            if (availableDepth != null) {
                for (int si: availableDepth) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_AVAILABLE_DEPTH_STREAM_CONFIGURATIONS");
            huaweiCharsBuilder.append("HUAWEI_AVAILABLE_DEPTH_STREAM_CONFIGURATIONS wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_AVAILABLE_DUAL_PRIMARY: \n");
        try {
            // byte[] elements are widened to int when concatenated with a string, so they print as
            // signed decimals; a stored 0xFF byte prints as -1.
            byte[] availableDual_primary = huaweiCameraCharacteristics.get(huaweiCameraKeys.dualPrimary);
            if (availableDual_primary != null) {
                for (byte si: availableDual_primary) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_AVAILABLE_DUAL_PRIMARY");
            huaweiCharsBuilder.append("HUAWEI_AVAILABLE_DUAL_PRIMARY wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_AVAILABLE_EXPOSURE_MODES: \n");
        try {
            // Reads the key object's availableLightPaintingModes field and prints its bytes as
            // signed decimals, like the entry above.
            byte[] availableExp_modes = huaweiCameraCharacteristics.get(huaweiCameraKeys.availableLightPaintingModes);
            if (availableExp_modes != null) {
                for (byte si: availableExp_modes) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_AVAILABLE_EXPOSURE_MODES");
            huaweiCharsBuilder.append("HUAWEI_AVAILABLE_EXPOSURE_MODES wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_DONOT_SUPPORT_HWCAMERA: \n");
        try {
            // Appended as a Byte: 1 prints "1" and a null read prints "No".
            Byte donotSupport_hwCamera = huaweiCameraCharacteristics.get(huaweiCameraKeys.donotSupportHwCamera);
            if (donotSupport_hwCamera != null) {
                huaweiCharsBuilder.append(donotSupport_hwCamera);
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_DONOT_SUPPORT_HWCAMERA");
            huaweiCharsBuilder.append("HUAWEI_DONOT_SUPPORT_HWCAMERA wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_AVAILABLE_EXPOSURE_MODES: \n");
        try {
            // supportedIsoValues is typed byte[] here, so each element is in -128..127 and prints
            // in that signed form.
            byte[] supportedIsoValues = huaweiCameraCharacteristics.get(huaweiCameraKeys.supportedIsoValues);
            if (supportedIsoValues != null) {
                for (byte si: supportedIsoValues) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support ANDROID_HW_SUPPORTED_ISO_VALUE");
            huaweiCharsBuilder.append("ANDROID_HW_SUPPORTED_ISO_VALUE wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_SUPER_RESOLUTION_PICTURE_SIZE: \n");
        try {
            // A superResolutionPictureSize of {4000, 3000} would print "4000 3000 ".
            int[] superResolution_picture_size = huaweiCameraCharacteristics.get(huaweiCameraKeys.superResolutionPictureSize);
            if (superResolution_picture_size != null) {
                for (int si: superResolution_picture_size) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_SUPER_RESOLUTION_PICTURE_SIZE");
            huaweiCharsBuilder.append("HUAWEI_SUPER_RESOLUTION_PICTURE_SIZE wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_SENCONDARY_SENSOR_PIXEL_ARRAY_SIZE: \n");
        try {
            int[] hw_sub_active_array_size = huaweiCameraCharacteristics.get(huaweiCameraKeys.hwSubActiveArraySize);
            if (hw_sub_active_array_size != null) {
                for (int si: hw_sub_active_array_size) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_SENCONDARY_SENSOR_PIXEL_ARRAY_SIZE");
            huaweiCharsBuilder.append("HUAWEI_SUPER_RESOLUTION_PICTURE_SIZE wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_SENCONDARY_SENSOR_SUPPORTED_SIZE: \n");
        try {
            // Reads hwSubSensorJpegSize and lists its ints flat.
            int[] hw_sub_sensor_jpeg_size = huaweiCameraCharacteristics.get(huaweiCameraKeys.hwSubSensorJpegSize);
            if (hw_sub_sensor_jpeg_size != null) {
                for (int si: hw_sub_sensor_jpeg_size) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_SENCONDARY_SENSOR_SUPPORTED_SIZE");
            huaweiCharsBuilder.append("HUAWEI_SENCONDARY_SENSOR_SUPPORTED_SIZE wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_SENCONDARY_SENSOR_SUPPORTED_SIZE: \n");
        try {
            // Reads secondAvailableJpegSizes; its printed label matches the entry above, so the
            // two lists are told apart only by position.
            int[] second_available_jpeg_sizes = huaweiCameraCharacteristics.get(huaweiCameraKeys.secondAvailableJpegSizes);
            if (second_available_jpeg_sizes != null) {
                for (int si: second_available_jpeg_sizes) {
                    huaweiCharsBuilder.append(si + " ");
                }
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_SENCONDARY_JPEG_SUPPORTED_SIZE");
            huaweiCharsBuilder.append("HUAWEI_SENCONDARY_JPEG_SUPPORTED_SIZE wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_OPTICAL_MAX_ZOOM_VALUE: ");
        try {
            // opticalMaxZoomValue is read as a Byte and prints without decimals; the Float field
            // opticalMaxZoomValueFloat is read further below.
            Byte opticalZoom = huaweiCameraCharacteristics.get(huaweiCameraKeys.opticalMaxZoomValue);  // HUAWEI_OPTICAL_MAX_ZOOM_VALUE
            if (opticalZoom != null) {
                huaweiCharsBuilder.append(opticalZoom);
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception12) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_OPTICAL_MAX_ZOOM_VALUE");
            huaweiCharsBuilder.append("HUAWEI_OPTICAL_MAX_ZOOM_VALUE wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_OPTICAL_ZOOM_SUPPORTED: ");
        try {
            // The local name hweiProMode is reused for several Byte and Float values below; each
            // block declares its own variable, so the values do not mix.
            Byte hweiProMode = huaweiCameraCharacteristics.get(huaweiCameraKeys.opticalZoomSupported);  // HUAWEI_OPTICAL_ZOOM_SUPPORTED
            if (hweiProMode != null) {
                huaweiCharsBuilder.append(hweiProMode);
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_OPTICAL_ZOOM_SUPPORTED");
            huaweiCharsBuilder.append("HUAWEI_OPTICAL_ZOOM_SUPPORTED wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_OPTICAL_ZOOM_THRESHOLD: ");
        try {
            Byte hweiProMode = huaweiCameraCharacteristics.get(huaweiCameraKeys.opticalZoomThreshold);  // HUAWEI_OPTICAL_ZOOM_THRESHOLD
            if (hweiProMode != null) {
                huaweiCharsBuilder.append(hweiProMode);
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_OPTICAL_ZOOM_THRESHOLD");
            huaweiCharsBuilder.append("HUAWEI_OPTICAL_ZOOM_THRESHOLD wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_BIG_APERTURE_ZOOM_THRESHOLD: ");
        try {
            Byte hweiProMode = huaweiCameraCharacteristics.get(huaweiCameraKeys.bigApertureZoomThreshold);  // HUAWEI_BIG_APERTURE_ZOOM_THRESHOLD
            if (hweiProMode != null) {
                huaweiCharsBuilder.append(hweiProMode);
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_BIG_APERTURE_ZOOM_THRESHOLD");
            huaweiCharsBuilder.append("HUAWEI_BIG_APERTURE_ZOOM_THRESHOLD wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_OPTICAL_ACTUAL_MAX_ZOOM_VALUE: ");
        try {
            // A Float appends through Float.toString, so 3.5 prints "3.5" and 5 prints "5.0".
            Float hweiProMode = huaweiCameraCharacteristics.get(huaweiCameraKeys.opticalMaxZoomValueFloat);  // HUAWEI_OPTICAL_ACTUAL_MAX_ZOOM_VALUE
            if (hweiProMode != null) {
                huaweiCharsBuilder.append(hweiProMode);
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support HUAWEI_OPTICAL_ACTUAL_MAX_ZOOM_VALUE");
            huaweiCharsBuilder.append("HUAWEI_OPTICAL_ACTUAL_MAX_ZOOM_VALUE wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        huaweiCharsBuilder.append("HUAWEI_DENOISE_SUPPORTED: ");
        try {
            // The fallback and log texts here embed escaped double quotes, so the label appears in
            // quotes when this read fails.
            Byte hweiProMode = huaweiCameraCharacteristics.get(huaweiCameraKeys.denoiseSupported);  // HUAWEI_DENOISE_SUPPORTED
            if (hweiProMode != null) {
                huaweiCharsBuilder.append(hweiProMode);
            } else {
                huaweiCharsBuilder.append("No");
            }
            huaweiCharsBuilder.append("\n\n");
        } catch (Exception exception13) {
            Log.e(logTag, "initHuaweiParameters: phone does not support \"HUAWEI_DENOISE_SUPPORTED: \"");
            huaweiCharsBuilder.append("\"HUAWEI_DENOISE_SUPPORTED: \" wird vom Telefon nicht unterst\u00fctzt");
            huaweiCharsBuilder.append("\n\n");
        }

        return huaweiCharsBuilder;
    }

    /**
     * Prints an exposure range and an ISO range through getters of the supplied key object,
     * indexing without a null check like the range entries in the method above. A missing key or a
     * short array lands in the catch, which logs and writes a fallback line. An exposure range {1,
     * 30000} prints "1ms - 30000ms".
     */
    public StringBuilder describeHonor(CameraCharacteristics honorCameraCharacteristics, HonorKeys characteristics) {
        StringBuilder honorCharsBuilder = new StringBuilder();
        String logTag = "DeepSkyCamera";

        honorCharsBuilder.append("\n" + "Honor Characteristics [" + "\n");
        honorCharsBuilder.append("\n\n");
        honorCharsBuilder.append("Belichtungszeit: ");
        try {
            int[] exposureTimeRange = honorCameraCharacteristics.get(characteristics.getHONOR_SENSOR_EXPOSURETIME_RANGE());
            honorCharsBuilder.append(exposureTimeRange[0]);
            honorCharsBuilder.append("ms - ");
            honorCharsBuilder.append(exposureTimeRange[1]);
            honorCharsBuilder.append("ms");
            honorCharsBuilder.append("\n\n");
        } catch (Exception e) {
            Log.e(logTag, "initHuaweiParameters: phone does not support getHONOR_SENSOR_EXPOSURETIME_RANGE");
            honorCharsBuilder.append("getHONOR_SENSOR_EXPOSURETIME_RANGE wird vom Telefon nicht unterst\u00fctzt");
            honorCharsBuilder.append("\n\n");
        }
        honorCharsBuilder.append("ISO: ");
        try {
            int[] isoRange = honorCameraCharacteristics.get(characteristics.getHONOR_SENSOR_ISO_RANGE());
            honorCharsBuilder.append(isoRange[0]);
            honorCharsBuilder.append(" - ");
            honorCharsBuilder.append(isoRange[1]);
            honorCharsBuilder.append("\n\n");
        } catch (Exception e) {
            Log.e(logTag, "initHuaweiParameters: phone does not support getHONOR_SENSOR_ISO_RANGE");
            honorCharsBuilder.append("getHONOR_SENSOR_ISO_RANGE wird vom Telefon nicht unterst\u00fctzt");
            honorCharsBuilder.append("\n\n");
        }
        return honorCharsBuilder;
    }

    /**
     * Prints two vendor ranges from the main back camera's characteristics using the key getters
     * on the key object from cameraData. For each, a null key or a read or cast that throws prints
     * "not supported", while a null value or a length other than 2 prints nothing after the label.
     * The label and value touch with no separator, and entries are split by blank lines.
     */
    public StringBuilder describeSony(CameraData cameraData) {
        // Fetched once and used for both reads; if it is null, each get throws inside its try and
        // prints "not supported".
        CameraCharacteristics cameraCharacteristics = cameraData.getMainBackCameraCharacteristics();
        StringBuilder sonyLogBuilder = new StringBuilder();

        sonyLogBuilder.append("\n" + "Sony Characteristics [" + "\n");
        sonyLogBuilder.append("\n\n");
        sonyLogBuilder.append("Sony SONYMOBILE_SENSOR_INFO_EXPOSURE_TIME_RANGE()");
        if (cameraData.getSonyKeys().getExposureTimeRangeKey() != null) {
            try {
                // The cast checks the runtime class, so a value that is not a long[] throws
                // ClassCastException into the catch.
                long[] gone = (long[]) cameraCharacteristics.get(cameraData.getSonyKeys().getExposureTimeRangeKey());
                // Only an exact pair is printed, for example {1000, 30000000000} as "1000 -
                // 30000000000"; any other length leaves the label bare.
                if (gone != null && gone.length == 2) {
                    sonyLogBuilder.append(gone[0]);
                    sonyLogBuilder.append(" - ");
                    sonyLogBuilder.append(gone[1]);
                }
            } catch (Exception e) {
                sonyLogBuilder.append("not supported");
            }
        } else {
            sonyLogBuilder.append("not supported");
        }

        sonyLogBuilder.append("\n\n");
        sonyLogBuilder.append("Sony SONYMOBILE_SENSOR_INFO_SENSITIVITY_RANGE");
        if (cameraData.getSonyKeys().getSensitivityRangeKey() != null) {
            try {
                // Same rules with an int[] value, so {50, 3200} prints "50 - 3200".
                int[] gone = (int[]) cameraCharacteristics.get(cameraData.getSonyKeys().getSensitivityRangeKey());
                if (gone != null && gone.length == 2) {
                    sonyLogBuilder.append(gone[0]);
                    sonyLogBuilder.append(" - ");
                    sonyLogBuilder.append(gone[1]);
                }
            } catch (Exception e) {
                sonyLogBuilder.append("not supported");
            }
        } else {
            sonyLogBuilder.append("not supported");
        }

        sonyLogBuilder.append("\n\n");

        return sonyLogBuilder;
    }

    /**
     * Prints range, name and angle values for the main back camera using the first key set from
     * cameraData. A null key prints "not supported", and so does any throw during the read or
     * cast. The color temperature and sensitivity ranges are Range objects printed as lower -
     * upper, so [2300, 10000] prints "2300 - 10000". Blank lines separate entries, and the builder
     * ends right after the last value.
     */
    public StringBuilder describeSamsungSemCamera(CameraData cameraData) {
        CameraCharacteristics cameraCharacteristics = cameraData.getMainBackCameraCharacteristics();
        SamsungCharacteristicKeys samsungSemCamCharacteristics = cameraData.getSemCameraCharacteristics();
        StringBuilder samsungSemBuilder = new StringBuilder();
        samsungSemBuilder.append("\n" + "Samsung SemCamera Characteristics [" + "\n");
        samsungSemBuilder.append("\n\n");
        // Color Temperature
        samsungSemBuilder.append("Samsung SemCamera CONTROL_COLOR_TEMPERATURE_RANGE");
        if (samsungSemCamCharacteristics.getColorTemperatureRange() != null) {
            try {
                // The generic cast is unchecked: at run time only the Range class is verified. A
                // null value makes getLower() throw NullPointerException, which prints "not
                // supported".
                Range<Integer> temperatureRange = (Range<Integer>) cameraCharacteristics.get(samsungSemCamCharacteristics.getColorTemperatureRange());
                samsungSemBuilder.append(temperatureRange.getLower());
                samsungSemBuilder.append(" - ");
                samsungSemBuilder.append(temperatureRange.getUpper());
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");
        // Exposure Time  SENSOR_INFO_EXPOSURE_TIME_RANGE SENSOR_INFO_EXPOSURE_TIME_RANGE_LONG_ARRAY
        samsungSemBuilder.append("Samsung SemCamera SENSOR_INFO_EXPOSURE_TIME_RANGE");
        // Entered when either exposure key is set, and each present key then prints in turn. With
        // both set, the Range bounds come first and the long[] pair follows on its own labelled
        // line. Both reads share one try block, so a throw in the first skips the second.
        if (samsungSemCamCharacteristics.getExposureTimeRange() != null || samsungSemCamCharacteristics.getExposureTimeRangeLong() != null) {

            try {
                if (samsungSemCamCharacteristics.getExposureTimeRange() != null) {
                    Range<Long> timeRange = (Range<Long>) cameraCharacteristics.get(samsungSemCamCharacteristics.getExposureTimeRange());
                    samsungSemBuilder.append(timeRange.getLower());
                    samsungSemBuilder.append(" - ");
                    samsungSemBuilder.append(timeRange.getUpper());
                }

                if (samsungSemCamCharacteristics.getExposureTimeRangeLong() != null) {
                    // Unlike the Range read above, a null or wrong-length array here prints
                    // nothing at all, not even its label.
                    long[] exposureLong = (long[]) cameraCharacteristics.get(samsungSemCamCharacteristics.getExposureTimeRangeLong());
                    if (exposureLong != null && exposureLong.length == 2) {
                        samsungSemBuilder.append("\n\n");
                        samsungSemBuilder.append("Samsung SemCamera SENSOR_INFO_EXPOSURE_TIME_RANGE_LONG_ARRAY");
                        samsungSemBuilder.append(exposureLong[0]);
                        samsungSemBuilder.append(" - ");
                        samsungSemBuilder.append(exposureLong[1]);
                    }
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");
        // Sensitivity Range
        samsungSemBuilder.append("Samsung SemCamera SENSOR_INFO_SENSITIVITY_RANGE");
        if (samsungSemCamCharacteristics.getSensitivityRange() != null) {
            try {
                Range<Integer> sensitivityCams = (Range<Integer>) cameraCharacteristics.get(samsungSemCamCharacteristics.getSensitivityRange());
                samsungSemBuilder.append(sensitivityCams.getLower());
                samsungSemBuilder.append(" - ");
                samsungSemBuilder.append(sensitivityCams.getUpper());
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SENSOR_INFO_SENSOR_NAME: ");
        if (samsungSemCamCharacteristics.getSensorName() != null) {
            try {
                // Each string is followed by a space, so {"A", "B"} prints "A B "; a null array
                // prints nothing after the label.
                String[] sensorName = (String[]) cameraCharacteristics.get(samsungSemCamCharacteristics.getSensorName());
                if (sensorName != null) {
                    for (String s : sensorName) {
                        samsungSemBuilder.append(s);
                        samsungSemBuilder.append(" ");
                    }
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }

        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera LENS_INFO_FOCUS_LENS_INFO: ");
        // The value must be an int[] of length 2 to print; another type throws ClassCastException
        // into the catch, and another length prints nothing.
        if (samsungSemCamCharacteristics.getHorizontalViewAngles() != null) {
            try {
                int[] angles = (int[]) cameraCharacteristics.get(samsungSemCamCharacteristics.getHorizontalViewAngles());
                if (angles != null && angles.length == 2) {
                    samsungSemBuilder.append(angles[0]);
                    samsungSemBuilder.append(" - ");
                    samsungSemBuilder.append(angles[1]);
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }

        return samsungSemBuilder;
    }

    /**
     * Prints two characteristic ranges read with keys from the supplied key object, then four
     * request-key availability lines. For each range, a null value writes only a blank line, a
     * pair prints its bounds after a label, and a throw logs an error and writes a fallback line.
     * The request lines only test whether each key getter returns non-null. No request value is
     * read, so "yes - " reports only that the getter gave a key.
     */
    public StringBuilder describeXiaomi(XiaomiKeys xiaomiCamKeys, CameraCharacteristics xiaomiCameraCharacteristics) {
        StringBuilder xiaomiLogBuilder = new StringBuilder();
        String logTag = "DeepSkyCamera";

        xiaomiLogBuilder.append("\n" + "Xiaomi Characteristics Keys[" + "\n");
        try {
            // The cast is checked at run time: a value that is not an int[] throws
            // ClassCastException into the catch below.
            int[] xiaomiSensitivity = (int[]) xiaomiCameraCharacteristics.get(xiaomiCamKeys.getSensitivityRangeKey());
            if (xiaomiSensitivity != null) {
                xiaomiLogBuilder.append("\n" + "XIAOMI_SENSOR_INFO_SENSITIVITY_RANGE: ");
                // A non-null array of any other length writes the label with no values after it.
                if (xiaomiSensitivity.length == 2) {
                    xiaomiLogBuilder.append(xiaomiSensitivity[0]);
                    xiaomiLogBuilder.append(" - ");
                    xiaomiLogBuilder.append(xiaomiSensitivity[1]);
                }
            }
            xiaomiLogBuilder.append("\n\n");
        } catch (Exception exception12) {
            Log.e(logTag, "Xiaomi: phone does not support XIAOMI_SENSOR_INFO_SENSITIVITY_RANGE");
            xiaomiLogBuilder.append("Xiaomi: phone does not support XIAOMI_SENSOR_INFO_SENSITIVITY_RANGE");
            xiaomiLogBuilder.append("\n\n");
        }

        try {
            // {1000, 30000000000} prints "1000 - 30000000000"; as above, the label appears only
            // for a non-null array.
            long[] xiaomiExposure = (long[]) xiaomiCameraCharacteristics.get(xiaomiCamKeys.getExposureTimeRangeKey());
            if (xiaomiExposure != null) {
                xiaomiLogBuilder.append("\n" + "xiaomi.sensor.info.exposureTimeRange: ");
                if (xiaomiExposure.length == 2) {
                    xiaomiLogBuilder.append(xiaomiExposure[0]);
                    xiaomiLogBuilder.append(" - ");
                    xiaomiLogBuilder.append(xiaomiExposure[1]);
                }
            }
            xiaomiLogBuilder.append("\n\n");
        } catch (Exception exception12) {
            Log.e(logTag, "Xiaomi: phone does not support XIAOMI_SENSOR_INFO_EXPOSURE_RANGE");
            xiaomiLogBuilder.append("Xiaomi: phone does not support XIAOMI_SENSOR_INFO_EXPOSURE_RANGE");
            xiaomiLogBuilder.append("\n\n");
        }
        // From here on nothing reads characteristics; each line depends only on a key getter.
        xiaomiLogBuilder.append("\n" + "Xiaomi Request Keys[" + "\n");
        xiaomiLogBuilder.append("\n\n");
        xiaomiLogBuilder.append("Xiaomi USE_CUSTOM_WB SUPPORTED: ");
        if (xiaomiCamKeys.getAwbCctKey() != null) {
            xiaomiLogBuilder.append("yes - ");
        } else {
            xiaomiLogBuilder.append("no");
        }

        xiaomiLogBuilder.append("\n\n");
        xiaomiLogBuilder.append("Xiaomi USE_ISO_VALUE SUPPORTED: ");
        if (xiaomiCamKeys.getUseIsoValueKey() != null) {
            xiaomiLogBuilder.append("yes - ");
        } else {
            xiaomiLogBuilder.append("no");
        }
        xiaomiLogBuilder.append("\n\n");
        xiaomiLogBuilder.append("Xiaomi ISO_EXP SUPPORTED: ");
        if (xiaomiCamKeys.getIsoExpPriorityUseKey() != null) {
            xiaomiLogBuilder.append("yes - ");
        } else {
            xiaomiLogBuilder.append("no");
        }

        xiaomiLogBuilder.append("\n\n");
        xiaomiLogBuilder.append("Xiaomi ISO_EXPOSURETIME_PRIORITY SUPPORTED: ");
        if (xiaomiCamKeys.getIsoExpPrioritySelectKey() != null) {
            xiaomiLogBuilder.append("yes - ");
        } else {
            xiaomiLogBuilder.append("no");
        }
        // The last availability line has no newline after it, so the builder ends right after its
        // "yes - " or "no".
        return xiaomiLogBuilder;
    }

    /**
     * Prints vendor entries for the main back camera through the key object from cameraData. Two
     * entries read values: an exposure range as long[] and a sensor name as String. The rest only
     * test whether a key getter returns non-null and print "supported" or "not supported" without
     * reading any value.
     */
    public StringBuilder describeMotorola(CameraData cameraData) {
        CameraCharacteristics cameraCharacteristics = cameraData.getMainBackCameraCharacteristics();

        StringBuilder motorolaLogBuilder = new StringBuilder();

        motorolaLogBuilder.append("\n" + "Motorola One Characteristics [" + "\n");
        motorolaLogBuilder.append("\n\n");
        motorolaLogBuilder.append("Motorola One SENSOR_INFO_EXPOSURE_TIME_RANGE_KEY");
        // With a null key object every entry is skipped; the first label, already written above,
        // is then followed only by the closing line breaks.
        if (cameraData.getMotoKeys() != null) {
            if (cameraData.getMotoKeys().getExposureTimeRangeKey() != null) {
                try {
                    long[] gone = (long[]) cameraCharacteristics.get(cameraData.getMotoKeys().getExposureTimeRangeKey());
                    // Values here start with a space, so {1000, 2000} prints " 1000 - 2000" after
                    // the label.
                    if (gone != null && gone.length == 2) {
                        motorolaLogBuilder.append(" ");
                        motorolaLogBuilder.append(gone[0]);
                        motorolaLogBuilder.append(" - ");
                        motorolaLogBuilder.append(gone[1]);
                    }
                } catch (Exception e) {
                    motorolaLogBuilder.append("not supported");
                }
            } else {
                motorolaLogBuilder.append("not supported");
            }

            motorolaLogBuilder.append("\n\n");
            motorolaLogBuilder.append("Motorola One SENSOR_INFO_NAME_KEY");
            if (cameraData.getMotoKeys().getSensorInfoNameKey() != null) {
                try {
                    // The sensor name is a single String; a non-String value throws
                    // ClassCastException into the catch, and null prints nothing.
                    String motoSensorName = (String) cameraCharacteristics.get(cameraData.getMotoKeys().getSensorInfoNameKey());
                    if (motoSensorName != null) {
                        motorolaLogBuilder.append(" ");
                        motorolaLogBuilder.append(motoSensorName);
                    }
                } catch (Exception e) {
                    motorolaLogBuilder.append("not supported");
                }
            } else {
                motorolaLogBuilder.append("not supported");
            }

            motorolaLogBuilder.append("\n\n");
            motorolaLogBuilder.append("Motorola One CONTROL_EXP_PRI_KEY");
            // Only the getter calls can throw in this block; the separate " " and " supported"
            // appends put two spaces before the word.
            try {
                if (cameraData.getMotoKeys().getExposurePriorityKey() != null) {
                    motorolaLogBuilder.append(" ");
                    motorolaLogBuilder.append(" supported");
                } else {
                    motorolaLogBuilder.append(" not supported");
                }
            } catch (Exception e) {
                motorolaLogBuilder.append(" not supported");
            }

            motorolaLogBuilder.append("\n\n");
            motorolaLogBuilder.append("Motorola One CONTROL_ISO_PRI_KEY");
            try {
                if (cameraData.getMotoKeys().getIsoPriorityKey() != null) {
                    motorolaLogBuilder.append(" ");
                    motorolaLogBuilder.append(" supported");
                } else {
                    motorolaLogBuilder.append(" not supported");
                }
            } catch (Exception e) {
                motorolaLogBuilder.append(" not supported");
            }

            motorolaLogBuilder.append("\n\n");
            motorolaLogBuilder.append("Motorola One CONTROL_LONG_EXPOSURE_CAPTURE_KEY");
            try {
                if (cameraData.getMotoKeys().getLongExposureCaptureKey() != null) {
                    motorolaLogBuilder.append(" ");
                    motorolaLogBuilder.append(" supported");
                } else {
                    motorolaLogBuilder.append(" not supported");
                }
            } catch (Exception e) {
                motorolaLogBuilder.append(" not supported");
            }

            motorolaLogBuilder.append("\n\n");
            motorolaLogBuilder.append("Motorola One CONTROL_LONG_EXPOSURE_CAPTURE_KEY");
            try {
                if (cameraData.getMotoKeys().getLongExposureCaptureKey() != null) {
                    motorolaLogBuilder.append(" ");
                    motorolaLogBuilder.append(" supported");
                } else {
                    motorolaLogBuilder.append(" not supported");
                }
            } catch (Exception e) {
                motorolaLogBuilder.append(" not supported");
            }

            motorolaLogBuilder.append("\n\n");
            motorolaLogBuilder.append("\n\n");
            motorolaLogBuilder.append("Motorola One ISMOTCAMERA_KEY()");
            try {
                if (cameraData.getMotoKeys().getMotCamera2Key() != null) {
                    motorolaLogBuilder.append(" ");
                    motorolaLogBuilder.append(" supported");
                } else {
                    motorolaLogBuilder.append(" not supported");
                }
            } catch (Exception e) {
                motorolaLogBuilder.append(" not supported");
            }

            motorolaLogBuilder.append("\n\n");
            motorolaLogBuilder.append("\n\n");
            motorolaLogBuilder.append("Motorola One PRO_LEVELER()");
            try {
                if (cameraData.getMotoKeys().getProLevelerKey() != null) {
                    motorolaLogBuilder.append(" ");
                    motorolaLogBuilder.append(" supported");
                } else {
                    motorolaLogBuilder.append(" not supported");
                }
            } catch (Exception e) {
                motorolaLogBuilder.append(" not supported");
            }

            motorolaLogBuilder.append("\n\n");
        }

        motorolaLogBuilder.append("\n\n");

        return motorolaLogBuilder;
    }

    /**
     * Prints ISO and exposure-time bounds taken from a ranges helper built from the given
     * characteristics. A pair prints only when both bounds are non-null; if either is null, a
     * fallback sentence is written. If a getter throws, the error is logged and the same sentence
     * is written. The null branch adds its own blank line before the shared one, so that case is
     * followed by four newlines while a printed pair gets two.
     */
    public StringBuilder describeVivo(CameraCharacteristics vivoCameraCharacteristics) {
        VivoCameraRanges vivoCameraRanges = new VivoCameraRanges(vivoCameraCharacteristics);

        StringBuilder vivoLogBuilder = new StringBuilder();
        String logTag = "DeepSkyCamera";
        vivoLogBuilder.append("\n" + "Vivo Characteristics Keys[" + "\n");
        try {
            // Both bounds must be present: a min of null with a max of 6400 gets the fallback
            // sentence, not a half range.
            Integer vivoMinISO = vivoCameraRanges.getIsoMin();
            Integer vivoMaxISO = vivoCameraRanges.getIsoMax();
            if (vivoMinISO != null && vivoMaxISO != null) {
                vivoLogBuilder.append("\nVIVO ISO: ");
                vivoLogBuilder.append(vivoMinISO);
                vivoLogBuilder.append(" - ");
                vivoLogBuilder.append(vivoMaxISO);
            } else {
                vivoLogBuilder.append("Vivo: phone does not support vivo.control.pro_isoMax or vivo.control.pro_isoMin");
                vivoLogBuilder.append("\n\n");
            }
            vivoLogBuilder.append("\n\n");
        } catch (Exception exception10) {
            Log.e(logTag, "Vivo: phone does not support vivo.control.pro_isoMax or vivo.control.pro_isoMin");
            vivoLogBuilder.append("Vivo: phone does not support vivo.control.pro_isoMax or vivo.control.pro_isoMin");
            vivoLogBuilder.append("\n\n");
        }
        // Same structure for the exposure-time bounds, which are Long values.
        try {
            Long vivoMinExposureTime = vivoCameraRanges.getExposureTimeMin();
            Long vivoMaxExposureTime = vivoCameraRanges.getExposureTimeMax();

            if (vivoMinExposureTime != null && vivoMaxExposureTime != null) {
                vivoLogBuilder.append("\nVivo Exposure Time Range: ");
                vivoLogBuilder.append(vivoMinExposureTime);
                vivoLogBuilder.append(" - ");
                vivoLogBuilder.append(vivoMaxExposureTime);
            } else {
                vivoLogBuilder.append("Vivo : phone does not support vivo.control.pro_exptimeMax or vivo.control.pro_exptimeMin");
                vivoLogBuilder.append("\n\n");
            }
            vivoLogBuilder.append("\n\n");
        } catch (Exception exception12) {
            Log.e(logTag, "Vivo : phone does not support vivo.control.pro_exptimeMax or vivo.control.pro_exptimeMin");
            vivoLogBuilder.append("Vivo : phone does not support vivo.control.pro_exptimeMax or vivo.control.pro_exptimeMin");
            vivoLogBuilder.append("\n\n");
        }

        return vivoLogBuilder;
    }

    /**
     * Reads the main back camera's characteristics with the second key set from cameraData. Ranges
     * are int[] or long[] pairs rather than Range objects, and many more keys are printed as flat
     * int[] or float[] lists, a Rect's size, an Integer or a String. Unlike the first variant, a
     * null value or a wrong-length pair writes "not supported" instead of nothing. A null key or
     * any throw during a read or cast also writes it.
     */
    public StringBuilder describeSamsungSemCamera2(CameraData cameraData) {
        // Fetched once; if the characteristics are null, each get throws inside its try, so every
        // entry prints "not supported".
        CameraCharacteristics cameraCharacteristics = cameraData.getMainBackCameraCharacteristics();
        CharacteristicKeys samsungSemKeys = cameraData.getSemCameraCharacteristics2();
        StringBuilder samsungSemBuilder = new StringBuilder();

        samsungSemBuilder.append("\n\n\n" + "Samsung SemCamera 2 Android12 or higher Characteristics [" + "\n");
        samsungSemBuilder.append("\n\n");
        // Color Temperature
        samsungSemBuilder.append("Samsung SemCamera CONTROL_COLOR_TEMPERATURE_RANGE");
        if (samsungSemKeys.getColorTemperatureRange() != null) {
            try {
                // The value is cast to an int[] pair here, so {2300, 10000} prints "2300 - 10000".
                int[] temperatureRange = (int[]) cameraCharacteristics.get(samsungSemKeys.getColorTemperatureRange());
                if (temperatureRange != null && temperatureRange.length == 2) {
                    samsungSemBuilder.append(temperatureRange[0]);
                    samsungSemBuilder.append(" - ");
                    samsungSemBuilder.append(temperatureRange[1]);
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");
        // Exposure Time  SENSOR_INFO_EXPOSURE_TIME_RANGE
        samsungSemBuilder.append("Samsung SemCamera SENSOR_INFO_EXPOSURE_TIME_RANGE");
        if (samsungSemKeys.getExposureTimeRange() != null || samsungSemKeys.getExposureTimeRange() != null) {

            try {
                if (samsungSemKeys.getExposureTimeRange() != null) {
                    // A pair prints after a blank line, for example {100000, 30000000000} as
                    // "100000 - 30000000000"; null or another length prints "not supported" right
                    // after the label.
                    long[] exposureLong = (long[]) cameraCharacteristics.get(samsungSemKeys.getExposureTimeRange());
                    if (exposureLong != null && exposureLong.length == 2) {
                        samsungSemBuilder.append("\n\n");
                        samsungSemBuilder.append(exposureLong[0]);
                        samsungSemBuilder.append(" - ");
                        samsungSemBuilder.append(exposureLong[1]);
                    } else {
                        samsungSemBuilder.append("not supported");
                    }
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");
        // Sensitivity Range
        samsungSemBuilder.append("Samsung SemCamera SENSOR_INFO_SENSITIVITY_RANGE");
        if (samsungSemKeys.getSensitivityRange() != null) {
            try {
                int[] sensitivityCams = (int[]) cameraCharacteristics.get(samsungSemKeys.getSensitivityRange());
                if (sensitivityCams != null && sensitivityCams.length == 2) {
                    samsungSemBuilder.append(sensitivityCams[0]);
                    samsungSemBuilder.append(" - ");
                    samsungSemBuilder.append(sensitivityCams[1]);
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SENSOR_INFO_SENSOR_NAME: ");
        if (samsungSemKeys.getSensorName() != null) {
            try {
                // A null name array prints "not supported" here, where the first variant printed
                // nothing.
                String[] sensorName = (String[]) cameraCharacteristics.get(samsungSemKeys.getSensorName());
                if (sensorName != null) {
                    for (String s : sensorName) {
                        samsungSemBuilder.append(s);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera LENS_INFO_FOCUS_LENS_INFO: ");
        if (samsungSemKeys.getFocusLensInfo() != null) {
            try {
                int[] angles = (int[]) cameraCharacteristics.get(samsungSemKeys.getFocusLensInfo());
                if (angles != null && angles.length == 2) {
                    samsungSemBuilder.append(angles[0]);
                    samsungSemBuilder.append(" - ");
                    samsungSemBuilder.append(angles[1]);
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera CONTROL_LENS_DISTORTION_CORRECTION_AVAILABLE_MODES: ");
        // This entry and the features entry below read public fields of the key object directly
        // instead of getters; the handling is otherwise the same.
        if (samsungSemKeys.lensDistortionModes != null) {
            try {
                // Flat int[] lists print each element and a space, so {0, 1, 2} prints "0 1 2 ".
                // An empty array prints nothing and, unlike null, does not count as not supported.
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.lensDistortionModes);
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera DEPTH_AVAILABLE_DEPTH_STREAM_CONFIGURATIONS: ");
        if (samsungSemKeys.getDepthStreamConfigs() != null) {
            try {
                // The local name correctionModes is reused in most later entries for whatever
                // value is read; it says nothing about that value.
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.getDepthStreamConfigs());
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SCALER_AVAILABLE_CROP_PICTURE_STREAM_CONFIGURATIONS: ");
        if (samsungSemKeys.getCropPictureStreamConfigs() != null) {
            try {
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.getCropPictureStreamConfigs());
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SCALER_AVAILABLE_FULL_PICTURE_STREAM_CONFIGURATIONS: ");
        if (samsungSemKeys.getFullPictureStreamConfigs() != null) {
            try {
                int[] streamConfigs = (int[]) cameraCharacteristics.get(samsungSemKeys.getFullPictureStreamConfigs());
                if (streamConfigs != null) {
                    for (int i : streamConfigs) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SCALER_AVAILABLE_HIGHRES_RAW_STREAM_CONFIGURATIONS: ");
        if (samsungSemKeys.getHighresRawStreamConfigs() != null) {
            try {
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.getHighresRawStreamConfigs());
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SCALER_AVAILABLE_PICTURE_STREAM_CONFIGURATIONS: ");
        if (samsungSemKeys.getPictureStreamConfigs() != null) {
            try {
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.getPictureStreamConfigs());
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SCALER_AVAILABLE_SUPER_NIGHT_RAW_STREAM_CONFIGURATIONS: ");
        if (samsungSemKeys.getSuperNightRawStreamConfigs() != null) {
            try {
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.getSuperNightRawStreamConfigs());
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SCALER_AVAILABLE_SUPER_RESOLUTION_RAW_STREAM_CONFIGURATIONS: ");
        if (samsungSemKeys.getSuperResolutionRawStreamConfigs() != null) {
            try {
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.getSuperResolutionRawStreamConfigs());
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SCALER_RAW_SENSOR_INFO: ");
        if (samsungSemKeys.getRawSensorInfo() != null) {
            try {
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.getRawSensorInfo());
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera CONTROL_WB_LEVEL_RANGE: ");
        if (samsungSemKeys.getWbLevelRange() != null) {
            try {
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.getWbLevelRange());
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera CONTROL_AWB_AVAILABLE_MODES: ");
        if (samsungSemKeys.getAwbAvailableModes() != null) {
            try {
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.getAwbAvailableModes());
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera CONTROL_AVAILABLE_FEATURES: ");
        if (samsungSemKeys.availableFeatures != null) {
            try {
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.availableFeatures);
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera CONTROL_SDK_AVAILABLE_FEATURES: ");
        if (samsungSemKeys.getSdkAvailableFeatures() != null) {
            try {
                int[] correctionModes = (int[]) cameraCharacteristics.get(samsungSemKeys.getSdkAvailableFeatures());
                if (correctionModes != null) {
                    for (int i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera LENS_INFO_HORIZONTAL_VIEW_ANGLES: ");
        if (samsungSemKeys.getHorizontalViewAngles() != null) {
            try {
                // float[] elements print in Float.toString form, so {78.5, 65.0} prints "78.5 65.0
                // ".
                float[] correctionModes = (float[]) cameraCharacteristics.get(samsungSemKeys.getHorizontalViewAngles());
                if (correctionModes != null) {
                    for (float i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SCALER_AVAILABLE_MAX_DIGITAL_ZOOM_LIST: ");
        if (samsungSemKeys.getMaxDigitalZoomList() != null) {
            try {
                // The max and min digital zoom lists use the same float[] handling as the view
                // angles above.
                float[] correctionModes = (float[]) cameraCharacteristics.get(samsungSemKeys.getMaxDigitalZoomList());
                if (correctionModes != null) {
                    for (float i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SCALER_AVAILABLE_MIN_DIGITAL_ZOOM_LIST: ");
        if (samsungSemKeys.getMinDigitalZoomList() != null) {
            try {
                float[] correctionModes = (float[]) cameraCharacteristics.get(samsungSemKeys.getMinDigitalZoomList());
                if (correctionModes != null) {
                    for (float i : correctionModes) {
                        samsungSemBuilder.append(i);
                        samsungSemBuilder.append(" ");
                    }
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SENSOR_INFO_FULL_ACTIVE_ARRAY_SIZE: ");
        if (samsungSemKeys.getFullActiveArraySize() != null) {
            try {
                // Only width() and height() are printed and the offsets are dropped, so a Rect
                // from (8, 8) to (4008, 3008) prints "4000 3000 ".
                Rect correctionModes = (Rect) cameraCharacteristics.get(samsungSemKeys.getFullActiveArraySize());
                if (correctionModes != null) {
                    samsungSemBuilder.append(correctionModes.width());
                    samsungSemBuilder.append(" ");
                    samsungSemBuilder.append(correctionModes.height());
                    samsungSemBuilder.append(" ");
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera SENSOR_INFO_WHITE_LEVEL: ");
        if (samsungSemKeys.getWhiteLevel() != null) {
            try {
                // A single Integer prints as its decimal text plus a space, so 1023 prints "1023
                // ".
                Integer correctionModes = (Integer) cameraCharacteristics.get(samsungSemKeys.getWhiteLevel());
                if (correctionModes != null) {
                    samsungSemBuilder.append(correctionModes);
                    samsungSemBuilder.append(" ");
                } else {
                    samsungSemBuilder.append("not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append("not supported");
            }
        } else {
            samsungSemBuilder.append("not supported");
        }
        samsungSemBuilder.append("\n\n");

        samsungSemBuilder.append("Samsung SemCamera UNIHAL_VERSION_INFO: ");
        if (samsungSemKeys.getVersionInfo() != null) {
            try {
                // No blank line follows this last entry, so the builder ends right after the
                // string or the fallback. The fallback here starts with a space, after the label's
                // own ": ".
                String correctionModes = (String) cameraCharacteristics.get(samsungSemKeys.getVersionInfo());
                if (correctionModes != null) {
                    samsungSemBuilder.append(correctionModes);
                } else {
                    samsungSemBuilder.append(" not supported");
                }
            } catch (Exception e) {
                samsungSemBuilder.append(" not supported");
            }
        } else {
            samsungSemBuilder.append(" not supported");
        }

        return samsungSemBuilder;
    }

}
