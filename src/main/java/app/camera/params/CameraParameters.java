/*
 * Turns a string map of camera parameters into typed fields and has-flags. The constructor keeps
 * the map and runs the parsers only when the Samsung SemCamera class can be loaded; otherwise
 * supported is false and every flag stays false. Each parser reads its keys, sets its flag only
 * when usable data was found, and logs what it saw. Values come from comma-separated lists and
 * "WxH" sizes, and the getters hand out the stored fields and arrays themselves.
 */
package app.camera.params;

import android.util.Log;
import android.util.Size;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses camera parameters from a key/value map.
 */
public class CameraParameters {

    /**
     * Stays true unless the SemCamera lookup fails; failures inside the parsers do not change it.
     */
    private boolean supported = true;

    boolean hasWbK;
    boolean hasAperture;
    boolean hasExposure;
    boolean hasFocalLength;
    boolean hasIso;
    boolean hasJpeg;
    android.util.Size[] jpegSizes = null;
    android.util.Size largestJpegSize = null;
    boolean hasRaw;
    android.util.Size[] rawSizes = null;
    android.util.Size largestRawSize;
    boolean hasDng;
    android.util.Size[] dngSizes = null;
    android.util.Size largestDngSize;
    int maxExposureTime;
    int minExposureTime;
    int maxExposureSecondsInt;
    double exposureSecondsValue;
    String focalLength;
    String aperture;
    int[] isoValues;
    int minWbK;
    int maxWbK;
    int isoMax;
    int isoMin;

    int[] wbKRange = new int[2];
    /**
     * exposureTimes holds [min, max] once max-exposure-time is found.
     */
    int[] exposureTimes;

    HashMap params;

    public CameraParameters(HashMap params) {
        this.params = params;
        // parameters are only parsed when the Samsung SemCamera class is available
        try {
            // Only ClassNotFoundException and UnsatisfiedLinkError are caught here. A
            // NumberFormatException from parseExposure, parseAperture or parseWbK therefore makes
            // the constructor throw, and the parsers after the failing one do not run.
            Class.forName("com.samsung.android.camera.core.SemCamera");
            parseIsoValues();
            parseExposure();
            parseAperture();
            parseFocalLength();
            parsePictureSizes();
            parseDngSizes();
            parseRawSizes();
            parseWbK();
        } catch (ClassNotFoundException | UnsatisfiedLinkError e) {
            this.supported = false;
            Log.i("DeepSkyCamera", "Samsung phone BUT: ");
            Log.i("DeepSkyCamera", "com.samsung.android.camera.core.SemCamera ist not available ");

        }
    }


    private void parseIsoValues(){
        String message1 = null;
        String isoValues = ((String) this.params.get("iso-values"));
        if (isoValues != null) {
            // Entries are parsed one by one and bad ones are skipped, so "auto,100,800" keeps 100
            // and 800. Integer.parseInt does not trim, so "100, 200" also drops " 200".
            String[] isoValueList = isoValues.split(",");
            ArrayList<Integer> list = new ArrayList<Integer>();
            for (String item : isoValueList) {
                try {
                    int value = Integer.parseInt(item);
                    list.add(value);
                } catch (Exception e) {
                    Log.e("DeepSkyCamera", "isoValue is not a number! Ignoring: " + item);
                }
            }
            Log.e("DeepSkyCamera", "isoValues: " + isoValues);
            // If no entry parses, isoValues stays null and hasIso stays false.
            if (list.size() > 0) {
                this.isoValues = new int[list.size()];
                int i = 0;
                for (Integer d : list) {
                    this.isoValues[i] = d.intValue();
                    i = i + 1;
                }
                // Minimum and maximum are taken by position, not by comparison, so they match the
                // real extremes only when the list is ascending; "100,200,3200" gives 100 and
                // 3200.
                this.isoMin = this.isoValues[0];
                this.isoMax = this.isoValues[i - 1];
                this.hasIso = true;
            }
            message1 = "isoValues: " + this.isoValues;

        } else {
            message1 = "iso-values is not available!!!!";
        }
        Log.e("DeepSkyCamera", message1);
    }


    private void parsePictureSizes(){
        String message1 = null;
        String s = ((String) this.params.get("picture-format-values"));
        if (s != null) {

            // contains is a substring test on the whole value, so "jpeg,raw,dng" sets hasJpeg here
            // and sets hasRaw and hasDng in the other parsers.
            if (s.contains("jpeg")) {
                this.hasJpeg = true;
            }


        } else {
            Log.e("DeepSkyCamera", "picture-format-values is not available!!");
        }
        s = ((String) this.params.get("picture-size-values"));
        if (s != null) {
            String[] sizeList = s.split(",");

            if (sizeList == null) {
                message1 = "picture-size-values scheint leer zu sein: " + s;
            } else {
                // A value made only of commas splits to an empty array, so the method returns
                // before logging anything.
                if (sizeList.length <= 0) {
                    return;
                }
                ArrayList<Size> list;

                list = new ArrayList<Size>();

                this.jpegSizes = new Size[sizeList.length];
                int i = 0;
                // i advances only on a parsed entry, so good sizes are packed to the front and the
                // array ends with one null per bad entry. For example, "4000x3000,bad" gives
                // [4000x3000, null].
                for (String size : sizeList) {
                    String[] values = size.split("x");
                    try {
                        int width = Integer.parseInt(values[0]);
                        int height = Integer.parseInt(values[1]);

                            this.jpegSizes[i] = new Size(width, height);

                        i = i + 1;
                    } catch (Exception e) {
                        Log.e("DeepSkyCamera", "size is not a number! Ignoring: " + size);
                    }
                }
                // The largest size is simply the first packed entry, with no area comparison; if
                // nothing parsed, it is null.
                this.largestJpegSize = this.jpegSizes[0];
                Log.e("DeepSkyCamera", "jpegSensorSizes: " + this.jpegSizes);
                message1 = "largestJpegSensorSize: " + this.largestJpegSize;
            }

        } else {
            message1 = "picture-size-values is not available!!";
        }
        Log.e("DeepSkyCamera", message1);
    }


    /**
     * hasRaw -> check for raw in 'picture-format-values'
     */
    private void parseRawSizes(){
        Log.e("DeepSkyCamera", "rawSensorSizes");
        String message1 = null;
        String s = ((String) this.params.get("picture-format-values"));
        if (s != null) {
            if (s.contains("raw")) {
                this.hasRaw = true;
            }

        } else {
            Log.e("DeepSkyCamera", "picture-format-values is not available!!");
        }
        s = ((String) this.params.get("raw-size"));
        if (s != null) {
            String[] sizeList = s.split(",");

            if (sizeList == null) {
                message1 = "raw-size scheint leer zu sein: " + s;
            } else {
                if (sizeList.length <= 0) {
                    return;
                }
                ArrayList<Size> list;

                list = new ArrayList<Size>();

                this.rawSizes = new Size[sizeList.length];
                int width;
                int height;
                // Here every entry keeps its own index. Any part that fails to parse stays -1, so
                // for "bad" the Size is built from -1 and -1.
                int i = -1;
                for (String size : sizeList) {
                    i = i + 1;
                    Log.e("DeepSkyCamera", "raw / i: " + i);
                    width = -1;
                    height = -1;
                    String[] values = size.split("x");
                    Log.e("DeepSkyCamera", "split");
                    try {
                        width = Integer.parseInt(values[0]);
                        Log.e("DeepSkyCamera", "width: " + width);
                        height = Integer.parseInt(values[1]);
                        Log.e("DeepSkyCamera", "height: " + height);
                    } catch (Exception e2) {
                        Log.e("DeepSkyCamera", "size is not a number! Ignoring: " + size);
                        Log.e("DeepSkyCamera", e2.getMessage());
                    }
                    try {
                        this.rawSizes[i] = new Size(width, height);
                        Log.e("DeepSkyCamera", "rawSensorSizes erzeugt");
                    } catch (Exception e3) {
                        // retry with width and height swapped
                        this.rawSizes[i] = new Size(height, width);
                        Log.e("DeepSkyCamera", "rawSensorSizes erzeugt");
                    }
                }
                // As with the jpeg sizes, the first entry is taken as the largest.
                this.largestRawSize = this.rawSizes[0];
                Log.e("DeepSkyCamera", "rawSensorSizes: " + this.rawSizes);
                message1 = "largestRawSensorSize: " + this.largestRawSize.getWidth() + "x" + this.largestRawSize.getHeight();
            }

        } else {
            message1 = "raw-size is not available!!";
        }
        Log.e("DeepSkyCamera", message1);
    }


    private void parseWbK(){
        String maxWbK = ((String) this.params.get("max-wb-k"));
        String minWbK = ((String) this.params.get("min-wb-k"));
        // Both bounds must be present and non-empty. wbKRange then holds [min, max], so min-wb-k
        // "2300" and max-wb-k "10000" give [2300, 10000].
        if (maxWbK != null && minWbK != null) {
            if (maxWbK.length() > 0 && minWbK.length() > 0) {
                this.minWbK = Integer.parseInt(minWbK);
                this.maxWbK = Integer.parseInt(maxWbK);
                this.wbKRange[0] = this.minWbK;
                this.wbKRange[1] = this.maxWbK;
                this.hasWbK = true;
            }
        }
    }


    private void parseAperture() {

        String message1 = null;
        String maxApertureNumerator = ((String) this.params.get("maxaperture-value-numerator"));
        String maxApertureDenominator = ((String) this.params.get("maxaperture-value-denominator"));
        if (maxApertureNumerator != null && maxApertureDenominator != null) {
            // The parts are parsed as ints and divided as doubles, so 18 and 10 give "1.8". A
            // denominator of 0 gives "Infinity", or "NaN" when the numerator is also 0.
            double v = Integer.parseInt(maxApertureNumerator);
            double b = Integer.parseInt(maxApertureDenominator);
            this.aperture = String.valueOf(v / b);
            this.hasAperture = true;
            message1 = "this.aperture: " + this.aperture;
        } else {
            message1 = "maxaperture-value-numerator and maxaperture-value-denominator is not available!!";
        }
        Log.e("DeepSkyCamera", message1);
    }


    private void parseDngSizes(){
        String message1 = null;
        String s = ((String) this.params.get("picture-format-values"));
        if (s != null) {
            if (s.contains("dng")) {
                this.hasDng = true;
            }

        } else {
            Log.e("DeepSkyCamera", "picture-format-values is not available!!");
        }
        s = ((String) this.params.get("dng-picture-size-values"));
        if (s != null) {
            String[] sizeList = s.split(",");

            if (sizeList == null) {
                message1 = "dng-picture-size-values scheint leer zu sein: " + s;
            } else {
                if (sizeList.length <= 0) {
                    return;
                }
                ArrayList<Size> list;

                list = new ArrayList<Size>();

                this.dngSizes = new Size[sizeList.length];
                int i = 0;
                // The dng list is parsed like the jpeg list: parsed sizes are packed to the front,
                // and the first one is taken as the largest.
                for (String size : sizeList) {
                    String[] values = size.split("x");
                    try {
                        int width = Integer.parseInt(values[0]);
                        int height = Integer.parseInt(values[1]);

                            this.dngSizes[i] = new Size(width, height);


                        i = i + 1;
                    } catch (Exception e) {
                        Log.e("DeepSkyCamera", "size is not a number! Ignoring: " + size);
                    }
                }
                this.largestDngSize = this.dngSizes[0];
                Log.e("DeepSkyCamera", "dngSensorSizes: " + this.dngSizes);
                message1 = "largestDngSensorSize: " + this.largestDngSize;
            }


        } else {
            message1 = "dng-picture-size-values is not available!!";
        }
        Log.e("DeepSkyCamera", message1);
    }


    private void parseExposure(){
        String message1 = null;
        String fmax = ((String) this.params.get("max-exposure-time"));
        String fmin = ((String) this.params.get("min-exposure-time"));
        // Without min-exposure-time the minimum stays 0.
        if (fmax != null) {
            // The strings are parsed as doubles and truncated, so "33.9" becomes 33.
            this.maxExposureTime = (int) Double.parseDouble(fmax);
            this.minExposureTime = fmin != null ? (int) Double.parseDouble(fmin) : 0;
            this.exposureTimes = new int[2];
            this.exposureTimes[0] = this.minExposureTime;
            this.exposureTimes[1] = this.maxExposureTime;
            // Integer division drops the fraction, so 1500000 gives 1.
            this.maxExposureSecondsInt = this.maxExposureTime / 1000000;
            // The division happens in double, so 1500000 gives 1.5.
            this.exposureSecondsValue = this.maxExposureTime / 1000000.0;
            this.hasExposure = true;
            Log.e("DeepSkyCamera", "max-exposure-time: " + fmax);
            message1 = "min-exposure-time: " + fmin;

        } else {
            message1 = "max-exposure-time ist not available!!";
        }
        Log.e("DeepSkyCamera", message1);
    }


    private void parseFocalLength(){
        String message1 = null;
        // The value is kept as the raw string and is not parsed.
        this.focalLength = ((String) this.params.get("focal-length"));
        if (this.focalLength != null) {

            this.hasFocalLength = true;
            message1 = "this.focalLength: " + this.focalLength;

        } else {
            message1 = "focal-length is not available!!";
        }
        Log.e("DeepSkyCamera", message1);
    }


    public boolean hasWbK() {
        return hasWbK;
    }

    public boolean hasAperture() {
        return hasAperture;
    }

    public boolean hasExposure() {
        return hasExposure;
    }

    public boolean hasFocalLength() {
        return hasFocalLength;
    }

    public boolean hasIso() {
        return hasIso;
    }

    public String getAperture() {
        return aperture;
    }

    /**
     * Array getters return the stored arrays, so any change a caller makes is seen by this object.
     */
    public Size[] getDngSizes() {
        return dngSizes;
    }

    public int getMaxExposureTime() {
        return maxExposureTime;
    }

    public int getMaxExposureSeconds() {
        return maxExposureSecondsInt;
    }

    public double getExposureSeconds() {
        return exposureSecondsValue;
    }

    public int getMinExposureTime() {
        return minExposureTime;
    }

    public String getFocalLength() {
        return focalLength;
    }

    public int getIsoMax() {
        return isoMax;
    }

    public int getIsoMin() {
        return isoMin;
    }

    public int[] getIsoValues() {
        return isoValues;
    }

    public Size[] getJpegSizes() {
        return jpegSizes;
    }

    public Size getLargestDngSize() {
        return largestDngSize;
    }

    public Size getLargestJpegSize() {
        return largestJpegSize;
    }

    public Size getLargestRawSize() {
        return largestRawSize;
    }

    public Size[] getRawSizes() {
        return rawSizes;
    }

    public int getMaxWbK() {
        return maxWbK;
    }

    public int getMinWbK() {
        return minWbK;
    }

    public HashMap getParams() {
        return params;
    }

    public boolean hasDng() {
        return hasDng;
    }

    public boolean hasJpeg(){
        return hasJpeg;
    }

    public boolean hasRaw(){
        return hasRaw;
    }

    /**
     * false means no parser ran, so every has-flag is false and the getters return null or 0.
     */
    public boolean isSupported() {
        return supported;
    }


}
