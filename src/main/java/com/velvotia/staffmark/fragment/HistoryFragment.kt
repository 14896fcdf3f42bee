/*
 * Shows the external job-search history held by the host LoginSelectActivity as a vertical list
 * and hands a tapped entry back to that activity to open. The fragment keeps no copy of the
 * history: it reads the activity's list once, when the view is created. Later changes to that list
 * appear only after the view is recreated. The host must be a LoginSelectActivity, because both
 * the read and the click callback cast to it.
 */
package com.velvotia.staffmark.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvotia.serveturelibrary.jobsearch.adapter.HistoryAdapter
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJobSearchHistory
import com.velvotia.staffmark.activity.LoginSelectActivity
import com.velvotia.staffmark.databinding.FragmentHistoryBinding

class HistoryFragment : Fragment(), HistoryAdapter.OnListItemInteractionListener {
    private var _binding: FragmentHistoryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var adapter: HistoryAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = HistoryAdapter(this)
        binding.list.layoutManager = LinearLayoutManager(activity)
        binding.list.adapter = adapter
        val historyList = (activity as LoginSelectActivity).historyList
        if (historyList != null) {
            adapter?.setList(historyList)
        }
    }

    override fun onHistoryClicked(item: ExternalJobSearchHistory) {
        (activity as LoginSelectActivity).openHistoryEntry(item)
    }
}
