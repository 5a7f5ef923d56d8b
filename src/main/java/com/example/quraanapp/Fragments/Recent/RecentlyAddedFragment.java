/*
 * Lists the mushafs behind the 100 most recently added tracks, grouped under their author names in
 * an ExpandableListView. onCreateView queries Realm for tracks newest first, and getNewMushafs
 * collects distinct authors and mushafs in that order. getListDetails then builds the
 * author-to-mushafs map, and setAdapter shows it with every group expanded. The database helper
 * opened here is handed to the adapter.
 */
package com.example.quraanapp.Fragments.Recent;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.quraanapp.Adapters.RecentlyAddedAdapter;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Interfaces.MainInteractionListener;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConstants;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RecentlyAddedFragment extends Fragment {

    private static final String TAG = "RECENT_ADDED_FRAGMENT";

    // Variables
    private List<Track> trackList = new ArrayList<>();
    private List<String> allAuthers = new ArrayList<>();
    private List<Mushaf> allMushafs = new ArrayList<>();

    // Hash Maps
    private HashMap<String, List<Mushaf>> expandableListDetail = new LinkedHashMap<String, List<Mushaf>>();

    // Adapters
    private RecentlyAddedAdapter adapter;

    // DB variables
    private Realm realm;
    private DBManager dbManager;


    // Views
    private ExpandableListView expandableListView;
    private TextView textViewNoRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recently_added, container, false);

        expandableListView = view.findViewById(R.id.recentlyAddedExpandable);

        // Returning true consumes group clicks, so the groups expanded in setAdapter cannot be
        // collapsed.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        realm = Realm.getDefaultInstance();

        dbManager = new DBManager(getActivity());
        dbManager = dbManager.openDatabase();

        // The query sorts by dateAdded descending before the limit, so these are the newest 100
        // tracks.
        trackList = realm.where(Track.class)
                .sort("dateAdded", Sort.DESCENDING)
                .limit(100)
                .findAll();

        getNewMushafs();
        setAdapter();

        return view;
    }


    /**
     * This only works after onCreateView, because the adapter is created there.
     */
    public void updateAdapter() {
        Log.d(TAG, "updateAdapter:");
        adapter.notifyDataSetChanged();
    }

    private void getNewMushafs() {

        // Tracks with no mushaf are skipped. Because the tracks arrive newest first, both lists
        // keep the order in which each author or mushaf first appears. For example, tracks from A1
        // (author X), B1 (author Y) and A2 (author X) give the authors [X, Y] and the mushafs [A1,
        // B1, A2].
        for (Track track : trackList) {

            // check if auther not already in list
            if (track.getMushaf() == null) {
                continue;
            }
            if (!allAuthers.contains(track.getMushaf().getAutherName()))
                allAuthers.add(track.getMushaf().getAutherName());

            // check if mushaf is already in list
            if (!allMushafs.contains(track.getMushaf()))
                allMushafs.add(track.getMushaf());
        }

        // get mushaf details
        getListDetails();
    }

    private void getListDetails() {

        if (allAuthers.size() == 0 || allMushafs.size() == 0) {
            // nothing to group
        } else {

            // For each author, in order, the matching mushafs are collected by comparing author
            // names. Continuing the example, this gives X → [A1, A2] and Y → [B1]. The
            // LinkedHashMap keeps the insertion order, and an author with no match gets no group.
            for (String auther : allAuthers) {
                List<Mushaf> mushafList = new ArrayList<>();
                // get all mushafs that have same auther name and add it to list
                for (Mushaf mushaf : allMushafs) {
                    if (auther.equals(mushaf.getAutherName())) {
                        if (!mushafList.contains(mushaf)) {
                            mushafList.add(mushaf);
                        }
                    }
                }

                if (mushafList.size() == 0) continue;

                //finally add generated Mushaf List to hashMap
                expandableListDetail.put(auther, mushafList);
            }
        }
    }


    private void setAdapter() {
        // Group order follows the newest-first order of allAuthers.
        List<String> expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        Log.d(TAG, "expandableListDetail: " + expandableListDetail);
        adapter = new RecentlyAddedAdapter(getActivity(), dbManager, expandableListTitle, expandableListDetail, new MainInteractionListener() {
            @Override
            public void playedFromMoshaf() {
                // This sets a shared static flag when a track is played from this screen.
                AppConstants.fromMushaf = true;
            }
        });
        expandableListView.setAdapter(adapter);

        // expand all lists
        for (int i = 0; i < adapter.getGroupCount(); i++)
            expandableListView.expandGroup(i);

    }


    private void clearBackStack() {
        FragmentManager fm = getFragmentManager();
        int count = fm.getBackStackEntryCount();
        // The count is read once, and each popBackStackImmediate removes one entry synchronously,
        // so the stack ends empty.
        for (int i = count; i >= 1; i--) {
            fm.popBackStackImmediate();
        }
    }

}
