/*
 * Lists pause values as strings in a RecyclerView, one row per entry, showing its zero-based
 * position and value. Holders are built from the compact or regular row layout, chosen by the
 * constructor flag. Each holder caches its value and index text views. Every bind also writes a
 * log line with the position being bound.
 */
package app.ui.settings

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.renlarix.deepskycamera.R

class PauseAdapter(context: Context?, pauseValues: List<String>,
                   private var compactLayout: Boolean)
    : RecyclerView.Adapter<PauseAdapter.PauseViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Drives both the row count and the text shown; an empty list produces no rows and no binds.
     */
    private val pauseValues: List<String>
    private var currentView: View? = null

    init {
        this.pauseValues = pauseValues
    }

    /**
     * Caches lookups of the layout's ids so binding touches only fields, and sets itself as the
     * row's click listener.
     */
    inner class PauseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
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

    override fun onBindViewHolder(holder: PauseViewHolder, position: Int) {
        // Runs on every bind, including rebinding while scrolling, so one position can be logged
        // many times.
        Log.i("DeepSkyCamera", "PauseRecyclerViewAdapter: " + position)
        // indexView and valueView must exist in whichever layout was inflated, since the !! throws
        // on a missing view.
        holder.indexView!!.text = position.toString()
        holder.valueView!!.text = pauseValues[position]
    }

    override fun getItemCount(): Int {
        return pauseValues.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PauseViewHolder {
        // parent is passed only so the row gets its layout params; RecyclerView attaches the row,
        // so attachToRoot stays false.
        currentView = if (compactLayout) {
            inflater.inflate(R.layout.compact_list_item, parent, false)
        } else {
            inflater.inflate(R.layout.list_item, parent, false)
        }
        return PauseViewHolder(currentView!!)
    }
}
