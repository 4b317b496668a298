package de.renlarix.deepskycamera.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Holds a bitmap while it is turned by a quarter, a half or three quarters.
 */
public class JniBitmapHolder {
    private Bitmap bitmap;

    public JniBitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void rotateBitmap90() {
        rotate(90);
    }

    public void rotateBitmap180() {
        rotate(180);
    }

    public void rotateBitmap270() {
        rotate(270);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private void rotate(int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
