/*
 * Shows the privacy text as a table. The nightMode extra picks the theme, the layout and the
 * action bar styling. The lines of a raw text resource, chosen by locale, are then handed to
 * TableUtils to build the rows.
 */
package de.renlarix.deepskycamera.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.ui.TableUtils;
import de.renlarix.deepskycamera.util.ui.UIHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * DatenschutzerklaerungActivity
 * @category Activity
 */

public class DatenschutzerklaerungActivity extends AppCompatActivity {

  private Resources res;
  private boolean nightmodeOn = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    res = getResources();
    final Intent intent = getIntent();
    // A missing extra means daylight mode.
    nightmodeOn = intent.getBooleanExtra("nightMode", false);
    if (nightmodeOn) {
      // The theme is set before setContentView so the inflated views pick it up.
      this.setTheme(R.style.AppThemeNightmode);
      setContentView(R.layout.datenschutzerklaerung_nightmode);
      UIHelper.setNightMode(this);
    } else {
      this.setTheme(R.style.AppTheme);
      setContentView(R.layout.datenschutzerklaerung);
      UIHelper.setDaylightMode(this);
    }

    UIHelper.setBackArrow(getSupportActionBar(), nightmodeOn, res, DatenschutzerklaerungActivity.this);

    UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmodeOn, res, getTheme());
    ArrayList<String> lines;
    // Only a default language of exactly "de" reads datenschutz; every other language reads
    // privacy_policy.
    if (Locale.getDefault().getLanguage().equals("de")) {
      lines = TableUtils.Companion.readText(res, R.raw.datenschutz);
    } else {
      lines = TableUtils.Companion.readText(res, R.raw.privacy_policy);
    }

    // When readText gives null, the table stays as inflated.
    if (lines != null) {
      TableLayout mTableLayout = findViewById(R.id.tTableLayout);
      TableUtils.Companion.generateTable(this, res, getTheme(), lines, mTableLayout, nightmodeOn);
    }
  }
}
