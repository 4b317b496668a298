/*
 * Robolectric tests for the menu's help screens. open builds each activity with the "nightMode"
 * extra, and cell and row read the first view in a given row of a TableLayout, which is how every
 * test checks headings, text, colour and wrapping. The handbook test instead checks the WebView's
 * loaded URL against the shipped assets.
 */
package de.renlarix.deepskycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.renlarix.deepskycamera.R;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The help screens of the main menu, opened with the "nightMode" extra that the menu gives. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    private static <T extends Activity> T open(Class<T> screen, boolean nightMode) {
        // setup() takes the activity through create, start and resume, so the tables are filled
        // before the test reads them.
        return Robolectric.buildActivity(screen, new Intent().putExtra("nightMode", nightMode)).setup().get();
    }

    /** The text cell of a table's row. */
    private static TextView cell(Activity activity, int tableId, int index) {
        // Each TableRow holds its text cell as its first child.
        TableRow row = (TableRow) ((TableLayout) activity.findViewById(tableId)).getChildAt(index);
        return (TextView) row.getChildAt(0);
    }

    private static CharSequence row(Activity activity, int tableId, int index) {
        return cell(activity, tableId, index).getText();
    }

    private static boolean bold(CharSequence text) {
        // Bold means exactly one StyleSpan over the text; a plain String is not Spanned and counts
        // as not bold.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length == 1;
    }

    @Test
    public void hintsShowHeadingsBoldWithoutTheirMarker() {
        HelpHintsActivity activity = open(HelpHintsActivity.class, true);
        String[] hints = activity.getResources().getStringArray(R.array.hints);
        // row 0 is the line above the first heading
        CharSequence heading = row(activity, R.id.mainTable, 1);
        // The heading is the first hint with each "Header" removed from it, so the marker never
        // shows.
        assertEquals(hints[0].replace("Header", ""), heading.toString());
        assertTrue(bold(heading));
        assertEquals(hints[1], row(activity, R.id.mainTable, 2).toString());
        // With nightMode true, body text is drawn in colorWhite.
        assertEquals(activity.getColor(R.color.colorWhite), cell(activity, R.id.mainTable, 2).getCurrentTextColor());
    }

    @Test
    public void whatsNewShowsTheVersionAsHeading() {
        HelpWhatsNewActivity activity = open(HelpWhatsNewActivity.class, false);
        CharSequence heading = row(activity, R.id.newTable, 1);
        // In day mode the first entry's heading is its version, shown bold, and the next row is
        // its description.
        assertEquals("Version 1.0", heading.toString());
        assertTrue(bold(heading));
        assertEquals("First version.", row(activity, R.id.newTable, 2).toString());
    }

    @Test
    public void privacyTextIsEnglishOutsideGermany() {
        DatenschutzerklaerungActivity activity = open(DatenschutzerklaerungActivity.class, false);
        // Under the default locale the first row of the privacy table carries the English title.
        assertEquals("Privacy policy", row(activity, R.id.tTableLayout, 0).toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void privacyLinesWrapWithinTheScreen() {
        DatenschutzerklaerungActivity activity = open(DatenschutzerklaerungActivity.class, false);
        TableLayout table = activity.findViewById(R.id.tTableLayout);
        int wrapped = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            TextView cell = cell(activity, R.id.tTableLayout, i);
            View row = (View) cell.getParent();
            // a row draws its cell only up to its own right padding
            assertTrue(cell.getText() + " runs past its row", cell.getRight() <= row.getWidth() - row.getPaddingRight());
            wrapped += cell.getLineCount() > 1 ? 1 : 0;
        }
        // At least one row must wrap, so the width check covers text long enough to need it.
        assertTrue(wrapped > 0);
    }

    @Test
    @Config(qualifiers = "de")
    public void privacyTextIsGermanUnderAGermanLocale() {
        DatenschutzerklaerungActivity activity = open(DatenschutzerklaerungActivity.class, true);
        assertEquals("Datenschutzerklärung", row(activity, R.id.tTableLayout, 0).toString());
    }

    @Test
    public void handbookLoadsItsShippedPageForTheMode() throws Exception {
        for (boolean night : new boolean[]{false, true}) {
            HandbookActivity activity = open(HandbookActivity.class, night);
            // The WebView is the first child of the content view.
            WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            String url = shadowOf(page).getLastLoadedUrl();
            assertEquals(activity.getString(night ? R.string.Menu_Manual_lokal_URL_Nightmode : R.string.Menu_Manual_lokal_URL), url);
            try (InputStream asset = activity.getAssets().open(url.replace("file:///android_asset/", ""))) {
                assertTrue(asset.read() >= 0);
            }
        }
    }
}
