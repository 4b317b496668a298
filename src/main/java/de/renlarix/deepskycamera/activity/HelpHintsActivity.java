/*
 * Shows the hints string array as a one-column table. onCreate picks theme and layout from the
 * nightMode extra and styles the action bar, then renderTable clears the table and generateTable
 * turns each line into a row. Lines containing "Header" get a grey divider row above and appear
 * bold with that word removed; all others appear as plain text.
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
 * HelpHintsActivity
 * @category Activity
 */
public class HelpHintsActivity extends AppCompatActivity {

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
    if (nightmodeOn) {
      // The theme is applied before setContentView so the inflated layout uses it.
      this.setTheme(R.style.AppThemeNightmode);
      setContentView(R.layout.hints_nightmode);
      UIHelper.setNightMode(this);
    } else {
      this.setTheme(R.style.AppTheme);
      setContentView(R.layout.hints);
      UIHelper.setDaylightMode(this);
    }

    UIHelper.setBackArrow(getSupportActionBar(), nightmodeOn, res, HelpHintsActivity.this);

    UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmodeOn, res, getTheme());

    // Must follow setContentView, since renderTable finds the table by id.
    renderTable();
  }

  /**
   * renderTable
   * @category UI
   */
  private void renderTable() {
    mTableLayout = findViewById(R.id.mainTable);
    mTableLayout.setStretchAllColumns(true);
    // Clearing first keeps a repeated call from stacking new rows on old ones.
    mTableLayout.removeAllViews();

    String[] lines = res.getStringArray(R.array.hints);

    // An empty array leaves the table empty.
    if (lines != null && lines.length > 0) {
      generateTable(lines);
    }
  }

  /**
   * generateTable
   * @category UI
   * @param lines
   */
  private void generateTable(String[] lines) {
    // i is the array index, so each text row gets id index + 1; for example, the first line gets
    // id 1, and divider rows get no id.
    int i = -1;

    for (String line : lines) {
      TableRow row;
      i++;

      // Any line containing "Header", at any position, becomes a bold row with a divider row above
      // it.
      if (line.contains("Header")) {
        // replaceAll treats "Header" as a regex and strips every occurrence, so "HeaderIntro"
        // shows as "Intro".
        String lineTM = line.replaceAll("Header", "");

        TableRow rowTmp = new TableRow(HelpHintsActivity.this);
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

        row = new TableRow(HelpHintsActivity.this);
        int rowId = i + 1;
        row.setId(rowId);
        TableLayout.LayoutParams lpRow = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpRow.setMargins(0, 0, 0, 0);
        row.setPadding(10, 15, 20, 15);
        row.setLayoutParams(lpRow);

        TextView tv = new TextView(this);
        TableRow.LayoutParams lpContent = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lpContent);
        // Text is colorWhite in night mode and textViewColor otherwise, resolved against the
        // current theme.
        tv.setTextColor(nightmodeOn ? getResources().getColor(R.color.colorWhite, getTheme()) : getResources().getColor(R.color.textViewColor, getTheme()));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(10, 15, 20, 15);

        SpannableString mysString = new SpannableString(lineTM);
        // The bold span covers the whole stripped text.
        mysString.setSpan(new StyleSpan(Typeface.BOLD), 0, mysString.length(), 0);

        tv.setText(mysString);
        row.addView(tv);

        mTableLayout.addView(row, lpRow);
      } else {
        // Other lines keep their text as is, with the same padding and no styling.
        row = new TableRow(HelpHintsActivity.this);
        int rowId = i + 1;
        row.setId(rowId);
        TableLayout.LayoutParams lpRow = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpRow.setMargins(0, 0, 0, 0);
        row.setPadding(10, 15, 20, 15);
        row.setLayoutParams(lpRow);

        TextView tv = new TextView(this);
        TableRow.LayoutParams lpContent = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lpContent);
        tv.setTextColor(nightmodeOn ? getResources().getColor(R.color.colorWhite, getTheme()) : getResources().getColor(R.color.textViewColor, getTheme()));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(10, 15, 20, 15);

        SpannableString mysString = new SpannableString(line);

        tv.setText(mysString);
        row.addView(tv);

        mTableLayout.addView(row, lpRow);
      }
    }
  }
}
