/*
 * Shows skins in a RecyclerView and marks one row as selected, covering locked rows with a shade
 * and a lock icon. onBindViewHolder picks each row's look from the adapter's own selected index
 * and the item's isLock flag. A tapped row is only passed on to the registered
 * OnSkinSelectedListener. The highlight moves only when the caller then calls setSelected, which
 * updates the flags and redraws all rows.
 */
package com.dalritor.voicesup.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalritor.voicesup.R

class SkinAdapter(var context: Context, var skinInfoList: ArrayList<SkinInfo>) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * Index of the highlighted row. It starts at 0, so row 0 shows as selected until setSelected
     * is called, whatever the items' isSelected flags say.
     */
    private var onSkinSelected = 0
    private var onSkinSelectedListener: OnSkinSelectedListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        return ViewHolder(inflater.inflate(R.layout.skin_item_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = skinInfoList[position]
        // The selection check runs first, so a locked skin at the selected index shows the check
        // icon and no shade.
        if (onSkinSelected == position) {
            holder.ivSelected.visibility = View.VISIBLE
            holder.ivShade.visibility = View.GONE
            holder.ivSelected.setImageResource(R.drawable.ic_select_icon)
        } else if (data.isLock) {
            // 否则显示蒙板，并显示锁
            holder.ivShade.visibility = View.VISIBLE
            holder.ivSelected.visibility = View.VISIBLE
            holder.ivSelected.setImageResource(R.drawable.ic_lock_icon)
        } else {
            holder.ivShade.visibility = View.GONE
            holder.ivSelected.visibility = View.GONE
        }
        holder.ivSkin.setImageResource(data.imageId)
        // Tapping does not change the highlight by itself; the listener must call setSelected for
        // the check to move.
        holder.itemView.setOnClickListener {
            if (onSkinSelectedListener != null) {
                onSkinSelectedListener!!.onItemSelected(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return skinInfoList.size
    }

    fun setOnSkinSelectedListener(onSkinSelectedListener: OnSkinSelectedListener) {
        this.onSkinSelectedListener = onSkinSelectedListener
    }

    /**
     * position must be a valid index into skinInfoList. Selecting the current row again does
     * nothing. Otherwise the old item's flag is cleared, the new one is set, and every row is
     * rebound.
     */
    fun setSelected(position: Int) {
        if (onSkinSelected != position) {
            skinInfoList[onSkinSelected].isSelected = false
            onSkinSelected = position
            skinInfoList[position].isSelected = true
            notifyDataSetChanged()
        }
    }
}
