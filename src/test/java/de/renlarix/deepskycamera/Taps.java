/*
 * Test helpers that click a list row or a radio button found by its shown text, failing with an
 * AssertionError when no match is there.
 */
package de.renlarix.deepskycamera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Taps as a user does: a file row by its name, a radio button by its text. */
public final class Taps {

    private Taps() {
    }

    public static void tapRow(RecyclerView list, String name) {
        // Only rows the RecyclerView has laid out are its children, so a row scrolled out of view
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every row must have a titleView TextView, and the name must match exactly.
            if (((TextView) row.findViewById(R.id.titleView)).getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    public static void choose(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each direct child is cast to RadioButton, so any other child view throws a
            // ClassCastException.
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(text)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }
}
