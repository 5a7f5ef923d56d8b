/*
 * Bottom sheet that adds a given list of tracks to a playlist, either through an existing playlist
 * row in the list or by creating a new playlist by name. The track list arrives through a
 * constructor or, after recreation, from the saved state bundle, and the list adapter and the
 * new-playlist dialog both use it. onViewCreated opens the DBManager before building the adapter,
 * because the adapter, the name check and the inserts all go through it, and onDestroy closes it.
 * When tracks go into a playlist, the optional listener is told whether more than one track went
 * in and which track came first.
 */
package com.example.quraanapp.Fragments.Readers;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Adapters.TracksBottomSheetAdapter;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.local.PlaylistLocal;
import com.example.quraanapp.Model.local.TrackLocal;
import com.example.quraanapp.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class AddToPlaylistBottomSheet extends BottomSheetDialogFragment {
    public static String TAG = "AddToPlaylistBottomSheet";
    /**
     * Stays null for sheets built by the constructors without a listener, so every call on it is
     * null-checked.
     */
    private AddToPlaylistListener addToPlaylistListener = null;

    private RecyclerView recyclerView;
    private TracksBottomSheetAdapter adapter;
    private TextView textViewAddNewPlaylist;
    private DBManager dbManager;
    private Realm realm;
    /**
     * Tracks to add, all into the same playlist; set by a constructor or rebuilt from the bundle
     * in onViewCreated.
     */
    private RealmList<Track> receivedTracksList;


    /**
     * Used by the system when it recreates the sheet: the tracks come back from the saved state,
     * and there is no listener.
     */
    public AddToPlaylistBottomSheet() {
    }

    /**
     * A sheet built here still adds tracks to playlists, but no listener is notified.
     */
    public AddToPlaylistBottomSheet(RealmList<Track> tracksList) {
        this.receivedTracksList = tracksList;
    }

    public AddToPlaylistBottomSheet(RealmList<Track> tracksList, AddToPlaylistListener addToPlaylistListener) {
        this.receivedTracksList = tracksList;
        this.addToPlaylistListener = addToPlaylistListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here and kept in fields because onViewCreated and the dialog
        // handlers use them later.
        View contentView = View.inflate(getActivity(), R.layout.bottom_sheet_add_track_to_playlist, null);
        textViewAddNewPlaylist = contentView.findViewById(R.id.tv_add_new_playlist);
        recyclerView = contentView.findViewById(R.id.tracksBottomListView);
        return contentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation, the list saved by onSaveInstanceState replaces whatever a constructor
        // set; both methods must use the same key string.
        if (savedInstanceState != null) {
            receivedTracksList = new RealmList<>();
            receivedTracksList.addAll(savedInstanceState.<Track>getParcelableArrayList("receivedTracksList"));
        }
        realm = Realm.getDefaultInstance();
        // Must come before setPlaylistAdapter, which reads the playlists through dbManager and
        // hands it to the adapter.
        dbManager = new DBManager(getActivity()).openDatabase();
        setPlaylistAdapter();

        textViewAddNewPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewPlaylist();
            }
        });
    }

    private void addNewPlaylist() {
        // dialog asking for the new playlist name
        final Dialog newPlaylistDialog = new Dialog(requireContext());
        newPlaylistDialog.setContentView(R.layout.dialog_add_new_playlist);
        // A transparent window background lets only the dialog layout's own background show.
        newPlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textViewSave = newPlaylistDialog.findViewById(R.id.txtPlaylistSave);
        TextView textViewCancel = newPlaylistDialog.findViewById(R.id.txtPlaylistCancel);
        final EditText playListNameEditText = newPlaylistDialog.findViewById(R.id.playListNameEditText);

        textViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before the empty check, so a name of only spaces is rejected
                // with the please-enter-a-name toast.
                if (!playListNameEditText.getText().toString().trim().equals("")) {
                    List<PlaylistLocal> tempPlaylist = dbManager.fetchAllPlaylistLocal();
                    // The duplicate check compares trimmed names with equals, so it is
                    // case-sensitive: an existing 'Morning' blocks ' Morning ' but not 'morning'.
                    // On a match the dialog stays open and nothing is written.
                    for (int i = 0; i < tempPlaylist.size(); i++) {
                        if (tempPlaylist.get(i).getPlaylistName().equals(playListNameEditText.getText().toString().trim())) {
                            Toast.makeText(getActivity(), getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // playlist 1- add new playlist
                    PlaylistLocal playlistLocal = new PlaylistLocal(playListNameEditText.getText().toString().trim());
                    dbManager.insertPlaylistLocal(playlistLocal);

                    // playlist 2- add tracks in trackLocal
                    PlaylistLocal newPlaylistLocal = dbManager.fetchLastPlaylistLocal();

                    for (int i = 0; i < receivedTracksList.size(); i++) {
                        Track track = receivedTracksList.get(i);
                        // A track id that already has a local row goes to updateTrackLocal and any
                        // other goes to insertTrackLocal, so each track id gets exactly one call
                        // carrying the new playlist id.
                        if (dbManager.fetchTrackLocal(track.getId()) == null) {
                            TrackLocal trackLocal = new TrackLocal(track.getId(), newPlaylistLocal.getPlaylistId());
                            dbManager.insertTrackLocal(trackLocal);
                        } else {
                            TrackLocal trackLocal = new TrackLocal(track.getId(), newPlaylistLocal.getPlaylistId());
                            dbManager.updateTrackLocal(trackLocal);
                        }
                    }
                    // Rebuilds the adapter so its list includes the new playlist.
                    setPlaylistAdapter();
                    newPlaylistDialog.dismiss();
                    Toast.makeText(getActivity(), getString(R.string.new_playlist_created, playListNameEditText.getText().toString()), Toast.LENGTH_SHORT).show();

                    // The flag is true for any count other than one: three tracks give true, a
                    // single track gives false.
                    if (addToPlaylistListener != null)
                        addToPlaylistListener.onAdded(receivedTracksList.size() != 1, receivedTracksList.first());
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.please_enter_a_name), Toast.LENGTH_SHORT).show();
                }
            }
        });
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPlaylistDialog.dismiss();
            }
        });
        newPlaylistDialog.show();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the tracks into an ArrayList, the type the bundle stores parcelable lists as;
        // onViewCreated reads them back under the same key.
        outState.putParcelableArrayList("receivedTracksList", new ArrayList<>(receivedTracksList));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onViewCreated.
        dbManager.closeDatabase();
    }


    /**
     * Fetches all playlists again and builds a fresh adapter on each call, so changes since the
     * last call show up.
     */
    private void setPlaylistAdapter() {
        List<PlaylistLocal> listPlaylistLocal = dbManager.fetchAllPlaylistLocal();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TracksBottomSheetAdapter(getActivity(), dbManager, listPlaylistLocal, receivedTracksList, new TracksBottomSheetAdapter.BottomSheetListener() {
            @Override
            public void onDismissBottomSheet() {
                dismiss();
            }

            @Override
            public void onAddedToPlaylist(boolean isMultipleTracks) {
                // Without a listener this callback returns early, so this path does not dismiss
                // the sheet.
                if (addToPlaylistListener == null) return;

                addToPlaylistListener.onAdded(isMultipleTracks, receivedTracksList.first());
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }


}
