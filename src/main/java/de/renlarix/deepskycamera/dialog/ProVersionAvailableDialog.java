/*
 * Announces a paid edition by reusing a generic dialog layout and giving it a new title. It lists
 * the lines of the strings_measurement_free array and appends one link row that points at an app
 * store. The three store flags given to the constructor decide both the link text and the store
 * opened on click. The checkbox records a never-show choice together with the current app version
 * in the settings. Control runs from onCreate to renderTable, which clears the table and calls
 * generateTable.
 */
package de.renlarix.deepskycamera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class ProVersionAvailableDialog extends Dialog implements android.view.View.OnClickListener {

    private SettingsSharedPreferences settingsSharedPreferences;
    /**
     * Store flags that choose the link row's text and click target; more than one may be true.
     */
    private boolean isGooglePlayStore;
    private boolean isSamsungGalaxyStore;
    private boolean isHuaweiAppGallery;
    private Activity activity;
    private Resources resources;

    public ProVersionAvailableDialog(Activity activity,
                                     SettingsSharedPreferences settingsSharedPreferences,
                                     Resources resources, boolean isGooglePlayStore,
                                     boolean isSamsungGalaxyStore, boolean isHuaweiAppGallery) {
        super(activity);

        this.settingsSharedPreferences = settingsSharedPreferences;
        this.activity = activity;
        this.resources = resources;
        this.isGooglePlayStore = isGooglePlayStore;
        this.isSamsungGalaxyStore = isSamsungGalaxyStore;
        this.isHuaweiAppGallery = isHuaweiAppGallery;
    }

    @Override
    public void onClick(View v) {
        // Attached only to the OK button; cancel runs any cancel listener and then dismisses the
        // dialog.
        cancel();
        dismiss();
        this.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This layout is shared with other dialogs, so the title view is relabelled just below.
        setContentView(R.layout.dialog_measurement_free);

        TextView title = this.findViewById(R.id.exception_message);
        title.setText(R.string.settings_pro_version_available_title);

        Button ok = this.findViewById(R.id.button_ok);
        ok.setOnClickListener(this);

        CheckBox cb = (CheckBox) findViewById(R.id.checkbox);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Both values are written on every change, so unchecking the box also stores the
                // current version string.
                settingsSharedPreferences.setNeverShowProVersionIsAvailable(isChecked);
                settingsSharedPreferences.setProVersionIsAvailableVersion(resources.getString(R.string.app_version));

            }
        });

        this.renderTable();
    }

    /**
     * Render the rows of the table followed by the link to the app store
     *
     * @param rows
     * @param tablelayout
     */
    private void generateTable(String[] rows, TableLayout tablelayout) {
        for (String row : rows) {
            TableRow tbrow = new TableRow(activity);
            // Every text row gets the same id, 0.
            tbrow.setId(0);
            ViewGroup.MarginLayoutParams params = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            tbrow.setPadding(5, 0, 5, 0);
            tbrow.setLayoutParams(params);

            TextView tv2 = new TextView(activity);
            tv2.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tv2.setTextColor(resources.getColor(R.color.darkblue));
            tv2.setTypeface(Typeface.DEFAULT_BOLD);
            tv2.setGravity(Gravity.LEFT);
            // Text rows have no vertical padding, while the link row below uses 15 above and
            // below.
            tv2.setPadding(5, 0, 5, 0);

            SpannableString content = new SpannableString(row);
            tv2.setText(content);

            tbrow.addView(tv2);
            tablelayout.addView(tbrow, params);
        }
        // Last row is the link to app store
        final String urlGooglePlaystoreMarket = resources.getString(R.string.proversion_is_available_Google_Playstore);
        final String urlGooglePlaystoreHttps = resources.getString(R.string.proversion_is_available_Playstore_https);
        final String urlSamsungGalaxyStore = resources.getString(R.string.proversion_is_available_Samsung_Galaxy_Store);
        final String urlHuaweiAppGallery = resources.getString(R.string.proversion_is_available_Huawei_AppGallery);

        TableRow tbrow = new TableRow(activity);
        ViewGroup.MarginLayoutParams params = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        tbrow.setPadding(5, 0, 5, 0);
        tbrow.setLayoutParams(params);

        TextView tv2 = new TextView(activity);
        tv2.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        tv2.setTextColor(resources.getColor(R.color.darkblue));
        tv2.setTypeface(Typeface.DEFAULT_BOLD);
        tv2.setGravity(Gravity.LEFT);
        tv2.setPadding(5, 15, 5, 15);

        SpannableString content = null;

        // The link text prefers Huawei, then Samsung, then Google. If all flags are false, content
        // stays null and the row shows no text.
        if (this.isHuaweiAppGallery) {
            content = new SpannableString(urlHuaweiAppGallery);
        } else if (this.isSamsungGalaxyStore) {
            content = new SpannableString(urlSamsungGalaxyStore);
        } else if (this.isGooglePlayStore) {
            content = new SpannableString(urlGooglePlaystoreMarket);
        }

        tv2.setText(content);
        tv2.setPaintFlags(tv2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent myIntent = null;
                try {
                    // The click target is checked in the reverse order, Google first. With several
                    // flags set, the store that opens can differ from the text shown.
                    if (isGooglePlayStore) {
                        myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlGooglePlaystoreMarket));
                    } else if (isSamsungGalaxyStore) {
                        myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlSamsungGalaxyStore));
                    } else if (isHuaweiAppGallery) {
                        myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlHuaweiAppGallery));
                    }

                    activity.startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlGooglePlaystoreHttps));
                    activity.startActivity(myIntent);
                }

            }
        });

        tbrow.addView(tv2);
        tablelayout.addView(tbrow, params);
    }

    /**
     * render table
     */
    private void renderTable() {
        // Rows come from this resource array, not from the caller.
        String[] stringArray = resources.getStringArray(R.array.strings_measurement_free);
        TableLayout tablelayout = findViewById(R.id.dialog_measurement_free);
        tablelayout.setStretchAllColumns(true);
        tablelayout.removeAllViews();
        if (stringArray != null && stringArray.length > 0) {
            generateTable(stringArray, tablelayout);
        }
    }

}
