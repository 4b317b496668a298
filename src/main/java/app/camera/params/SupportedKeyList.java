/*
 * Holds a fixed list of camera parameter key names, filled in the constructor in a set order; it
 * includes every key that CameraParameters reads. getKeys returns the list itself rather than a
 * copy, so a caller that adds or removes entries changes it for every later caller.
 */
package app.camera.params;

import java.util.ArrayList;

public class SupportedKeyList {

    /**
     * Declared raw, so the compiler does not restrict what is added to it.
     */
    ArrayList keys = new ArrayList<String>();

    public SupportedKeyList() {

        keys.add("dng-picture-size-values");
        keys.add("dual_mode");
        keys.add("exif_exptime");
        keys.add("exif_iso");
        keys.add("exposure-time");
        keys.add("firmware-mode");
        keys.add("focal-length");
        keys.add("focallength-35mm-value");
        keys.add("focus-distance");
        keys.add("focus-distances");
        keys.add("focus-mode-values");
        keys.add("focus-mode");
        keys.add("iso-values");
        keys.add("iso");
        keys.add("jpeg-quality");
        keys.add("maxaperture-value-denominator");
        keys.add("maxaperture-value-numerator");
        keys.add("max-exposure-time");
        keys.add("min-exposure-time");
        keys.add("picture-format");
        keys.add("picture-format-values");
        keys.add("picture-size-values");
        keys.add("picture-size");
        keys.add("preview-size-values");
        keys.add("preview-size");
        keys.add("raw-size");
        keys.add("whitebalance");
        keys.add("whitebalance-values");
        keys.add("max-wb-k");
        keys.add("min-wb-k");
        keys.add("wb-k");
    }


    public ArrayList getKeys() {
        return keys;
    }
}
