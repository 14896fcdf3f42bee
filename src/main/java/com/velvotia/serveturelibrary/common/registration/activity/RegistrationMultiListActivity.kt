package com.velvotia.serveturelibrary.common.registration.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.ListChoice
import com.velvotia.serveturelibrary.util.LanguageManager

/**
 * Lets the user tick any number of the choices in "items" (ListChoice, the selected ones ticked
 * at start) under the heading "title". Save returns the ticked choices' ids in "list_choices",
 * with the "field_id" it was given, if any.
 */
class RegistrationMultiListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val items: List<ListChoice> = intent.getParcelableArrayListExtra<ListChoice>("items") ?: arrayListOf()

        val title = TextView(this).apply { text = intent.getStringExtra("title") }
        val list = ListView(this).apply {
            choiceMode = AbsListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(
                this@RegistrationMultiListActivity,
                android.R.layout.simple_list_item_multiple_choice,
                items.map { it.name }
            )
        }
        items.forEachIndexed { index, choice -> list.setItemChecked(index, choice.isSelected) }
        val save = Button(this).apply {
            text = LanguageManager.getInstance().getString(R.string.save_button)
            setOnClickListener {
                val selected = ArrayList<Int>()
                items.forEachIndexed { index, choice ->
                    if (list.isItemChecked(index)) selected.add(choice.id)
                }
                val result = Intent().putIntegerArrayListExtra("list_choices", selected)
                if (intent.hasExtra("field_id")) {
                    result.putExtra("field_id", intent.getIntExtra("field_id", -1))
                }
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }

        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(save)
        })
    }
}
