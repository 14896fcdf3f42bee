/*
 * Lists years as text rows using financial_year_row; tapping a row passes that row's year to
 * clickHandler.
 */
package paystub.com.serveture.paystublibrary.ui.paylist

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import paystub.com.serveture.paystublibrary.R

class YearsAdapter(
    val items: List<Int>,
    private val clickHandler: (Int) -> Unit
) : RecyclerView.Adapter<YearViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YearViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.financial_year_row, parent, false)
        return YearViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: YearViewHolder, position: Int) {
        holder.textView.text = items[position].toString()
        // The listener is set again on every bind, so a recycled row reports the year at the
        // position it was bound for last.
        holder.itemView.setOnClickListener {
            clickHandler(items[position])
        }
    }
}
