package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraMetadata;

import host.StandInCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.CharacteristicsShadow.class)
public class CameraCharacteristicsInfoTest {

    @Test
    public void readsTheLimitsOfTheStandInBackCamera() {
        CameraCharacteristicsInfo info = new CameraCharacteristicsInfo(
                StandInCamera.backCamera(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL));

        assertEquals(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, info.getHardwareLevel());
        assertEquals(StandInCamera.ISO_MIN, (int) info.getMinIso());
        assertEquals(StandInCamera.ISO_MAX, (int) info.getMaxIso());
        assertEquals(StandInCamera.EXPOSURE_MAX_NS, (long) info.getMaxExposure());
        assertEquals(30, info.getMaxExposureWhole());
        assertTrue(info.isOutputSizesAvailable());
        assertEquals(StandInCamera.PIXEL_ARRAY, info.getOutputSizes2()[0]);
    }
}
