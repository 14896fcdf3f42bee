/*
 * Backs a three-page fragment pager for the provider side, showing available sessions, the
 * provider's own sessions and the home screen, in that order. All three fragments are created in
 * the constructor and kept, so the getters hand back the same instances the pager displays.
 */
package com.velvotia.staffmark.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velvotia.serveturelibrary.provider.fragment.AvailableSessionsFragment;
import com.velvotia.staffmark.provider.fragment.HomeScreenFragment;
import com.velvotia.staffmark.provider.fragment.ProviderSessionsFragment;

public class ProviderPagerAdapter extends FragmentPagerAdapter {

    private AvailableSessionsFragment availableSessionsFragment;
    private ProviderSessionsFragment providerSessionsFragment;
    private HomeScreenFragment homeScreenFragment;

    public ProviderPagerAdapter(FragmentManager fm) {
        super(fm);
        availableSessionsFragment = new AvailableSessionsFragment();
        providerSessionsFragment = new ProviderSessionsFragment();
        homeScreenFragment = new HomeScreenFragment();
    }


    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 fall through to null, and getCount keeps the pager to those
        // three.
        switch (position) {
            case 0:
                return availableSessionsFragment;
            case 1:
                return providerSessionsFragment;
            case 2:
                return homeScreenFragment;
        }

        return null;
    }

    public AvailableSessionsFragment getAvailableSessionsFragment() {
        return availableSessionsFragment;
    }

    public HomeScreenFragment getHomeScreenFragment() {
        return homeScreenFragment;
    }

    @Override
    public int getCount() {
        // Fixed count that matches the three cases in getItem.
        return 3;
    }
}
