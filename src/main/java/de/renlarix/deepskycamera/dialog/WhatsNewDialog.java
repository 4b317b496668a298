/*
 * Shows the newest release notes from the strings_whatsnew_array resource in a dialog. The OK
 * button closes it, and a checkbox stores a never-show choice together with the app version.
 * onCreate connects these controls and calls renderTable, which clears the table and passes the
 * array to generateTable. There, a row marked "header" is drawn as a thin grey rule plus a bold
 * title, and other rows become plain bold lines. The loop stops at the second header, so only rows
 * up to the first section's end appear, including any rows before the first header.
 */
package de.renlarix.deepskycamera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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

public class WhatsNewDialog extends Dialog implements android.view.View.OnClickListener {

    private Button ok;
    private SettingsSharedPreferences settingsSharedPreferences;
    private Activity activity;
    private Resources resources;
    private boolean nightMode;
    private String[] stringArray;

    public WhatsNewDialog(Activity activity,
                          SettingsSharedPreferences settingsSharedPreferences, Resources ressources,
                          boolean nightMode, String[] stringArray) {
        super(activity);
        this.settingsSharedPreferences = settingsSharedPreferences;
        this.activity = activity;
        this.resources = ressources;
        this.nightMode = nightMode;
        this.stringArray = stringArray;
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

        setContentView(R.layout.dialog_measurement_free);

        ok = (Button) this.findViewById(R.id.button_ok);
        ok.setOnClickListener(this);

        CheckBox cb = (CheckBox) findViewById(R.id.checkbox);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Both values are written on every change, so unchecking the box also stores the
                // current version string.
                settingsSharedPreferences.setNeverShowStartupDialogWhatsNewInThisReleaseAgain(isChecked);
                settingsSharedPreferences.setAppVersion(resources.getString(R.string.app_version));

            }
        });

        this.renderTable();
    }

    /**
     * Render the Header Changes
     *
     * @param rows
     * @param tablelayout
     */
    private void generateTable(String[] rows, TableLayout tablelayout) {
        // Stays -1 until the first header and 0 after it; meeting a header while it is 0 ends the
        // loop. Example: for ["header 2.1", "Fix A", "header 2.0", "Fix B"], the table shows a
        // rule, "2.1" and "Fix A", then stops before "2.0".
        int rowNumber = -1;

        for (String row : rows) {
            if (rowNumber > 0) {
                break;
            }
            if (row.contains("header")) {
                String pattern = "header ";
                // Splitting "header 2.1" on "header " gives ["", "2.1"], so the title becomes
                // "2.1". Any split of another size, such as a bare "header", keeps the whole row
                // text.
                String[] test = row.split(pattern);

                if (test != null) {
                    if (test.length == 2) {
                        row = test[1];
                    }
                }

                // only the first header section is shown
                if (rowNumber == 0) {
                    break;
                }

                rowNumber++;
                TableRow tbrow = new TableRow(activity);
                ViewGroup.MarginLayoutParams params = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                tbrow.setLayoutParams(params);

                TextView tv = new TextView(activity);
                TableRow.LayoutParams tableLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                // Spanning four columns lets the one-pixel grey rule run across the row rather
                // than sit in a single cell.
                tableLayoutParams.span = 4;

                tv.setLayoutParams(tableLayoutParams);
                tv.setBackgroundColor(Color.parseColor("#d9d9d9"));
                tv.setHeight(1);
                tbrow.addView(tv);
                tablelayout.addView(tbrow, params);

                //now add the text

                tbrow = new TableRow(activity);
                // Ids are rowNumber + 1, which gives 0 for rows before the first header and 1 for
                // the header title and the lines under it.
                tbrow.setId(rowNumber + 1);
                params = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                tbrow.setPadding(5, 0, 5, 0);
                tbrow.setLayoutParams(params);

                tv = new TextView(activity);
                tv.setTextColor(resources.getColor(R.color.darkblue));
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

                tv.setGravity(Gravity.LEFT);
                tv.setPadding(5, 15, 5, 15);
                SpannableString content = new SpannableString(row);
                // Adds a bold span over the whole title, on top of the bold typeface set above.
                content.setSpan(new StyleSpan(Typeface.BOLD),
                        0,
                        content.length(),
                        0);

                tv.setText(content);

                tbrow.addView(tv);
                tablelayout.addView(tbrow, params);

            } else {
                TableRow tbrow = new TableRow(activity);
                tbrow.setId(rowNumber + 1);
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
                SpannableString content2 = new SpannableString(row);
                tv2.setText(content2);

                tbrow.addView(tv2);
                tablelayout.addView(tbrow, params);
            }

        }
    }

    /**
     * render table
     */
    private void renderTable() {
        String[] stringArray = resources.getStringArray(R.array.strings_whatsnew_array);
        TableLayout tablelayout = findViewById(R.id.dialog_measurement_free);
        tablelayout.setStretchAllColumns(true);
        // Clearing first stops a second render from appending duplicate rows; a null or empty
        // array leaves the table empty.
        tablelayout.removeAllViews();
        if (stringArray != null && stringArray.length > 0) {
            generateTable(stringArray, tablelayout);
        }
    }

}
