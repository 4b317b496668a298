/*
 * Lets the user choose a sort type and a sort direction and stores both in
 * SettingsSharedPreferences. onCreate reads the two stored values, inflates a day or night layout,
 * makes this activity the click listener of all six radio buttons, and checks the buttons that
 * match the stored values. Each later click updates one of the two fields and writes both back to
 * the preferences.
 */
package de.renlarix.deepskycamera.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class SortActivity extends AppCompatActivity  implements View.OnClickListener {

    private boolean nightMode;
    private Resources resources;
    private SettingsSharedPreferences settingsSharedPreferences;

    /**
     * Must run after setContentView, because the buttons are looked up in the inflated layout.
     */
    private void addOnclickListener() {

        RadioButton sortNameAsc = findViewById(R.id.radioButtonSortNameAsc);
        sortNameAsc.setOnClickListener(this);
        RadioButton sortNameDesc = findViewById(R.id.radioButtonSortNameDesc);
        sortNameDesc.setOnClickListener(this);
        RadioButton sortTimeAsc = findViewById(R.id.radioButtonSortTimeAsc);
        sortTimeAsc.setOnClickListener(this);
        RadioButton sortTimeDesc = findViewById(R.id.radioButtonSortTimeDesc);
        sortTimeDesc.setOnClickListener(this);
        RadioButton directionAsc = findViewById(R.id.radioButtonDirectionAsc);
        directionAsc.setOnClickListener(this);
        RadioButton directionDesc = findViewById(R.id.radioButtonDirectionDesc);
        directionDesc.setOnClickListener(this);

    }

    /**
     * Codes set in onClick: 0 name ascending, 1 name descending, 2 time ascending, 3 time
     * descending.
     */
    private int sortType = 0;
    /**
     * Codes set in onClick: 0 ascending, 1 descending.
     */
    private int sortDirection = 0;

    /**
     * A click changes only the field its button belongs to, and the other field keeps the value
     * read in onCreate, so writing both together loses nothing. For example, with stored type 2, a
     * click on the descending direction button saves type 2 and direction 1.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.radioButtonSortNameAsc) {
            sortType = 0;
        }
        if (view.getId() == R.id.radioButtonSortNameDesc) {
            sortType = 1;
        }
        if (view.getId() == R.id.radioButtonSortTimeAsc) {
            sortType = 2;
        }
        if (view.getId() == R.id.radioButtonSortTimeDesc) {
            sortType = 3;
        }
        if (view.getId() == R.id.radioButtonDirectionAsc) {
            sortDirection = 0;
        }
        if (view.getId() == R.id.radioButtonDirectionDesc) {
            sortDirection = 1;
        }
        settingsSharedPreferences.setSortDirection(sortDirection);
        settingsSharedPreferences.setSortType(sortType);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resources = this.getResources();
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());
        // Night mode is taken from the stored settings here, not from an intent extra.
        nightMode = settingsSharedPreferences.isNightMode();
        sortType = settingsSharedPreferences.getSortType();
        sortDirection = settingsSharedPreferences.getSortDirection();
        if (nightMode) {
            setTheme(R.style.DarkTheme);
            setContentView(R.layout.activity_sort_night_mode);
            UIHelper.setNightMode(this);
        } else {
            setTheme(R.style.AppThemeNormal);
            setContentView(R.layout.activity_sort);
            UIHelper.setDaylightMode(this);
        }
        ActionBar actionBar = getSupportActionBar();
        UIHelper.setBackArrow(actionBar, nightMode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode(actionBar, nightMode, resources, getTheme());
        addOnclickListener();

        // A stored value outside 0 to 3 for the type, or 0 to 1 for the direction, leaves that
        // group with no checked button. Calling setChecked in code does not fire the click
        // listener, so restoring the state writes nothing back.
        if(sortType == 0) {
            RadioButton sortNameAsc = findViewById(R.id.radioButtonSortNameAsc);
            sortNameAsc.setChecked(true);
        }
        if(sortType == 1) {
            RadioButton sortNameDesc = findViewById(R.id.radioButtonSortNameDesc);
            sortNameDesc.setChecked(true);
        }
        if(sortType == 2) {
            RadioButton sortTimeAsc = findViewById(R.id.radioButtonSortTimeAsc);
            sortTimeAsc.setChecked(true);
        }
        if(sortType == 3) {
            RadioButton sortTimeDesc = findViewById(R.id.radioButtonSortTimeDesc);
            sortTimeDesc.setChecked(true);
        }
        if(sortDirection == 0) {
            RadioButton directionAsc = findViewById(R.id.radioButtonDirectionAsc);
            directionAsc.setChecked(true);
        }
        if(sortDirection == 1) {
            RadioButton directionDesc = findViewById(R.id.radioButtonDirectionDesc);
            directionDesc.setChecked(true);
        }
    }
}
