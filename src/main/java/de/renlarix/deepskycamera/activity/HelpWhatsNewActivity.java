/*
 * Shows the whats_new string array as a one-column table. onCreate picks theme and layout from the
 * nightMode extra and styles the action bar, then renderTable clears the table and generateTable
 * adds one row per line. Lines containing lowercase "header" get a grey divider row above and are
 * shown bold. When splitting on "header " gives exactly two parts, only the text after it is
 * shown. Rows have no padding of their own; cells add only vertical padding.
 */
package de.renlarix.deepskycamera.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.ui.UIHelper;

/**
 * HelpWhatsNewActivity
 * @category Activity
 */

public class HelpWhatsNewActivity extends AppCompatActivity {

	private Resources res;
	private TableLayout mTableLayout;
	private boolean nightmodeOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		res = getResources();
		final Intent intent = getIntent();
		// A missing extra falls back to daylight mode.
		nightmodeOn = intent.getBooleanExtra("nightMode", false);
		if(nightmodeOn) {
			// The theme is applied before setContentView so the inflated layout uses it.
			this.setTheme(R.style.AppThemeNightmode);
			setContentView(R.layout.whats_new_nightmode);
			UIHelper.setNightMode(this);
		} else {
			this.setTheme(R.style.AppTheme);
			setContentView(R.layout.whats_new);
			UIHelper.setDaylightMode(this);
		}

		UIHelper.setBackArrow(getSupportActionBar(), nightmodeOn, res, HelpWhatsNewActivity.this);

		UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmodeOn, res, getTheme());

		// Must follow setContentView, since renderTable finds the table by id.
		renderTable();
	}

	/**
	 * renderTable
	 * @category UI
	 */
	private void renderTable() {
		mTableLayout = findViewById(R.id.newTable);
	    mTableLayout.setStretchAllColumns(true);
	    // Clearing first keeps a repeated call from stacking new rows on old ones.
	    mTableLayout.removeAllViews();

		String[] lines = res.getStringArray(R.array.whats_new);

	    if(lines != null && lines.length > 0) {
	    	generateTable(lines);
	    }
	}

	/**
	 * generateTable
	 * @category UI
	 * @param lines
	 */
	private void generateTable(String[] lines) {

		// i is the array index, so each text row gets id index + 1, and divider rows get no id.
		int i = -1;

	    for (String line : lines) {
	        TableRow row;
	        i++;

	        // The check is case-sensitive: "Header" with a capital H does not match here.
	        if (line.contains("header")) {
	        	// split uses "header " as a regex; for example, "header Camera" gives ["",
	        	// "Camera"] and the row shows "Camera".
	        	String[] lineTM = line.split("header ");
	        	// Any other part count keeps the whole line, word header included; for example,
	        	// "header A header B" gives three parts.
	        	if(lineTM != null && lineTM.length == 2) {
		        	line = lineTM[1];
	        	}

		        TableRow rowTmp = new TableRow(HelpWhatsNewActivity.this);
		        TableLayout.LayoutParams lpRowTmp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	            lpRowTmp.setMargins(0, 0, 0, 0);
		        rowTmp.setLayoutParams(lpRowTmp);

	            TextView tvLineL = new TextView(this);
		        TableRow.LayoutParams lpLineTmp = new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		        // The divider cell spans four columns and is one pixel high in light grey.
		        lpLineTmp.span = 4;
		        tvLineL.setLayoutParams(lpLineTmp);
	            tvLineL.setBackgroundColor(Color.parseColor("#d9d9d9"));
	            tvLineL.setHeight(1);
	            rowTmp.addView(tvLineL);
	            mTableLayout.addView(rowTmp, lpRowTmp);

	            row = new TableRow(HelpWhatsNewActivity.this);
	            int rowId = i + 1;
	            row.setId(rowId);
	            TableLayout.LayoutParams lpRow = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	            lpRow.setMargins(0, 0, 0, 0);
	            // Header and plain rows have no padding; only the cells add 15 above and below.
	            row.setPadding(0, 0, 0, 0);
	            row.setLayoutParams(lpRow);

	            TextView tv = new TextView(this);
	            TableRow.LayoutParams lpContent = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	            tv.setLayoutParams(lpContent);
	            // Text is colorWhite in night mode and textViewColor otherwise.
	            tv.setTextColor(nightmodeOn ? getResources().getColor(R.color.colorWhite, getTheme()) : getResources().getColor(R.color.textViewColor, getTheme()));
	            tv.setGravity(Gravity.LEFT);
	            tv.setPadding(0, 15, 0, 15);

	            SpannableString mysString = new SpannableString(line);
	            mysString.setSpan(new StyleSpan(Typeface.BOLD), 0, mysString.length(), 0);

	            tv.setText(mysString);
	            row.addView(tv);

		        mTableLayout.addView(row, lpRow);
	        } else {
	        	// Other lines are shown as is, without bold.
	        	row = new TableRow(HelpWhatsNewActivity.this);
		        int rowId = i + 1;
		        row.setId(rowId);
		        TableLayout.LayoutParams lpRow = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		        lpRow.setMargins(0, 0, 0, 0);
		        row.setPadding(0, 0, 0, 0);
		        row.setLayoutParams(lpRow);

		        TextView tv = new TextView(this);
		        TableRow.LayoutParams lpContent = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		        tv.setLayoutParams(lpContent);
		        tv.setTextColor(nightmodeOn ? getResources().getColor(R.color.colorWhite, getTheme()) : getResources().getColor(R.color.textViewColor, getTheme()));
		        tv.setGravity(Gravity.LEFT);
		        tv.setPadding(0, 15, 0, 15);

		        SpannableString mysString = new SpannableString(line);

		        tv.setText(mysString);
		        row.addView(tv);

		        mTableLayout.addView(row, lpRow);
	        }
	    }
	}
}
