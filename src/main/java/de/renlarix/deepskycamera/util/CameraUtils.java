/*
 * Static helpers around Camera2 capture: they configure capture callbacks, turn slider positions
 * into exposure times, focus values and zoom crop rectangles, and stop threads, cameras and
 * capture sessions. The exposure helpers share one table in which a scale type from 1 to 5 divides
 * the progress by 100 up to 1,000,000 to get seconds. Other helpers scale those seconds to
 * nanoseconds or format them as 1/N labels. Zoom flows from SettingsSharedPreferences through
 * setDigitalZoom into calculateDigitalZoomRect, which writes the zoom and crop edges back to the
 * same settings. Device-specific behavior is chosen at run time from Build.MANUFACTURER,
 * Build.MODEL and Utils checks, and a hardware report is built from CameraData and saved to a text
 * file.
 */
package de.renlarix.deepskycamera.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;

import app.camera.CameraInfoFormatter;
import app.capture3.CaptureConstants;

import de.renlarix.deepskycamera.callback.BurstShotCameraCaptureCallback;
import de.renlarix.deepskycamera.callback.CameraCaptureCallback;
import de.renlarix.deepskycamera.database.DatabaseManager;
import de.renlarix.deepskycamera.listener.listenernew.SliderTouchZoomListener;
import de.renlarix.deepskycamera.main.DeepSkyCamera;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Holds no fields and almost every method is static, but writeHardwareLevelLogFile and the private
 * examineLimitedMode it calls are instance methods, so the report needs a CameraUtils object.
 */
public class CameraUtils {



    /**
     * Wires a burst callback with what it needs to save frames: the main back camera
     * characteristics, the optional RAW and JPEG readers, output naming and path, logging, the
     * background handler and the database manager. The current picture number and the total count
     * are read from cameraCaptureData once, here. cameraData and cameraCaptureData must be
     * non-null, while a null reader just leaves that reader setter uncalled.
     */
    public static BurstShotCameraCaptureCallback createCameraCaptureListener(ImageReader readerRaw, ImageReader readerJpeg, String format, CameraData cameraData, String appName
            , String aufnahmeTyp, File path, CameraCaptureData cameraCaptureData, ImagingLogging imagingLogging
            , Handler backgroundHandler, DatabaseManager dbManager) {
        final BurstShotCameraCaptureCallback  listener = new BurstShotCameraCaptureCallback();
        listener.setCameraCharacteristics(cameraData.getMainBackCameraCharacteristics());
        if(readerRaw != null) {
            listener.setReaderRaw(readerRaw);
        }
        if(readerJpeg != null) {
            listener.setReaderJpeg(readerJpeg);
        }
        listener.setAufnahmeTyp(aufnahmeTyp);
        listener.setAppName(appName);
        listener.setFormat(format);
        listener.setPath(path);
        listener.setImagingLogging(imagingLogging);
        listener.setCameraData(cameraData);
        listener.setCameraCaptureData(cameraCaptureData);
        listener.setmBackgroundHandler(backgroundHandler);
        listener.setCurrentPicNumber(cameraCaptureData.getCurrentPicNumber());
        listener.setMaxAnzahlBilder(cameraCaptureData.getTotalAnzahlBilder());
        listener.setDbManager(dbManager);
        return listener;
    }

    /**
     * Same wiring as the overload above, in the same order, with setContextWrapper added as the
     * last step.
     */
    public static BurstShotCameraCaptureCallback createCameraCaptureListener(ImageReader readerRaw, ImageReader readerJpeg, String format, CameraData cameraData, String appName
            , String aufnahmeTyp, File path, CameraCaptureData cameraCaptureData, ImagingLogging imagingLogging
            , Handler backgroundHandler, DatabaseManager dbManager, ContextWrapper contextWrapper) {
        final BurstShotCameraCaptureCallback  listener = new BurstShotCameraCaptureCallback();
        listener.setCameraCharacteristics(cameraData.getMainBackCameraCharacteristics());
        if(readerRaw != null) {
            listener.setReaderRaw(readerRaw);
        }
        if(readerJpeg != null) {
            listener.setReaderJpeg(readerJpeg);
        }
        listener.setAufnahmeTyp(aufnahmeTyp);
        listener.setAppName(appName);
        listener.setFormat(format);
        listener.setPath(path);
        listener.setImagingLogging(imagingLogging);
        listener.setCameraData(cameraData);
        listener.setCameraCaptureData(cameraCaptureData);
        listener.setmBackgroundHandler(backgroundHandler);
        listener.setCurrentPicNumber(cameraCaptureData.getCurrentPicNumber());
        listener.setMaxAnzahlBilder(cameraCaptureData.getTotalAnzahlBilder());
        listener.setDbManager(dbManager);
        listener.setContextWrapper(contextWrapper);
        return listener;
    }

    /**
     * Stops a handler thread by quitting the handler's looper, then the thread's looper, then the
     * thread itself; quitSafely lets messages that are already due run before the loop ends.
     * Nothing happens when the thread is null or no longer alive. Any exception, such as a null
     * backgroundHandler, is caught and logged to Logcat. It also goes to the imaging log, but only
     * when both logging settings are on and imagingLogging is non-null, so
     * settingsSharedPreferences is read only on that error path.
     */
    public static void stopBackgroundThread(Handler backgroundHandler, HandlerThread backgroundThread,
                                            SettingsSharedPreferences settingsSharedPreferences, ImagingLogging imagingLogging) {
        if (backgroundThread != null) {
            if (backgroundThread.isAlive()) {
                try {
                    backgroundHandler.getLooper().quitSafely();
                    backgroundThread.getLooper().quitSafely();
                    backgroundThread.quitSafely();
                } catch (Exception e) {
                    Log.e("DeepSkyCamera", "stopBackgroundThread: trying to stop background thread! mBackgroundThread or mBackgroundHandler is already null");
                    Log.e("DeepSkyCamera", String.valueOf(e.getMessage()));
                    if (settingsSharedPreferences.isUseImagingLogging()) {
                        if (settingsSharedPreferences.isWriteErrorsInLogFile()) {
                            if (imagingLogging != null) {
                                imagingLogging.log("stopBackgroundThread: trying to stop background thread! mBackgroundThread or mBackgroundHandler is already null " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same shutdown sequence as the overload above, but the two logging flags are passed in
     * directly instead of being read from a settings object.
     */
    public static void stopBackgroundThread(Handler backgroundHandler, HandlerThread backgroundThread,
                                            boolean useImagingLogging, boolean writeErrorsInLogFile, ImagingLogging imagingLogging) {
        if (backgroundThread != null) {
            if (backgroundThread.isAlive()) {
                try {
                    backgroundHandler.getLooper().quitSafely();
                    backgroundThread.getLooper().quitSafely();
                    backgroundThread.quitSafely();
                } catch (Exception e) {
                    Log.e("DeepSkyCamera", "stopBackgroundThread: trying to stop background thread! mBackgroundThread or mBackgroundHandler is already null");
                    Log.e("DeepSkyCamera", String.valueOf(e.getMessage()));
                    if (useImagingLogging) {
                        if (writeErrorsInLogFile) {
                            if (imagingLogging != null) {
                                imagingLogging.log("stopBackgroundThread: trying to stop background thread! mBackgroundThread or mBackgroundHandler is already null " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps slider progress to seconds by scale type: type 1 divides by 100 and each higher type
     * divides by ten more, up to 1,000,000 for type 5, while any other type yields 0.0. Example:
     * progress 250 gives 0.25 s with type 2 and 0.0025 s with type 4. The same table appears in
     * calculatePreviewExposureTimeAsDouble and in the two-argument
     * calculatePreviewExposureTimeForCamera2API.
     */
    public static double calculatePreviewExposureTimeForSemCam(int progress, byte exposureTimePreviewType) {
        double previewExposureTime = 0.0;
        if (exposureTimePreviewType == 1) {
            previewExposureTime = progress / 100.0;
        } else if (exposureTimePreviewType == 2) {
            previewExposureTime = progress / 1000.0;
        } else if (exposureTimePreviewType == 3) {
            previewExposureTime = progress / 10000.0;
        } else if (exposureTimePreviewType == 4) {
            previewExposureTime = progress / 100000.0;
        }else if (exposureTimePreviewType == 5) {
            previewExposureTime = progress / 1000000.0;
        }
        return previewExposureTime;
    }


    /**
     * Formats seconds as a shutter label ending in " s". Exactly 1.0 gives "1", and the three
     * bands just below it map to the fixed labels 1/1.3, 1/1.6 and 1/2, each band starting at the
     * value its label names. A time shorter than the Samsung SemCam minimum, which is divided by
     * 1,000,000 to compare it with seconds, shows that minimum instead. Any other time shows one
     * over the time, truncated: 0.3 s gives 3.33, printed "1/3 s".
     */
    public static String calculatePreviewExposureTimeForSemCam(double previewExposureTime, byte exposureTimePreviewType,
                                                               CameraData cameraData) {
        String previewExposureTimeAsString = "";
        if (previewExposureTime == 1.0) {
            previewExposureTimeAsString = "1";
        } else if ((previewExposureTime >= 0.7692307692307692) && (previewExposureTime < 1.0)) {
            previewExposureTimeAsString = "1/1.3";
        } else if ((previewExposureTime >= 0.625) && (previewExposureTime < 0.7692307692307692)) {
            previewExposureTimeAsString = "1/1.6";
        } else if ((previewExposureTime >= 0.5) && (previewExposureTime < 0.625)) {
            previewExposureTimeAsString = "1/2";
        } else if (previewExposureTime < cameraData.getSamsungSemCamExposureTimeMin() / 1000000.0) {
            previewExposureTimeAsString = "1/" + Math.round(1 / (cameraData.getSamsungSemCamExposureTimeMin() / 1000000.0));
        } else if (previewExposureTime != 0.0) {
            previewExposureTimeAsString = "1/" + String.valueOf((int) ((1 / previewExposureTime)));
        } else {
            previewExposureTimeAsString = "1/" + Math.round(1 / (cameraData.getSamsungSemCamExposureTimeMin() / 1000000.0));
        }
        return previewExposureTimeAsString + " s";
    }


    /**
     * Builds the single-shot callback. Unlike the burst variants it takes the picture number as a
     * parameter, reports to the DeepSkyCameraHandler instead of a background Handler, and sets no
     * database manager and no total picture count.
     */
    public static CameraCaptureCallback createCameraCaptureListener(ImageReader readerRaw, ImageReader readerJpeg, String format
            , int currentPicNumber, CameraData cameraData, String appName, String aufnahmeTyp, File path
                                                                    , CameraCaptureData cameraCaptureData
            , ImagingLogging imagingLogging, DeepSkyCamera.DeepSkyCameraHandler handler, ContextWrapper contextWrapper) {
        final CameraCaptureCallback  listener = new CameraCaptureCallback();
        listener.setCurrentPicNumber(currentPicNumber);
        listener.setCameraCharacteristics(cameraData.getMainBackCameraCharacteristics());
        if(readerRaw != null) {
            listener.setReaderRaw(readerRaw);
        }
        if(readerJpeg != null) {
            listener.setReaderJpeg(readerJpeg);
        }
        listener.setAufnahmeTyp(aufnahmeTyp);
        listener.setAppName(appName);
        listener.setFormat(format);
        listener.setPath(path);
        listener.setImagingLogging(imagingLogging);
        listener.setCameraData(cameraData);
        listener.setCameraCaptureData(cameraCaptureData);
       listener.setHandler(handler);
        listener.setContextWrapper(contextWrapper);
        return listener;
    }
    /**
     * Computes a centered crop rectangle for a zoom factor from the size of maxZoomRect: each side
     * shrinks to 1/zoom, and half of the removed width or height is cut from each edge. Only
     * width() and height() are used, so the result is measured from 0,0 and not from the rect's
     * own left and top. Example: 4000x3000 at zoom 2 gives 2000x1500, so left 1000, top 750, right
     * 3000 and bottom 2250, while zoom 1 returns the full 0,0,4000,3000. When settings are given,
     * the zoom and the four edges are also stored as a side effect.
     */
    public static Rect calculateDigitalZoomRect(float zoom, Rect maxZoomRect, SettingsSharedPreferences settingsSharedPreferences) {
        float newZoomFactor = 1 / zoom;
        int dX, dY;

        //die neuen Rechtseckkoordinaten muessen mit neuem Faktor multipiziert werden

        int newWidth = Math.round(maxZoomRect.width() * newZoomFactor);
        dX = maxZoomRect.width() - newWidth;
        int newHeight = Math.round(maxZoomRect.height() * newZoomFactor);
        dY = maxZoomRect.height() - newHeight;

        // Integer halving puts any odd remainder inside the crop, because right and bottom are
        // derived from left and top. Example: width 4001 at zoom 3 rounds to 1334, so dX is 2667,
        // left is 1333 and right is 2668, giving a crop 1335 wide.
        int left = (dX / 2);
        int top = (dY / 2);
        int right = (maxZoomRect.width() - left);
        int bottom = (maxZoomRect.height() - top);

        Rect zoomRect = new Rect(left, top, right, bottom);

        Log.d("DeepSkyCamera", " Rect zoom TextureViewTouchListener" + left + " / " + top + " / " + right + " / " + bottom);

        if(settingsSharedPreferences != null) {
            settingsSharedPreferences.setDigitalZoomValue(zoom);
            settingsSharedPreferences.setDigitalZoomRectLeft(left);
            settingsSharedPreferences.setDigitalZoomRectTop(top);
            settingsSharedPreferences.setDigitalZoomRectRight(right);
            settingsSharedPreferences.setDigitalZoomRectBottom(bottom);
        }

        return zoomRect;
    }


    /**
     * Maps a slider value to a focus value, with 100 as zero and 500 steps per unit: 100 gives
     * 0.0, 600 gives 1.0 and 0 gives -0.2.
     */
    public static float calculateFocusForSemCam(int currentFocusValue) {
        Log.i("DeepSkyCamera", "currentFocusValue as int: " + currentFocusValue);
        double result = (currentFocusValue - 100) / 500.0;
        Log.i("DeepSkyCamera", "currentFocusValue as double: " + result);
        return (float) result;
    }

    /**
     * Camera2 focus mapping split on Build.MANUFACTURER. On Sony devices the value is divided by
     * 500 with no offset, so 250 gives 0.5. Elsewhere 100 is zero and 100 steps make one unit, so
     * 150 gives 0.5 and 0 gives -1.0.
     */
    public static float calculateFocusCamera2API(int currentFocusValue) {
        Log.i("DeepSkyCamera", "currentFocusValue as int: " + currentFocusValue);
        double result = 0.0;
        if(Build.MANUFACTURER.equalsIgnoreCase("sony")) {
            result = (currentFocusValue) / 500.0;
        } else {
            result = (currentFocusValue - 100) / 100.0;
        }

        Log.i("DeepSkyCamera", "currentFocusValue as float: " + result);
        return (float) result;
    }
    /**
     * Finer mapping centered on 400 with 50 steps per unit: 400 gives 0.0, 450 gives 1.0 and 0
     * gives -8.0.
     */
    public static float calculateFocusCamera2APIExtended(int currentFocusValue) {
        Log.i("DeepSkyCamera", "currentFocusValue as int: " + currentFocusValue);
        double result = (currentFocusValue - 400) / 50.0;
        Log.i("DeepSkyCamera", "currentFocusValue as double: " + result);
        return (float) result;
    }

    /**
     * Closes the device first, then stops the repeating request and aborts in-flight captures on
     * the session; either argument may be null and is then skipped. An exception in any step skips
     * the steps after it. The three catch blocks log the same way: to Logcat always, and to the
     * imaging log only when both settings flags are on and imagingLogging is non-null.
     * settingsSharedPreferences is read only on those error paths.
     */
    public static void closeCamera(CameraDevice cameraDevice, CameraCaptureSession cameraCaptureSessions, SettingsSharedPreferences settingsSharedPreferences, ImagingLogging imagingLogging) {
        try {
            if (cameraDevice != null) {
                cameraDevice.close();
            }

            if (cameraCaptureSessions != null) {
                Log.i("DeepSkyCamera", "takePictureForAllDevices: cameraCaptureSessions.stopRepeating() ");
                cameraCaptureSessions.stopRepeating();
                Log.i("DeepSkyCamera", "takePictureForAllDevices: cameraCaptureSessions.abortCaptures() ");
                cameraCaptureSessions.abortCaptures();
            }
        } catch (IllegalStateException e) {
            Log.e("DeepSkyCamera", "takePictureForAllDevices: IllegalStateException " + e.getMessage());
            if (settingsSharedPreferences.isUseImagingLogging()) {
                if (settingsSharedPreferences.isWriteErrorsInLogFile()) {
                    if (imagingLogging != null) {
                        imagingLogging.log("takePictureForAllDevices: IllegalStateException (14)" + e.getMessage());
                    }
                }
            }
        } catch (CameraAccessException e) {
            Log.e("DeepSkyCamera", "takePictureForAllDevices: CameraAccessException (15)" + e.getMessage());
            if (settingsSharedPreferences.isUseImagingLogging()) {
                if (settingsSharedPreferences.isWriteErrorsInLogFile()) {
                    if (imagingLogging != null) {
                        imagingLogging.log("takePictureForAllDevices: CameraAccessException (16)" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "takePictureForAllDevices: Exception (17)" + e.getMessage());
            if (settingsSharedPreferences.isUseImagingLogging()) {
                if (settingsSharedPreferences.isWriteErrorsInLogFile()) {
                    if (imagingLogging != null) {
                        imagingLogging.log("takePictureForAllDevices: Exception (18)" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Gets seconds from calculatePreviewExposureTimeAsDouble and scales them by
     * CaptureConstants.ONE_MILLI_NANOS. The long cast truncates toward zero, and a scale type
     * outside 1 to 5 gives 0.
     */
    public static long calculatePreviewExposureTimeForHuawei(int progress, byte exposureTimePreviewType) {
        long exposureTimeInNanos = 0;
        double previewExposureTime = calculatePreviewExposureTimeAsDouble(progress, exposureTimePreviewType);
        Log.i("DeepSkyCamera", "calculatePreviewExposureTimeForHuawei in sek : " + previewExposureTime);

        exposureTimeInNanos = (long) (previewExposureTime * CaptureConstants.ONE_MILLI_NANOS);
        Log.i("DeepSkyCamera", "calculatePreviewExposureTimeForHuawei in nanos : " + exposureTimeInNanos);
        return exposureTimeInNanos;
    }

    /**
     * Same progress-to-seconds table as calculatePreviewExposureTimeForSemCam(int, byte), with the
     * inputs and the result logged; the Huawei nanosecond conversion above calls it.
     */
    public static double calculatePreviewExposureTimeAsDouble(int progress, byte exposureTimePreviewType) {
        Log.i("DeepSkyCamera", "expTimeOnProgressBar: " + progress);
        Log.i("DeepSkyCamera", "exposureTimePreviewType : " + exposureTimePreviewType);
        double previewExposureTime = 0.0;
        if (exposureTimePreviewType == 1) {
            previewExposureTime = progress / 100.0;
        } else if (exposureTimePreviewType == 2) {
            previewExposureTime = progress / 1000.0;
        } else if (exposureTimePreviewType == 3) {
            previewExposureTime = progress / 10000.0;
        } else if (exposureTimePreviewType == 4) {
            previewExposureTime = progress / 100000.0;
        } else if (exposureTimePreviewType == 5) {
            previewExposureTime = progress / 1000000.0;
        }
        Log.i("DeepSkyCamera", "previewExposureTime in sek : " + previewExposureTime);
        return previewExposureTime;
    }

    /**
     * Builds the Huawei shutter label, without the " s" suffix that the SemCam variant adds. Only
     * type 1 depends on maxExposure: when maxExposure divided by CaptureConstants.NANOS_PER_SECOND
     * lies strictly between 0.1 and 1.0, the progress is divided by a factor taken from 100L /
     * maxExposure; otherwise it is divided by 100. The label rules then match the SemCam variant,
     * except that the lower limit is the Camera2 minimum exposure from cameraData divided by
     * NANOS_PER_SECOND.
     */
    public static String calculatePreviewExposureTimeForHuaweiToDisplayInTextView(int progress, byte exposureTimePreviewType, CameraData cameraData, long maxExposure) {
        String previewExposureTimeAsString = "";
        double previewExposureTime = 0.0;
        if (exposureTimePreviewType == 1) {
            double helpDouble =  maxExposure / CaptureConstants.NANOS_PER_SECOND;
            double helpDouble2 = 0;
            if(helpDouble > 0.1 && helpDouble < 1.0) {
                helpDouble2 = 100L / maxExposure;
                previewExposureTime = progress / helpDouble2;
            } else {
                previewExposureTime = progress / 100.0;
            }
        } else if (exposureTimePreviewType == 2) {
            previewExposureTime = progress / 1000.0;
        } else if (exposureTimePreviewType == 3) {
            previewExposureTime = progress / 10000.0;
        } else if (exposureTimePreviewType == 4) {
            previewExposureTime = progress / 100000.0;
        } else if (exposureTimePreviewType == 5) {
            previewExposureTime = progress / 1000000.0;
        }
        Log.i("DeepSkyCamera", "previewExposureTime in sek : " + previewExposureTime);

        if (previewExposureTime == 1.0) {
            previewExposureTimeAsString = "1";
        } else if ((previewExposureTime >= 0.7692307692307692) && (previewExposureTime < 1.0)) {
            previewExposureTimeAsString = "1/1.3";
        } else if ((previewExposureTime >= 0.625) && (previewExposureTime < 0.7692307692307692)) {
            previewExposureTimeAsString = "1/1.6";
        } else if ((previewExposureTime >= 0.5) && (previewExposureTime < 0.625)) {
            previewExposureTimeAsString = "1/2";
        } else if (previewExposureTime < (double) cameraData.getCamera2ManualsExposuretimeMin() / CaptureConstants.NANOS_PER_SECOND) {
            previewExposureTimeAsString = "1/" + Math.round(1 / ((double) cameraData.getCamera2ManualsExposuretimeMin() / CaptureConstants.NANOS_PER_SECOND));
        } else if (previewExposureTime != 0.0) {
            previewExposureTimeAsString = "1/" + String.valueOf((int) ((1 / previewExposureTime)));
        } else {
            double helpDouble = (double) cameraData.getCamera2ManualsExposuretimeMin() / CaptureConstants.NANOS_PER_SECOND;
            previewExposureTimeAsString = "1/" + Math.round(1 / helpDouble);
        }
        return previewExposureTimeAsString;
    }

    /**
     * Converts progress to seconds with the same five-step table, then to nanoseconds by
     * multiplying by CaptureConstants.NANOS_PER_SECOND and truncating. Example: progress 5 with
     * type 1 is 0.05 s; an unknown type gives 0.
     */
    public static long calculatePreviewExposureTimeForCamera2API(int progress, byte exposureTimePreviewType) {
        long exposureTimeInNanos = 0;
        double expTimeInSek = 0;
        if (exposureTimePreviewType == 1) {
            expTimeInSek =  progress / 100.0;
        } else if (exposureTimePreviewType == 2) {
            expTimeInSek = progress / 1000.0;
        } else if (exposureTimePreviewType == 3) {
            expTimeInSek = progress / 10000.0;
        } else if (exposureTimePreviewType == 4) {
            expTimeInSek = progress / 100000.0;
        } else if (exposureTimePreviewType == 5) {
            expTimeInSek = progress / 1000000.0;
        }
        Log.i("DeepSkyCamera", "calculatePreviewExposureTimeForCamera2API in sek : " + expTimeInSek);

        exposureTimeInNanos = (long) (expTimeInSek * CaptureConstants.NANOS_PER_SECOND);
        Log.i("DeepSkyCamera", "calculatePreviewExposureTimeForCamera2API in nanos : " + exposureTimeInNanos);
        return exposureTimeInNanos;
    }

    /**
     * Variant for cameras whose maximum exposure may be under one second. A maxExposureTime of 1.0
     * or more delegates to the two-argument overload. Below one second, the table value becomes a
     * fraction that multiplies maxPreviewExposureInNanos. Types 2 to 5 give a non-zero fraction
     * only when maxExposureTime reaches 0.1, 0.01, 0.001 or 0.0001 respectively, so below that
     * threshold the result is 0.
     */
    public static long calculatePreviewExposureTimeForCamera2API(int progress,  long maxPreviewExposureInNanos, long maxExposureInNanos, double maxExposureTime, byte exposureTimePreviewType) {
        // with progress 0 the passed value is returned unchanged
        long exposureTimeInNanos = maxExposureInNanos;

        if(progress != 0) {
            if (maxExposureTime < 1.0) {
                Log.i("DeepSkyCamera", "maxExposureTime: " + maxPreviewExposureInNanos);
                double expTimeInSek = 0;

                if (exposureTimePreviewType == 1) {
                    // Strictly between 0.1 and 1 the divisor becomes 100 / maxExposureTime, so
                    // progress 100 yields maxExposureTime itself. With 0.5, progress 50 gives 50 /
                    // 200 = 0.25; at exactly 0.1 the plain division by 100 is used.
                    if (maxExposureTime > (double) 1 / 10 && maxExposureTime < 1) {
                        expTimeInSek = progress / ((double) (100) / maxExposureTime);
                    } else {
                        expTimeInSek = progress / 100.0;
                    }

                } else if (exposureTimePreviewType == 2) {
                    if (maxExposureTime >= (double) 1 / 10) {
                        expTimeInSek = progress / 1000.0;
                    }
                } else if (exposureTimePreviewType == 3) {
                    if (maxExposureTime >= (double) 1 / 100) {
                        expTimeInSek = progress / 10000.0;
                    }
                } else if (exposureTimePreviewType == 4) {
                    if (maxExposureTime >= (double) 1 / 1000) {
                        expTimeInSek = progress / 100000.0;
                    }
                } else if (exposureTimePreviewType == 5) {
                    if (maxExposureTime >= (double) 1 / 10000) {
                        expTimeInSek = progress / 1000000.0;
                    }
                }
                Log.i("DeepSkyCamera", "calculatePreviewExposureTimeForCamera2API in d : " + expTimeInSek);

                // The fraction scales maxPreviewExposureInNanos: a fraction of 0.25 applied to
                // 40,000,000 ns gives a request of 10,000,000 ns.
                exposureTimeInNanos = (long) (maxPreviewExposureInNanos * expTimeInSek);
                Log.i("DeepSkyCamera", "calculatePreviewExposureTimeForCamera2API in nanos : " + exposureTimeInNanos);
            } else {
                exposureTimeInNanos = CameraUtils.calculatePreviewExposureTimeForCamera2API(progress, exposureTimePreviewType);
            }
        }

        return exposureTimeInNanos;
    }

    /**
     * Display label for the Camera2 preview exposure. It uses the same thresholds as the
     * five-argument calculatePreviewExposureTimeForCamera2API, but takes the maximum from
     * cameraData.getCamera2ManualsExposureTimeMaxAsDouble instead of a parameter. Example: a
     * maximum of 0.5 s with progress 50 and type 1 gives 0.25 s and the label "1/4". The label
     * rules below match the Huawei variant, with no " s" suffix.
     */
    public static String calculatePreviewExposureTimeForCamera2APIToDisplayInTextView(int progress, CameraData cameraData, byte exposureTimePreviewType, long maxExposureTimeNanos) {
        Log.i("DeepSkyCamera", "calculatePreviewExposureTimeForCamera2APIToDisplayInTextView expTimeOnProgressBar: " + progress);
        String previewExposureTimeAsString = "";
        double helpDouble = 0.0;
        double previewExposureTime = 0.0;
        double maxPreviewMaxExposure = cameraData.getCamera2ManualsExposureTimeMaxAsDouble();
        if (exposureTimePreviewType == 1) {
            helpDouble =  maxExposureTimeNanos / CaptureConstants.NANOS_PER_SECOND;

            if(maxPreviewMaxExposure > (double) 1/10 && maxPreviewMaxExposure < 1) {
                previewExposureTime = progress / ((double)(100) / maxPreviewMaxExposure);
            } else {
                previewExposureTime = progress / 100.0;
            }
        } else if(exposureTimePreviewType == 2) {
            if(maxPreviewMaxExposure >= (double) 1/10) {
                previewExposureTime = progress / 1000.0;
            }
        } else if(exposureTimePreviewType == 3) {
            if(maxPreviewMaxExposure >= (double) 1/100) {
                previewExposureTime = progress / 10000.0;
            }
        } else if(exposureTimePreviewType == 4) {
            if(maxPreviewMaxExposure >= (double) 1/1000) {
                previewExposureTime = progress / 100000.0;
            }
        } else if(exposureTimePreviewType == 5) {
            if(maxPreviewMaxExposure >= (double) 1/10000) {
                previewExposureTime = progress / 1000000.0;
            }
        }
        Log.i("DeepSkyCamera", "calculatePreviewExposureTimeForCamera2API in d : " + previewExposureTime);

        // A time of 0.0, including one left over when a type's threshold is not met, is below any
        // positive Camera2 minimum and so shows that minimum as 1/N.
        if(previewExposureTime == 1.0) {
            previewExposureTimeAsString = "1";
        } else if((previewExposureTime >= 0.7692307692307692) && (previewExposureTime < 1.0)) {
            previewExposureTimeAsString = "1/1.3";
        } else if((previewExposureTime >= 0.625) && (previewExposureTime < 0.7692307692307692)) {
            previewExposureTimeAsString = "1/1.6";
        } else if((previewExposureTime >= 0.5) && (previewExposureTime < 0.625)) {
            previewExposureTimeAsString = "1/2";
        } else if(previewExposureTime < (double) cameraData.getCamera2ManualsExposuretimeMin()/CaptureConstants.NANOS_PER_SECOND) {
            previewExposureTimeAsString = "1/" + Math.round(1 /((double) cameraData.getCamera2ManualsExposuretimeMin() / CaptureConstants.NANOS_PER_SECOND));
        } else if(previewExposureTime != 0.0) {
            previewExposureTimeAsString = "1/" + String.valueOf((int) ((1/previewExposureTime)));
        } else {
            helpDouble = (double) cameraData.getCamera2ManualsExposuretimeMin() / CaptureConstants.NANOS_PER_SECOND;
            previewExposureTimeAsString = "1/" + Math.round(1/helpDouble);
        }
        return previewExposureTimeAsString;
    }

    /**
     * Stops the repeating request and aborts captures only on devices picked by
     * Build.MANUFACTURER, Build.MODEL and Utils checks; every other device keeps its session
     * untouched. The Samsung SemCam extension counts unless the model contains "SM-S721". Models
     * containing "POCO", "F1" or "MI 8", and devices for which Utils.isGooglePixel7OrHigher is
     * true, are excluded even when their manufacturer matches. cameraData is dereferenced unless
     * the manufacturer is xiaomi or blackshark, so it must be non-null.
     */
    public static void closeCameraCaptureSessions(CameraCaptureSession cameraCaptureSessions, CameraData cameraData) {
        if ((Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("blackshark")
             || (cameraData.isSamsungSemCameraExtension() && !Build.MODEL.contains("SM-S721")) || cameraData.isSonyExtension() || Build.MANUFACTURER.equalsIgnoreCase("asus")
             || Utils.isGooglePixel3AndHigher() || Build.MANUFACTURER.equalsIgnoreCase("realme")
            ||  (Build.MANUFACTURER.equalsIgnoreCase("lge") && ( (Build.MODEL.contains("LMG8") || Build.MODEL.contains("LM-G8") || Build.MODEL.contains("G710")))
                || Build.MANUFACTURER.equalsIgnoreCase("htc")
                || Build.MANUFACTURER.equalsIgnoreCase("oneplus")
                || Utils.isMotorola_G_With_com_lenovo_moto_control_exp_pri())
            )
            && (!Build.MODEL.contains("POCO")) && !Build.MODEL.contains("F1") && !Build.MODEL.contains("MI 8")
            && !Utils.isGooglePixel7OrHigher()
        ) {
            if(cameraCaptureSessions != null) {
                // Any exception from the stop, abort or close calls is logged at info level, the
                // remaining calls are skipped, and nothing is rethrown.
                try {
                    cameraCaptureSessions.stopRepeating();
                    cameraCaptureSessions.abortCaptures();
                    //the session stays open on these devices
                    if (!Utils.isOnePlus8Phone() && !Utils.isOnePlus9AndHigherPhone() && !Utils.isRealme5ProPhone()
                            && !Utils.isXiaomiPocoM3_Redmi9T() && !Utils.isSpecificSamsungPhoneS22Fold4Flip4TabS8AndHigherA23WithQualcommOnlyAndA54()
                            && !Utils.isMotorola_G52_G32() && !Utils.isXiaomiRedmiNote12And13() && !Utils.isPhoneXiaomiRedmiNote11()
                            && !Utils.isFairphone4OrHigher()
                            && !Utils.isSonyXperia_1_III_OrHigher() && !Utils.isRealmeGT_C67Phone() && !Utils.isZteNubiaWithUnisocPhone()) {
                        cameraCaptureSessions.close();
                    }
                } catch (Exception e) {
                    Log.i("DeepSkyCamera", String.valueOf(e.getMessage()));
                }
            }
        }
    }

    /**
     * Extra shutdown for burst shots when Utils.isPhoneHuaweiMate30Pro is true, or when the Sony
     * extension is active and Utils.isSonyXperia_1_III_OrHigher is false. It stops, aborts and
     * closes the session in that order, logging and swallowing any exception.
     */
    public static void closeCameraCaptureSessionsAdditionalPhonesForBurstShot(CameraCaptureSession cameraCaptureSessions, CameraData cameraData) {
        if(Utils.isPhoneHuaweiMate30Pro() || (cameraData.isSonyExtension() && !Utils.isSonyXperia_1_III_OrHigher())) {
            if(cameraCaptureSessions != null) {
                try {
                    cameraCaptureSessions.stopRepeating();
                    cameraCaptureSessions.abortCaptures();
                    cameraCaptureSessions.close();
                } catch (Exception e) {
                    Log.i("DeepSkyCamera", String.valueOf(e.getMessage()));
                }
            }
        }
    }

    /**
     * Same stop, abort and close sequence, applied whenever cameraData reports the Samsung SemCam
     * extension.
     */
    public static void closeCameraCaptureSessionsSemCameraForBurstShot(CameraCaptureSession cameraCaptureSessions, CameraData cameraData) {
        if(cameraData.isSamsungSemCameraExtension()) {
            if(cameraCaptureSessions != null) {
                try {
                    cameraCaptureSessions.stopRepeating();
                    cameraCaptureSessions.abortCaptures();
                    cameraCaptureSessions.close();
                } catch (Exception e) {
                    Log.i("DeepSkyCamera", String.valueOf(e.getMessage()));
                }
            }
        }
    }

    /**
     * Reports for one back camera whether the RAW and MANUAL_SENSOR capabilities are listed, as
     * "true" or "false" lines. cameraId must be a key of getCamerasFacingBack because its
     * characteristics are dereferenced; a missing capabilities array prints false through
     * contains.
     */
    private StringBuilder examineLimitedMode(CameraData cameraData, String cameraId) {
        CameraCharacteristics characteristics = cameraData.getCamerasFacingBack().get(cameraId);
        StringBuilder infoString = new StringBuilder();

        infoString.append(CaptureConstants.LINE_SEPARATOR);
        infoString.append("REQUEST_AVAILABLE_CAPABILITIES_RAW: ");
        infoString.append(contains(characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES),
                CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_RAW));
        infoString.append(CaptureConstants.LINE_SEPARATOR);
        infoString.append("REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR: ");
        infoString.append(contains(characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES),
                CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR));
        infoString.append(CaptureConstants.LINE_SEPARATOR);

        return infoString;
    }

    /**
     * Linear membership test; a null array counts as not containing the mode.
     */
    private static boolean contains(int[] modes, int mode) {
        if (modes == null) {
            return false;
        }
        for (int i : modes) {
            if (i == mode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a single-image RAW_SENSOR reader, or null when apiToUse is 3, when neither the
     * Huawei nor the Camera2 flag is set, or when no RAW source applies. The Camera2 branch needs
     * RAW support and a format setting of exactly "RAW" or "RAW+JPEG". It uses the first listed
     * RAW size, or 640x480 when none is listed. The Huawei branch runs afterwards and, when its
     * flags match, replaces any reader made above with one sized from the vendor raw stream
     * configuration.
     */
    public static ImageReader getReaderRaw(CameraData cameraData, SettingsSharedPreferences settingsSharedPreferences) {
        ImageReader readerRaw = null;
        if(cameraData.getApiToUse() != 3) {
            if (cameraData.isHuaweiAPI() || cameraData.isCamera2API()) {
                int widht = 640;
                int height = 480;
                if((cameraData.isSupportsCamera2RAW() || cameraData.isRawModeFromCamera2API()) &&
                        (settingsSharedPreferences.getFormat().equals("RAW") || settingsSharedPreferences.getFormat().equals("RAW+JPEG"))) {
                    Size[] rawSensorSizes = cameraData.getCamera2RawSensorSizes();
                    // Only index 0 is used, so the chosen size depends on the order of the array
                    // cameraData returns.
                    if(rawSensorSizes != null && rawSensorSizes.length > 0) {
                            widht = rawSensorSizes[0].getWidth();
                            height = rawSensorSizes[0].getHeight();
                    }
                   // A maxImages of 1 lets only one image be acquired from this reader at a time.
                   readerRaw = ImageReader.newInstance(widht, height, ImageFormat.RAW_SENSOR, 1);
                    Log.i("DeepSkyCamera", "readerRaw: " + widht + "x" + height);
                }
                if (cameraData.isHuaweiAPI() && (cameraData.isHuaweiRAW() || cameraData.isHuaweiRawModeFromCamera2API())) {
                    try {
                        int[] huaweiRawSize = cameraData.getMainBackCameraCharacteristics().get(cameraData.getHuaweiCameraCharacteristics().rawStreamConfigurations);
                        //huaweiRawSize[1] -> widht
                        //huaweiRawSize[2] -> height
                        readerRaw = ImageReader.newInstance(huaweiRawSize[1], huaweiRawSize[2], ImageFormat.RAW_SENSOR, 1);
                    } catch (Exception e) {
                        // If the vendor lookup throws, for example on a null or too short array,
                        // the fallback uses the Camera2 size found above, or 640x480 when the
                        // Camera2 branch found none or did not run.
                        readerRaw = ImageReader.newInstance(widht, height, ImageFormat.RAW_SENSOR, 1);
                    }

                }
            }
        }
        return readerRaw;
    }

    /**
     * Rounds half up at the given number of decimal places. The BigDecimal is built from the exact
     * binary value of the double, so round(1.005, 2) gives 1.0 because 1.005 is stored slightly
     * below itself, while round(2.5, 0) gives 3.0. Negative places throw IllegalArgumentException,
     * and NaN or infinite values make the BigDecimal constructor throw NumberFormatException.
     */
    public static double round(double value, int places) {
        if(places < 0) {
            throw new IllegalArgumentException();
        }

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Applies the stored zoom to a request. It recomputes the crop from the sensor active array,
     * which also writes the zoom and the edges back to settings. On Android R or newer with the
     * Samsung SemCam extension, it also sets the vendor zoom ratio key when that key exists, and
     * an IllegalArgumentException from that set is only logged. SCALER_CROP_REGION is set in every
     * case, so those Samsung devices receive both values, and the same builder is returned.
     */
    public static CaptureRequest.Builder setDigitalZoom(CaptureRequest.Builder captureRequestBuilder, SettingsSharedPreferences settingsSharedPreferences, CameraData cameraData) {
        float zoom = settingsSharedPreferences.getDigitalZoomValue();
        Rect rect = CameraUtils.calculateDigitalZoomRect(zoom,
                cameraData.getMainBackCameraCharacteristics().get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE), settingsSharedPreferences);

        if(cameraData.isSamsungSemCameraExtension() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(cameraData.getSemCameraCaptureRequest().getZoomRatio() != null) {
                try {
                    captureRequestBuilder.set(cameraData.getSemCameraCaptureRequest().getZoomRatio(), zoom);
                } catch (IllegalArgumentException e) {
                    Log.e("DeepSkyCamera", "setDigitalZoom Error: " + e.getMessage());
                }
            }
        }
        captureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, rect);
        return captureRequestBuilder;
    }

    /**
     * Sets the zoom slider to the stored position plus one and then back to the stored position,
     * so it ends where it started after holding a different value in between. When the listener or
     * its slider is null only a log line is written. The message assigned last in whichever branch
     * ran is the one logged at the end.
     */
    public static void zoomInZoomOut(SliderTouchZoomListener sliderTouchZoomListener, SettingsSharedPreferences settingsSharedPreferences) {
        String logString = "";
        if(sliderTouchZoomListener != null) {
            logString = "####### sliderTouchZoomListener != null";
            Log.i("DeepSkyCamera", logString);
            if(sliderTouchZoomListener.getSlider() != null) {
                logString = "####### sliderTouchZoomListener.getListener() != null";
                Log.i("DeepSkyCamera", logString);
                int zoomLevel = settingsSharedPreferences.getCurrentPositionOnZoomSeekBar();
                logString = "####### zoomInZoomOut() zoomLevel:" + zoomLevel;
                Log.i("DeepSkyCamera", logString);
                sliderTouchZoomListener.getSlider().setProgress(zoomLevel + 1);
                logString = "####### zoomInZoomOut() zoomLevel: " + sliderTouchZoomListener.getSlider().getProgress();
                Log.i("DeepSkyCamera", logString);
                sliderTouchZoomListener.getSlider().setProgress(zoomLevel);
                logString = "####### zoomInZoomOut() zoomLevel: " + sliderTouchZoomListener.getSlider().getProgress();
            } else {
                logString = "####### sliderTouchZoomListener.getListener() ist null";
            }
        } else {
            logString = "####### sliderTouchZoomListener ist null";
        }
        Log.i("DeepSkyCamera", logString);
    }


    /**
     * Turns the seek bar position into zoom text, with each position adding (maxZoomFactor - 1) /
     * 1000. For a maximum of 8, position 500 gives 3.5 + 1 = 4.5, shown as "4.5", and position 0
     * gives "1.0". DecimalFormat uses the default locale, so the decimal separator may be a comma.
     */
    @NonNull
    public static String calculateZoomLevel(SettingsSharedPreferences settingsSharedPreferences, float maxZoomFactor) {
        String zoomText;
        float cameraZoom = 0.0f;
            cameraZoom = (((maxZoomFactor - 1.0f) / 1000) * settingsSharedPreferences.getCurrentPositionOnZoomSeekBar());
            cameraZoom = cameraZoom + 1.0f;
            DecimalFormat decim = new DecimalFormat("##.0");
            zoomText = decim.format(cameraZoom);
        return zoomText;
    }

    /**
     * Builds a plain-text hardware report and saves it as deepskycamera_hardware_level.txt. On
     * Android R and newer the passed directory is replaced by FileUtils.getPrivateDirectory, and
     * in both cases mkdir creates only the last directory level. The report holds the app version
     * and device and display data. For Camera2 or Huawei it adds every back camera with its
     * capabilities, characteristics and manufacturer sections, then the supported-phones JSON; on
     * Samsung it adds the SemCam parameter map.
     */
    public void writeHardwareLevelLogFile(CameraData cameraData, File deepSkyCameraLogVerzeichnis, String versionName, @NonNull Context context, SettingsSharedPreferences settingsSharedPreferences, DisplayMetrics displayMetrics) {
        //Get the app specific directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deepSkyCameraLogVerzeichnis = FileUtils.getPrivateDirectory(context);
            if (!deepSkyCameraLogVerzeichnis.exists()) {
                deepSkyCameraLogVerzeichnis.mkdir();
            }
        } else {
            if (!deepSkyCameraLogVerzeichnis.exists()) {
                deepSkyCameraLogVerzeichnis.mkdir();
            }
        }

        CameraInfoFormatter cameraInfoFormatter = new CameraInfoFormatter();
        StringBuilder content = new StringBuilder();

        content.append("App version: " + versionName);
        content.append(CaptureConstants.LINE_SEPARATOR);
        content.append(CaptureConstants.LINE_SEPARATOR);
        content.append(cameraInfoFormatter.describeDevice(cameraData));
        content.append(CaptureConstants.LINE_SEPARATOR);
        content.append(CaptureConstants.LINE_SEPARATOR);

        content.append(cameraInfoFormatter.describeDisplayMetrics(displayMetrics));
        content.append(CaptureConstants.LINE_SEPARATOR);
        content.append(CaptureConstants.LINE_SEPARATOR);
        content.append("Sensor details: ");
        if (cameraData.isCamera2API() || cameraData.isHuaweiAPI()) {
            content.append(CaptureConstants.LINE_SEPARATOR);
            content.append(CaptureConstants.LINE_SEPARATOR);
            content.append("========= Camera2API: ");
            content.append(CaptureConstants.LINE_SEPARATOR);
            content.append(cameraData.getDeviceHardwareLevelAsString());
            // One block per key of getCamerasFacingBack. The vendor sections below are chosen by
            // Build.MANUFACTURER, not by the camera, so every camera gets the same set of
            // sections.
            for (String cameraId : cameraData.getCamerasFacingBack().keySet()) {
                content.append(CaptureConstants.LINE_SEPARATOR);
                content.append("========= CameraId: ");
                content.append(cameraId);
                content.append(CaptureConstants.LINE_SEPARATOR);
                content.append(examineLimitedMode(cameraData, cameraId));
                content.append(cameraInfoFormatter.describeCharacteristics(cameraData.getCamerasFacingBack().get(cameraId)));
                if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                    content.append(cameraInfoFormatter.describeHuawei(cameraData.getCamerasFacingBack().get(cameraId), cameraData.getHuaweiCameraCharacteristics()));
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("honor")) {
                    content.append(cameraInfoFormatter.describeHonor(cameraData.getCamerasFacingBack().get(cameraId), cameraData.getHonorKeys()));
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("blackshark")) {
                        content.append(cameraInfoFormatter.describeXiaomi(cameraData.getXiaomiRequestKeys(), cameraData.getMainBackCameraCharacteristics()));
                    }
                // Samsung sections are added only when the SemCam API is not the one in use, and
                // on Android S and newer a second SemCam description follows.
                if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && !cameraData.isSamsungSemCamAPI()) {
                    content.append(cameraInfoFormatter.describeSamsungSemCamera(cameraData));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        content.append(cameraInfoFormatter.describeSamsungSemCamera2(cameraData));
                    }
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("motorola")) {
                    content.append(cameraInfoFormatter.describeMotorola(cameraData));
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    content.append(cameraInfoFormatter.describeVivo(cameraData.getMainBackCameraCharacteristics()));
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("sony")) {
                    content.append(cameraInfoFormatter.describeSony(cameraData));
                    content.append("\n\n");
                    content.append("Sony SONYMOBILE_INFO_SENSOR_NAME: ");
                    // A null sensor name appends nothing after the label, while a missing key or a
                    // failing lookup appends "not supported".
                    String value = null;
                    if (cameraData.getSonyKeys().getSensorNameKey() != null) {
                        try {
                            value = (String) cameraData.getMainBackCameraCharacteristics().get(cameraData.getSonyKeys().getSensorNameKey());
                            if (value != null) {
                                content.append(value);
                            }
                        } catch (Exception e) {
                            content.append("not supported");
                        }
                    } else {
                        content.append("not supported");
                    }
                }
                content.append(CaptureConstants.LINE_SEPARATOR);
                content.append(CaptureConstants.LINE_SEPARATOR);
            }
            content.append(JSONUtils.constructJsonStringForSupportedPhones(cameraData, settingsSharedPreferences));
            //JSON for config
            content.append(CaptureConstants.LINE_SEPARATOR);
            content.append(CaptureConstants.LINE_SEPARATOR);
        }

        // Independent of the API check above, Samsung devices with a SemCam parameter map get each
        // key and value on its own line, and the camera id is written as the literal 0.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            if (cameraData.getSemCameraParametersAsMap() != null) {
                content.append("========= Samsung SemCam: ");
                content.append(CaptureConstants.LINE_SEPARATOR);
                content.append(CaptureConstants.LINE_SEPARATOR);
                content.append("========= CameraId: ");
                content.append(0);
                content.append(CaptureConstants.LINE_SEPARATOR);
                content.append(CaptureConstants.LINE_SEPARATOR);
                for (String key : cameraData.getSemCameraParametersAsMap().keySet()) {
                    content.append(key);
                    content.append(": ");
                    content.append(cameraData.getSemCameraParametersAsMap().get(key));
                    content.append(CaptureConstants.LINE_SEPARATOR);
                }
            }
        }

        // The file name is fixed, so every call writes to the same file in the chosen directory.
        File logDisplayFile = new File(deepSkyCameraLogVerzeichnis, "deepskycamera_hardware_level.txt");
        FileUtils fileUtils = new FileUtils();
        fileUtils.save(content.toString(), logDisplayFile);
    }


}
