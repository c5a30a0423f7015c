/*
 * Lists mods as single TextView rows and passes a tapped row's Mod to onShowDialog. Size and
 * binding both read list as it stands, so a caller that changes list must notify the adapter.
 */
package com.solrovex.maps.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrovex.maps.R
import com.solrovex.maps.model.Mod

class ModAdapter(
    val context: Context,
    var list: MutableList<Mod>,
    val flag: Boolean,
    val onShowDialog: OnShowDialog
) : RecyclerView.Adapter<ModAdapter.Holder>() {

    interface OnShowDialog {
        fun onShow(item: Mod)
    }

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    /**
     * The root view of item_mod must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_mod, parent, false) as TextView)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.title.text = item.title
        // Each bind replaces the listener, so a recycled row reports the mod it now shows.
        holder.title.setOnClickListener { onShowDialog.onShow(item) }
    }
}
