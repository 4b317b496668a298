/*
 * Shows the handbook in a WebView styled for night or daylight mode. onCreate reads the
 * "nightMode" intent extra and applies the matching theme, layout and action bar styling through
 * UIHelper. It then loads one of two URL string resources into a new WebView, which becomes the
 * whole content view.
 */
package de.renlarix.deepskycamera.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.ui.UIHelper;

public class HandbookActivity extends AppCompatActivity {
    private Resources resources ;
    private boolean nightMode ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        resources = getResources() ;

        // Night mode comes from the launching intent rather than from saved settings, and a
        // missing extra means daylight.
        nightMode = getIntent().getBooleanExtra("nightMode", false) ;
        if (nightMode) {
            setTheme(R.style.AppThemeNightMode) ;
            setContentView(R.layout.activity_help_focusing_nightmode);
            UIHelper.setNightMode(this);
        }
        else {
            setTheme(R.style.AppTheme) ;
            setContentView(R.layout.activity_help_focusing);
            UIHelper.setDaylightMode(this);
        }
        final ActionBar actionBar = getSupportActionBar() ;
        UIHelper.setBackArrow(actionBar, nightMode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode( actionBar, nightMode, resources, getTheme() );

        // The WebView is built in code instead of found in the layout, and the setContentView call
        // at the end swaps it in for the layout set above.
        final WebView myWebView = new WebView(this);
        final WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        myWebView.getSettings().setJavaScriptEnabled(true);
        if (this.nightMode) {
            myWebView.loadUrl(this.resources.getString(R.string.Menu_Manual_lokal_URL_Nightmode));
        }
        else {
            myWebView.loadUrl(this.resources.getString(R.string.Menu_Manual_lokal_URL));
        }
        // This is a fully transparent ARGB colour, so the themed window background shows behind
        // the page.
        myWebView.setBackgroundColor(0x00000000);

        setContentView(myWebView);
    }

}
