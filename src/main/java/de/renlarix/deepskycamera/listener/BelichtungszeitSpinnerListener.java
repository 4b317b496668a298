/*
 * Turns the exposure-time spinner choice into seconds, stores it in the shared settings and
 * rebuilds the ISO spinner to match. "auto" maps to -1 and shows an auto-only ISO list, "preview"
 * maps to -2, and other items are parsed as seconds or as 1/N fractions. For any non-auto choice
 * the ISO list is refilled and a selection restored from the saved ISO when it lies in the
 * camera's range, else "800" or the first entry. The context, ISO spinner, SpinnerUtils and
 * CameraData setters must be called before the first selection.
 */
package de.renlarix.deepskycamera.listener;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import de.renlarix.deepskycamera.util.ExposureUnits;
import de.renlarix.deepskycamera.util.ui.SpinnerUtils;
import de.renlarix.deepskycamera.vo.CameraData;

/**
 * Belichtungszeit (Shutter) ISO spinner listener
 */
public class BelichtungszeitSpinnerListener extends SpinnerListener implements AdapterView.OnItemSelectedListener {

    private Spinner isoSpinner;
    private SpinnerUtils spinnerUtils;
    private Context context;
    private CameraData cameraData;
    /**
     * -1 stands for auto and -2 for preview; positive values are seconds.
     */
    private double belichtungszeit = -1d;

    public double getBelichtungszeit() {
        return belichtungszeit;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String selection = parent.getItemAtPosition(pos).toString();
        if (selection.equals("auto")) {
            belichtungszeit = -1d;
            isoSpinner = spinnerUtils.populatingISOSpinnerAutoOnly(context, isoSpinner, cameraData);
        } else if (selection.equals("preview")) {
            belichtungszeit = -2d;
        } else {
            selection = parent.getItemAtPosition(pos).toString();
            if (selection.contains("/")) {
                // "1/250" becomes 1/250 = 0.004 seconds; the first two characters are dropped by
                // length, so any item containing a slash is read as starting with "1/".
                belichtungszeit = 1d / Double.parseDouble(selection.substring("1/".length()));
            } else {
                belichtungszeit = Double.parseDouble(selection);
            }
        }
        // Stored even for the -1 and -2 markers.
        settingsSharedPreferences.setExposureTimeInSeconds(belichtungszeit);
        Log.i("DeepSkyCamera", "BelichtungszeitSpinnerListener onItemSelected: " + belichtungszeit);
        // Auto stops here with the auto-only list built above; preview (-2) goes on to the full
        // ISO handling.
        if (belichtungszeit != -1d) {
            isoSpinner = spinnerUtils.populatingISOSpinner(context, isoSpinner, cameraData);

            if (cameraData.isHuaweiAPI()) {
                boolean extremFastShutterSpeedFromCamera2API = false;
                // Compares the time scaled by ExposureUnits.FACTOR with the Huawei minimum times
                // 1000; the > 0 check excludes -1 and -2. A shorter time switches to the Camera2
                // ISO list.
                if (belichtungszeit > 0d && ((long) (belichtungszeit * ExposureUnits.FACTOR) < cameraData.getHuaweiExposureTimeMin() * 1000)) {
                    extremFastShutterSpeedFromCamera2API = true;
                }

                if (extremFastShutterSpeedFromCamera2API) {
                    Log.i("DeepSkyCamera", " extremFastShutterSpeedFromCamera2API=true");
                    // ISO type 1 is a fixed value; the saved ISO is restored only if it lies in
                    // the Camera2 range, otherwise the entry "800" is selected.
                    if (settingsSharedPreferences.getIsoType() == 1) {
                        int isoSetting = settingsSharedPreferences.getIso();
                        isoSpinner = spinnerUtils.populatingISOSpinnerForHuaweiUsingCamera2API(context, isoSpinner, cameraData);
                        if (isoSetting >= cameraData.getCamera2IsoValueMin() && isoSetting <= cameraData.getCamera2IsoValueMax()) {
                            isoSpinner.setSelection(spinnerUtils.getDataAdapterISOSpinner().getPosition(String.valueOf(isoSetting)));
                        } else {
                            isoSpinner.setSelection(spinnerUtils.getDataAdapterISOSpinner().getPosition("800"));
                        }
                    } else {
                        // Preview and auto ISO types select the first entry.
                        isoSpinner.setSelection(0);
                    }
                } else {
                    if (settingsSharedPreferences.getIsoType() == 1) {
                        int isoSetting = settingsSharedPreferences.getIso();
                        // Uses the Huawei ISO range instead of the Camera2 one.
                        isoSpinner = spinnerUtils.populatingISOSpinner(context, isoSpinner, cameraData);
                        if (isoSetting >= cameraData.getHuaweiIsoValueMin() && isoSetting <= cameraData.getHuaweiIsoValueMax()) {
                            isoSpinner.setSelection(spinnerUtils.getDataAdapterISOSpinner().getPosition(String.valueOf(isoSetting)));
                        } else {
                            isoSpinner.setSelection(spinnerUtils.getDataAdapterISOSpinner().getPosition("800"));
                        }
                    } else {
                        isoSpinner.setSelection(0);
                    }
                }
            } else {
                // Other cameras keep the list built above and check against the Camera2 range.
                if (settingsSharedPreferences.getIsoType() == 1) {
                    int isoSetting = settingsSharedPreferences.getIso();
                    if (isoSetting >= cameraData.getCamera2IsoValueMin() && isoSetting <= cameraData.getCamera2IsoValueMax()) {
                        isoSpinner.setSelection(spinnerUtils.getDataAdapterISOSpinner().getPosition(String.valueOf(isoSetting)));
                    } else {
                        isoSpinner.setSelection(spinnerUtils.getDataAdapterISOSpinner().getPosition("800"));
                    }
                } else {
                    isoSpinner.setSelection(0);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setCameraData(CameraData cameraData) {
        this.cameraData = cameraData;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setIsoSpinner(Spinner isoSpinner) {
        this.isoSpinner = isoSpinner;
    }

    public void setSpinnerUtils(SpinnerUtils spinnerUtils) {
        this.spinnerUtils = spinnerUtils;
    }
}
