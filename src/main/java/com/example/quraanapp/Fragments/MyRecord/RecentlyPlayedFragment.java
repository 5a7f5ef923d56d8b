/*
 * Lists the most recently played tracks, or shows an empty-state label when there are none.
 * Recitation records come from DBManager in the order it returns them, and each record's track id
 * is resolved to a Track through Realm into trackList, which the adapter is built from. Both
 * stores are opened in onViewCreated and closed in onDestroy. updateAdapter lets the host refresh
 * the list later and creates the adapter on first use if the view started out empty.
 */
package com.example.quraanapp.Fragments.MyRecord;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Adapters.RecentlyPlayedAdapter;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.local.TrackRecitationsLocal;
import com.example.quraanapp.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class RecentlyPlayedFragment extends Fragment {

    private static final String TAG = "RECENT_PLAYED_FRAGMENT";
    private RecyclerView recyclerView;
    private TextView textViewNoRecord, textViewDate;
    private RecentlyPlayedAdapter adapter;
    private List<TrackRecitationsLocal> trackRecitationsList;
    /**
     * Filled by getRecentPlayedTracks, which only appends, so every caller clears it before
     * refilling.
     */
    private List<Track> trackList = new ArrayList<>();
    private DBManager dbManager;
    private Realm realm;

    public static RecentlyPlayedFragment newInstance() {
        return new RecentlyPlayedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recently_played, container, false);

        recyclerView = view.findViewById(R.id.recycler_view_recent);
        textViewNoRecord = view.findViewById(R.id.tv_no_record);
        textViewDate = view.findViewById(R.id.tv_date);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stores are opened here rather than in onCreateView, so updateAdapter must not run
        // before onViewCreated.
        realm = Realm.getDefaultInstance();
        dbManager = new DBManager(getActivity());
        dbManager = dbManager.openDatabase();

        trackRecitationsList = getLatestPlayedRecitations();

        // With no recitations this returns before an adapter exists; updateAdapter creates it
        // once there are tracks to show.
        if (trackRecitationsList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            textViewDate.setVisibility(View.GONE);
            textViewNoRecord.setVisibility(View.VISIBLE);
            return;
        }

        trackList.clear();
        getRecentPlayedTracks();

        adapter = new RecentlyPlayedAdapter(getActivity(), dbManager, trackList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbManager.closeDatabase();
        realm.close();
    }

    private void getRecentPlayedTracks() {
        Log.d(TAG, "getRecentPlayedTracks: size - " + trackRecitationsList.size());
        Track track;

        for (TrackRecitationsLocal trackRecitationsLocal : trackRecitationsList) {
            track = realm.where(Track.class).equalTo("id", trackRecitationsLocal.getTrackId()).findFirst();
            // A recitation whose track is missing from Realm is skipped.
            if (track == null)
                continue;

            Log.d(TAG, "getSuraName: " + track.getSuraName() + " - " + trackRecitationsLocal.getRecitationDate());
            trackList.add(track);
        }

    }

    private List<TrackRecitationsLocal> getLatestPlayedRecitations() {
        // The limit is passed to DBManager as a string, not an int.
        return dbManager.fetchLimitedNumberOfTrackRecitationsLocals("100");
    }

    /**
     * Re-reads the recitations and rebuilds trackList. An existing adapter is handed the list;
     * otherwise an adapter is created only when tracks were found, and the list views are then
     * shown. If nothing is found, the empty-state views stay as they are.
     */
    public void updateAdapter() {
        trackList.clear();
        trackRecitationsList = getLatestPlayedRecitations();
        getRecentPlayedTracks();
        if (adapter != null) {
            adapter.updateAdapter(trackList);
        } else if (trackList.size() > 0) {
            adapter = new RecentlyPlayedAdapter(getActivity(), dbManager, trackList);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            textViewDate.setVisibility(View.VISIBLE);
            textViewNoRecord.setVisibility(View.GONE);
        }
    }
}
