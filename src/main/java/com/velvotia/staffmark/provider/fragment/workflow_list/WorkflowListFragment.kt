/*
 * Lists workflows in a vertical RecyclerView and passes taps on to the host activity. newInstance
 * builds the adapter and keeps it in a field rather than in arguments. The fragment must therefore
 * be created through newInstance for the list to show anything. The close button defers to the
 * host's back handling.
 */
package com.velvotia.staffmark.provider.fragment.workflow_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvotia.serveturelibrary.jobsearch.model.Workflow
import com.velvotia.staffmark.databinding.FragmentWorkflowListBinding
import com.velvotia.staffmark.provider.fragment.workflow_list.adapter.WorkflowListAdapter

class WorkflowListFragment : Fragment() {

    companion object {
        /**
         * The fully qualified class name serves as a fixed tag for finding this fragment; the !!
         * holds because a named class always has one.
         */
        fun getTag() = WorkflowListFragment::class.qualifiedName!!

        fun newInstance(workflows: List<Workflow>) = WorkflowListFragment().apply {
            workflowListAdapter = WorkflowListAdapter(workflows)
        }
    }

    // binding
    private var _binding: FragmentWorkflowListBinding? = null
    private val binding get() = _binding!!

    // adapters
    private var workflowListAdapter: WorkflowListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentWorkflowListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvWorkflow.layoutManager = LinearLayoutManager(activity)
        binding.rvWorkflow.adapter = workflowListAdapter
        // Refreshes the adapter after it is attached to the RecyclerView.
        workflowListAdapter?.notifyDataSetChanged()
        // With the safe cast, a host that does not implement OnWorkflowClickListener passes null
        // to the adapter instead of throwing.
        workflowListAdapter?.setOnWorkflowClickListener(activity as? WorkflowListAdapter.OnWorkflowClickListener)
        binding.btnClose.setOnClickListener {
            // Close acts as the host activity's back button would.
            activity?.onBackPressed()
        }
    }
}
