/*
 * Shows a fixed list of two reward tasks. Each row has a button that hands the row position to the
 * caller's callback only when the ad switch is on; otherwise it shows a no-task toast. The order
 * of taskList therefore defines which index, 0 or 1, the callback receives for each task, and
 * reordering the array changes what each index means to the caller.
 */
package com.dalritor.voicesup.utils.ads.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.dalritor.voicesup.R
import com.dalritor.voicesup.utils.ads.AdInterface
import com.dalritor.voicesup.utils.ads.UserUtils

class TaskAwardAdapter(private val context: Context?, private val getTaskListCallBack: AdInterface.GetTaskListCallBack) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val taskList = arrayOf("观看一个开屏增加一次主题更换次数", "观看一个视频获得12小时免广告切换主题")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(context).inflate(R.layout.task_list_item, parent, false)
                return ViewHolder(view)
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ViewHolder) {
                        holder.tvTaskDescription.text = taskList.get(position)
                        // A new listener is set on every bind, so a recycled holder reports its
                        // current position rather than the one it was first bound to.
                        holder.btnTask.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                        // The switch is read at tap time, not at bind time, so a
                                        // change in the "adSwitch" file takes effect without
                                        // rebinding.
                                        if (UserUtils.getSwitch(context)) {
                                                getTaskListCallBack.onTask(position)
                                            } else { // 没有任务
                                                Toast.makeText(context, R.string.no_task, Toast.LENGTH_SHORT).show()
                                            }
                                    }
                            })
                    }
            }

        override fun getItemCount(): Int {
                return taskList.size
            }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                var tvTaskDescription: TextView
                var btnTask: Button

                init {
                        tvTaskDescription = itemView.findViewById(R.id.tv_task_description)
                        btnTask = itemView.findViewById(R.id.btn_task)
                    }
            }
    }
