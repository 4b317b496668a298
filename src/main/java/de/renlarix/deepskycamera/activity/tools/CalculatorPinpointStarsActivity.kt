/*
 * Works out a maximum exposure time for the rule chosen in a spinner and lets the user store it as
 * the camera's exposure time. onCreate loads the settings and uses the night mode flag to pick the
 * theme, layout and spinner item layout. setValues then binds the views and preselects the stored
 * rule, and addClickListener attaches the handlers. Choosing a rule saves it and has
 * FocalLengthCalculator compute the value shown in the text view. The button reads that text back
 * and, depending on which camera API the settings report, stores either that value or the API's
 * maximum.
 */
package de.renlarix.deepskycamera.activity.tools

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper

import de.renlarix.deepskycamera.R
import de.renlarix.deepskycamera.util.FocalLengthCalculator
import de.renlarix.deepskycamera.util.ui.UIHelper
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class CalculatorPinpointStarsActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener,
    AdapterView.OnItemClickListener, View.OnClickListener {

    private var settingsSharedPreferences: SettingsSharedPreferences? = null

    private var nightmode: Boolean = false
    internal var resources: Resources? = null
    var sensorSizeHeight: Float = 0f
    var sensorSizeWidth:Float = 0f
    /**
     * Holds the spinner item text of the selected rule, which is written back to the settings on
     * every selection.
     */
    var rule: String = ""

    lateinit var spinnerRule: Spinner
    lateinit var maxShutterSpeedQuick: TextView

    /**
     * Built in onCreate from the rule string array before setValues needs it. Its item layout
     * matches night or day mode.
     */
    lateinit var adapter : ArrayAdapter<CharSequence>

    lateinit var button: Button

    private fun addClickListener() {
        spinnerRule.onItemSelectedListener = this
        button.setOnClickListener(this)
    }

    private fun calculate(){
        val res= FocalLengthCalculator.getMaxExposureForRule( settingsSharedPreferences!!, rule )
        maxShutterSpeedQuick.text=res.toString()
    }

    private fun readImportantValuesFromSharedPreferences() {
        settingsSharedPreferences = SettingsSharedPreferences(applicationContext)
        settingsSharedPreferences!!.readSettingsFromSharedPrefrences()
        nightmode = settingsSharedPreferences!!.isNightMode
        sensorSizeWidth = settingsSharedPreferences!!.sensorSizeWidth;
        sensorSizeHeight = settingsSharedPreferences!!.sensorSizeHeight;

        rule = settingsSharedPreferences!!.rule;
    }

    private fun setValues() {
        spinnerRule = findViewById(R.id.spinnerRule)
        maxShutterSpeedQuick = findViewById(R.id.textviewMaxShutterSpeedQuick)
        button = findViewById(R.id.buttonSetShutterSpeedAsMaxExposureTimeCamera2Api)

        spinnerRule.adapter = adapter
        // Preselects the stored rule by matching its text against the adapter's entries.
        spinnerRule.setSelection(adapter.getPosition(settingsSharedPreferences!!.rule));
    }

    override fun onClick(v: View?) {

        // Only the exposure button is handled. Its branches read the text view, so they rely on
        // calculate having written a number there.
        when(v!!.id){
            R.id.buttonSetShutterSpeedAsMaxExposureTimeCamera2Api -> {
                // Legacy Camera2 devices get only an explanatory dialog, and nothing is stored.
                if (settingsSharedPreferences!!.isCamera2APILegacy ) {
                    showDialogLegacyDevices()
                } else if (settingsSharedPreferences!!.isHuaweiAPI) {
                    // If the Huawei maximum is below the calculated value, the maximum is stored
                    // instead. For example, a calculated 25 s against a 10 s maximum stores 10 and
                    // shows the dialog, while a calculated 8 s stores 8 and shows a toast.
                    if (settingsSharedPreferences!!.getHuaweiExposureTimeMaxAsDouble() < maxShutterSpeedQuick.text.toString().toDouble()
                    )
                        setShutterSpeedAndShowDialog(settingsSharedPreferences!!.getHuaweiExposureTimeMaxAsDouble())
                    else
                        setShutterSpeedAndShowToast()
                } else if (settingsSharedPreferences!!.isSemCamAPI) {
                    // The Samsung branch stores the Samsung maximum without comparing it to the
                    // calculated value.
                    setShutterSpeedAndShowDialog(settingsSharedPreferences!!.getSamsungSemCamExposureTimeMaxInSecondsAsDouble())
                } else {
                    // The calculated value exceeds the camera's maximum exposure time
                    if (settingsSharedPreferences!!.getCamera2ManualsExposuretimeMaxInSecondsAsDouble() < maxShutterSpeedQuick.text.toString().toDouble()
                    ) {
                        // Applies the same capping as the Huawei branch, here against the Camera2
                        // manual maximum exposure in seconds.
                        setShutterSpeedAndShowDialog(settingsSharedPreferences!!.getCamera2ManualsExposuretimeMaxInSecondsAsDouble())
                    } else {
                        setShutterSpeedAndShowToast()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resources = getResources()
        // Settings must be read first because nightmode chooses the theme, the layout and the
        // adapter's item layout.
        readImportantValuesFromSharedPreferences()

        //Night Mode
        if (nightmode) {
            this.setTheme(R.style.AppTheme_NoActionBar_Night)
            setContentView(R.layout.activity_calculator_pinpoint_stars_night)
            UIHelper.setNightMode(this)
            adapter = ArrayAdapter.createFromResource(
                applicationContext,
                R.array.arrSpinnerRule,
                R.layout.spinner_item_night
            )
        } else {
            this.setTheme(R.style.AppTheme_NoActionBar)
            setContentView(R.layout.activity_calculator_pinpoint_stars)
            UIHelper.setDaylightMode(this)
            adapter = ArrayAdapter.createFromResource(
                applicationContext,
                R.array.arrSpinnerRule,
                R.layout.spinner_item
            )
        }

        UIHelper.setBackArrow(
            supportActionBar,
            nightmode,
            resources,
            this@CalculatorPinpointStarsActivity
        )
        UIHelper.setActionBarNightmodeDaylightMode(
            supportActionBar,
            nightmode,
            resources,
            theme
        )

        // setValues must come after the adapter is created above, and the listeners are attached
        // only after the preselection.
        setValues()
        addClickListener()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        TODO("Not yet implemented")
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The rule is the item text. It is stored at once and used straight away to refresh the
        // displayed value.
        rule = parent!!.getItemAtPosition(position).toString();
        settingsSharedPreferences!!.rule = rule;
        calculate();
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("Not yet implemented")
    }

    /**
     * Stores the given cap instead of the calculated value and tells the user through a dialog
     * themed for night or day mode. The OK button only closes the dialog.
     */
    fun setShutterSpeedAndShowDialog(exposureTimeMax: Double) {
        settingsSharedPreferences!!.setExposureTimeInSeconds(
            exposureTimeMax
        )
        val styleId = if (nightmode) R.style.AppDialogThemeCompatDark else R.style.AppDialogThemeCompatLight
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, styleId))
        builder.setTitle(
            resources!!.getString(
                R.string.app_name
            )
        )
        builder.setMessage(
            resources!!.getString(
                R.string.text_dialog_set_max_shutterspeed_as_exposuretime
            )
        )
            .setCancelable(true)
            .setPositiveButton("OK") { dialog, id -> dialog.cancel() }
        builder.create().show()
    }

    /**
     * Stores the calculated value parsed from the text view and confirms it with a short toast.
     */
    fun setShutterSpeedAndShowToast() {
        settingsSharedPreferences!!.setExposureTimeInSeconds(
            maxShutterSpeedQuick.getText().toString().toDouble()
        )
        Toast.makeText(
            applicationContext,
            resources!!.getString(
                R.string.text_set_max_shutterspeed_as_exposuretime
            ),
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Tells the user the value cannot be set. Nothing in the settings changes.
     */
    fun showDialogLegacyDevices() {
        val styleId = if (nightmode) R.style.AppDialogThemeCompatDark else R.style.AppDialogThemeCompatLight
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, styleId))
        builder.setTitle(resources!!.getString(R.string.app_name))
        builder.setMessage(
            resources!!.getString(
                R.string.text_dialog_set_max_shutterspeed_not_possible
            )
        )
            .setCancelable(true)
            .setPositiveButton("OK") { dialog, id -> dialog.cancel() }
        builder.create().show()
    }
}
