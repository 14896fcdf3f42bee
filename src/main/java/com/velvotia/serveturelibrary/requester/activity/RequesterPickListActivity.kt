package com.velvotia.serveturelibrary.requester.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.BaseActivity
import com.velvotia.serveturelibrary.model.ListChoice
import com.velvotia.serveturelibrary.model.requester.ProviderDetailsListItem
import com.velvotia.serveturelibrary.model.requester.jobQualifiedProviders.JobQualifiedProvidersRequest
import com.velvotia.serveturelibrary.model.requester.pools.Pool
import com.velvotia.serveturelibrary.requester.adapter.RequesterPickListAdapter
import com.velvotia.serveturelibrary.requester.presenter.RequesterPickListPresenter
import com.velvotia.serveturelibrary.requester.screen.IRequesterPickListScreen

/**
 * Lets the client pick the workers a request is offered to (the form's "Select Workers"): the
 * workers who qualify for the form's values, all of them or those of one pool. Extras:
 * "attrib_list" (the form's attributes, as JSON texts), "selected_ids" and "title". The button
 * returns RESULT_OK with the picked workers as "list_choice" (ListChoice: id and name, selected).
 */
class RequesterPickListActivity : BaseActivity(), IRequesterPickListScreen,
        RequesterPickListAdapter.OnRequesterPickListItemListener {

    private lateinit var presenter: RequesterPickListPresenter
    private val adapter = RequesterPickListAdapter(this)
    private var items: ArrayList<ProviderDetailsListItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_requester_pick_list)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = intent.getStringExtra("title")
        toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recycler_pick_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<Button>(R.id.btn_pick_done).setOnClickListener { finishWithSelection() }

        presenter = RequesterPickListPresenter(this)
        val attribList = intent.getStringArrayListExtra("attrib_list").orEmpty().map { JsonParser.parseString(it).asJsonObject }
        presenter.getJobQualifiedProviders(JobQualifiedProvidersRequest(attribList), intent.getIntegerArrayListExtra("selected_ids"))
        presenter.getPools()
    }

    override fun onDestroy() {
        presenter.detachScreen()
        super.onDestroy()
    }

    //region IRequesterPickListScreen
    override fun setListItems(items: ArrayList<ProviderDetailsListItem>?) {
        this.items = items
        adapter.updateList(items)
    }

    /**
     * The pools in a dropdown, led by "all workers" (pool id -1, which clears the filter); the
     * entry goes into the presenter's list so that the dropdown's positions are its indexes.
     */
    override fun setPoolList(pools: ArrayList<Pool>?) {
        if (pools == null) return
        pools.add(0, Pool().apply { poolId = -1; name = getString(R.string.pick_list_all_workers) })
        val spinner = findViewById<Spinner>(R.id.spinner_pools)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, pools.map { it.name })
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                    presenter.setPoolSelection(position)

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun geocodingReadyFor(item: ProviderDetailsListItem) = adapter.updateItem(item)
    //endregion

    //region Rows
    override fun onRequesterPickListItemClicked(item: ProviderDetailsListItem?) {
        item ?: return
        item.isSelected = !item.isSelected
        adapter.updateItem(item)
    }

    override fun onRequesterPickListItemSelectClicked(item: ProviderDetailsListItem?) {}
    //endregion

    private fun finishWithSelection() {
        val picked = ArrayList(items.orEmpty().filter { it.isSelected }.map { ListChoice(it.providerId, it.name, true) })
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("list_choice", picked))
        finish()
    }
}
