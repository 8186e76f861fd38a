/*
 * Lists ProductData items in a RecyclerView and remembers which row was tapped last. Each tap
 * rebinds the old and new selected rows, updates selected, and then forwards the click to an
 * optional listener. getSelected later returns the product at that index.
 */
package com.dalritor.voicesup.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.telviza.serveradapter.model.ProductData

import com.dalritor.voicesup.R

class ShopAdapter(var productDataList: List<ProductData>) : RecyclerView.Adapter<ShopAdapter.ViewHolder>() {
    /**
     * Index into productDataList; it starts at 0, so getSelected returns the first product before
     * any tap.
     */
    private var selected = 0
    private var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvType: TextView = itemView.findViewById(R.id.tv_type)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvDes: TextView = itemView.findViewById(R.id.tv_des)
        private fun setSelected(isChoose: Boolean) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shop_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = productDataList[position]
        holder.tvType.text = data.name
        // Shows discount_price rather than price, divided by 100 with two decimals after the ¥
        // sign.
        holder.tvPrice.text = "¥" + String.format("%.2f", data.discount_price / 100)

        holder.itemView.setOnClickListener {
            // The previous index is rebound before it is overwritten, so both the old row and the
            // new row refresh.
            notifyItemChanged(selected)
            selected = position
            notifyItemChanged(position)
            onItemClickListener?.onItemClick(holder.itemView, position)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * The list must not be empty, since index 0 is read even when no row has been tapped.
     */
    fun getSelected(): ProductData {
        return productDataList[selected]
    }

    override fun getItemCount(): Int {
        return productDataList.size
    }
}
