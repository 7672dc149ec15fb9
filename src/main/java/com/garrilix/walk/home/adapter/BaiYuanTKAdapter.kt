/*
 * A RecyclerView adapter with one row per string. The row shows the string in tv_roll, and setData
 * replaces the whole list.
 */
package com.garrilix.walk.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.walk.R

/** The hundred-yuan activity's winners, one line each. */
class BaiYuanTKAdapter : RecyclerView.Adapter<BaiYuanTKAdapter.Holder>() {
    private var data: MutableList<String> = mutableListOf()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setData(list: MutableList<String>) {
        // The caller's list is kept by reference. Later changes to it show up only after another
        // notify call.
        data = list
        // Every row is redrawn, since the whole list may have changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_bai_yuan_tk, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_roll).text = data[position]
    }

    override fun getItemCount() = data.size
}
