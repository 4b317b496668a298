package de.renlarix.deepskycamera.util.ui

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.util.Log
import android.view.Gravity
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import de.renlarix.deepskycamera.R
import java.io.BufferedReader
import java.io.InputStreamReader

class TableUtils {

    companion object {
        /**
         * Erzeugt eine Tabelle und fügt sie dem übergebenen Layout hinzu.
         * Das Layout sind alle Zeilen auf einer Ebene.
         *
         * @param ctx Context
         * @param resources Resourcen
         * @param theme Theme
         * @param stringArray Array mit Strings
         * @param mTableLayout Das Layout um die Tabelle hinzuzufügen
         * @param highlightText Ob der Text hervorgehoben werden soll.
         */
        fun generateTable(ctx: Context,resources: Resources, theme: Resources.Theme, stringArray: ArrayList<String>, mTableLayout: TableLayout, highlightText: Boolean) {
            var i = -1
            mTableLayout.isStretchAllColumns = true
            // Existing rows are removed first, so each call replaces the table; an empty list
            // leaves it empty.
            mTableLayout.removeAllViews()
            for (detail in stringArray) {
                i++
                // Insert a row into the table
                val row = TableRow(ctx)
                // i starts at -1 and is incremented first, so the first row gets id 1.
                row.id = i + 1
                val layoutParams = TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 0, 0, 0)
                row.layoutParams = layoutParams

                // Insert the title text into the table row
                val detailTextView = TextView(ctx)
                detailTextView.textSize = 10f
                detailTextView.layoutParams = TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
                )
                // Resources.getColor with a theme needs API level 23 or higher.
                detailTextView.setTextColor(
                    resources.getColor(
                        if (highlightText) {
                            R.color.colorHighLight
                        } else {
                            R.color.colorPrimary
                        },
                        theme
                    )
                )
                detailTextView.gravity = Gravity.LEFT
                detailTextView.setPadding(10, 0, 20, 0)
                // A NullPointerException only skips this row; the remaining entries are still
                // added.
                try {
                    detailTextView.text = SpannableString(detail)
                    row.addView(detailTextView)

                    // Insert the row inside the table
                    mTableLayout.addView(row, layoutParams)
                } catch (e: NullPointerException) {
                    Log.e("DeepSkyCamera", "Error beim Aufbau der Tabelle")
                }
            }
        }

        /**
         * Liest alle Zeilen aus einer Textdatei aus.
         *
         * @param resources Die Resourcen
         * @param resourceId Die Resourcen ID
         * @return ArrayList<String> mit Zeileninhalten
         */
        fun readText(resources: Resources, resourceId: Int): ArrayList<String> {
            // openRawResource runs outside the try, so a missing resource throws
            // Resources.NotFoundException to the caller.
            val inputStream = resources.openRawResource(resourceId)

            val texts = ArrayList<String>()

            val bufferedReader: BufferedReader?
            var line: String?

            try {
                // Lines are decoded as UTF-8 and stored without their line terminators.
                bufferedReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))

                while (true) {
                    line = bufferedReader.readLine()
                    if (line == null) break
                    texts.add(line)
                }

            } catch (e: Exception) {
                // On a read error the lines read so far are kept and returned, so the result may
                // be partial.
                Log.e("DeepSkyCamera", "Unhandled exception while using JSONResourceReader", e)
            } finally {
                try {
                    // Runs on success and failure alike; a failure while closing is only logged.
                    inputStream.close()
                } catch (e: Exception) {
                    Log.e(
                        "DeepSkyCamera",
                        "Unhandled exception while using loadCameraDataForSpecificDevices",
                        e
                    )
                }

            }
            return texts
        }
    }
}
