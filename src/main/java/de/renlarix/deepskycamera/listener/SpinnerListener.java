/*
 * Base holding SettingsSharedPreferences for subclasses through a protected field, which stays
 * null until the setter runs.
 */
package de.renlarix.deepskycamera.listener;

import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class SpinnerListener {
    protected SettingsSharedPreferences settingsSharedPreferences;

    public void setSettingsSharedPreferences(SettingsSharedPreferences settingsSharedPreferences)
    {
        this.settingsSharedPreferences = settingsSharedPreferences;
    }
}
