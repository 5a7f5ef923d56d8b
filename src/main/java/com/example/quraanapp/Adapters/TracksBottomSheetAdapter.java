/*
 * Shows one row per playlist and, when a row is tapped, adds the received tracks to that playlist
 * through DBManager, then reports the outcome with a toast and a BottomSheetListener callback.
 * Before adding, it loads the playlist's TrackLocal rows, looks each track id up in Realm, and
 * skips received tracks that the resulting list already contains. Both constructors leave the
 * tracks to add in receivedTracksList, the only source the tap handler reads, and open the default
 * Realm instance that the handler queries.
 */
package com.example.quraanapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.local.PlaylistLocal;
import com.example.quraanapp.Model.local.TrackLocal;
import com.example.quraanapp.R;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class TracksBottomSheetAdapter extends RecyclerView.Adapter<TracksBottomSheetAdapter.TracksBottomViewHolder> {
    private Context context;
    private static final String TAG = "TRACK_BOTTOM_SHEET";
    private DBManager dbManager;
    private Realm realm;
    private List<PlaylistLocal> playlists;
    private Track receivedTrack;
    /**
     * Tracks to add on a tap; a list of size one takes the single-track path in onBindViewHolder
     * whichever constructor built it.
     */
    private RealmList<Track> receivedTracksList;
    private BottomSheetListener bottomSheetListener;
    /**
     * Takes several tracks as a ready list; the list is stored as passed, so later changes to it
     * are seen by later taps.
     */
    public TracksBottomSheetAdapter(Context context, DBManager dbManager, List<PlaylistLocal> playlists, RealmList<Track> receivedTracksList, BottomSheetListener bottomSheetListener) {
        this.context = context;
        this.dbManager = dbManager;
        this.playlists = playlists;
        this.receivedTracksList = receivedTracksList;
        this.bottomSheetListener = bottomSheetListener;
        realm = Realm.getDefaultInstance();
    }
    
    public TracksBottomSheetAdapter(Context context, DBManager dbManager, List<PlaylistLocal> playlists, Track receivedTrack, BottomSheetListener bottomSheetListener){
        this.context = context;
        this.dbManager = dbManager;
        this.playlists = playlists;
        this.receivedTrack = receivedTrack;
        // A tap reads the received tracks as a list, so the single track is that list's only item.
        this.receivedTracksList = new RealmList<>();
        this.receivedTracksList.add(receivedTrack);
        this.bottomSheetListener = bottomSheetListener;
        realm = Realm.getDefaultInstance();
    }

    @NonNull
    @Override
    public TracksBottomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracks_bottom_sheet,parent,false);
        return new TracksBottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TracksBottomViewHolder holder, final int position) {
        // Row text is the name of the playlist at this adapter position.
        holder.playlistName.setText(playlists.get(position).getPlaylistName());
        holder.tracksBottomRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Uses the position captured when this row was bound, and the same position is
               // passed to addSingleTrack to pick the playlist id.
               PlaylistLocal selectedPlaylist =  playlists.get(position);


                // check if track already exist in the playlist
                List<TrackLocal> trackLocalList = dbManager.fetchTrackLocalByPlaylist(selectedPlaylist.getPlaylistId());
                // Turns the playlist's stored track ids into Track objects by querying Realm on
                // the id field; an id with no Track in Realm makes findFirst return null, which is
                // added to the list as is.
                List<Track> tracksListExisting =  new ArrayList<>();
                for (int i = 0; i < trackLocalList.size(); i++){
                    Track track = realm.where(Track.class).equalTo("id",trackLocalList.get(i).getTrackId()).findFirst();
                    tracksListExisting.add(track);

                }



                // Single track: if it is already present, toast and dismiss without writing;
                // otherwise write it and call onAddedToPlaylist(false).
                if(receivedTracksList.size() == 1){
                    if(tracksListExisting.contains(receivedTracksList.get(0)) ){
                        Toast.makeText(context,context.getString(R.string.already_exists),Toast.LENGTH_SHORT).show();
                        bottomSheetListener.onDismissBottomSheet();
                    } else{
                        addSingleTrack(receivedTracksList.get(0),position);
                        Toast.makeText(context,context.getString(R.string.track_added_to,selectedPlaylist.getPlaylistName()),Toast.LENGTH_SHORT).show();
                        bottomSheetListener.onAddedToPlaylist(false);
                    }
                }else{
                    // Several tracks: each one not already present is written and counted. For
                    // example, 3 received with 2 already present gives addedTracksSize 1, the
                    // tracks_added_to toast and onAddedToPlaylist(true); with all 3 present, or
                    // with an empty list, the count stays 0 and the sheet is dismissed with
                    // already_exists.
                    int addedTracksSize = 0;
                    for(Track track : receivedTracksList){
                        if (tracksListExisting.contains(track)) {
                            continue;
                        }else{
                            addSingleTrack(track,position);
                            addedTracksSize++;
                        }
                    }

                    if(addedTracksSize > 0){
                        Toast.makeText(context,context.getString(R.string.tracks_added_to,selectedPlaylist.getPlaylistName()),Toast.LENGTH_SHORT).show();
                        bottomSheetListener.onAddedToPlaylist(true);
                    }else{
                        Toast.makeText(context,context.getString(R.string.already_exists),Toast.LENGTH_SHORT).show();
                        bottomSheetListener.onDismissBottomSheet();
                    }
                }

            }
        });
    }

    /**
     * Links a track to the playlist at position. The lookup is by track id alone, so when a
     * TrackLocal row for this track exists, even one tied to another playlist, updateTrackLocal is
     * called with the new playlist id instead of insertTrackLocal.
     */
    private void addSingleTrack(Track track, int position) {
        // check if track exists in the local data realm and update or insert
        if (dbManager.fetchTrackLocal(track.getId()) == null) {
            TrackLocal trackLocal = new TrackLocal(track.getId(), playlists.get(position).getPlaylistId());
            dbManager.insertTrackLocal(trackLocal);
        } else {
            TrackLocal trackLocal = new TrackLocal(track.getId(), playlists.get(position).getPlaylistId());
            dbManager.updateTrackLocal(trackLocal);
        }
    }

    @Override
    public int getItemCount() {
        // One row per playlist; an empty playlist list shows no rows.
        return playlists.size();
    }

    class TracksBottomViewHolder extends RecyclerView.ViewHolder{
        TextView playlistName;
        LinearLayout tracksBottomRootLayout;


        public TracksBottomViewHolder(@NonNull View itemView) {
            super(itemView);
            playlistName = itemView.findViewById(R.id.track_bottom_playlist_name);
            tracksBottomRootLayout = itemView.findViewById(R.id.tracksBottomRecyclerRootItem);
        }
    }

    /**
     * Callbacks to the host of the bottom sheet. isMultipleTracks is true only when the
     * several-tracks path added at least one track.
     */
    public interface BottomSheetListener{
        void onAddedToPlaylist(boolean isMultipleTracks);
        void onDismissBottomSheet();
    }
}
