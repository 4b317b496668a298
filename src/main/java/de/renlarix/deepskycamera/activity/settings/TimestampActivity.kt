/*
 * Shows a choice of timestamp format and saves it in the settings as an integer code: 0 for
 * Gregorian calendar, 1 for Julian date, 2 for Modified Julian date and 3 for none. onCreate reads
 * the settings first, because the night mode flag picks the theme and layout. It then checks the
 * radio button for the stored code. Only after that does it attach the listener, so each later
 * change is written straight back through SettingsSharedPreferences.
 */
package de.renlarix.deepskycamera.activity.settings

import android.content.res.Resources
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity

import de.renlarix.deepskycamera.R
import de.renlarix.deepskycamera.util.ui.UIHelper
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class TimestampActivity : AppCompatActivity() {
    private var nightmode: Boolean = false
    internal var resources: Resources? = null
    private var settingsSharedPreferences: SettingsSharedPreferences? = null
    private var timestamp:Int=0

    private fun addClickListener() {
        val radioGroupTimestamp = findViewById<RadioGroup>(R.id.radiogroupTimestamp)
        radioGroupTimestamp.setOnCheckedChangeListener { group, _ ->
            val value = when (group.checkedRadioButtonId) {
                R.id.radiobuttonTimestampGregorianCalendar -> 0
                R.id.radiobuttonTimestampJulianDate -> 1
                R.id.radiobuttonTimestampModifiedJulianDate -> 2
                else -> 3
            }
            timestamp = value
            // Each change is saved at once. The settings object is non-null here because onCreate
            // creates it before the listener is attached.
            settingsSharedPreferences!!.setTimestamp(timestamp)
        }

    }

    private fun readImportantValuesFromSharedPreferences() {
        settingsSharedPreferences = SettingsSharedPreferences(applicationContext)
        settingsSharedPreferences!!.readSettingsFromSharedPrefrences()
        nightmode = settingsSharedPreferences!!.isNightMode
        timestamp = settingsSharedPreferences!!.timestamp
    }

    private fun setValues() {
        // Does the reverse of the listener's mapping. A stored code outside 0 to 2, for example 7,
        // checks the none button, and timestamp keeps 7 until the user picks again.
        val buttonId = when (timestamp) {
            0 -> R.id.radiobuttonTimestampGregorianCalendar
            1 -> R.id.radiobuttonTimestampJulianDate
            2 -> R.id.radiobuttonTimestampModifiedJulianDate
            else -> R.id.radiobuttonTimestampNone
        }
        val buttonTimestamp = findViewById<RadioButton>(buttonId)
        buttonTimestamp.isChecked = true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resources = getResources()
        readImportantValuesFromSharedPreferences()

        //Night Mode
        if (nightmode) {
            // The theme is set before setContentView so the inflated layout uses it.
            this.setTheme(R.style.AppTheme_NoActionBar_Night)
            setContentView(R.layout.activity_timestamp_night)
            UIHelper.setNightMode(this)
        } else {
            this.setTheme(R.style.AppTheme_NoActionBar)
            setContentView(R.layout.activity_timestamp)
            UIHelper.setDaylightMode(this)
        }

        UIHelper.setBackArrow(
            supportActionBar,
            nightmode,
            resources,
            this@TimestampActivity
        )
        UIHelper.setActionBarNightmodeDaylightMode(
            supportActionBar,
            nightmode,
            resources,
            theme
        )

        setValues()
        addClickListener()

    }
}
