/*
 * Binds each row of the single-choice list for SingleListWithExtraOptionActivity. When the
 * attribute type is "location", the last row opens MapActivity for a result. Every other row
 * passes its item to finishWithChoice, which ends the activity.
 */
package com.velvotia.serveturelibrary.requester.activity

import android.content.Intent
import com.velvotia.serveturelibrary.adapter.SingleChoiceAdapter
import com.velvotia.serveturelibrary.model.SingleChoiceItem

class ExtraOptionAdapter(private val activity: SingleListWithExtraOptionActivity, list: List<SingleChoiceItem>?) : SingleChoiceAdapter(activity, list) {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The last row is the map entry because addExtraOptionForAttribute appended it to the same
        // list before this adapter was built.
        if (position == itemCount - 1 && activity.attribute?.type == "location") {
            holder.itemView.setOnClickListener {
                activity.intent = Intent(activity.baseContext, MapActivity::class.java)
                activity.startActivityForResult(activity.intent, SingleListWithExtraOptionActivity.CUSTOM_LOCATION_REQUEST_CODE)
            }
        } else {
            holder.itemView.setOnClickListener {
                val item = choices[position]
                activity.finishWithChoice(item)
            }
        }
    }
}
