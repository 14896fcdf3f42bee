/*
 * Supplies the pages of a fragment pager. The sessions, jobs and verify fragments are built once
 * in the constructor and handed out by position, so the getters return the same instances the
 * pager shows. The verify page is counted only when the flag given at construction is true, so
 * otherwise the pager stops at two pages.
 */
package com.velvotia.staffmark.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velvotia.staffmark.requester.fragment.MainJobsFragment;
import com.velvotia.staffmark.requester.fragment.MainSessionsFragment;
import com.velvotia.staffmark.requester.fragment.MainVerifyFragment;

public class MainActivityFragmentPagerAdapter extends FragmentPagerAdapter {

    private MainJobsFragment mainJobsFragment;
    private MainSessionsFragment mainSessionsFragment;
    private MainVerifyFragment mainVerifyFragment;
    /**
     * Fixed at construction; it decides whether a third page exists.
     */
    private boolean isVerifyEnabled;

    public MainActivityFragmentPagerAdapter(FragmentManager fm, boolean isVerifyEnabled) {
        super(fm);
        mainJobsFragment = new MainJobsFragment();
        mainSessionsFragment = new MainSessionsFragment();
        mainVerifyFragment = new MainVerifyFragment();

        this.isVerifyEnabled = isVerifyEnabled;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is sessions, 1 is jobs and 2 is verify; any other position falls through to
        // null.
        switch (position) {
            case 0:
                return mainSessionsFragment;
            case 1:
                return mainJobsFragment;
            case 2:
                return mainVerifyFragment;
        }

        return null;
    }

    @Override
    public int getCount() {
        if (isVerifyEnabled)
            return 3;
        else
            return 2;
    }

    public MainJobsFragment getMainJobsFragment() {
        return mainJobsFragment;
    }

    public MainSessionsFragment getMainSessionsFragment() {
        return mainSessionsFragment;
    }

    public MainVerifyFragment getMainVerifyFragment() {
        return mainVerifyFragment;
    }
}
