package paystub.com.serveture.paystublibrary.ui.paylist

import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import paystub.com.serveture.paystublibrary.R

/**
 * A row of [YearsAdapter]: one year as text.
 */
class YearViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val textView: TextView = ViewCompat.requireViewById(view, R.id.year)
}
