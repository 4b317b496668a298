package de.renlarix.deepskycamera.asyncTasks.SemCam;

import de.renlarix.deepskycamera.asyncTasks.ImageAsyncUtils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;

import java.io.File;

/**
 * Can run on its own thread or be called directly through run(), as savePictureAsJPG does.
 */
public class SemCamIconFileFromImageFileRunnable implements Runnable {

    // --- Instanzvariablen ---

    /**
     * CameraCaptureData
     */
    private CameraCaptureData cameraCaptureData;

    /**
     * Handle auf das File ueber einen Pfad und / oder Name
     */
    File file;

    boolean isSemCam;

    // --- Konstruktor und Getter / Setter ---

    public SemCamIconFileFromImageFileRunnable(File file, CameraCaptureData cameraCaptureData, boolean isSemCam) {
        this.file = file;
        this.cameraCaptureData = cameraCaptureData;
        this.isSemCam = isSemCam;
    }

    @Override
    public void run() {
        // A null file is ignored without a message.
        if (file != null)
            // Icon aus bereits vorhandenem Bild erzeugen.
            ImageAsyncUtils.saveIconFromFile(file, cameraCaptureData, isSemCam);
    }
}
