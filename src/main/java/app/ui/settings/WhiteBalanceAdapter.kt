/*
 * Presents white-balance setting strings in a RecyclerView, one row per entry, with its zero-based
 * position beside the value. The constructor flag picks a compact or regular row layout for every
 * created holder. Holders find their text views once. onBindViewHolder then copies the position
 * and the matching list entry into them.
 */
package app.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.renlarix.deepskycamera.R

class WhiteBalanceAdapter(context: Context?, whitebalanceValues: List<String>,
                          private var compactLayout: Boolean)
    : RecyclerView.Adapter<WhiteBalanceAdapter.WhiteBalanceViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * getItemCount and onBindViewHolder both read this list, so rows match its entries one to one,
     * in order.
     */
    private val whitebalanceValues: List<String>
    private var currentView: View? = null

    init {
        this.whitebalanceValues = whitebalanceValues
    }

    /**
     * Holds the value and index views found at creation; both may be null if the layout lacks the
     * id.
     */
    inner class WhiteBalanceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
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

    override fun onBindViewHolder(holder: WhiteBalanceViewHolder, position: Int) {
        // Both layouts must supply indexView and valueView, or the !! throws a
        // NullPointerException during binding; position 2 shows "2".
        holder.indexView!!.text = position.toString()
        holder.valueView!!.text = whitebalanceValues[position]
    }

    override fun getItemCount(): Int {
        return whitebalanceValues.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhiteBalanceViewHolder {
        // The viewType argument is ignored, so a single flag decides the layout for all rows;
        // attachToRoot is false because RecyclerView attaches rows itself.
        currentView = if (compactLayout) {
            inflater.inflate(R.layout.compact_list_item, parent, false)
        } else {
            inflater.inflate(R.layout.list_item, parent, false)
        }
        return WhiteBalanceViewHolder(currentView!!)
    }
}
