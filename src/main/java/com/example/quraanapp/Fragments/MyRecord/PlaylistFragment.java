/*
 * Shows the user's saved playlists as an always-expanded list whose groups are playlists and whose
 * children are their tracks, and lets the user create playlists and delete selected ones. Playlist
 * rows and playlist-track links come from DBManager, and each linked track id is resolved to a
 * Track through Realm. loadPlaylist merges both into the title list and the title-to-tracks map
 * that each adapter is built from. Editing mode is a flag plus a rebuilt adapter: the adapter
 * reports checkbox changes through a listener that sets the count label and the delete list, and
 * deleting or leaving the mode reloads the list and asks MainActivity to refresh. Both stores are
 * opened in onCreateView and closed in onDestroy, so the public methods assume the view already
 * exists.
 */
package com.example.quraanapp.Fragments.MyRecord;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Adapters.PlaylistAdapter;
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

public class PlaylistFragment extends Fragment {

    private static final String TAG = "PLAYLIST_FRAGMENT";
    private LinearLayout bottomEditing, deselectLayout, removeLayout, createNewPlayList;
    private TextView totalSelected, textViewNoRecord;
    private boolean isEditingModeEnabled = false;
    private ExpandableListView expandableListView;
    /**
     * Group list and group-to-children map handed to each PlaylistAdapter; loadPlaylist clears and
     * refills the map and replaces the title list with a new list.
     */
    private List<PlaylistLocal> expandableListTitle = new ArrayList<>();
    private HashMap<PlaylistLocal, List<Track>> expandableListDetail = new HashMap<PlaylistLocal, List<Track>>();
    private List<PlaylistLocal> playlistLocalList;
    private PlaylistAdapter playlistAdapter;
    /**
     * Playlists currently checked for deletion; enableEditing resets it to an empty list, and
     * setDeletePlaylist replaces it with the list the adapter reports.
     */
    private List<PlaylistLocal> deletePlaylist = new ArrayList<>();
    private DBManager dbManager;
    private Realm realm;
    private PlaylistAdapter.ParentCheckboxListener parentCheckboxListener;

    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        bottomEditing = view.findViewById(R.id.bottomEditing);
        totalSelected = view.findViewById(R.id.count);
        removeLayout = view.findViewById(R.id.removeLayout);
        deselectLayout = view.findViewById(R.id.deselectLayout);
        createNewPlayList = view.findViewById(R.id.createNewPlayList);
        expandableListView = view.findViewById(R.id.myRecordList);
        textViewNoRecord = view.findViewById(R.id.tv_no_record);

        expandableListView.setGroupIndicator(null);
        expandableListView.setChildIndicator(null);

        // Both themes use the same divider drawable; only the divider height differs, 1 in dark
        // mode and 2 otherwise.
        if (AppConfig.getInstance().isDarkModeOn()) {

            expandableListView.setChildDivider(getResources().getDrawable(R.color.divider));
            expandableListView.setDivider(getResources().getDrawable(R.color.divider));
            expandableListView.setDividerHeight(1);

        } else {

            expandableListView.setChildDivider(getResources().getDrawable(R.color.divider));
            expandableListView.setDivider(getResources().getDrawable(R.color.divider));
            expandableListView.setDividerHeight(2);
        }

        realm = Realm.getDefaultInstance();
        dbManager = new DBManager(getActivity());
        // openDatabase returns the DBManager to use, so its result replaces the instance created
        // on the line above.
        dbManager = dbManager.openDatabase();

        // Needs realm and dbManager opened above, since it queries both stores.
        loadPlaylist();

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consume group clicks so groups are not collapsed or expanded
                return true;
            }
        });

        createNewPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewPlayList();
            }
        });

        removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePlaylist();
            }
        });

        deselectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting re-enters editing mode, which builds a new adapter with no selection
                // and clears the count label.
                enableEditing();
                totalSelected.setText("");
            }
        });

        // The adapter calls this with its current selection, so the count label and the list that
        // deletePlaylist() acts on both come from here.
        parentCheckboxListener = new PlaylistAdapter.ParentCheckboxListener() {
            @Override
            public void parentCheckboxListener(List<PlaylistLocal> deletePlaylist, int selectedItemCount) {
                updateCount(selectedItemCount);
                setDeletePlaylist(deletePlaylist);
            }
        };

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database and Realm opened in onCreateView.
        dbManager.closeDatabase();
        realm.close();
    }

    private void createNewPlayList() {
        final Dialog newPlaylistDialog = new Dialog(getActivity());
        newPlaylistDialog.setContentView(R.layout.dialog_add_new_playlist);
        newPlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView saveTextView = newPlaylistDialog.findViewById(R.id.txtPlaylistSave);
        TextView cancelTextView = newPlaylistDialog.findViewById(R.id.txtPlaylistCancel);
        final EditText playListNameEditText = newPlaylistDialog.findViewById(R.id.playListNameEditText);

        // The empty-state label is hidden as soon as the dialog opens, whether or not a playlist
        // is then saved.
        textViewNoRecord.setVisibility(View.GONE);

        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name is rejected with a toast, and the dialog stays
                // open.
                if (!playListNameEditText.getText().toString().trim().equals("")) {

                    boolean alreadyExists = false;

                    //get all playlistLocal
                    List<PlaylistLocal> allPlaylistLocal;
                    allPlaylistLocal = dbManager.fetchAllPlaylistLocal();

                    // The duplicate check is an exact, case-sensitive match on the trimmed name:
                    // typing Fajr with a trailing space is refused when Fajr exists, but fajr is
                    // accepted.
                    for (int i = 0; i < allPlaylistLocal.size(); i++) {
                        if (allPlaylistLocal.get(i).getPlaylistName().equals(playListNameEditText.getText().toString().trim())) {
                            Toast.makeText(getActivity(), getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
                            alreadyExists = true;
                            break;
                        }
                    }

                    // Returning here keeps the dialog open so the user can change the name.
                    if (alreadyExists) {
                        return;
                    }

                    dbManager.insertPlaylistLocal(new PlaylistLocal(playListNameEditText.getText().toString().trim()));
                    newPlaylistDialog.dismiss();
                    // Reloading rebuilds the adapter so the new playlist, which has no tracks yet,
                    // appears as a group.
                    loadPlaylist();
                    Toast.makeText(getActivity(), getString(R.string.new_playlist_created, playListNameEditText.getText().toString()), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.please_enter_a_name), Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPlaylistDialog.dismiss();
            }
        });

        newPlaylistDialog.show();
    }

    /**
     * Only redraws rows from the current title list and map; it does not re-read the database,
     * which loadPlaylist does.
     */
    public void updatePlaylistAdapter() {
        if (playlistAdapter != null) {
            playlistAdapter.notifyDataSetChanged();
        }
    }

    public boolean checkEditingMode() {
        return isEditingModeEnabled;
    }

    /**
     * Toggles editing mode; with no playlists it only shows a toast and leaves the mode unchanged.
     * It must run after onCreateView, because playlistLocalList is first set by loadPlaylist
     * there.
     */
    public void enableDisableEditMode() {

        Log.d(TAG, "enableDisableEditMode: playlists.size() ");
        totalSelected.setText("");

        if (playlistLocalList.size() > 0) {
            if (!isEditingModeEnabled) {
                enableEditing();
            } else {
                disableEditing();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_playlist_available), Toast.LENGTH_SHORT).show();
        }
    }

    public int getPlaylistSize() {
        return playlistLocalList.size();
    }

    public void updateFragment() {
        loadPlaylist();
    }

    /**
     * A fresh selection list and a new adapter built with the editing flag set to true mean
     * nothing starts out checked.
     */
    private void enableEditing() {
        bottomEditing.setVisibility(View.VISIBLE);
        isEditingModeEnabled = true;
        deletePlaylist = new ArrayList<>();
        setAdapter(true);
    }

    private void disableEditing() {
        bottomEditing.setVisibility(View.GONE);
        isEditingModeEnabled = false;
        // The adapter is rebuilt with the flag now false so the checkboxes go away; with no
        // playlists the old adapter is kept.
        if (playlistLocalList.size() > 0)
            setAdapter(true);

        // getActivity returns null once the fragment is detached, and the MainActivity refresh is
        // skipped in that case.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null)
            activity.updateMyRecordsFragment();
    }

    /**
     * Rebuilds the title list and map from the database: for each playlist, its TrackLocal links
     * are fetched and each link's track id is looked up in Realm. For example, playlist id 4 with
     * two links becomes a map entry from playlist 4 to a list of two Track objects.
     */
    private void loadPlaylist() {
        playlistLocalList = dbManager.fetchAllPlaylistLocal();
        Log.d(TAG, "loadPlaylist: playlistLocalList " + playlistLocalList.size());
        expandableListTitle.clear();
        expandableListDetail.clear();

        // TrackList list, the list which saves total number of track related to playlist.
        List<Track> trackList;

        for (PlaylistLocal playlist : playlistLocalList) {
            //fetch track associated with playlist
            List<TrackLocal> playlistTrackLocals = dbManager.fetchTrackLocalByPlaylist(playlist.getPlaylistId());
            trackList = new ArrayList<>();

            for (int i = 0; i < playlistTrackLocals.size(); i++) {
                Log.d(TAG, "loadPlaylist: playlistId " + playlist.getPlaylistId() + ", trackList - " + playlistTrackLocals.get(i).getPlaylistId());
                // Keeps only links whose playlist id equals this playlist's. The findFirst result
                // is added as returned, so a track id missing from Realm adds null.
                if (playlist.getPlaylistId() == playlistTrackLocals.get(i).getPlaylistId()) {
                    Track track = realm.where(Track.class).equalTo("id", playlistTrackLocals.get(i).getTrackId()).findFirst();
                    trackList.add(track);
                }
            }

            Log.d(TAG, "loadPlaylist: playlist " + playlist.getPlaylistId() + " - " + playlist.getPlaylistName() + ", tracks " + trackList.size());

            expandableListDetail.put(playlist, trackList);
            // The title list is recreated from the map's keys after every put, so group order
            // follows HashMap iteration order rather than the order the database returned.
            expandableListTitle = new ArrayList<PlaylistLocal>(expandableListDetail.keySet());
        }

        // With playlists, a new adapter in non-editing form replaces any old one. With none, the
        // existing adapter, if any, is given the emptied list and map so old groups disappear.
        if (playlistLocalList.size() > 0) {
            textViewNoRecord.setVisibility(View.GONE);
            setAdapter(false);

        } else {
            if (playlistAdapter != null) {
                playlistAdapter.updateAdapter(expandableListTitle, expandableListDetail);
            }

            textViewNoRecord.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Deletes each selected playlist's TrackLocal rows by track id, then the playlist row itself,
     * and then reloads and leaves editing mode. An empty selection deletes nothing but still
     * reloads and exits the mode.
     */
    private void deletePlaylist() {

        Log.d(TAG, "deletePlaylist: " + deletePlaylist.size());

        for (PlaylistLocal playlist : deletePlaylist) {
            Log.d(TAG, "deletePlaylist: id " + playlist.getPlaylistId());

            List<TrackLocal> playlistTrackLocals = dbManager.fetchTrackLocalByPlaylist(playlist.getPlaylistId());
            Log.d(TAG, "deletePlaylist: playlist Track size =  " + playlistTrackLocals.size());

            if (playlistTrackLocals.size() != 0) {
                for (TrackLocal trackLocal : playlistTrackLocals) {
                    dbManager.deleteTrackLocal(trackLocal.getTrackId());
                }
            }

            dbManager.deletePlaylistLocal(playlist.getPlaylistId());
        }

        loadPlaylist();
        disableEditing();
    }

    /**
     * For example, a count of 3 shows ( 3 ), while zero or a negative count clears the label.
     */
    public void updateCount(int count) {
        if (count > 0)
            totalSelected.setText("( " + count + " )");
        else
            totalSelected.setText("");
    }

    public void setDeletePlaylist(List<PlaylistLocal> deletePlaylist) {
        this.deletePlaylist = deletePlaylist;
    }

    /**
     * A true isModeChanged picks the constructor that also takes isEditingModeEnabled, and false
     * picks the one without it. Every group is expanded once the adapter is set, and the group
     * click listener keeps them expanded.
     */
    private void setAdapter(boolean isModeChanged) {
        if (isModeChanged) {
            playlistAdapter = new PlaylistAdapter(getActivity(), dbManager, expandableListTitle, expandableListDetail, parentCheckboxListener, isEditingModeEnabled);
        } else {
            playlistAdapter = new PlaylistAdapter(getActivity(), dbManager, expandableListTitle, expandableListDetail, parentCheckboxListener);
        }

        expandableListView.setAdapter(playlistAdapter);
        for (int i = 0; i < playlistAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }
}
