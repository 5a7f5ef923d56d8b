package com.example.quraanapp.Adapters;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.example.quraanapp.Fragments.MyRecord.PlaylistFragment;
import com.example.quraanapp.Fragments.MyRecord.RecentlyPlayedFragment;

/**
 * Two tabs. Position 0 is the playlist page, and every other position is the recently played page.
 */
public class MyRecordPagerAdapter extends FragmentStateAdapter {
    private static final int PAGE_COUNT = 2;
    private PlaylistFragment playlistFragment;
    private RecentlyPlayedFragment recentlyPlayedFragment;

    public MyRecordPagerAdapter(Fragment fragment) {
        super(fragment);

        // Both fragments are created here, and createFragment replaces each with a new instance
        // whenever the pager asks for its page, so getItem returns the page being shown.
        playlistFragment = PlaylistFragment.newInstance();
        recentlyPlayedFragment = RecentlyPlayedFragment.newInstance();
    }

    public Fragment getItem(int position) {
        if (position == 0)
            return playlistFragment;
        else
            return recentlyPlayedFragment;
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0)
            return playlistFragment = PlaylistFragment.newInstance();
        else
            return recentlyPlayedFragment = RecentlyPlayedFragment.newInstance();
    }

    @Override
    public int getItemCount() {
        return PAGE_COUNT;
    }
}
