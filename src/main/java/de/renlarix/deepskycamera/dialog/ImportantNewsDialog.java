package de.renlarix.deepskycamera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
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
import de.renlarix.deepskycamera.util.SocialMedia;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class ImportantNewsDialog extends Dialog implements android.view.View.OnClickListener {

    private Button ok;
    private SettingsSharedPreferences settingsSharedPreferences;
    private Activity activity;
    private Resources resources;
    private String[] stringArray;
    
    /**
     * Only stores its arguments; the array is rendered later, in onCreate.
     */
    public ImportantNewsDialog(Activity activity, Resources ressources, SettingsSharedPreferences settingsSharedPreferences, String[] stringArray) {
        super(activity);
        this.settingsSharedPreferences = settingsSharedPreferences;
    	this.activity = activity;
    	this.stringArray = stringArray;
    	this.resources = ressources;
    }

    /**
     * Attached only to the OK button; cancel runs any cancel listener and then dismisses the
     * dialog.
     */
    @Override
    public void onClick(View v) {
    	cancel();
        dismiss();
        this.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_important_news);

        ok = (Button) this.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        CheckBox cb = (CheckBox) findViewById(R.id.CheckBox_Dont_Show_Again);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Both values are written on every change, so unchecking the box stores false
				// together with the current version string.
				settingsSharedPreferences.setNeverShowStartupDialogImportantNews(isChecked);
				settingsSharedPreferences.setImportantNewsVersion(resources.getString(R.string.app_version));
				
			}
        });
        
        this.renderTable();
    }
    
    /**
     * Render the rows of the table; rows containing a link open the web page on click
     * @param rows
     * @param tablelayout
     */
    private void generateTable(String[] rows, TableLayout tablelayout) {
    	
        for (String row : rows) {

            // Any row containing this substring counts as a link, wherever the substring appears
            // in the text.
            if (row.contains("https://")) {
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

                SpannableString content = new SpannableString(row);
                tv2.setText(content);

                tv2.setPaintFlags(tv2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tv2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The target comes from SocialMedia.getAndroid14Web and not from the row
                        // text, so every link row opens the same intent.
                        Intent intent = SocialMedia.getAndroid14Web(activity.getApplicationContext(), resources);
                        activity.startActivity(intent);
                    }
                });

                tbrow.addView(tv2);
                tablelayout.addView(tbrow, params);

            } else {
                // Same styling as a link row, but without underline or click handling.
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

                SpannableString content = new SpannableString(row);
                tv2.setText(content);

                tbrow.addView(tv2);
                tablelayout.addView(tbrow, params);
            }

        }
    }
    
    /**
     * render table
     */
    private void renderTable() {
        String[] stringArray = this.stringArray;
        TableLayout tablelayout = findViewById(R.id.important_news);
        tablelayout.setStretchAllColumns(true);
        // Clearing first stops a second render from appending duplicate rows.
        tablelayout.removeAllViews();
        // A null or empty array leaves the table empty.
        if (stringArray != null && stringArray.length > 0) {
            generateTable(stringArray, tablelayout);
        }
    }

}
