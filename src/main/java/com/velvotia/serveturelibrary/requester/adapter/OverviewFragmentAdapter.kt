package com.velvotia.serveturelibrary.requester.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.Attribute
import com.velvotia.serveturelibrary.requester.controller.AttributeCollectionController
import com.velvotia.serveturelibrary.requester.overview.viewholders.OverviewViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The rows of a request form: one per attribute the controller shows for the current "when",
 * with its resolved value. Tapping a row asks the controller for a value; taps arriving within
 * half a second of the last handled one are dropped, so a double tap opens one picker.
 */
class OverviewFragmentAdapter(
        private val controller: AttributeCollectionController,
        private val context: Context?
) : RecyclerView.Adapter<OverviewViewHolder>() {

    private var attributes: List<Attribute> = controller.shownAttributes
    private val rowClicks = PublishSubject.create<Attribute>()
    private val disposables = CompositeDisposable()

    init {
        disposables.add(rowClicks
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { attribute -> context?.let { controller.collectValue(attribute, it) } })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_request_overview, parent, false)
        return OverviewViewHolder(view)
    }

    override fun getItemCount(): Int = attributes.size

    override fun onBindViewHolder(holder: OverviewViewHolder, position: Int) {
        val attribute = attributes[position]
        holder.bindView(attribute, controller.resolvedAttributes[attribute.attributeId])
        holder.itemView.setOnClickListener { rowClicks.onNext(attribute) }
    }

    /**
     * Rereads the rows and values from the controller.
     */
    fun notifyAttributesDataChanged() {
        attributes = controller.shownAttributes
        notifyDataSetChanged()
    }

    /**
     * Stops handling row taps (the form is going away).
     */
    fun clearDisposables() {
        disposables.clear()
    }
}
