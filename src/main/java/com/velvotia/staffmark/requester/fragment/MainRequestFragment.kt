/*
 * Hosts the new job request form as ViewPager tabs built by MainRequestFragmentPagerAdapter, all
 * served by one MainRequestPresenter. A presenter is created in onAttach and again in
 * onViewCreated, where it is asked for form data and answers through setTabLayoutTexts and
 * onAttributeCollectionReady. Every page selection is passed to changeWhenTypeForPosition.
 * Loading-bar calls go to the host activity, which must implement IMainScreen. Activity results go
 * back to the presenter's attribute collection controller.
 */
package com.velvotia.staffmark.requester.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvotia.serveturelibrary.requester.adapter.MainRequestFragmentPagerAdapter
import com.velvotia.serveturelibrary.requester.controller.AttributeCollectionController
import com.velvotia.serveturelibrary.requester.presenter.MainRequestPresenter
import com.velvotia.serveturelibrary.requester.screen.IMainScreen
import com.velvotia.serveturelibrary.requester.view.IMainRequestScreen
import com.velvotia.staffmark.databinding.MainRequestBinding

class MainRequestFragment : Fragment(), IMainRequestScreen{

    companion object {
        val TAG: String = "MainRequestFragment"
    }
    private var iMainScreen: IMainScreen? = null
    private var pagerAdapter: MainRequestFragmentPagerAdapter? = null
    private var _binding : MainRequestBinding? = null
    /**
     * Throws if used outside the window between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    private var presenter: MainRequestPresenter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MainRequestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the presenter made in onAttach, so each new view works with a fresh one.
        presenter = MainRequestPresenter(this)
        presenter?.getRequestFormData()

        // The assertion cannot fail here because presenter was assigned two lines up.
        pagerAdapter = MainRequestFragmentPagerAdapter(childFragmentManager, presenter!!)
        binding.vpMainRequest.adapter = pagerAdapter
        // Creates one tab per adapter page; setTabLayoutTexts later renames them by index.
        binding.tlMainRequest.setupWithViewPager(binding.vpMainRequest)
        binding.vpMainRequest.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                presenter?.changeWhenTypeForPosition(position)
            }

        })
    }

    override fun setTabLayoutTexts(stringKeys: ArrayList<String>) {
        // getTabAt returns null past the last tab, so extra keys are ignored.
        stringKeys.forEachIndexed { index, string ->
            binding.tlMainRequest.getTabAt(index)?.text = string
        }
    }

    override fun onAttributeCollectionReady(attributeCollectionController: AttributeCollectionController) {
        // Launches go through the fragment so that results come back to this fragment's
        // onActivityResult.
        attributeCollectionController.setResultActivityCreator { intent, requestCode ->
            startActivityForResult(intent, requestCode)
        }
        // The data set the default "when"; the form follows the tab on screen, which may have
        // been chosen while the data was still on its way.
        presenter?.changeWhenTypeForPosition(binding.vpMainRequest.currentItem)
    }

    override fun getActivityContext(): Context {
        return requireContext()
    }

    override fun getAttributeCollectionController(): AttributeCollectionController? {
        // Throws if presenter is null; the controller itself may still be null, as the return type
        // allows.
        return presenter!!.attributeCollectionController
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any host that does not implement IMainScreen fails at attach time with a
        // RuntimeException.
        if (context is IMainScreen) {
            iMainScreen = context
            presenter = MainRequestPresenter(this)
        } else {
            throw RuntimeException("$context must implement IMainScreen")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Once the host is cleared, the loading-bar calls below do nothing.
        iMainScreen = null
        presenter?.detachScreen()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are dropped when no controller exists yet.
        presenter?.attributeCollectionController?.onActivityResult(requestCode, resultCode, data)
    }

    override fun showLoadingBar() {
        iMainScreen?.showLoadingBar()
    }

    override fun hideLoadingBar() {
        iMainScreen?.hideLoadingBar()
    }

}
