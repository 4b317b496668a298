/*
 * Checks the preview settings screens that build their options from stored camera limits: ISO,
 * exposure time, aperture and focal length. Each test writes the limits, builds the activity,
 * reads the offered options and makes a choice, then reads the stored preview value back. The ISO,
 * aperture and focal length screens are read through a RadioGroup taken as the last child of their
 * container, which both choices and choose rely on. The exposure-time screen is checked through
 * its fixed button ids.
 */
package de.renlarix.deepskycamera.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.Taps;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviewSettingsTest {

    private SettingsSharedPreferences settings;

    @Before
    public void setUp() {
        settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The texts of the radio buttons that the screen added to its container. */
    private static List<String> choices(Activity activity, int containerId) {
        LinearLayout container = activity.findViewById(containerId);
        // The group is taken as the container's last child; with any other child in that place the
        // cast fails.
        RadioGroup group = (RadioGroup) container.getChildAt(container.getChildCount() - 1);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static void choose(Activity activity, int containerId, String text) {
        LinearLayout container = activity.findViewById(containerId);
        // Taps the option with the given text inside the same last-child group.
        Taps.choose((ViewGroup) container.getChildAt(container.getChildCount() - 1), text);
    }

    @Test
    public void isoScreenListsTheCameraRangeAndStoresTheChoice() {
        settings.setCamera2API(true);
        settings.setIsoValueMin(60);
        settings.setIsoValueMax(3000);
        settings.setPreviewIso(100);
        PreviewISOActivity activity = Robolectric.buildActivity(PreviewISOActivity.class).setup().get();

        // With limits of 60 and 3000, the list starts with 60 and 75 and ends with 2500 and 3000;
        // 50 lies below the minimum and is not offered.
        List<String> isos = choices(activity, R.id.linearLayoutPreviewISO);
        assertEquals("60", isos.get(0));
        assertEquals("75", isos.get(1));
        assertEquals("2500", isos.get(isos.size() - 2));
        assertEquals("3000", isos.get(isos.size() - 1));
        assertEquals(false, isos.contains("50"));

        // Choosing 800 stores it as the preview ISO number.
        choose(activity, R.id.linearLayoutPreviewISO, "800");
        assertEquals(800, settings.getPreviewIso());
    }

    @Test
    public void exposureTimeScreenOffersWhatTheCameraAllowsAndStoresTheChoice() {
        settings.setCamera2API(true);
        // shortest 2 ms, longest 30 s
        settings.setExposureTimeValueMin(2000000L);
        settings.setExposureTimeValueMax(30000000000L);
        PreviewExposureTimeActivity activity = Robolectric.buildActivity(PreviewExposureTimeActivity.class).setup().get();

        // With a 30 s maximum, the first and third manual buttons are offered and the fourth and
        // fifth are not.
        assertNotNull(activity.findViewById(R.id.PreviewExposureTimeManualRadioButton));
        assertNotNull(activity.findViewById(R.id.PreviewExposureTimeManualRadioButton3));
        assertNull(activity.findViewById(R.id.PreviewExposureTimeManualRadioButton4));
        assertNull(activity.findViewById(R.id.PreviewExposureTimeManualRadioButton5));

        ((RadioButton) activity.findViewById(R.id.PreviewExposureTimeManualRadioButton3)).performClick();
        // Clicking the third button stores 3 as the preview exposure type.
        assertEquals(3, settings.getExposureTimePreviewType());
    }

    @Test
    public void exposureTimeScreenDropsManualWhenTheLongestTimeIsShort() {
        settings.setCamera2API(true);
        settings.setExposureTimeValueMin(100000L);
        // longest 0.1 s
        settings.setExposureTimeValueMax(100000000L);
        PreviewExposureTimeActivity activity = Robolectric.buildActivity(PreviewExposureTimeActivity.class).setup().get();

        // With a maximum of 100,000,000 ns (0.1 s), the first manual button is dropped and the
        // fourth is offered instead.
        assertNull(activity.findViewById(R.id.PreviewExposureTimeManualRadioButton));
        assertNotNull(activity.findViewById(R.id.PreviewExposureTimeManualRadioButton4));
    }

    @Test
    public void apertureScreenListsTheCameraAperturesAndStoresTheChoice() {
        settings.setAperturesAsList("1.8,2.4");
        PreviewApertureActivity activity = Robolectric.buildActivity(PreviewApertureActivity.class).setup().get();

        // Options keep the stored list's order and text.
        assertEquals(List.of("1.8", "2.4"), choices(activity, R.id.linearLayoutPreviewAperture));
        choose(activity, R.id.linearLayoutPreviewAperture, "2.4");
        // A tolerance is used because the chosen 2.4 is stored as a float.
        assertEquals(2.4f, settings.getCurrentAperturePreview(), 0.0001f);
    }

    @Test
    public void focalLengthScreenListsTheCameraFocalLengthsAndStoresTheChoice() {
        settings.setFocalLengthsAsList("4.38,6.0");
        PreviewFocalLengthActivity activity = Robolectric.buildActivity(PreviewFocalLengthActivity.class).setup().get();

        // Labels keep the stored text, so 6.0 is shown as "6.0" rather than "6".
        assertEquals(List.of("4.38", "6.0"), choices(activity, R.id.linearLayoutPreviewFocalLength));
        choose(activity, R.id.linearLayoutPreviewFocalLength, "6.0");
        assertEquals(6.0f, settings.getCurrentFocalLengthPreview(), 0.0001f);
    }
}
