// Stand-in for androidx.core's ContextCompat: no registry here serves androidx.core; only the
// members this app calls, each handed on to the framework Context.
package androidx.core.content;

import android.content.Context;

import java.io.File;

public final class ContextCompat {

    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
