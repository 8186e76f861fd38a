/*
 * Binds a list of Question items to expandable FAQ rows. Tapping a row toggles its
 * ExpandableTextView. toggle then stores the returned value as the question's isCollapse flag and
 * marks the status icon selected while the row is not collapsed.
 */
package com.dalritor.voicesup.utils.ads.function.faq

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritor.voicesup.R
import com.dalritor.voicesup.view.ExpandableTextView

class FAQAdapter(private val context: Context, private val questionList: List<Question>) :
        RecyclerView.Adapter<FAQAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_faq, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Holders are not recycled, so one row's expanded view state is never reused for another
        // question.
        holder.setIsRecyclable(false)
        // Reads by layoutPosition rather than the position argument.
        val question = questionList[holder.layoutPosition]
        holder.tvTitle.text = question.title
        holder.tvContent.text = question.content
        holder.expandableTextView.setText(question.content)
        holder.itemView.setOnClickListener {
            toggle(question, holder)
        }
    }

    override fun getItemCount(): Int {
        return questionList.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.title_tv)
        val tvContent: TextView = itemView.findViewById(R.id.expandable_text)
        val ivStatus: ImageView = itemView.findViewById(R.id.status_iv)
        val expandableTextView : ExpandableTextView = itemView.findViewById(R.id.expand_text_view)
    }

    companion object {
        /**
         * 切换展开状态并更新状态图标
         */
        fun toggle(question: Question, myViewHolder: MyViewHolder) {
            // Whatever the view's toggle returns is saved as the collapse flag, and the icon
            // selection is set to its inverse.
            question.isCollapse = myViewHolder.expandableTextView.toggle()
            myViewHolder.ivStatus.setSelected(!question.isCollapse)
        }
    }
}
