// Stand-in for androidx.appcompat's ActionBar: no registry here serves appcompat; only the members
// this app calls, each handed on to the framework android.app.ActionBar (if the window has one).
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setBackgroundDrawable(Drawable d) {
        if (bar != null) bar.setBackgroundDrawable(d);
    }

    public void setTitle(CharSequence title) {
        if (bar != null) bar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (bar != null) bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        if (bar != null) bar.setHomeAsUpIndicator(indicator);
    }

    public void setElevation(float elevation) {
        if (bar != null) bar.setElevation(elevation);
    }
}
