package com.velvotia.serveturelibrary.requester.activity

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.ListChoice

/**
 * Lets the user tick any number of the ListChoice entries passed in "items" (starting from their
 * isSelected flags), under the "title" extra. "Done" returns RESULT_OK with the ticked entries, in
 * list order, as the "list_choice" ArrayList; going back returns nothing.
 */
class MultiListActivity : AppCompatActivity() {

    private var items: ArrayList<ListChoice> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recycler_with_action_bar)
        items = intent.getParcelableArrayListExtra<ListChoice>("items") ?: ArrayList()

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.title = intent.getStringExtra("title")
        val drawable = resources.getDrawable(R.drawable.ic_navigate_before_white_24dp)
        drawable.setColorFilter(resources.getColor(R.color.dark_blue_icon_color), PorterDuff.Mode.SRC_IN)
        toolbar.navigationIcon = drawable
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.menu.add(getString(android.R.string.ok))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener {
                    finishWithSelection()
                    true
                }

        val recyclerView = findViewById<View>(R.id.recycler_with_ab) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ChoiceAdapter()
    }

    private fun finishWithSelection() {
        val selection = ArrayList(items.filter { it.isSelected })
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("list_choice", selection))
        finish()
    }

    private inner class ChoiceAdapter : RecyclerView.Adapter<ChoiceAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
            return Holder(view)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val choice = items[position]
            holder.view.text = choice.name
            holder.view.isChecked = choice.isSelected
            holder.view.setOnClickListener {
                choice.isSelected = !choice.isSelected
                holder.view.isChecked = choice.isSelected
            }
        }

        inner class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)
    }
}
