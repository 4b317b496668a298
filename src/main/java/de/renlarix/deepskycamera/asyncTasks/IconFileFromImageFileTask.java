/*
 * Writes the small icon.jpg thumbnail for a captured image on a worker thread, from whatever
 * source the chosen constructor supplies: JPEG bytes, a content Uri or a file. doInBackground
 * tries bytes, then the Uri, then the file. Each constructor sets only one of these, so a single
 * path runs per task. The Uri and file paths hand off to ImageAsyncUtils, while the byte path
 * decodes, optionally rotates and writes the icon here. onPostExecute closes a camera Image given
 * to the constructor once the background step is done.
 */
package de.renlarix.deepskycamera.asyncTasks;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.bitmap.BitmapUtils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class IconFileFromImageFileTask extends AsyncTask<Void, Integer, String> {
    Image image;
    CameraCaptureData cameraCaptureData;
    File file;
    Bitmap bitmap;
    /**
     * When true, the icon decoded from bytes is turned 90 degrees before saving; only the
     * four-argument byte constructor sets it, otherwise it stays false.
     */
    private boolean bitmapWasRotated = false;
    byte[] bytes;
    private Uri uri;
    private ContextWrapper contextWrapper;
    /**
     * Passed on to ImageAsyncUtils.saveIconFromFile for file sources; only the three-argument file
     * constructor sets it, otherwise it is false.
     */
    boolean isSemCam;

    public IconFileFromImageFileTask(Image image, CameraCaptureData data, ContextWrapper contextWrapper){
        this.image = image;
        this.cameraCaptureData = data;
        this.contextWrapper = contextWrapper;
    }

    public IconFileFromImageFileTask(Uri uri, CameraCaptureData data, ContextWrapper contextWrapper){
        this.uri = uri;
        this.cameraCaptureData = data;
        this.contextWrapper = contextWrapper;
    }

    public IconFileFromImageFileTask(File file, CameraCaptureData data){
        this.file = file;
        this.cameraCaptureData = data;
    }

    /**
     * Konstruktor mit Datei
     * @param file File
     * @param data CameraCaptureData
     * @param isSemCam boolean
     */
    public IconFileFromImageFileTask(File file, CameraCaptureData data, boolean isSemCam){
        this.file = file;
        this.cameraCaptureData = data;
        this.isSemCam = isSemCam;
    }

    public IconFileFromImageFileTask(byte[] bytes, CameraCaptureData data){
        this.bytes = bytes;
        this.cameraCaptureData = data;
        this.contextWrapper = contextWrapper;
    }

    /**
     * Konstruktor für FOTO
     * @param bytes byte[]
     * @param data CameraCaptureData
     * @param contextWrapper ContextWrapper
     */
    public IconFileFromImageFileTask(byte[] bytes, CameraCaptureData data, ContextWrapper contextWrapper){
        this.bytes = bytes;
        this.cameraCaptureData = data;
        this.contextWrapper = contextWrapper;
    }
    /**
     * Konstruktor für FOTO, wenn es gedreht werden muss
     * @param bytes byte[]
     * @param data CameraCaptureData
     * @param contextWrapper ContextWrapper
     * @param bitmapWasRotated boolean
     */
    public IconFileFromImageFileTask(byte[] bytes, CameraCaptureData data, ContextWrapper contextWrapper, boolean bitmapWasRotated){
        this.bytes = bytes;
        this.cameraCaptureData = data;
        this.contextWrapper = contextWrapper;
        this.bitmapWasRotated = bitmapWasRotated;
    }

    @Override
    protected String doInBackground(Void... voids) {

        // A null or empty array skips the byte path, so the array is never indexed when it has no
        // data.
        if (bytes != null && bytes.length > 0) {
            saveIconFromByteArray();
        }
        if (uri != null) {
            Log.i("DeepSkyCamera", "savonIconFromUri");
            ImageAsyncUtils.saveIconFromFile(uri, contextWrapper);
        }
        if (file != null) {
            // The file path decides its own save location and rotation inside ImageAsyncUtils;
            // cameraCaptureData supplies the image folder.
            ImageAsyncUtils.saveIconFromFile(file, cameraCaptureData, isSemCam);
            Log.i("DeepSkyCamera", "saveIconFromFile");
        }
        return null;
    }

    /**
     * Schließt das Image nach der Verarbeitung
     * @param s String
     */
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Only the Image constructor sets image, and closing it here releases the camera buffer
        // after the background work has finished.
        if (image != null) {
            Log.i("DeepSkyCamera", "Image geclosed");
            image.close();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    private Bitmap rotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        if (source != null) {
            return Bitmap.createBitmap(source, 0,
                    0, source.getWidth(), source.getHeight(), matrix, true);
        } else {
            return null;
        }
    }

    /**
     * Erzeugt ein Icon aus dem Byte-Array und speichert es als icon.jpg
     */
    private void saveIconFromByteArray(){
        Log.i("DeepSkyCamera", "saveIconFromByteArray");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass fills in only the width and height in options, so inSampleSize can be
        // chosen for an 80x50 icon without decoding the full frame.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // Calculate inSampleSize
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 80, 50);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second pass decodes at reduced size; BitmapFactory returns null for bytes it cannot
        // decode, and then no icon file is written.
        Bitmap bmpIcon =BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        if(bmpIcon != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Rotation happens before compression, so the saved JPEG already has its final
            // orientation; a 90 degree turn swaps width and height.
            if (bitmapWasRotated){
                bmpIcon = ImageAsyncUtils.rotateBitmap(bmpIcon, 90);
            }
            bmpIcon.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            String path =  cameraCaptureData.getPathToImages();

            String privPath = FileUtils.getPrivateStorageLocation();
            // From Android 11 (API level R) on, the icon goes to the app's private storage
            // location instead of the image folder; in both places an earlier icon.jpg is
            // overwritten.
            path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? privPath : path;

            File iconFile = new File(path + "/icon.jpg");

            FileOutputStream fos = null;
            try {
                // The JPEG, at quality 50, is compressed into memory first and then written to the
                // file in one call.
                fos = new FileOutputStream(iconFile);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                Log.e("DeepSkyCamera", "saveIconFromByteArray: " + e.getMessage());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e("DeepSkyCamera", "fos.close() saveIconFromByteArray: " + e.getMessage());
                    }
                }
                try {
                    baos.close();
                } catch (IOException e) {
                    Log.e("DeepSkyCamera", "baos.close() saveIconFromByteArray: " + e.getMessage());
                }
            }
        }

        // Logged even when bmpIcon was null and no file was written.
        Log.i("DeepSkyCamera", "saveIconFromByteArray: Icon wurde erzeugt");
    }



    private void savonIconFromImage(){
        Log.i("DeepSkyCamera", "savonIconFromImage");

        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);

    }


}
