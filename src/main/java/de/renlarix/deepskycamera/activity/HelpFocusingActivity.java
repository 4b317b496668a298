/*
 * Shows focusing help in two tables. renderTable fills the first from the focusing_help_entries
 * string array, adding a grey divider and a bold row for each line containing "Header", then
 * parses the unterstuetzteSmartphones JSON extra with Gson. If that yields at least one phone,
 * generateTable() fills the second table with a title row and one clickable row per phone that has
 * a focus position; missing, empty or unparseable JSON instead writes the data_error text into the
 * error view. onCreate must set theme and layout before renderTable, which finds all views by id.
 */
package de.renlarix.deepskycamera.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.listener.DeviceActivityTableRowListener;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.supportedDevices.Smartphones;
import de.renlarix.deepskycamera.vo.supportedDevices.UnterstuetzteSmartphones;

import app.capture3.CaptureConstants;

/**
 * HelpFocusingActivity
 * @category Activity
 */
public class HelpFocusingActivity extends AppCompatActivity {

  /**
   * Set in onCreate before renderTable, which reads the string array through it.
   */
  private Resources res;
  /**
   * Help-text table, cleared at the start of each renderTable.
   */
  private TableLayout mTableLayout;
  /**
   * Focus-position table, filled by generateTable() and also cleared in renderTable.
   */
  private TableLayout tableLayoutFocusPos;
  private boolean nightmodeOn = false;
  /**
   * Raw JSON from the intent; null when the extra is missing, which leads to the error text.
   */
  private String unterstuetzteSmartphonesJSON;
  /**
   * Parsed result; stays null when the JSON is absent, and generateTable() then returns early.
   */
  private UnterstuetzteSmartphones unterstuetzteSmartphones;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    res = getResources();
    final Intent intent = getIntent();
    // A missing extra falls back to daylight mode.
    nightmodeOn = intent.getBooleanExtra("nightMode", false);
    unterstuetzteSmartphonesJSON = intent.getStringExtra("unterstuetzteSmartphones");

    if (nightmodeOn) {
      // The theme is applied before setContentView so the inflated layout uses it.
      this.setTheme(R.style.AppThemeNightmode);
      setContentView(R.layout.focusing_nightmode);
      UIHelper.setNightMode(this);
    } else {
      this.setTheme(R.style.AppTheme);
      setContentView(R.layout.focusing);
      UIHelper.setDaylightMode(this);
    }

    UIHelper.setBackArrow(getSupportActionBar(), nightmodeOn, res, HelpFocusingActivity.this);

    UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmodeOn, res, getTheme());

    // Must follow setContentView, since renderTable looks up both tables and the error view by id.
    renderTable();
  }

  /**
   * renderTable
   * @category UI
   */
  private void renderTable() {
    mTableLayout = findViewById(R.id.fmainTable);
    mTableLayout.setStretchAllColumns(true);
    // Clearing first keeps a repeated call from stacking new rows on old ones.
    mTableLayout.removeAllViews();

    tableLayoutFocusPos = findViewById(R.id.fmainTable_focusPos_Tabelle);
    tableLayoutFocusPos.setStretchAllColumns(true);
    tableLayoutFocusPos.removeAllViews();

    String[] lines = res.getStringArray(R.array.focusing_help_entries);

    // An empty array leaves the help table empty, but the phone table is still attempted.
    if (lines != null && lines.length > 0) {
      generateTable(lines);
    }

    if (unterstuetzteSmartphonesJSON != null && unterstuetzteSmartphonesJSON.length() > 0) {
      try {
        // Pretty printing only changes Gson's output; fromJson parses the same either way.
        Gson gson = new GsonBuilder()
          .setPrettyPrinting()
          .create();

        unterstuetzteSmartphones = gson.fromJson(unterstuetzteSmartphonesJSON, UnterstuetzteSmartphones.class);

        // Needs a non-null result with a non-empty phone array; JSON that parses to an empty array
        // still ends in the error text.
        if (unterstuetzteSmartphones != null && unterstuetzteSmartphones.getSmartphones() != null && unterstuetzteSmartphones.getSmartphones().length > 0) {
          generateTable();
        } else {
          TextView cdetailsView = findViewById(R.id.error);
          // The error view shows data_error followed by MESSAGE_SUFFIX, and the phone table stays
          // empty.
          cdetailsView.setText(getResources().getString(R.string.data_error) + CaptureConstants.MESSAGE_SUFFIX);
        }

      } catch (Exception e) {
        // A parse failure is logged and the data_error text is shown instead of the phone table.
        Log.e("DeepSkyCamera", "convertJsonToObject Error: " + e.getMessage());
        TextView cdetailsView = findViewById(R.id.error);
        cdetailsView.setText(getResources().getString(R.string.data_error) + CaptureConstants.MESSAGE_SUFFIX);
      }

    } else {
      // An absent or zero-length extra shows the same error text without any attempt to parse.
      TextView cdetailsView = findViewById(R.id.error);
      cdetailsView.setText(getResources().getString(R.string.data_error) + CaptureConstants.MESSAGE_SUFFIX);
    }
  }

  /**
   * generateTable
   * @category UI
   */
  private void generateTable() {
    // Checked again so the method returns quietly if called before a successful parse.
    if (unterstuetzteSmartphones == null || unterstuetzteSmartphones.getSmartphones() == null) {
      return;
    }

    // The title row takes id 0; phone rows get ids from 1 upward.
    TableRow row = new TableRow(HelpFocusingActivity.this);
    int rowId = 0;
    row.setId(rowId);
    TableLayout.LayoutParams lpRow = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lpRow.setMargins(0, 0, 0, 0);
    row.setPadding(10, 15, 20, 15);
    row.setLayoutParams(lpRow);

    TextView tv = new TextView(this);
    TableRow.LayoutParams lpContent = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tv.setLayoutParams(lpContent);
    // Text is colorWhite in night mode and textViewColor otherwise, resolved against the current
    // theme.
    tv.setTextColor(nightmodeOn ? getResources().getColor(R.color.colorWhite, getTheme()) : getResources().getColor(R.color.textViewColor, getTheme()));
    tv.setGravity(Gravity.LEFT);
    tv.setPadding(0, 15, 0, 15);
    // The first title cell shows hersteller_modell; the second, below, shows fokus_stellung.
    tv.setText(getResources().getText(R.string.hersteller_modell));

    row.addView(tv);

    tv = new TextView(this);
    lpContent = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tv.setLayoutParams(lpContent);
    tv.setTextColor(nightmodeOn ? getResources().getColor(R.color.colorWhite, getTheme()) : getResources().getColor(R.color.textViewColor, getTheme()));
    tv.setGravity(Gravity.LEFT);
    tv.setPadding(0, 15, 0, 15);
    tv.setText(getResources().getText(R.string.fokus_stellung));

    row.addView(tv);
    // The title row goes into the focus-position table, not the help-text table.
    tableLayoutFocusPos.addView(row, lpRow);

    Smartphones[] smartphones = unterstuetzteSmartphones.getSmartphones();
    // i counts only phones that get a row, so ids stay consecutive: for three phones where the
    // second has no focus position, the rows get ids 1 and 2.
    int i = -1;

    for (Smartphones smartphone : smartphones) {
      // Phones with a null focus position are left out of the table.
      if(smartphone.getFokusposition() != null ) {
        i++;
        row = new TableRow(HelpFocusingActivity.this);
        rowId = i + 1;
        row.setId(rowId);
        lpRow = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpRow.setMargins(0, 0, 0, 0);
        row.setPadding(0, 0, 0, 0);
        row.setLayoutParams(lpRow);
        // A tap on a phone's row shows its details.
        DeviceActivityTableRowListener deviceActivityTableRowListener = new DeviceActivityTableRowListener(nightmodeOn);
        // Each row has its own listener holding this activity, the resources and that row's phone.
        deviceActivityTableRowListener.setContext(this);
        deviceActivityTableRowListener.setResources(getResources());
        deviceActivityTableRowListener.setSmartphone(smartphone);
        row.setOnClickListener(deviceActivityTableRowListener);

        tv = new TextView(this);
        lpContent = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lpContent);
        tv.setTextColor(nightmodeOn ? getResources().getColor(R.color.colorWhite, getTheme()) : getResources().getColor(R.color.textViewColor, getTheme()));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(10, 15, 20, 15);
        // The first cell joins getHersteller and getModell with one space.
        tv.setText(smartphone.getHersteller() + " " + smartphone.getModell());
        row.addView(tv);

        tv = new TextView(this);
        lpContent = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lpContent);
        tv.setTextColor(nightmodeOn ? getResources().getColor(R.color.colorWhite, getTheme()) : getResources().getColor(R.color.textViewColor, getTheme()));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(0, 15, 0, 15);
        // Only a position of exactly "0" is replaced by the nicht_getestet string; any other
        // value, such as "12", is shown unchanged.
        tv.setText(smartphone.getFokusposition().equals("0") ? getResources().getText(R.string.nicht_getestet) : smartphone.getFokusposition());
        row.addView(tv);

        tableLayoutFocusPos.addView(row, lpRow);
      }
    }
    Log.i("DeepSkyCamera", "tabelle ende");
  }

  /**
   * generateTable
   * @category UI
   * @param lines
   */
  private void generateTable(String[] lines) {
    // i tracks the array index, so each text row gets id index + 1; for example, the third line
    // gets id 3, and divider rows get no id.
    int i = -1;

    for (String line : lines) {
      TableRow row;
      i++;

      // Any line containing "Header" anywhere becomes a bold row with a divider row above it.
      if (line.contains("Header")) {
        // replaceAll treats "Header" as a regex and strips every occurrence, so "HeaderSetup"
        // shows as "Setup".
        String lineTM = line.replaceAll("Header", "");

        TableRow rowTmp = new TableRow(HelpFocusingActivity.this);
        TableLayout.LayoutParams lpRowTmp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpRowTmp.setMargins(0, 0, 0, 0);
        rowTmp.setLayoutParams(lpRowTmp);

        TextView tvLineL = new TextView(this);
        TableRow.LayoutParams lpLineTmp = new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The divider cell spans four columns and is one pixel high in light grey, acting as a
        // rule line.
        lpLineTmp.span = 4;
        tvLineL.setLayoutParams(lpLineTmp);
        tvLineL.setBackgroundColor(Color.parseColor("#d9d9d9"));
        tvLineL.setHeight(1);
        rowTmp.addView(tvLineL);
        mTableLayout.addView(rowTmp, lpRowTmp);

        row = new TableRow(HelpFocusingActivity.this);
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

        SpannableString mysString = new SpannableString(lineTM);
        // The bold span covers the whole stripped text.
        mysString.setSpan(new StyleSpan(Typeface.BOLD), 0, mysString.length(), 0);

        tv.setText(mysString);
        row.addView(tv);

        mTableLayout.addView(row, lpRow);
      } else {
        // Other lines are shown as plain text with the same padding and no styling.
        row = new TableRow(HelpFocusingActivity.this);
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
