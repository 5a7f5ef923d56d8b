/*
 * Hosts a two-tab screen: a ViewPager2 whose page 0 holds the PlaylistFragment and whose page 1 is
 * the target of the recently played tab, under a custom header of two tabs and an edit control.
 * Tab taps and page swipes both go through selectPlaylistTab or selectRecentlyPlayedTab, which
 * restyle the header according to the selected language. The edit control looks up page 0's
 * PlaylistFragment, toggles its editing mode and swaps the edit icon for the cancel text. The
 * public update methods and resetEdit let outside code refresh that page or restore the header
 * icons.
 */
package com.example.quraanapp.Fragments.MyRecord;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.example.quraanapp.Adapters.MyRecordPagerAdapter;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;

import java.util.Objects;

public class MyRecordsFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "MY_RECORD_FRAGMENT";
    private LinearLayout linearLayoutRecentlyPlayed, linearLayoutPlaylist,linearLayoutEditPlaylist;
    private TextView textViewRecentlyPlayed, textViewPlaylist, textViewCancel;
    private ViewPager2 viewPager;
    private MyRecordPagerAdapter pagerAdapter;
    private ImageView imageViewEdit;
    /**
     * Page 0's fragment, looked up again from the adapter by onClick and by both update methods
     * before each use. If the adapter has zero pages the lookup loop never runs, so the field
     * keeps its earlier value, possibly null.
     */
    private PlaylistFragment playlistFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView: MyRecordsFragment");
        View view = inflater.inflate(R.layout.fragment_my_records, container, false);
        linearLayoutPlaylist = view.findViewById(R.id.linear_playlist);
        linearLayoutRecentlyPlayed = view.findViewById(R.id.linear_recently_played);
        linearLayoutEditPlaylist = view.findViewById(R.id.linear_edit_playlist);
        textViewPlaylist = view.findViewById(R.id.tv_playlist);
        textViewRecentlyPlayed = view.findViewById(R.id.tv_recently_played);
        textViewCancel = view.findViewById(R.id.tv_cancel);
        imageViewEdit = view.findViewById(R.id.iv_edit);
        viewPager = view.findViewById(R.id.view_pager);

        linearLayoutPlaylist.setOnClickListener(this);
        linearLayoutRecentlyPlayed.setOnClickListener(this);
        linearLayoutEditPlaylist.setOnClickListener(this);

        // Styles the header for the default first page before any swipe or tap happens.
        selectPlaylistTab();
        setAdapter();

        // ViewPager Config
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        // Swipes and programmatic page changes both land here, so the header always follows the
        // visible page, and the edit control is shown only while page 0 is visible.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    linearLayoutEditPlaylist.setVisibility(View.VISIBLE);
                    selectPlaylistTab();
                } else {
                    linearLayoutEditPlaylist.setVisibility(View.GONE);
                    selectRecentlyPlayedTab();
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        // A tab tap moves the pager and restyles the header at once; onPageSelected then applies
        // the same styling again.
        switch (view.getId()) {
            case R.id.linear_playlist:
                viewPager.setCurrentItem(0);
                selectPlaylistTab();
                break;
            case R.id.linear_recently_played:
                viewPager.setCurrentItem(1);
                selectRecentlyPlayedTab();
                break;
            case R.id.linear_edit_playlist:
                // Page 0's fragment is fetched through the pager's adapter on every tap; without
                // an adapter the tap does nothing.
                MyRecordPagerAdapter pagerAdapter = (MyRecordPagerAdapter) viewPager.getAdapter();
                if (pagerAdapter != null) {
                    for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
                        playlistFragment = (PlaylistFragment) pagerAdapter.getItem(0);
                    }
                    Log.d(TAG, "playlistFragment: " + playlistFragment);
                    if (playlistFragment != null) {
                        if(playlistFragment.getPlaylistSize() > 0) {
                            // The mode is read before enableDisableEditMode toggles it, so the
                            // icons are set for the state after the toggle. Not editing now means
                            // the cancel text is shown; editing now means the edit icon comes
                            // back.
                            if (!playlistFragment.checkEditingMode()) {
                                imageViewEdit.setVisibility(View.GONE);
                                textViewCancel.setVisibility(View.VISIBLE);
                            } else {
                                textViewCancel.setVisibility(View.GONE);
                                imageViewEdit.setVisibility(View.VISIBLE);
                            }
                            playlistFragment.enableDisableEditMode();
                        }else{
                            // With an empty playlist only a message is shown, and both the editing
                            // mode and the icons stay unchanged.
                            Toast.makeText(getActivity(), getString(R.string.no_playlist_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    // Set ViewPager adapter
    private void setAdapter() {
        Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        pagerAdapter = new MyRecordPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
    }

    // Check this condition when user select Playlist or Recently Played tab
    private void selectPlaylistTab() {
        // Any language code other than "en" takes the Arabic styling.
        if (AppConfig.getInstance().getSelectedLanguage().equals("en")) {
            // Select Playlist tab in English mode
            playlistTabSelectedEn();
        } else {
            // Select Playlist tab in Arabic mode
            playlistTabSelectedAr();
        }
    }

    private void selectRecentlyPlayedTab() {
        if (AppConfig.getInstance().getSelectedLanguage().equals("en")) {
            // Select Recently Played tab in English mode
            recentlyPlayedTabSelectedEn();
        }else{
            // Select Recently Played tab in Arabic mode
            recentlyPlayedTabSelectedAr();
        }
    }

    // Select Playlist tab in English mode
    private void playlistTabSelectedEn() {
        linearLayoutPlaylist.setBackgroundResource(R.drawable.tab_bg_playlist_selected);
        linearLayoutRecentlyPlayed.setBackgroundResource(R.drawable.tab_bg_recent_played_unselected);
        textViewPlaylist.setTextColor(getResources().getColor(R.color.textColorSecondary3));
        textViewRecentlyPlayed.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    // Select Recently Played tab in English mode
    private void recentlyPlayedTabSelectedEn() {
        linearLayoutRecentlyPlayed.setBackgroundResource(R.drawable.tab_bg_recent_played_selected);
        linearLayoutPlaylist.setBackgroundResource(R.drawable.tab_bg_playlist_unselected);
        textViewRecentlyPlayed.setTextColor(getResources().getColor(R.color.textColorSecondary3));
        textViewPlaylist.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    // Select Playlist tab in Arabic mode
    private void playlistTabSelectedAr() {
        // Arabic mode swaps the drawables: the playlist tab gets the shapes that English mode
        // gives the recently played tab, and the reverse. The text colours stay the same as in
        // English mode.
        linearLayoutPlaylist.setBackgroundResource(R.drawable.tab_bg_recent_played_selected);
        linearLayoutRecentlyPlayed.setBackgroundResource(R.drawable.tab_bg_playlist_unselected);
        textViewPlaylist.setTextColor(getResources().getColor(R.color.textColorSecondary3));
        textViewRecentlyPlayed.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    // Select Recently Play tab in Arabic mode
    private void recentlyPlayedTabSelectedAr() {
        linearLayoutRecentlyPlayed.setBackgroundResource(R.drawable.tab_bg_playlist_selected);
        linearLayoutPlaylist.setBackgroundResource(R.drawable.tab_bg_recent_played_unselected);
        textViewRecentlyPlayed.setTextColor(getResources().getColor(R.color.textColorSecondary3));
        textViewPlaylist.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Entry point for outside code: asks page 0's PlaylistFragment to run updateFragment, and does
     * nothing if the pager has no adapter.
     */
    public void updatePlaylistFragment(){
        MyRecordPagerAdapter pagerAdapter = (MyRecordPagerAdapter) viewPager.getAdapter();
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
                playlistFragment = (PlaylistFragment) pagerAdapter.getItem(0);
            }
            if(playlistFragment != null) {
                playlistFragment.updateFragment();
            }
        }
    }

    /**
     * Same lookup as updatePlaylistFragment, but it forwards to the PlaylistFragment's
     * updatePlaylistAdapter instead.
     */
    public void updatePlaylistAdapter(){
        MyRecordPagerAdapter pagerAdapter = (MyRecordPagerAdapter) viewPager.getAdapter();
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
                playlistFragment = (PlaylistFragment) pagerAdapter.getItem(0);
            }
            if(playlistFragment != null) {
                playlistFragment.updatePlaylistAdapter();
            }
        }
    }

    /**
     * Only restores the header to the not-editing look; the PlaylistFragment's editing mode is not
     * touched here.
     */
    public void resetEdit(){
        textViewCancel.setVisibility(View.GONE);
        imageViewEdit.setVisibility(View.VISIBLE);
    }
}
