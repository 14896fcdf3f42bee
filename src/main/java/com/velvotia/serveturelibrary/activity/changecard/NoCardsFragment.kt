/*
 * Shows the screen for a user with no cards, whose link asks a ListCardsScreen host to open the
 * portal overlay; the binding exists only between onCreateView and onDestroyView.
 */
package com.velvotia.serveturelibrary.activity.changecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velvotia.serveturelibrary.changecard.ListCardsScreen
import com.velvotia.serveturelibrary.databinding.FragmentNoCardsBinding
import com.velvotia.serveturelibrary.util.debugPrint

class NoCardsFragment : Fragment() {
    private var _binding: FragmentNoCardsBinding? = null

    private val binding: FragmentNoCardsBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentNoCardsBinding.inflate(inflater, container, false)
        // If the host activity is not a ListCardsScreen, the tap does nothing.
        binding.tvLinkToApply.setOnClickListener {
            debugPrint("::tvLinkToApply buttonTapped", "NoCardsFragment", 7777)
            (activity as? ListCardsScreen)?.navigateToPortalOverlay()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, since the fragment can outlive its
        // view.
        _binding = null
    }

}
