/*
 * Robolectric tests that CameraConfigurator, built over the app's CameraManager, the shared
 * settings and the resources, fills CameraData from the camera's hardware level and writes ISO and
 * exposure limits into SettingsSharedPreferences. Each test calls configure with a hardware level,
 * then checks CameraData and, where limits apply, the settings the configurator wrote.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

import com.samsung.android.camera.core.SemCamera;

import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import host.StandInCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.CharacteristicsShadow.class)
public class CameraConfiguratorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application as the configurator, so the values it writes can be read back
     * here.
     */
    private final SettingsSharedPreferences settings = new SettingsSharedPreferences(app);

    private CameraConfigurator configure(int hardwareLevel) {
        // The camera must be installed before CameraConfigurator is built, because its constructor
        // takes the CameraManager.
        StandInCamera.install(app, hardwareLevel);
        return new CameraConfigurator((CameraManager) app.getSystemService(Context.CAMERA_SERVICE), settings, app.getResources());
    }

    @Test
    public void fullCameraFillsCameraDataAndWritesItsLimits() {
        CameraData cameraData = configure(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL).getCameraData();

        assertTrue(cameraData.isCamera2API());
        // A FULL-level camera is expected to select API 2 and not be marked legacy.
        assertEquals(2, cameraData.getApiToUse());
        assertEquals(StandInCamera.BACK_CAMERA_ID, cameraData.getMainCameraFacingBack());
        assertTrue(cameraData.isSupportsCamera2RAW());
        // The first RAW sensor size must equal the pixel array that the camera reports.
        assertEquals(StandInCamera.PIXEL_ARRAY, cameraData.getCamera2RawSensorSizes()[0]);
        assertEquals(StandInCamera.ISO_MAX, (int) cameraData.getCamera2IsoValueMax());
        assertEquals(StandInCamera.EXPOSURE_MAX_NS, (long) cameraData.getCamera2ManualsExposuretimeMax());

        // These check the limits written to the shared settings, not just those kept in
        // CameraData.
        assertTrue(settings.isCamera2API());
        assertFalse(settings.isCamera2APILegacy());
        assertEquals(StandInCamera.ISO_MIN, settings.getIsoValueMin());
        assertEquals(StandInCamera.ISO_MAX, settings.getIsoValueMax());
        assertEquals(StandInCamera.EXPOSURE_MIN_NS, settings.getExposureTimeValueMin());
        assertEquals(StandInCamera.EXPOSURE_MAX_NS, settings.getExposureTimeValueMax());
    }

    @Test
    public void aSamsungCameraWithoutAMinimumExposureTimeStillTakesTheSemCameraRoute() {
        // The manufacturer is changed and a SemCamera with id 0 is installed whose parameters hold
        // ISO values and a maximum exposure time but no minimum.
        ShadowBuild.setManufacturer("samsung");
        SemCamera.Parameters parameters = new SemCamera.Parameters();
        parameters.set("iso-values", "100,200,400,800,1600");
        parameters.set("max-exposure-time", "32000000");
        SemCamera.installCamera(0, parameters, new byte[0]);
        try {
            CameraData cameraData = configure(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL).getCameraData();
            assertTrue(cameraData.isSamsungSemCamAPI());
            // The string "32000000" from the parameters must come back as the integer maximum.
            assertEquals(32000000, cameraData.getSamsungSemCamExposureTimeMax());
        } finally {
            // Uninstalling in finally keeps the SemCamera out of later tests even when an
            // assertion fails.
            SemCamera.uninstallCameras();
        }
    }

    @Test
    public void legacyCameraIsMarkedLegacyWithoutRaw() {
        // A LEGACY level must be flagged in both CameraData and the settings, and RAW must stay
        // off.
        CameraData cameraData = configure(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY).getCameraData();

        assertTrue(cameraData.isCamera2APILegacy());
        assertFalse(cameraData.isSupportsCamera2RAW());
        assertTrue(settings.isCamera2APILegacy());
    }
}
