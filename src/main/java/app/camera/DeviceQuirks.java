package app.camera;

import android.os.Build;

/**
 * Device traits that decide the capture route in CameraConfigurator.
 */
public class DeviceQuirks {

    /**
     * @return          true -> manufacturer "huawei", whose FULL and LIMITED cameras take the vendor key path
     */
    public boolean isHuaweiDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("huawei");
    }
}
