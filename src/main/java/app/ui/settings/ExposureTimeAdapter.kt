/*
 * Shows a list of exposure-time strings in a RecyclerView, one row per entry, with the entry's
 * zero-based position next to its value. onCreateViewHolder inflates a compact or regular row
 * layout depending on compactLayout. The view holder looks up the row's text views once, and
 * onBindViewHolder fills them from the list by position.
 */
package app.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.renlarix.deepskycamera.R

class ExposureTimeAdapter(context: Context?, belichtungszeiten: List<String>,
                          private var compactLayout: Boolean)
    : RecyclerView.Adapter<ExposureTimeAdapter.ExposureTimeViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * This list is the only data source: getItemCount returns its size and onBindViewHolder
     * indexes it, so an empty list shows no rows.
     */
    private val exposureTimes: List<String>
    private var currentView: View? = null

    init {
        this.exposureTimes = belichtungszeiten
    }

    /**
     * Looks up the text views once, when the holder is created, so each later bind writes to
     * cached references instead of searching the row again.
     */
    inner class ExposureTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val rootView: View
        val valueView: TextView?
        val indexView: TextView?

        init {
            rootView = itemView.findViewById(R.id.itemLayout)
            valueView = itemView.findViewById(R.id.valueView)
            indexView = itemView.findViewById(R.id.indexView)

            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // Item clicks are not handled
        }
    }

    override fun onBindViewHolder(holder: ExposureTimeViewHolder, position: Int) {
        // Both row layouts must contain views with ids indexView and valueView, or the !! here
        // throws a NullPointerException; the first row shows "0".
        holder.indexView!!.text = position.toString()
        holder.valueView!!.text = exposureTimes[position]
    }

    override fun getItemCount(): Int {
        return exposureTimes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExposureTimeAdapter.ExposureTimeViewHolder {
        // attachToRoot is false because RecyclerView adds the row to parent itself; the parent is
        // still passed so the row's layout params resolve.
        currentView = if (compactLayout) {
            inflater.inflate(R.layout.compact_list_item, parent, false)
        } else {
            inflater.inflate(R.layout.list_item, parent, false)
        }

        return ExposureTimeViewHolder(currentView!!)
    }
}
