package de.renlarix.deepskycamera.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit inside nested layouts, for example between a label and
 * a button. Checking one of them unchecks all the others.
 */
public class ExtendedRadioGroup extends LinearLayout {

    private int checkedItemId = View.NO_ID;
    private OnCheckedChangeListener onCheckedChangeListener;
    private boolean protectFromCheckedChange = false;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the previous button calls this again; that call is ignored.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            protectFromCheckedChange = true;
            if (checkedItemId != View.NO_ID && checkedItemId != buttonView.getId()) {
                View previous = findViewById(checkedItemId);
                if (previous instanceof RadioButton) {
                    ((RadioButton) previous).setChecked(false);
                }
            }
            protectFromCheckedChange = false;
            checkedItemId = buttonView.getId();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(ExtendedRadioGroup.this, checkedItemId);
            }
        }
    };

    public ExtendedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        registerRadioButtons(child);
    }

    /**
     * Finds the RadioButtons in the view and below it.
     */
    private void registerRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) view;
            if (radioButton.getId() == View.NO_ID) {
                radioButton.setId(View.generateViewId());
            }
            if (radioButton.isChecked()) {
                checkedItemId = radioButton.getId();
            }
            radioButton.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                registerRadioButtons(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Returns the id of the checked RadioButton, or View.NO_ID when none is checked.
     */
    public int getCheckedItemId() {
        return checkedItemId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ExtendedRadioGroup group, int checkedId);
    }
}
