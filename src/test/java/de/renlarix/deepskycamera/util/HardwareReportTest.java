package de.renlarix.deepskycamera.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraManager;

import app.camera.CameraConfigurator;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import host.StandInCamera;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The CharacteristicsShadow from StandInCamera takes the place of Robolectric's shadow of
 * CameraCharacteristics for this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.CharacteristicsShadow.class)
public class HardwareReportTest {

    @Test
    public void writesTheHardwareReportWithItsSectionsAndTheJsonDeviceEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsSharedPreferences settings = new SettingsSharedPreferences(app);
        // The camera must be installed before the camera manager is handed to CameraConfigurator,
        // or there is no back camera to describe.
        StandInCamera.install(app);
        CameraData cameraData = new CameraConfigurator((CameraManager) app.getSystemService(Context.CAMERA_SERVICE),
                settings, app.getResources()).getCameraData();

        new CameraUtils().writeHardwareLevelLogFile(cameraData, app.getFilesDir(), "9.9", app, settings,
                app.getResources().getDisplayMetrics());

        String report = new String(Files.readAllBytes(new File(FileUtils.getPrivateDirectory(app),
                "deepskycamera_hardware_level.txt").toPath()), StandardCharsets.UTF_8);
        // Each assertion passes the whole report as its message, so a failure shows what was
        // written.
        assertTrue(report, report.startsWith("App version: 9.9"));
        assertTrue(report, report.contains("========= Camera2API: "));
        assertTrue(report, report.contains("========= CameraId: " + StandInCamera.BACK_CAMERA_ID));
        // "FULL" matches the hardware level that install(app) gives, and "RAW,JPEG" matches the
        // RAW capability and the JPEG and RAW streams of that camera.
        assertTrue(report, report.contains("\"level\":\"FULL\","));
        assertTrue(report, report.contains("\"formate\":\"RAW,JPEG\","));
    }
}
