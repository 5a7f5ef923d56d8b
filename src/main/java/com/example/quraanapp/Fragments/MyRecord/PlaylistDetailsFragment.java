/*
 * Shows a list of tracks grouped in an ExpandableListView by author and mushaf, either for one
 * playlist or, when built without a playlist, for a plain track list. trackList first goes through
 * getAutherAndMasahif, which collects distinct author#mushaf keys, then through getFinalTracks,
 * which maps each key to its tracks; setAdapter then builds a PlaylistDetailsAdapter from that
 * map. The search box reruns the same two steps with a filter. An edit toggle rebuilds the adapter
 * in editing mode, and the selection comes back through setDeleteTrackList and
 * updateDeleteTracksCount. Removing deletes the selected tracks through DBManager inside Realm
 * transactions, rebuilds the list and calls MainActivity.updatePlaylistFragment.
 */
package com.example.quraanapp.Fragments.MyRecord;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Adapters.PlaylistDetailsAdapter;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.local.PlaylistLocal;
import com.example.quraanapp.Model.local.TrackLocal;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistDetailsFragment extends Fragment {

    private static final String TAG = "RECORD_DETAILS";
    private TextView textViewPlaylistName, totalSelected,textViewNoRecord,textViewCancel;
    private ImageView imageViewBack, imageViewClear, imageViewEdit;
    private EditText editTextSearch;
    private LinearLayout bottomEditing, editLayout, removeLayout, deselectLayout;
    private ExpandableListView expandableListView;
    /**
     * Group keys for the adapter, copied from expandableListDetail's key set. Their order is
     * therefore the HashMap's iteration order, not the order of finalAutherNames.
     */
    private List<String> expandableListTitle;
    /**
     * Null when the tracks-only constructor is used. Whether it is null decides which DBManager
     * delete call removes a track and which branch getNewTracks rebuilds the list with.
     */
    private PlaylistLocal playlist;
    private Realm realm;
    private String playlistName;
    private DBManager dbManager;
    private PlaylistDetailsAdapter playlistDetailsAdapter;

    /**
     * Tracks picked for removal. setDeleteTrackList replaces this list, and enableEditing resets
     * it to a new empty list each time editing starts.
     */
    private List<Track> deleteTrackList = new ArrayList<>();
    /**
     * Distinct keys of the form authorName#mushafName, kept in first-seen order. This list must be
     * filled before getFinalTracks or search reads it.
     */
    private List<String> finalAutherNames = new ArrayList<>();
    private List<Track> newTracksList = new ArrayList<>();
    /**
     * Maps each group key to its tracks. An empty map is what switches every view to the no-record
     * text.
     */
    private HashMap<String, List<Track>> expandableListDetail = new HashMap<>();

    /**
     * Read by setAdapter only when it rebuilds with isModeChanged true.
     */
    private boolean isEditingModeEnabled = false;

    // Tracks shown on this screen
    List<Track> trackList;

    public PlaylistDetailsFragment(PlaylistLocal playlist, List<Track> trackList, String playlistName) {
        this.playlist = playlist;
        this.trackList = trackList;
        this.playlistName = playlistName;
        Log.d(TAG, "trackList.size(): " + trackList.size());
    }

    /**
     * Leaves playlist null, which sends deletions to deleteTrackDownloadLocal and sends
     * getNewTracks to its in-memory branch.
     */
    public PlaylistDetailsFragment(List<Track> trackList) {
        this.trackList = trackList;
        Log.d(TAG, "trackList.size(): " + trackList.size());
    }

    public PlaylistDetailsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_details, container, false);

        // Playlist Name
        textViewPlaylistName = view.findViewById(R.id.tv_playlist_name);

        // Editing Bottom Layouts
        editLayout = view.findViewById(R.id.editMyRecordsDetails);
        bottomEditing = view.findViewById(R.id.bottomEditing);
        totalSelected = view.findViewById(R.id.count);
        removeLayout = view.findViewById(R.id.removeLayout);
        deselectLayout = view.findViewById(R.id.deselectLayout);

        expandableListView = view.findViewById(R.id.expandableListView);
        editTextSearch = view.findViewById(R.id.et_search);
        imageViewClear = view.findViewById(R.id.iv_clear);
        textViewNoRecord = view.findViewById(R.id.tv_no_record);
        textViewCancel = view.findViewById(R.id.tv_cancel);
        imageViewEdit = view.findViewById(R.id.iv_edit);
        imageViewBack = view.findViewById(R.id.iv_back);
        realm = Realm.getDefaultInstance();

        // The database helper opened here is closed again in onDestroy.
        dbManager = new DBManager(getActivity());
        dbManager = dbManager.openDatabase();

        if (AppConfig.getInstance().isDarkModeOn()) {
            editTextSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_search_dark, 0, 0, 0);
        } else {
            editTextSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_action_search, 0, 0, 0);
        }

        textViewPlaylistName.setText(playlistName);
        // Keys must be computed before the grouped map, because getFinalTracks builds groups only
        // for keys already in finalAutherNames.
        getAutherAndMasahif(trackList);
        getFinalTracks(trackList);

        // Set Adapter
        setAdapter(false);

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFragmentManager() != null) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                }
            }
        });

        // Filters the tracks by auther or sura name, otherwise shows the whole data
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke rebuilds keys and groups from the full trackList, so a new query
                // never narrows an earlier result. Clearing the text restores every group.
                if (!TextUtils.isEmpty(s.toString())) {
                    imageViewClear.setVisibility(View.VISIBLE);
                    getSearchAutherAndMasahif(trackList, s.toString());
                    search(trackList, s.toString());
                } else {
                    imageViewClear.setVisibility(View.GONE);
                    getAutherAndMasahif(trackList);
                    getFinalTracks(trackList);
                    updateAdapterOrShowNoRecord();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which hides this button and restores the
                // full list.
                editTextSearch.setText("");
            }
        });

        // Remove the selected tracks
        removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, the list and the editing mode stay as they are and only a
                // message is shown.
                if (deleteTrackList.size() != 0) {
                    deleteFromList();
                    totalSelected.setText("");
                    textViewCancel.setVisibility(View.GONE);
                    bottomEditing.setVisibility(View.GONE);
                    imageViewEdit.setVisibility(View.VISIBLE);
                    // deleteFromList already rebuilt the list with the non-editing adapter, so
                    // only the flag and the controls are reset here.
                    isEditingModeEnabled = false;
                }else{
                    Toast.makeText(getActivity(), getString(R.string.no_tracks_selected), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Deselect the selected tracks
        deselectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilding the adapter in editing mode starts with no selection.
                enableEditing();
                totalSelected.setText("");
            }
        });

        // Edit the Tracks in Playlist
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no groups there is nothing to edit, so the tap is ignored.
                if(expandableListDetail.size() == 0) {
                    return;
                }
                if (!isEditingModeEnabled) {
                    enableEditing();
                }else{
                    disableEditing();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbManager.closeDatabase();
    }

    // Enable editing mode
    private void enableEditing(){
        imageViewEdit.setVisibility(View.GONE);
        textViewCancel.setVisibility(View.VISIBLE);
        bottomEditing.setVisibility(View.VISIBLE);
        isEditingModeEnabled = true;
        deleteTrackList = new ArrayList<>();
        // Rebuilding with true hands the adapter the new editing flag. The fresh empty
        // deleteTrackList drops any earlier selection.
        setAdapter(true);
    }

    // Disable editing mode
    private void disableEditing(){
        totalSelected.setText("");
        textViewCancel.setVisibility(View.GONE);
        bottomEditing.setVisibility(View.GONE);
        imageViewEdit.setVisibility(View.VISIBLE);
        isEditingModeEnabled = false;
        // deleteTrackList is left as it was; only the adapter rebuild removes the editing look.
        setAdapter(true);
    }

    // Delete track from the list
    private void deleteFromList() {
        // The order matters here. Rows are deleted first so getNewTracks reads the database after
        // the removal, and keys and groups are then recomputed from the new list before the
        // adapter is rebuilt.
        deleteTrack();
        getNewTracks();
        // trackList is replaced so that later searches filter only the remaining tracks.
        trackList = new ArrayList<>(newTracksList);
        getAutherAndMasahif(newTracksList);
        getFinalTracks(newTracksList);

        // Set Adapter
        setAdapter(false);
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.updatePlaylistFragment();
        }
    }

    // Delete Track From DB
    private void deleteTrack() {
        Log.d(TAG, "deleteTrack: deleteTrackList.size() " + deleteTrackList.size());
        realm = Realm.getDefaultInstance();
        for (int i = 0; i < deleteTrackList.size(); i++) {
            Track item = deleteTrackList.get(i);
            // Each track gets its own Realm transaction around its DBManager delete; three
            // selected tracks give three begin/commit pairs.
            realm.beginTransaction();
            if (playlist != null) {
                dbManager.deleteTrackLocal(item.getId());
            } else {
                dbManager.deleteTrackDownloadLocal(item.getId());
            }
            realm.commitTransaction();
        }
    }

    // Update Total Tracks selected in editing mode
    public void updateDeleteTracksCount(int count) {
        // A count of 3 gives "( 3 )", while 0 or a negative count clears the text.
        if(count > 0) {
            this.totalSelected.setText("( " + count + " )");
        }else{
            this.totalSelected.setText("");
        }
    }

    // Update the list with remove track
    public void setDeleteTrackList(List<Track> deleteTrackList) {
        this.deleteTrackList = deleteTrackList;
    }

    // Get the new tracks after delete
    private void getNewTracks() {
        // In the downloads view (playlist null) the new tracks are the shown ones less the removed
        // ones. Otherwise only tracks that still exist in Realm are counted. If none remain, the
        // empty-state text is shown instead of the list.
        newTracksList.clear();
        if (playlist == null) {
            newTracksList.addAll(trackList);
            newTracksList.removeAll(deleteTrackList);
            return;
        }
        // isPlaylistEmpty becomes true only when this playlist is still listed and none of its
        // rows points to a Track found in Realm. If the playlist is no longer listed, the flag
        // stays false and the list is reloaded from the playlist's rows.
        boolean isPlaylistEmpty = false;
        int trackCount = 0;
        for (PlaylistLocal item : dbManager.fetchAllPlaylistLocal()) {
            if (item.getPlaylistId() == playlist.getPlaylistId()) {
                Log.d(TAG, "getNewTracks playlist matched: " + item.getPlaylistName());
                for (TrackLocal trackLocal : dbManager.fetchTrackLocalByPlaylist(item.getPlaylistId())) {
                    if (checkTrackInPlaylist(item, trackLocal)) {
                        trackCount++;
                    }
                }
                Log.d(TAG, "getNewTracks trackCount: " + trackCount);
                if (trackCount == 0) {
                    isPlaylistEmpty = true;
                }
            }
        }
        Log.d(TAG, "getNewTracks isPlaylistEmpty: " + isPlaylistEmpty);
        if (isPlaylistEmpty){
            expandableListView.setVisibility(View.GONE);
            textViewNoRecord.setVisibility(View.VISIBLE);
        } else {
            textViewNoRecord.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            List<TrackLocal> localList = dbManager.fetchTrackLocalByPlaylist(playlist.getPlaylistId());
            for (int i = 0; i < localList.size(); i++) {
                // Each remaining row is resolved to the Realm Track with the same id.
                Track playlistTrack = realm.where(Track.class).equalTo("id", localList.get(i).getTrackId()).findFirst();
                newTracksList.add(playlistTrack);
            }
        }
    }

    // Check is track available in the playlist
    private boolean checkTrackInPlaylist(PlaylistLocal playlistLocal, TrackLocal trackLocal) {
        // Returns true only for a non-null playlist whose row's trackId matches a Track in Realm.
        if (playlistLocal != null) {
            Track playlistTrack = realm.where(Track.class).equalTo("id", trackLocal.getTrackId()).findFirst();
            if (playlistTrack != null) {
                Log.d(TAG, "playlistTrack: " + playlistTrack.getSuraName());
                return true;
            }
        }
        return false;
    }

    // Get the Auther Name and Tracks from the track list
    private void getAutherAndMasahif(List<Track> trackList) {
        finalAutherNames.clear();
        for (Track track : trackList) {
            // Tracks by A in mushaf M, by A in M again, and by B in N give the two keys A#M and
            // B#N.
            String finalName = track.getAutherName() + "#" + track.getMushafName();
            if (!finalAutherNames.contains(finalName)) {
                finalAutherNames.add(finalName);
            }
        }
    }

    // Get the searched Auther Name and Tracks from the track list
    private void getSearchAutherAndMasahif(List<Track> trackList, String query) {
        finalAutherNames.clear();
        for (Track track : trackList) {
            String finalName = track.getAutherName() + "#" + track.getMushafName();
            // Matching is a case-insensitive substring test on the author or the sura name, so
            // "fat" matches a sura named "Al-Fatiha". A key is kept if any one of its tracks
            // matches.
            if (track.getAutherName().toLowerCase().contains(query.toLowerCase()) ||
                    track.getSuraName().toLowerCase().contains(query.toLowerCase())) {
                if (!finalAutherNames.contains(finalName)) {
                    finalAutherNames.add(finalName);
                }
            }
        }
    }

    // Get final Auther name and tracks
    private void getFinalTracks(List<Track> allTracks) {
        // Example: keys A#M and B#N over tracks A/M, A/M and B/N give A#M with two tracks and B#N
        // with one. With no keys the map stays empty and expandableListTitle keeps its previous
        // value.
        expandableListDetail.clear();
        // Get all tracks
        for (int i = 0; i < finalAutherNames.size(); i++) {
            List<Track> list = new ArrayList<>();
            for (Track item : allTracks) {
                String finalName = item.getAutherName() + "#" + item.getMushafName();
                if (finalAutherNames.get(i).equals(finalName)) {
                    list.add(item);
                }
            }
            expandableListDetail.put(finalAutherNames.get(i), list);
            // The title list is copied from the key set again on each pass, so after the loop it
            // holds every key.
            expandableListTitle = new ArrayList<>(expandableListDetail.keySet());
        }
    }

    // Search a track name
    private void search(List<Track> trackList, String query){
        expandableListDetail.clear();

        // Get all tracks
        for (int i = 0; i < finalAutherNames.size(); i++) {
            List<Track> list = new ArrayList<>();
            for (Track item : trackList) {
                // A track needs both its own key and a match on the query. Because the keys come
                // from getSearchAutherAndMasahif with the same query, every group here ends up
                // with at least one track.
                if(finalAutherNames.get(i).equals(item.getAutherName() + "#" + item.getMushafName()) &&
                        (item.getAutherName().toLowerCase().contains(query.toLowerCase()) ||
                        item.getSuraName().toLowerCase().contains(query.toLowerCase()))) {
                    Log.d(TAG, "t.getAutherName() added: " + item.getAutherName());
                    list.add(item);
                }
            }
            expandableListDetail.put(finalAutherNames.get(i), list);
            expandableListTitle = new ArrayList<>(expandableListDetail.keySet());
        }
        updateAdapterOrShowNoRecord();
    }

    // Search a track name
    private void searchByTrack(String query){
        for (int i = 0; i < finalAutherNames.size(); i++) {
            List<Track> list = new ArrayList<>();
            for (Track item : trackList) {
                if(item.getSuraName().toLowerCase().contains(query.toLowerCase()) && item.getAutherName().equals(finalAutherNames.get(i))) {
                    list.add(item);
                }
            }
        }
        updateAdapterOrShowNoRecord();
    }

    // Update adapter or no record available text
    private void updateAdapterOrShowNoRecord(){
        Log.d(TAG, "updateAdapterOrShowNoRecord");
        Log.d(TAG, "finalAutherNames.size(): " + finalAutherNames.size());
        // An empty result shows the no-record text. Otherwise the list is shown again only if the
        // no-record text was visible, and the new groups go to the adapter built by the last
        // setAdapter call instead of a new adapter.
        if (expandableListDetail.size() == 0){
            expandableListView.setVisibility(View.GONE);
            textViewNoRecord.setVisibility(View.VISIBLE);
        }else{
            if(expandableListView.getVisibility() == View.GONE && textViewNoRecord.getVisibility() == View.VISIBLE){
                expandableListView.setVisibility(View.VISIBLE);
                textViewNoRecord.setVisibility(View.GONE);
            }
            playlistDetailsAdapter.updateAdapter(expandableListTitle, expandableListDetail);
        }
    }

    // Set Adapter
    private void setAdapter(boolean isModeChanged){
        // With no groups, no adapter is built and only the no-record text is shown.
        if (expandableListDetail.size() == 0){
            expandableListView.setVisibility(View.GONE);
            textViewNoRecord.setVisibility(View.VISIBLE);
        }else{
            if(expandableListView.getVisibility() == View.GONE && textViewNoRecord.getVisibility() == View.VISIBLE){
                expandableListView.setVisibility(View.VISIBLE);
                textViewNoRecord.setVisibility(View.GONE);
            }
            // Only a rebuild with isModeChanged true passes the current editing flag to the adapter.
            if(isModeChanged) {
                playlistDetailsAdapter = new PlaylistDetailsAdapter(getActivity(), expandableListTitle, expandableListDetail, isEditingModeEnabled);
            }else{
                playlistDetailsAdapter = new PlaylistDetailsAdapter(getActivity(), expandableListTitle, expandableListDetail);
            }
            expandableListView.setAdapter(playlistDetailsAdapter);

            // Every group is expanded after each rebuild, so all tracks are visible without
            // tapping the group headers.
            for(int i=0; i < playlistDetailsAdapter.getGroupCount(); i++)
                expandableListView.expandGroup(i);
        }
    }

}
