// Stand-in for androidx.appcompat's ContextThemeWrapper: no registry here serves appcompat; the
// framework android.view.ContextThemeWrapper does the work. Only the constructor this app calls.
package androidx.appcompat.view;

import android.content.Context;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
