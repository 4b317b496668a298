/*
 * Shows a modal alert describing one smartphone's camera specifications when the listened view is
 * clicked. Only the night-mode flag is fixed at construction, and it picks the dialog theme.
 * Context, resources and smartphone come through setters and must all be set before the first
 * click, because onClick dereferences each of them without a null check. The message joins
 * localized labels with the device's values, one entry per line.
 */
package de.renlarix.deepskycamera.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.vo.supportedDevices.Smartphones;

import app.capture3.CaptureConstants;

public class DeviceActivityTableRowListener implements View.OnClickListener {
    private boolean nightMode;
    /**
     * Package-private and null until setContext runs, like resources and smartphone.
     */
    Context context;
    Resources resources;
    Smartphones smartphone;

    public DeviceActivityTableRowListener(boolean nightMode){
        this.nightMode = nightMode;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return resources;
    }

    public Smartphones getSmartphone() {
        return smartphone;
    }

    @Override
    public void onClick(View v) {

        int alertId;

        // Night mode and normal mode each map to their own alert style, so the dialog matches the
        // screen's current look.
        if (nightMode) {
            alertId = R.style.Theme_DeepSkyCameraD_Dialog_Alert_Night_Mode;
        } else {
            alertId = R.style.Theme_DeepSkyCameraD_Dialog_Alert_Normal_Mode;
        }

        // Wrapping the context applies the chosen style to the dialog rather than the context's
        // own theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new
                ContextThemeWrapper(context, alertId));

        builder.setTitle(resources.getString(R.string.about));

        // The manufacturer line also carries the model, so it reads as label, manufacturer, space,
        // model, then the line separator.
        String deviceDetails = resources.getString(R.string.manufacturer) + " " + smartphone.getHersteller() + " " + smartphone.getModell() + CaptureConstants.LINE_SEPARATOR;
        deviceDetails += resources.getString(R.string.model) + " " + smartphone.getModell2() + CaptureConstants.LINE_SEPARATOR;
        deviceDetails += resources.getString(R.string.resolutionMp) + " " + smartphone.getAufloesung() + CaptureConstants.LINE_SEPARATOR;
        // The maximum exposure gets a literal "s" suffix, e.g. a value of 30 prints as "30s".
        deviceDetails += resources.getString(R.string.exposureMax) + " " + smartphone.getMaxBelichtungszeit() + "s" + CaptureConstants.LINE_SEPARATOR;
        // The ISO range reads as "label: min - max", e.g. 50 and 3200 give "…: 50 - 3200".
        deviceDetails += resources.getString(R.string.isoRange) + ": " + smartphone.getIsoMin() + " - " + smartphone.getIsoMax() + CaptureConstants.LINE_SEPARATOR;
        deviceDetails += resources.getString(R.string.aperture) + CaptureConstants.SPACE + smartphone.getBlende() + CaptureConstants.LINE_SEPARATOR;
        deviceDetails += resources.getString(R.string.focalLength) + CaptureConstants.SPACE + smartphone.getBrennweite() + "mm" + CaptureConstants.LINE_SEPARATOR;
        deviceDetails += resources.getString(R.string.sensor) + " " + smartphone.getSensor() + CaptureConstants.LINE_SEPARATOR;
        deviceDetails += "CPU: " + smartphone.getChipset() + CaptureConstants.LINE_SEPARATOR;

        // Not cancelable, so back or an outside tap does not dismiss it; only the OK button closes
        // it.
        builder.setMessage(deviceDetails)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public void setSmartphone(Smartphones smartphone) {
        this.smartphone = smartphone;
    }
}
