package host;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.renlarix.deepskycamera.main.DeepSkyCamera;
import servers.ReportServer;
import servers.SupportedPhonesServer;

/**
 * The start: runs the manifest's launcher activity in Robolectric on fresh app data, on the
 * stand-in camera and with the stand-in servers running, then writes a screenshot to
 * target/start-screen.png and prints the texts the screen and its dialogs show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInCamera.CharacteristicsShadow.class, StandInCaptureSession.class, StandInImageReader.class,
        StandInImageReader.SurfaceImageShadow.class, StandInDngCreator.class}, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SupportedPhonesServer.start(8443, new File("stubs/host/phones"));
        ReportServer.start(8081, new File("target/reports"));
        System.setProperty("deepskycamera.report.url", "http://localhost:8081/report");
        StandInCamera.install(RuntimeEnvironment.getApplication());

        DeepSkyCamera activity = Robolectric.buildActivity(DeepSkyCamera.class).setup().visible().get();
        // Sleeping lets other threads run in real time; each idle then runs what they posted to
        // the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Main screen:");
        printTexts(screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("Dialog " + dialog.getClass().getSimpleName() + ":");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
