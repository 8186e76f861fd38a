/*
 * Keeps the skin image, the selection or lock icon and the shade overlay of one row, looked up
 * once when the holder is created.
 */
package com.dalritor.voicesup.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dalritor.voicesup.R

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivSkin: ImageView = itemView.findViewById(R.id.iv_skin)
    val ivSelected: ImageView = itemView.findViewById(R.id.iv_selected)
    val ivShade: ImageView = itemView.findViewById(R.id.iv_shade)
}
