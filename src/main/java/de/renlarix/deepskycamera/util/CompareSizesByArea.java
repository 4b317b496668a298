/*
 * Orders camera Sizes by pixel area, multiplying in long so large width-by-height products cannot
 * overflow int.
 */
package de.renlarix.deepskycamera.util;

import android.util.Size;

import java.util.Comparator;

public class CompareSizesByArea implements Comparator<Size> {
    public int compare(Size lhs, Size rhs) {
        return Long.signum(((long) lhs.getWidth()) * ((long) lhs.getHeight()) - (((long) rhs.getWidth()) * ((long) rhs.getHeight())));
    }
}
