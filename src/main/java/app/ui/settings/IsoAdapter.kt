/*
 * Backs a RecyclerView of ISO value strings, each row pairing the entry's zero-based position with
 * its value. The constructor flag picks either the compact or the regular row layout for every
 * holder created. Each holder keeps its text views found at creation, and binding copies the
 * position and the list entry into them.
 */
package app.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.renlarix.deepskycamera.R

class IsoAdapter(context: Context?, isoValues: List<String>,
                 private var compactLayout: Boolean)
    : RecyclerView.Adapter<IsoAdapter.IsoViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Read by getItemCount for the row count and by onBindViewHolder for each value; positions run
     * from 0 to size minus one.
     */
    private val isoValues: List<String>
    private var currentView: View? = null

    init {
        this.isoValues = isoValues
    }

    /**
     * The text views are nullable because findViewById returns null when the inflated layout lacks
     * that id.
     */
    inner class IsoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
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

    override fun onBindViewHolder(holder: IsoViewHolder, position: Int) {
        // Relies on both layouts defining indexView and valueView; if either is missing, the !!
        // throws when the row is bound.
        holder.indexView!!.text = position.toString()
        holder.valueView!!.text = isoValues[position]
    }

    override fun getItemCount(): Int {
        return isoValues.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IsoViewHolder {
        // The same flag applies to every row; the viewType argument is not used, so all rows share
        // one layout.
        currentView = if (compactLayout) {
            inflater.inflate(R.layout.compact_list_item, parent, false)
        } else {
            inflater.inflate(R.layout.list_item, parent, false)
        }
        return IsoViewHolder(currentView!!)
    }
}
