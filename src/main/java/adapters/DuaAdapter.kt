/*
 * Shows two parallel lists, titles and subtitles, as RecyclerView rows built from item_dua. Each
 * row is filled by its position in both lists, and a click on it passes that row's current adapter
 * position to the Callback given at construction.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.qibla.compass.direction.finder.R

/**
 * A row for each title with its subtitle; a click hands the row's position to callback.
 */
class DuaAdapter(
    private val context: Context,
    private val titles: List<String>,
    private val subtitles: List<String>,
    private val callback: Callback
) : RecyclerView.Adapter<DuaAdapter.Holder>() {
    fun interface Callback {
        fun onItemClick(position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_dua, parent, false))

    /**
     * The count comes from titles alone, so subtitles needs at least as many entries or binding a
     * later row throws.
     */
    override fun getItemCount(): Int = titles.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = titles[position]
        holder.subtitle.text = subtitles[position]
        // The position is read when the click happens, not when the row is bound, so a recycled or
        // moved holder reports the row it shows at that moment.
        holder.itemView.setOnClickListener { callback.onItemClick(holder.bindingAdapterPosition) }
    }
}
