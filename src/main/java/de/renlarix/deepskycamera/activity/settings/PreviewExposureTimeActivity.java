/*
 * Lets the user choose how the preview exposure time is set: automatic, or one of several manual
 * radio buttons, stored as a byte type code. onCreate reads the saved settings and picks the theme
 * and layout. It then calls setValues to check the button for the stored code and addClickListener
 * to save later changes. Last, disableManualExposureTimeForSpecificDevices removes buttons that
 * the saved exposure range or camera API flags rule out.
 */
package de.renlarix.deepskycamera.activity.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.ExposureLimits;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class PreviewExposureTimeActivity extends AppCompatActivity {

    private SettingsSharedPreferences settingsSharedPreferences ;
    private Resources resources ;
    /**
     * Type code: 0 is automatic, 1 is the main manual button, and 2 to 5 are the numbered manual
     * buttons 2 to 5.
     */
    private byte    exposureTimePreviewType;
    /**
     * These flags and the two exposure bounds come from saved settings and decide which buttons
     * stay visible and which may be checked.
     */
    private  boolean camera2APILegacy ;
    private  boolean huaweiAPI ;
    private  boolean semCamAPI ;
    private  boolean nightmode ;
    /**
     * The saved exposure bounds, stored as long: the minimum is tested against powers-of-ten
     * thresholds and the maximum against vendor limits converted to double.
     */
    private  long exposureTimeValueMax ;
    private  long exposureTimeValueMin ;

    public PreviewExposureTimeActivity() {
        this.exposureTimePreviewType = 0  ;
        this.nightmode = false ;
    }

    /**
     * Each change in the group recomputes the type code and saves it at once; there is no separate
     * confirm step.
     */
    private void addClickListener() {
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.previewExposureTimeRadioButtonGroup);
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int selectedId = group.getCheckedRadioButtonId();

                    if (selectedId == R.id.PreviewExposureTimeAutomatischRadioButton) {
                        exposureTimePreviewType = 0;
                    } else if (selectedId == R.id.PreviewExposureTimeManualRadioButton2) {
                        exposureTimePreviewType = 2;
                    } else if (selectedId == R.id.PreviewExposureTimeManualRadioButton3) {
                        exposureTimePreviewType = 3;
                    } else if (selectedId == R.id.PreviewExposureTimeManualRadioButton4) {
                        exposureTimePreviewType = 4;
                    } else if (selectedId == R.id.PreviewExposureTimeManualRadioButton5) {
                        exposureTimePreviewType = 5;
                    } else {
                        // Any other id lands here, including the main manual button, so it maps to
                        // code 1.
                        exposureTimePreviewType = 1;
                    }
                    settingsSharedPreferences.setExposureTimePreviewType(exposureTimePreviewType);
                }
            }) ;
        }
    }

    // Removes the manual exposure options the device's exposure range cannot support
    private void disableManualExposureTimeForSpecificDevices()
    {
        // Every removal below acts on this one group, and each guard skips the step when the group
        // or the button is absent from the current layout.
        RadioGroup radioGroupExposureTimeFlatFrames = (RadioGroup)findViewById(R.id.previewExposureTimeRadioButtonGroup);
        RadioButton radioButtonF01 = null ;
        RadioButton radioButtonF1 = null ;
        RadioButton radioButtonF10 = null ;
        RadioButton radioButtonF100 = null ;
        RadioButton radioButtonManual = null ;

        // On a legacy camera2 device every manual button goes, leaving only automatic; setValues
        // has already moved the check onto automatic for this case.
        if (camera2APILegacy) {
            radioButtonManual = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton);
            if (radioGroupExposureTimeFlatFrames != null && radioButtonManual != null) {
                radioGroupExposureTimeFlatFrames.removeView(radioButtonManual);
            }
            radioButtonF01 = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton2);
            if (radioGroupExposureTimeFlatFrames != null && radioButtonF01 != null) {
                radioGroupExposureTimeFlatFrames.removeView(radioButtonF01);
            }
            radioButtonF1 = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton3);
            if (radioGroupExposureTimeFlatFrames != null && radioButtonF1 != null) {
                radioGroupExposureTimeFlatFrames.removeView(radioButtonF1);
            }
            radioButtonF10 = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton4);
            if (radioGroupExposureTimeFlatFrames != null && radioButtonF10 != null) {
                radioGroupExposureTimeFlatFrames.removeView(radioButtonF10);
            }
            radioButtonF100 = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton5);
            if (radioGroupExposureTimeFlatFrames != null && radioButtonF100 != null) {
                radioGroupExposureTimeFlatFrames.removeView(radioButtonF100);
            }

        }
        else {
            // The thresholds add up as the minimum grows: a minimum of 2000000 passes only the two
            // lowest tests, so buttons 4 and 5 are removed while buttons 2 and 3 stay.
            if (exposureTimeValueMin >= 100000000) {
                radioButtonF01 = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton2);
                if (radioGroupExposureTimeFlatFrames != null && radioButtonF01 != null) {
                    radioGroupExposureTimeFlatFrames.removeView(radioButtonF01);
                }
            }
            if (exposureTimeValueMin >= 10000000) {
                radioButtonF1 = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton3);
                if (radioGroupExposureTimeFlatFrames != null && radioButtonF1 != null) {
                    radioGroupExposureTimeFlatFrames.removeView(radioButtonF1);
                }
            }
            if (exposureTimeValueMin >= 1000000) {
                radioButtonF10 = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton4);
                if (radioGroupExposureTimeFlatFrames != null && radioButtonF10 != null) {
                    radioGroupExposureTimeFlatFrames.removeView(radioButtonF10);
                }
            }
            if (exposureTimeValueMin >= 100000) {
                radioButtonF100 = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton5);
                if (radioGroupExposureTimeFlatFrames != null && radioButtonF100 != null) {
                    radioGroupExposureTimeFlatFrames.removeView(radioButtonF100);
                }
            }

            // The main manual button stays only if the maximum exceeds a bound set by the API
            // flag: one tenth of the Huawei limit, 100000.0 for the SemCam flag, or otherwise one
            // tenth of the default limit. The Huawei flag wins when both are set. setValues tests
            // the same bounds before checking this button, so it only checks it when it will also
            // be kept.
            if (huaweiAPI == true) {
                if (exposureTimeValueMax <= (((double) ExposureLimits.huaweiExposureLimit) * 0.1)) {
                    radioButtonManual = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton);
                    if (radioGroupExposureTimeFlatFrames != null && radioButtonManual != null) {
                        radioGroupExposureTimeFlatFrames.removeView(radioButtonManual);
                    }
                }
            } else if (semCamAPI == true) {
                if (exposureTimeValueMax <= 100000.0) {
                    radioButtonManual = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton);
                    if (radioGroupExposureTimeFlatFrames != null && radioButtonManual != null) {
                        radioGroupExposureTimeFlatFrames.removeView(radioButtonManual);
                    }
                }
            } else if (exposureTimeValueMax <= (((double) ExposureLimits.defaultExposureLimit) * 0.1)) {
                radioButtonManual = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton);
                if (radioGroupExposureTimeFlatFrames != null && radioButtonManual != null) {
                    radioGroupExposureTimeFlatFrames.removeView(radioButtonManual);
                }
            }
        }
    }


    /**
     * Must run before the theme and layout are chosen in onCreate, since nightmode and the device
     * flags decide both.
     */
    private void readImportantValuesFromSharedPreferences() {
        this.settingsSharedPreferences = new SettingsSharedPreferences(this.getApplicationContext()) ;
        this.settingsSharedPreferences.readSettingsFromSharedPrefrences() ;

        this.camera2APILegacy = this.settingsSharedPreferences.isCamera2APILegacy() ;
        this.exposureTimePreviewType = this.settingsSharedPreferences.getExposureTimePreviewType() ;
        this.nightmode = this.settingsSharedPreferences.isNightMode() ;
        this.exposureTimeValueMax = this.settingsSharedPreferences.getExposureTimeValueMax() ;
        this.exposureTimeValueMin = this.settingsSharedPreferences.getExposureTimeValueMin() ;
        this.huaweiAPI = this.settingsSharedPreferences.isHuaweiAPI() ;
        this.semCamAPI = this.settingsSharedPreferences.isSemCamAPI() ;
    }

    private void setValues()
    {
        // A legacy device always shows automatic, whatever code is stored.
        if ( this.exposureTimePreviewType == 0 || camera2APILegacy == true ) {
            RadioButton radioButton = (RadioButton) findViewById(R.id.PreviewExposureTimeAutomatischRadioButton);
            if (radioButton != null) {
                radioButton.setChecked(true);
                if (camera2APILegacy == true) {
                    // Only the in-memory code changes here; preferences keep the stored code until
                    // the user picks a button.
                    this.exposureTimePreviewType = 0 ; // set automatic
                }
            }
        }
        else {
            RadioButton radioButton = null ;
            // Codes 2 to 5 check their numbered button without any range test here, because
            // buttons that the minimum exposure rules out are removed afterwards by
            // disableManualExposureTimeForSpecificDevices.
            if (this.exposureTimePreviewType == 2) {
                radioButton = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton2);
                if (radioButton == null) {
                    // Returning early leaves no button checked when the layout lacks the expected
                    // one.
                    return;
                }
            }
            else if (this.exposureTimePreviewType == 3) {
                radioButton = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton3);
                if (radioButton == null) {
                    return;
                }
            } else if (this.exposureTimePreviewType == 4) {
                radioButton = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton4);
                if (radioButton == null) {
                    return;
                }
            } else if (this.exposureTimePreviewType == 5) {
                radioButton = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton5);
                if (radioButton == null) {
                    return;
                }
            }
            else if (huaweiAPI == true) {
                // The negated greater-than mirrors the removal bound: when the maximum is not
                // above one tenth of the Huawei limit, nothing is checked.
                if (!(exposureTimeValueMax > (((double) ExposureLimits.huaweiExposureLimit) * 0.1))) {
                    return;
                }
                radioButton = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton);
                if (radioButton == null) {
                    return;
                }
            } else if (semCamAPI == true) {
                // A fixed bound for the SemCam flag, the same one the removal method uses.
                if (!(exposureTimeValueMax > 100000.0)) {
                    return;
                }
                radioButton = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton);
                if (radioButton == null) {
                    return;
                }
            }
            else {
                // Without a vendor flag the default limit sets the bound, and a maximum at or
                // below one tenth of it leaves the manual button unchecked.
                if (!(this.exposureTimeValueMax > (((double) ExposureLimits.defaultExposureLimit) * 0.1))) {
                    return;
                }
                radioButton = (RadioButton) findViewById(R.id.PreviewExposureTimeManualRadioButton);
                if (radioButton == null) {
                    return;
                }
            }

            radioButton.setChecked(true);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;

        this.resources = getResources() ;

        this.readImportantValuesFromSharedPreferences() ;
        if (this.nightmode) {
            setTheme(R.style.AppThemeNightMode) ;
            setContentView(R.layout.activity_settings_preview_exposure_time_nightmode);
            UIHelper.setNightMode(this);
        }
        else {
            setTheme(R.style.AppTheme) ;
            setContentView(R.layout.activity_settings_preview_exposure_time);
            UIHelper.setDaylightMode(this);
        }

        final ActionBar actionBar = getSupportActionBar() ;
        UIHelper.setBackArrow(actionBar, nightmode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode( actionBar, nightmode, resources, getTheme() );

        // setValues runs before addClickListener, so its setChecked calls are not saved back. The
        // removal step runs last, so it acts on the checked state already set.
        this.setValues() ;
        this.addClickListener() ;
        this.disableManualExposureTimeForSpecificDevices() ;
    }
}
