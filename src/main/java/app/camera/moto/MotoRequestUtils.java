/*
 * Writes vendor-specific values into a camera2 CaptureRequest.Builder, taking every key from the
 * MotoKeys held by the given CameraData. Each method sets a single key, logs instead of throwing
 * when the key lookup or the set fails, and returns the same builder it received so calls can be
 * chained. applyModeSetting is the only one that branches, choosing the key and the value type
 * from the phone model checks in Utils.
 */
package app.camera.moto;

import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraData;

public abstract class MotoRequestUtils {

    /**
     * Sets the session mode key to 1.
     */
    public static CaptureRequest.Builder applyFlagOn(CaptureRequest.Builder builder, CameraData cameraData){

        try {
            // The literal is cast so that a Byte, not an Integer, is passed as the key's value.
            builder.set(cameraData.getMotoKeys().getSessionModeKey(), (byte) 1);
        } catch (IllegalStateException e) {
            // Both handlers only log, so a missing key or a rejected value never reaches the
            // caller, and the builder is returned either way.
            Log.e("DeepSkyCamera", "MotoUtils / IllegalStateException. Error: " + e.getMessage());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "MotoUtils / Exception. Error: " + e.getMessage());
        }
        return builder;
    }

    public static CaptureRequest.Builder applyIntegerSetting(CaptureRequest.Builder builder, CameraData cameraData, Integer value) {
        try {
            builder.set(cameraData.getMotoKeys().getClientCurrentModeKey(), value);
        } catch (IllegalStateException e) {
            Log.e("DeepSkyCamera", "MotoUtils / IllegalStateException. Error: " + e.getMessage());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "MotoUtils / Exception. Error: " + e.getMessage());
        }
        return builder;
    }

    public static CaptureRequest.Builder applyByteSetting(CaptureRequest.Builder builder, CameraData cameraData, byte value){
        try {
            builder.set(cameraData.getMotoKeys().getLongExposureCaptureKey(), value);
        } catch (IllegalStateException e) {
            Log.e("DeepSkyCamera", "MotoUtils / IllegalStateException. Error: " + e.getMessage());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "MotoUtils / Exception. Error: " + e.getMessage());
        }
        return builder;
    }


    public static CaptureRequest.Builder applyStatusByte(CaptureRequest.Builder builder, CameraData cameraData, byte value) {
        try {
            builder.set(cameraData.getMotoKeys().getMotCamera2Key(), value);
        } catch (IllegalStateException e) {
            Log.e("DeepSkyCamera", "MotoUtils / IllegalStateException. Error: " + e.getMessage());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "MotoUtils / Exception. Error: " + e.getMessage());
        }
        return builder;
    }


    public static CaptureRequest.Builder applyBooleanSetting(CaptureRequest.Builder builder, CameraData cameraData, boolean value) {

        try {
            // The flag is boxed explicitly into a Boolean before it is set on the pro leveler key.
            builder.set(cameraData.getMotoKeys().getProLevelerKey(), new Boolean(value));
        } catch (IllegalStateException e) {
            Log.e("DeepSkyCamera", "MotoUtils / IllegalStateException. Error: " + e.getMessage());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "MotoUtils / Exception. Error: " + e.getMessage());
        }
        return builder;
    }


    /*
        Motorola Edge phones and G models with the lenovo exp.pri control take the mode
        as a byte on the pro mode key; all others take a boolean on the init pro mode key.
    */
    public static CaptureRequest.Builder applyModeSetting(CaptureRequest.Builder builder, CameraData cameraData, boolean value){

        try {

            if(Utils.isMotorolaEdgePhone() || Utils.isMotorola_G_With_com_lenovo_moto_control_exp_pri()){
                CaptureRequest.Key key;
                byte mode;
                // true becomes 1 and false becomes 0. For example, applyModeSetting(b, data,
                // false) on a matching phone sets the pro mode key to (byte) 0.
                if(value) {
                    mode=1;
                } else {
                    mode=0;
                }
                // Both branches read the same getter, so the key does not depend on value; only
                // mode does.
                if(value) {
                    key = cameraData.getMotoKeys().getProModeKey();
                } else {
                    key = cameraData.getMotoKeys().getProModeKey();
                }
                // key is a raw CaptureRequest.Key, so the byte is passed without a compile-time
                // check against the key's value type.
                builder.set(key, mode);
            } else {
                // Here the boolean is stored as given, with no conversion to a byte.
                builder.set(cameraData.getMotoKeys().getInitProModeKey(), value);
            }
        } catch (IllegalStateException e) {
            Log.e("DeepSkyCamera", "MotoUtils / IllegalStateException. Error: " + e.getMessage());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "MotoUtils / Exception. Error: " + e.getMessage());
        }
        return builder;
    }
}
