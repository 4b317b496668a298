/*
 * Starts a burst capture. takePicture picks up to two ImageReaders (one RAW_SENSOR, one JPEG) and
 * an optional preview Surface from the requested format and device checks, builds one
 * CaptureRequest per burst frame, and opens a capture session whose state callback gets that
 * request list and the image-saving capture callback. takePictureWithWorker instead copies the
 * same capture data into a worker set through setBurstWorker and lets it take the picture. The
 * burstEnabled flag, set beforehand, decides whether the capture callback's counters are reset for
 * bias frames. Exceptions are caught within each method and logged.
 */
package app.burst;

import android.content.ContextWrapper;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import de.renlarix.deepskycamera.callback.BurstShotCameraCaptureCallback;
import de.renlarix.deepskycamera.callback.BurstShotCameraCaptureSessionStateCallback;
import de.renlarix.deepskycamera.database.DatabaseManager;
import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.util.ImagingLogging;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.util.ui.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import app.capture.CaptureRequestFactory;
import app.capture3.CaptureConstants;
import app.capture3.DeviceModelLists;

public class BurstShotTaker {

    /**
     * Passed on to the capture listener factory, the session state callback and the worker, so it
     * must be valid for as long as captures run.
     */
    private ContextWrapper context = null;
    /**
     * Stays null until setBurstWorker is called; while null, takePictureWithWorker does nothing.
     */
    private NextGenerationCameraActivity burstWorker = null;
    /**
     * Defaults to false, so no counter reset happens unless setBurstEnabled(true) is called before
     * takePicture.
     */
    private boolean burstEnabled = false;

    public BurstShotTaker(ContextWrapper c) {
        this.context = c;
    }

    public void takePicture(final CameraData myCamData, final CameraCaptureData camCaptureData,
                            final Handler uiHandler, TextureView textureView, final CameraDevice cameraDevice,
                            final ImagingLogging imgLog, DatabaseManager dbm) {

        double exposureTime = camCaptureData.getBelichtungszeit();

        // Without a surface texture the method returns before any reader or session is created,
        // and no message is sent to uiHandler.
        if (textureView.getSurfaceTexture() == null) {
            return;
        }

        try {
            // Collects every output of the session. Up to three Surfaces can be added (RAW, JPEG,
            // preview), and the ArrayList grows past its initial capacity of 2 as needed.
            List<Surface> outputSurfaces = new ArrayList<>(2);

            if (myCamData.getApiToUse() == 3) {
                // this camera API is not handled by the burst shot
                return;
            }

            // Only these two paths do any work. For any other getApiToUse value besides the one
            // returned above, the method falls through without a session or a UI message.
            if (myCamData.isHuaweiAPI() || myCamData.isCamera2API()) {
                // Fallback RAW size. It is kept when no RAW sensor sizes are reported, and it is
                // also the catch-path size in the isHuaweiAPI branch below.
                int readerRawWidth = 640;
                int readerRawHeight = 480;

                // RAW
                ImageReader readerRaw = null;

                if (myCamData.isSupportsCamera2RAW() || myCamData.isRawModeFromCamera2API()) {
                    // RAW and RAW+JPEG always get a RAW reader here. A plain JPEG request gets one
                    // only on the models tested in this condition, so on those models a JPEG burst
                    // still opens a RAW stream.
                    if (camCaptureData.getFormat().equals("RAW")
                            || camCaptureData.getFormat().equals("RAW+JPEG")
                            || (Build.MANUFACTURER.equalsIgnoreCase("oppo") && Utils.isOppoFindX3Lite() && camCaptureData.getFormat().equals("JPEG"))
                            || (Utils.isSpecificSamsungPhoneWithQualcommAndExtendedExposureTime() && camCaptureData.getFormat().equals("JPEG"))
                            || (Utils.isGooglePixel6() && Utils.getOsVersionAsInt(android.os.Build.VERSION.RELEASE) >= 13 && camCaptureData.getFormat().equals("JPEG"))
                            || (camCaptureData.getFormat().equals("JPEG") && Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.contains("SM-G96"))
                            || (Utils.isRealme5ProPhone() && camCaptureData.getFormat().equals("JPEG"))) {

                        int readerWidth = 640;
                        int readerHeight = 480;
                        Size[] mCamera2RawSensorSizes = myCamData.getCamera2RawSensorSizes();

                        if (mCamera2RawSensorSizes != null && mCamera2RawSensorSizes.length > 0) {
                            // Only the first reported size is used. Sizes [4032x3024, 2016x1512]
                            // give a 4032x3024 reader, while a null or empty array keeps 640x480.
                            readerWidth = mCamera2RawSensorSizes[0].getWidth();
                            readerHeight = mCamera2RawSensorSizes[0].getHeight();
                        }
                        readerRawWidth = readerWidth;
                        readerRawHeight = readerHeight;
                        int format2 = ImageFormat.RAW_SENSOR;
                        // With maxImages 1, at most one image from this reader can be acquired at
                        // a time.
                        int maxImages = 1;
                        readerRaw = ImageReader.newInstance(readerRawWidth, readerRawHeight, format2, maxImages);

                        Log.i("DeepSkyCamera", "readerRaw: " + readerRawWidth + "x" + readerRawHeight);
                    }
                }

                // When this applies and the format is not JPEG, the reader made here replaces any
                // RAW reader from the block above, so this size is the one used.
                if (myCamData.isHuaweiAPI() && (myCamData.isHuaweiRAW() || myCamData.isHuaweiRawModeFromCamera2API())) {
                    if (!camCaptureData.getFormat().equals("JPEG")) {
                        try {
                            CameraCharacteristics captChars = myCamData.getMainBackCameraCharacteristics();
                            // entries 1 and 2 hold the RAW width and height
                            int[] rawSizes = captChars.get(myCamData.getHuaweiCameraCharacteristics().rawStreamConfigurations);
                            // Index 0 is not read. If the characteristic is missing or too short,
                            // the catch below uses readerRawWidth/Height, which hold 640x480 or
                            // the first reported RAW size when the block above ran.
                            readerRaw = ImageReader.newInstance(rawSizes[1], rawSizes[2], ImageFormat.RAW_SENSOR, 1);
                        } catch( Exception e) {
                            readerRaw = ImageReader.newInstance(readerRawWidth, readerRawHeight, ImageFormat.RAW_SENSOR, 1);
                        }
                    }
                }

                // With plain JPEG outside the listed models readerRaw stays null and the session
                // gets no RAW output.
                if (readerRaw != null) {
                    outputSurfaces.add(readerRaw.getSurface());
                    Log.i("DeepSkyCamera", "readerRaw != null");
                } else {
                    Log.i("DeepSkyCamera", "readerRaw ist null");
                }

                // JPEG
                ImageReader readerJpeg = null;

                // JPEG and RAW+JPEG always get a JPEG reader. Plain RAW gets one only with the Sem
                // extension flag, the isHuaweiAPI RAW case or the listed models, so on those a RAW
                // burst also has a JPEG output.
                if (camCaptureData.getFormat().equals("JPEG") ||
                        camCaptureData.getFormat().equals("RAW+JPEG") ||
                        (myCamData.isSamsungSemCameraExtension() && camCaptureData.getFormat().equals("RAW"))   ||
                        ( (myCamData.isHuaweiAPI() && (myCamData.isHuaweiRAW() || myCamData.isHuaweiRawModeFromCamera2API()) && camCaptureData.getFormat().equals("RAW"))) ||
                        (Build.MODEL.contains("SM-A530") && camCaptureData.getFormat().equals("RAW")) ||
                        (Utils.isSamsungS21UltraPhoneWithQualcommAndExtendedExposureTime() && camCaptureData.getFormat().equals("RAW")) ||
                        (Build.MANUFACTURER.equalsIgnoreCase("oneplus") && Build.MODEL.contains("CPH2551") && camCaptureData.getFormat().equals("RAW")) ||
                        (Build.MANUFACTURER.equalsIgnoreCase("oneplus") && ArrayUtils.indexOf(DeviceModelLists.OPPO_CPH_MODELS, Build.MODEL.trim()) >= 0 && camCaptureData.getFormat().equals("RAW")) ||
                        (Build.MANUFACTURER.equalsIgnoreCase("oneplus") && Build.MODEL.contains("A30") && camCaptureData.getFormat().equals("RAW")) ||
                        (Build.MANUFACTURER.equalsIgnoreCase("oppo") && Utils.isOppoFindX3Lite() && camCaptureData.getFormat().equals("RAW")) ||
                        (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.MODEL.contains("2201116T") && camCaptureData.getFormat().equals("RAW")) ||
                        (Build.MANUFACTURER.equalsIgnoreCase("realme") && ArrayUtils.contains(DeviceModelLists.REALME_RMX20_MODELS, Build.MODEL) && camCaptureData.getFormat().equals("RAW"))) {

                    // A null size here throws, is caught by the generic handler below, and is
                    // written to logcat and, if enabled, to the imaging log.
                    Size sizeJpeg = myCamData.getLargestJpegSensorSize();
                    int readerJpegWidth = sizeJpeg.getWidth();
                    int readerJpegHeight = sizeJpeg.getHeight();
                    int jpegFormat = ImageFormat.JPEG;
                    int maxImages = 1;
                    // The JPEG reader is always sized to the largest JPEG size, independent of any
                    // RAW size chosen above.
                    readerJpeg = ImageReader.newInstance(readerJpegWidth, readerJpegHeight, jpegFormat, maxImages);

                    Log.i("DeepSkyCamera", "readerJpeg: " + sizeJpeg.getWidth() + "x" + sizeJpeg.getHeight());
                }

                if (readerJpeg != null) {
                    outputSurfaces.add(readerJpeg.getSurface());
                    Log.i("DeepSkyCamera", "readerJpeg != null");
                } else {
                    Log.i("DeepSkyCamera", "readerJpeg ist null");
                }

                // Preview
                if (myCamData.isSamsungSemCameraExtension()
                        && !Utils.isSamsungPhoneWithUniHalActivated()
                        && !(Build.MANUFACTURER.equalsIgnoreCase("oneplus") && Build.MODEL.contains("A50"))
                        && !(Build.MANUFACTURER.equalsIgnoreCase("google") && Utils.isGooglePixel5())
                        && !(Build.MANUFACTURER.equalsIgnoreCase("google") && Utils.isGooglePixel4a5G())
                        && (!Utils.isRealme5ProPhone() || (Utils.isRealme5ProPhone() && !camCaptureData.getFormat().equals("JPEG")))
                        && (!Utils.isRealme5ProPhone() || (Utils.isRealme5ProPhone() && !camCaptureData.getFormat().equals("RAW")))
                        ) {
                    // The two isRealme5ProPhone clauses together mean that on that phone a preview
                    // output is added only for formats other than JPEG and RAW, for example
                    // RAW+JPEG. On other devices the Sem flag and the exclusions alone decide.
                    SurfaceTexture texture = textureView.getSurfaceTexture();
                    // A new Surface is wrapped around the same texture on each call.
                    outputSurfaces.add(new Surface(texture));

                }

                // Stores the sizes the readers were really built with, which can differ from the
                // requested ones, for example 640x480 when no RAW sizes are reported.
                if (readerJpeg != null) {
                    camCaptureData.setReaderJpegHeight(readerJpeg.getHeight());
                    camCaptureData.setReaderJpegWidth(readerJpeg.getWidth());
                }
                if (readerRaw != null) {
                    camCaptureData.setReaderRawHeight(readerRaw.getHeight());
                    camCaptureData.setReaderRawWidth(readerRaw.getWidth());
                }

                // Despite its name this is a double. In minimum-exposure mode it is replaced by
                // the sensor's minimum exposure divided by NANOS_PER_SECOND.
                double exposureTimeLong = exposureTime;

                // The minimum-exposure substitution applies only to bias frames inside a
                // darks/bias run on a non-legacy camera. Every other frame type keeps
                // getBelichtungszeit unchanged.
                if (!myCamData.isCamera2APILegacy() && camCaptureData.getTotalerAufnahmeTyp().equals(CaptureConstants.FRAME_TYPE_DARKS_BIAS) && camCaptureData.getAufnahmeTyp().equals(CaptureConstants.FRAME_TYPE_BIAS)) {
                    if (myCamData.isCamera2API() || myCamData.isHuaweiAPI()) {
                        // For example, a minimum of 1000 from getCamera2ManualsExposuretimeMin is
                        // divided by NANOS_PER_SECOND, and the result is passed to every request
                        // in the burst.
                        exposureTimeLong = Long.valueOf(myCamData.getCamera2ManualsExposuretimeMin()).doubleValue() / CaptureConstants.NANOS_PER_SECOND;
                    }
                }

                CaptureRequestFactory capReqFactory = new CaptureRequestFactory();
                ArrayList<CaptureRequest> requestList = new ArrayList<>();

                // One request per frame, numbered from 1. A maximum of 5 builds requests 1 to 5,
                // and 0 or less leaves the list empty, yet a session is still created.
                for (int i = 1; i <= camCaptureData.getMaxNumberOfPicsInBurstShot(); i++) {
                    // Each built CaptureRequest is immutable, so the list holds the settings in
                    // effect at this point. Either reader may be null here.
                    requestList.add(capReqFactory.createCaptureRequest(cameraDevice, readerRaw, readerJpeg, myCamData, camCaptureData.getIso(),
                            exposureTimeLong, camCaptureData.getAufnahmeTyp(), camCaptureData, i).build());
                    Log.i("DeepSkyCamera", "captureRequestBuilder erzeugt No: " + i);
                }

                String format = camCaptureData.getFormat();
                String appName = camCaptureData.getAppName();
                final String captureType = camCaptureData.getAufnahmeTyp();
                // Only wraps the configured image path; constructing a File does not create the
                // directory.
                final File outputFile = new File(camCaptureData.getPathToImages());

                // The listener gets both readers (either possibly null) and the format string, so
                // it must handle a missing RAW or JPEG stream.
                BurstShotCameraCaptureCallback burstCaptureCallback = CameraUtils.createCameraCaptureListener(readerRaw,
                        readerJpeg, format, myCamData, appName, captureType, outputFile, camCaptureData, imgLog, uiHandler, dbm, context);

                // The reset happens only when burstEnabled is set and the frame is a bias frame in
                // a darks/bias run. It sets the callback's maximum to getAnzahlBilder instead of
                // the burst size.
                if (burstEnabled && camCaptureData.getTotalerAufnahmeTyp().equals(CaptureConstants.FRAME_TYPE_DARKS_BIAS) && camCaptureData.getAufnahmeTyp().equals(CaptureConstants.FRAME_TYPE_BIAS)) {
                    burstCaptureCallback.setCurrentPicNumber(0);
                    burstCaptureCallback.setMaxAnzahlBilder(camCaptureData.getAnzahlBilder());
                    burstCaptureCallback.setPicNumber(0);
                }

                Log.i("DeepSkyCamera", "BurstShotCameraCaptureCallback erzeugt: " + camCaptureData.getAufnahmeTyp());
                // No request is submitted in this method. The request list and capture callback
                // are handed to the session state callback, which receives the session once
                // creation completes.
                BurstShotCameraCaptureSessionStateCallback cameraCaptureSessionCallback = new BurstShotCameraCaptureSessionStateCallback(requestList, burstCaptureCallback, uiHandler, context);
                Log.i("DeepSkyCamera", "cameraCaptureSessionCallback wurde erzeugt ");

                // Set just before the session is requested, so a start time is recorded even when
                // creation then fails.
                camCaptureData.setTimestampStart(new GregorianCalendar());
                try {
                    // Session state callbacks are delivered on uiHandler's thread.
                    cameraDevice.createCaptureSession(outputSurfaces, cameraCaptureSessionCallback, uiHandler);
                } catch (CameraAccessException | RuntimeException e) {
                    // On failure both readers are closed so their surfaces are released. The
                    // rethrown exception then reaches the outer catches: CameraAccessException the
                    // first, IllegalStateException the third, and any other runtime exception the
                    // generic one.
                    if (readerRaw != null) {
                        readerRaw.close();
                    }
                    if (readerJpeg != null) {
                        readerJpeg.close();
                    }
                    throw e;
                }
                Log.i("DeepSkyCamera", "cameraDevice.createCaptureSession wurde aufgerufen: ");
            }
        } catch (CameraAccessException e) {
            // This handler is the only one that also sends the session-end message to uiHandler;
            // the others only log.
            Log.e("DeepSkyCamera", "CameraAccessException Error in takePicture(): " + e.getMessage());
            if (camCaptureData.isUseImagingLogging() && camCaptureData.isWriteErrorsInLogFile()) {
                if (imgLog != null) {
                    imgLog.log("CameraAccessException Error in takePicture() (1)" + e.getMessage());
                }
            }
            UIHelper.handlerSendSessionEnds(uiHandler);
        } catch (SecurityException e) {
            Log.e("DeepSkyCamera", "SecurityException Error in takePicture(): (2)" + e.getMessage());
            if (camCaptureData.isUseImagingLogging() && camCaptureData.isWriteErrorsInLogFile()) {
                if (imgLog != null) {
                    imgLog.log("SecurityException Error in takePicture() (3)" + e.getMessage());
                }
            }
        } catch (IllegalStateException e) {
            Log.e("DeepSkyCamera", "IllegalStateException Error in takePicture(): (4)" + e.getMessage());
            if (camCaptureData.isUseImagingLogging() && camCaptureData.isWriteErrorsInLogFile()) {
                if (imgLog != null) {
                    imgLog.log("IllegalStateException Error in takePicture() (5)" + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "~~~~~~~~ BurstShot takePicture Exception " + e.getMessage());
            if (camCaptureData.isUseImagingLogging() && camCaptureData.isWriteErrorsInLogFile()) {
                if (imgLog != null) {
                    imgLog.log("Exception Error in takePicture() (6)" + e.getMessage());
                }
            }
        }
    }

    /**
     * Does nothing when no worker has been set. All setters run before takePicture, so the worker
     * sees the current exposure, format, paths and handlers when it starts.
     */
    public void takePictureWithWorker(final CameraData myCamData, final CameraCaptureData camCaptureData,
                                      final Handler uiHandler,  final ImagingLogging imgLog, DatabaseManager dbm) {

        if (burstWorker != null) {
            double exposureTime = camCaptureData.getBelichtungszeit();
            burstWorker.setExposureTime(exposureTime);
            burstWorker.setCameraData(myCamData);
            burstWorker.setCaptureData(camCaptureData);
            // Seeded from the capture data's current picture number rather than from zero.
            burstWorker.setImageCount(camCaptureData.getCurrentPicNumber());

            final File outputFile = new File(camCaptureData.getPathToImages());
            burstWorker.setOutputFile(outputFile);
            burstWorker.setFileName(camCaptureData.getAufnahmeTyp());
            burstWorker.setImagingLogging(imgLog);
            burstWorker.setUiHandler(uiHandler);
            burstWorker.setDatabaseManager(dbm);
            burstWorker.setContextWrapper(this.context);
            // Assigned as a field directly, unlike the other values, which go through setters.
            burstWorker.format = camCaptureData.getFormat();

            try {
                burstWorker.takePicture();
            } catch (SecurityException e) {
                Log.e("DeepSkyCamera", "SecurityException Error in takePicture(): (2)" + e.getMessage());
                if (camCaptureData.isUseImagingLogging() && camCaptureData.isWriteErrorsInLogFile()) {
                    if (imgLog != null) {
                        imgLog.log("SecurityException Error in takePicture() (3)" + e.getMessage());
                    }
                }
            } catch (IllegalStateException e) {
                Log.e("DeepSkyCamera", "IllegalStateException Error in takePicture(): (4)" + e.getMessage());
                if (camCaptureData.isUseImagingLogging() && camCaptureData.isWriteErrorsInLogFile()) {
                    if (imgLog != null) {
                        imgLog.log("IllegalStateException Error in takePicture() (5)" + e.getMessage());
                    }
                }
            } catch (Exception e) {
                // Unlike the handlers above, this one writes only to logcat, never to the imaging
                // log.
                Log.e("DeepSkyCamera", "~~~~~~~~ BurstShot takePicture Exception " + e.getMessage());
            }

        }
    }


    public void setBurstWorker(NextGenerationCameraActivity burstWorker) {
        // Replaces any previous worker; passing null turns takePictureWithWorker into a no-op.
        this.burstWorker = burstWorker;
    }


    /**
     * This flag only controls the callback counter reset in takePicture.
     */
    public void setBurstEnabled(boolean burstEnabled) {
        this.burstEnabled = burstEnabled;
    }

}
