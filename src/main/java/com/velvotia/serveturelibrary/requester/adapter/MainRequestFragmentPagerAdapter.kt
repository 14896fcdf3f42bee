package com.velvotia.serveturelibrary.requester.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velvotia.serveturelibrary.requester.presenter.MainRequestPresenter

/**
 * The request-form pages (jobs / schedule / now) the presenter built, in its order. Tab titles are
 * set by the screen once the form data has arrived.
 */
class MainRequestFragmentPagerAdapter(
        fragmentManager: FragmentManager,
        private val presenter: MainRequestPresenter
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = presenter.getRequestFormFragmentCount()

    override fun getItem(position: Int): Fragment = presenter.getRequestFormFragmentForPosition(position)
}
