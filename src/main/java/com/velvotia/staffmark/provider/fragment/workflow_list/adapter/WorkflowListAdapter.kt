/*
 * Shows a fixed list of workflows in a RecyclerView, one row per Workflow with its workflow text.
 * onCreateViewHolder inflates the row binding, onBindViewHolder passes the Workflow at that
 * position to the holder, and the holder wires the row click to the adapter's optional listener.
 * The listener is read only when a row is tapped, so it can be set before or after the rows are
 * bound.
 */
package com.velvotia.staffmark.provider.fragment.workflow_list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velvotia.serveturelibrary.jobsearch.model.Workflow
import com.velvotia.staffmark.databinding.ItemWorkflowListBinding

class WorkflowListAdapter(private val workflows: List<Workflow>) : RecyclerView.Adapter<WorkflowListAdapter.WorkflowViewHolder>() {

    interface OnWorkflowClickListener {
        fun onWorkflowClick(workflow: Workflow)
    }

    private var onWorkflowClickListener: OnWorkflowClickListener? = null

    /**
     * Passing null stops clicks from being reported; rows already on screen pick up the change
     * because they read this field at tap time.
     */
    fun setOnWorkflowClickListener(onWorkflowClickListener: OnWorkflowClickListener?) {
        this.onWorkflowClickListener = onWorkflowClickListener
    }

    override fun onBindViewHolder(holder: WorkflowViewHolder, position: Int) {
        val workflow = workflows[position]
        holder.bind(workflow)
    }

    /**
     * Inner so the click lambda can reach the adapter's listener field.
     */
    inner class WorkflowViewHolder(private val binding: ItemWorkflowListBinding) : RecyclerView.ViewHolder(binding.root) {
        var item: Workflow? = null

        fun bind(item: Workflow) {
            this.item = item
            binding.tvWorkflow.text = item.workflow

            // The click listener is set again on every bind, so a recycled row reports the
            // Workflow it now shows, not the one it showed before.
            itemView.setOnClickListener {
                onWorkflowClickListener?.onWorkflowClick(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkflowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemWorkflowListBinding.inflate(inflater, parent, false)
        return WorkflowViewHolder(binding)
    }

    override fun getItemCount(): Int = workflows.size
}
