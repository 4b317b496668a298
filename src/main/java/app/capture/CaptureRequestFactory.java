/*
 * Picks one capture-request builder for the current device and returns the CaptureRequest.Builder
 * it produces. The flags on CameraData are checked first, in a fixed order, and then the
 * manufacturer and model strings from Build. Most branches store their result in a shared local
 * and return it at the end. The manufacturer branches instead return at once, through the factory
 * in app.camera.capture or through Camera2CaptureRequestBuilder. That other factory is the only
 * callee that receives requestType.
 */
package app.capture;

import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Build;
import android.util.Log;

import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;

import app.capture2.Camera2CaptureRequestBuilder;
import app.capture2.HuaweiCaptureRequestBuilder;
import app.capture2.LegacyCaptureRequests;
import app.capture2.Camera2CaptureRequests;
import app.capture2.SonyCaptureRequests;
import app.capture3.CaptureConstants;

public class CaptureRequestFactory {

    /**
     * Exactly one branch runs. The first true condition decides, so its order is the priority
     * among the flags.
     */
    public CaptureRequest.Builder createCaptureRequest(CameraDevice cameraDevice, ImageReader imageReader, ImageReader imageReaderRaw, CameraData cameraData, int activeCamera, double stopCount, String nameTemplate, CameraCaptureData cameraCaptureData, int requestType) {

        Log.i("DeepSkyCamera", "createCaptureRequest aufgerufen: " );

        CaptureRequest.Builder builder = null;

        // These three flags are tested before any manufacturer check. A device with one of them
        // set never reaches the manufacturer branches below, even if the manufacturer string
        // matches.
        if (cameraData.isHuaweiAPI()) {
            builder = new HuaweiCaptureRequestBuilder().createCaptureRequest(cameraDevice, imageReader, imageReaderRaw, cameraData, activeCamera, stopCount, nameTemplate, cameraCaptureData);
        } else if (cameraData.isMotoExtension()) {
           builder = new Camera2CaptureRequests().createCamera2CaptureRequest(cameraDevice, imageReader, imageReaderRaw, cameraData, activeCamera, stopCount, nameTemplate, cameraCaptureData);
        } else if (cameraData.isSonyExtension()) {
            builder = new SonyCaptureRequests().createSonyCaptureRequest(cameraDevice, imageReader, imageReaderRaw, cameraData, activeCamera, stopCount, nameTemplate, cameraCaptureData);
        } else if (cameraData.isCamera2API() && android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung") && (!android.os.Build.MODEL.contains("SM-A") || android.os.Build.MODEL.contains("SM-A515")) ) {
            // Ganz allgemein für Samsung
            Log.i("DeepSkyCamera", "########### Samsung!" );
            // Manufacturer match on the Camera2 path, where MODEL lacks the prefix tested below or
            // contains the excluded model. This path hands everything, requestType included, to
            // the other factory and returns its result unchanged.
            return new app.camera.capture.CaptureRequestFactory().createCaptureRequest(cameraDevice, imageReader, imageReaderRaw, cameraData, activeCamera, stopCount, nameTemplate, cameraCaptureData, requestType);

        } else if (cameraData.isCamera2API() && android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung") && android.os.Build.MODEL.contains("SM-A") && !android.os.Build.MODEL.contains("SM-A515") ) {

            // Belichtungszeit is scaled by NANOS_PER_SECOND to compare it with the original
            // maximum exposure. For example, 2 scales to 2 × NANOS_PER_SECOND; if the maximum is
            // smaller, the else branch delegates to the other factory instead.
            if (cameraCaptureData.getBelichtungszeit() * CaptureConstants.NANOS_PER_SECOND <= cameraData
                    .getCamera2ManualsExposuretimeMaxOriginal()) {
                // Even within the exposure limit, a device that Utils reports as having the
                // unified HAL active goes to the other factory, not to the generic builder.
                if (Utils.isSamsungPhoneWithUniHalActivated()) {
                    Log.i("DeepSkyCamera", "########### Samsung, isSamsungPhoneWithUniHalActivated" );
                    return new app.camera.capture.CaptureRequestFactory().createCaptureRequest(cameraDevice, imageReader, imageReaderRaw, cameraData, activeCamera, stopCount, nameTemplate, cameraCaptureData, requestType);
                }
                // Bei Samsung A Modellen mit ManualSensor nur Belichtungszeiten im Bereich
                // des FW Clock limits verwenden!

                Log.i("DeepSkyCamera", "########### Samsung A Modell! ");
                // Only exposures within the original maximum reach this builder on these models,
                // which the German note above ties to the firmware clock limit.
                CaptureRequest.Builder builderCamera2Samsung = new Camera2CaptureRequestBuilder()
                        .createCaptureRequest(cameraDevice, imageReader, imageReaderRaw, cameraData, activeCamera, stopCount, nameTemplate, cameraCaptureData);
                return builderCamera2Samsung;
            } else {
                Log.i("DeepSkyCamera", "########### Samsung" );
                return new app.camera.capture.CaptureRequestFactory().createCaptureRequest(cameraDevice, imageReader, imageReaderRaw, cameraData, activeCamera, stopCount, nameTemplate, cameraCaptureData, requestType);
            }

        } else if (cameraData.isCamera2APILegacy()) {
            // Only the raw ImageReader is passed here. The processed-image reader is not part of
            // this builder's call.
            builder = new LegacyCaptureRequests().createLegacyCaptureRequest(cameraDevice, imageReaderRaw, cameraData, activeCamera, stopCount, nameTemplate, cameraCaptureData);
        } else if (cameraData.isCamera2API()) {
            Log.i("DeepSkyCamera", "########### Allgemein Camera2API!" );
            builder = new Camera2CaptureRequestBuilder().createCaptureRequest(cameraDevice, imageReader, imageReaderRaw, cameraData, activeCamera, stopCount, nameTemplate, cameraCaptureData);
        }

        // Null when no flag matches, for example a device that reports neither the Camera2 nor the
        // legacy path, so callers must check for null.
        return builder;
    }

}
