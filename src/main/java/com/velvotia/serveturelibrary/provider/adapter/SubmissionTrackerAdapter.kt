/*
 * Draws a list of submission steps in a RecyclerView and highlights the step whose status_id
 * equals currentStep. The highlighted step shows its short description and dark number text on a
 * green background, or on a special drawable when it is step 1. Every other step hides its
 * description and gets a transparent background. currentStep is set at construction and is
 * compared with status_id, not with the list position.
 */
package com.velvotia.serveturelibrary.provider.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.SubmissionTrackerStep

class SubmissionTrackerAdapter(
    private val steps: List<SubmissionTrackerStep>,
    private var currentStep: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.submission_tracker_step,
            parent,
            false
        )
        return SubmissionStepViewHolder(itemView)
    }

    /**
     * Only SubmissionStepViewHolder rows are filled, and onCreateViewHolder creates no other kind,
     * so this check always passes.
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        if (vh is SubmissionStepViewHolder) {
            val step = steps[position]
            val holder = vh
            holder.stepNumber.text = step.status_id.toString()
            holder.shortDesc.text = step.status_short

            if (currentStep == step.status_id) {
                //highlight the step number, step text, and layout background
                holder.shortDesc.visibility = View.VISIBLE
                holder.stepNumber.setTextColor(ContextCompat.getColor(holder.stepNumber.context, R.color.status_black))
                // With currentStep 1, the step with status_id 1 gets submission_tracker_first;
                // with currentStep 3, the step with status_id 3 gets a plain verify_green
                // background.
                if (currentStep == 1) {
                    //if it is the first item, use the custom drawable background instead
                    holder.backgroundLayout.background = ContextCompat.getDrawable(
                        holder.backgroundLayout.context,
                        R.drawable.submission_tracker_first
                    )
                }
                else {
                    holder.backgroundLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            holder.backgroundLayout.context,
                            R.color.verify_green
                        )
                    )
                }

            }
            else {
                //not highlighted, hide description, back to normal background and color scheme
                holder.shortDesc.visibility = View.GONE
                // Every property the highlight sets is reset here, since a recycled holder may
                // have shown the highlighted step before.
                holder.stepNumber.setTextColor(ContextCompat.getColor(holder.stepNumber.context, R.color.intercom_black_40))
                holder.backgroundLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.backgroundLayout.context,
                        android.R.color.transparent
                    )
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return steps.size
    }

    /**
     * The views are looked up once, when the holder is created, and reused across binds.
     */
    inner class SubmissionStepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var backgroundLayout: RelativeLayout = itemView.findViewById(R.id.tracker_step_background)
        var stepNumber: TextView = itemView.findViewById(R.id.stepNumber)
        var shortDesc: TextView = itemView.findViewById(R.id.shortDesc)
    }


}
