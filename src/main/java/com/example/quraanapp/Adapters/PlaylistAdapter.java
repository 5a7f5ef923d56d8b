/*
 * Adapts saved playlists for an ExpandableListView. Each group row shows a playlist name, a play
 * or pause icon and, in editing mode, a selection checkbox. Its children show the tracks one per
 * row when there are five or fewer, or a single summary row with a count when there are more.
 * Headers come from a list, and each header's tracks come from a map keyed by that header object,
 * which is looked up again on every call. Playback goes through the shared MusicPlayerManager
 * together with the AppConfig masahif-playing flag, and both of them decide which icons appear
 * after notifyDataSetChanged redraws the list.
 */
package com.example.quraanapp.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Interfaces.NavToMyRecordsDetails;
import com.example.quraanapp.MediaPlayer.MusicPlayerManager;
import com.example.quraanapp.Model.Realm.Sura;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.local.PlaylistLocal;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.Utils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "PLAYLIST_ADAPTER";
    private Context context;
    private List<PlaylistLocal> expandableListTitle;
    /**
     * Keyed by the same PlaylistLocal objects held in expandableListTitle, so lookups rely on
     * PlaylistLocal equality. A header with no entry yields null, and every method treats that as
     * an empty playlist.
     */
    private HashMap<PlaylistLocal, List<Track>> expandableListDetail;
    private DBManager dbManager;
    /**
     * Selection lives here and not in the row views, so it survives row recycling. The listener
     * receives this same list object on every toggle.
     */
    private List<PlaylistLocal> selectedPlaylists = new ArrayList<>();
    /**
     * Kept in step with selectedPlaylists by incrementing or decrementing it on each toggle,
     * rather than by reading the list's size.
     */
    private int totalSelected = 0;
    /**
     * Only the second constructor sets this; the first leaves it false. It shows the checkboxes,
     * turns a header tap into a rename, and stops the summary row from navigating.
     */
    private boolean isEditingModeEnabled;
    private ParentCheckboxListener parentCheckboxListener;
    private Realm realm;
    /**
     * Every Sura row loaded from the default Realm. getChildView reads the sura at index suraId -
     * 1, so suraId 1 reads index 0 and suraId 114 reads index 113.
     */
    private List<Sura> suras;
    /**
     * Child index last started by the child-row playTrack, or by the group playTrack when it
     * starts a playlist; -1 until the first play.
     */
    private int lastTrackPlayPosition = -1;
    private MusicPlayerManager musicPlayerManager;
    private Resources resources;

    /**
     * Builds the adapter with editing mode off, and opens the default Realm instance that supplies
     * the sura list.
     */
    public PlaylistAdapter(Context context,
                           DBManager dbManager,
                           List<PlaylistLocal> listDataHeader,
                           HashMap<PlaylistLocal, List<Track>> listChildData,
                           ParentCheckboxListener parentCheckboxListener) {
        this.context = context;
        this.dbManager = dbManager;
        this.expandableListTitle = listDataHeader;
        this.expandableListDetail = listChildData;
        this.parentCheckboxListener = parentCheckboxListener;
        realm = Realm.getDefaultInstance();
        suras = realm.where(Sura.class).findAll();
        resources = context.getResources();
        musicPlayerManager = MainApplication.getMusicPlayerManager();

    }

    /**
     * Same setup as the first constructor, with the editing-mode flag taken from the caller.
     */
    public PlaylistAdapter(Context context,
                           DBManager dbManager,
                           List<PlaylistLocal> listDataHeader,
                           HashMap<PlaylistLocal, List<Track>> listChildData,
                           ParentCheckboxListener parentCheckboxListener,
                           boolean isEditingModeEnabled) {
        this.context = context;
        this.dbManager = dbManager;
        this.expandableListTitle = listDataHeader;
        this.expandableListDetail = listChildData;
        this.parentCheckboxListener = parentCheckboxListener;
        this.isEditingModeEnabled = isEditingModeEnabled;
        realm = Realm.getDefaultInstance();
        suras = realm.where(Sura.class).findAll();
        resources = context.getResources();
        musicPlayerManager = MainApplication.getMusicPlayerManager();
    }

    /**
     * Swaps in the new references and redraws. Selected playlists and lastTrackPlayPosition are
     * left as they were.
     */
    public void updateAdapter(List<PlaylistLocal> listDataHeader, HashMap<PlaylistLocal, List<Track>> listChildData) {
        this.expandableListTitle = listDataHeader;
        this.expandableListDetail = listChildData;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    /**
     * More than five tracks collapse to one summary child. For example, 7 tracks give 1 child, 3
     * tracks give 3, and a missing list gives 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        List<Track> list = expandableListDetail.get(expandableListTitle.get(groupPosition));
        if (list == null) return 0;
        if (list.size() > 5) {
            return 1;
        } else
            return expandableListDetail.get(this.expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.expandableListTitle.get(groupPosition);
    }

    /**
     * Returns the raw track at childPosition. In summary mode, position 0 therefore gives the
     * first track, not the summary.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<Track> list = expandableListDetail.get(this.expandableListTitle.get(groupPosition));
        if (list == null) return null;
        return list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds one header row: the play icon's visibility and image, the checkbox, and handlers for
     * play, select and tap. A recycled row may arrive with another group's state, so every view is
     * set again here.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.myrecords_parent_item, null);
        }
        LinearLayout rootLayout = rowView.findViewById(R.id.myRecordParentRoot);
        TextView tvPlaylistName = rowView.findViewById(R.id.myRecordParentPlayListName);
        CheckBox checkBox = rowView.findViewById(R.id.myRecordParentCheckBox);
        LinearLayout checkBoxLayout = rowView.findViewById(R.id.parentCheckBoxLayout);
        ImageView imageViewPlay = rowView.findViewById(R.id.myRecordParentPlayIcon);

        // Fetched fresh for each bind, because updateAdapter can replace the map.
        List<Track> trackList = expandableListDetail.get(this.expandableListTitle.get(groupPosition));
        Log.d(TAG, "getGroupView: trackList "+ (trackList == null ? 0 : trackList.size()));
        // True only when a track in this playlist is the playing track and the masahif-playing
        // flag is set. It decides pause versus play icon.
        boolean isPlaylistPlaying = false;
        // A missing or empty playlist hides the play icon entirely, since there is nothing to
        // start.
        if (trackList != null && trackList.size() > 0) {
            imageViewPlay.setVisibility(View.VISIBLE);

            if (musicPlayerManager.getPlayingTrack() != null) {
                for (Track track : trackList) {
                    // Tracks match the player's current track by id, not by object identity.
                    if(musicPlayerManager.getPlayingTrack().getId() == track.getId()){
                        if(AppConfig.getInstance().isMasahifPlaying()){
                            isPlaylistPlaying = true;
                            break;
                        }
                    }
                }
            }
        } else {
            imageViewPlay.setVisibility(View.GONE);
        }

        // Pause shows only while this playlist holds the playing track and the flag is true;
        // otherwise the play icon is shown.
        if (isPlaylistPlaying) {
            imageViewPlay.setImageResource(R.drawable.ic_pause);
        } else {
            imageViewPlay.setImageResource(R.drawable.ic_play_empty);
        }

        if (isEditingModeEnabled) {
            checkBoxLayout.setVisibility(View.VISIBLE);
        } else {
            checkBoxLayout.setVisibility(View.GONE);
        }


        // The click reads the list again at click time and sends its first track to the group
        // playTrack, which toggles pause and resume or starts the playlist.
        imageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Track> trackList = expandableListDetail.get(expandableListTitle.get(groupPosition));
                if (trackList == null) return;
                if (trackList.size() > 0) {
                    Track track = trackList.get(0);
                    if (track == null) return;

                    // A track with a local download record plays without a network. Otherwise a
                    // connection is required, and without one only a toast appears.
                    if (dbManager.fetchTrackDownloadLocal(track.getId()) != null) {
                        playTrack(track, imageViewPlay, groupPosition, 0);
                    } else {
                        if (Utils.haveNetworkConnection(context)) {
                            playTrack(track, imageViewPlay, groupPosition, 0);
                        } else
                            Toast.makeText(context, context.getString(R.string.internet_connection_required), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // A recycled row keeps another playlist's check and listener, so the old listener is
        // detached and the box shows whether this playlist is selected. The count and the
        // selected list move together on every toggle. remove() drops one matching entry by
        // equals, and the listener always receives both current values.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedPlaylists.contains(expandableListTitle.get(groupPosition)));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    totalSelected++;
                    selectedPlaylists.add(expandableListTitle.get(groupPosition));
                } else {
                    totalSelected--;
                    selectedPlaylists.remove(expandableListTitle.get(groupPosition));
                }

                parentCheckboxListener.parentCheckboxListener(selectedPlaylists, totalSelected);

            }
        });

        // The name is set on every bind, because renamePlaylist changes the header object in
        // place.
        tvPlaylistName.setText(expandableListTitle.get(groupPosition).getPlaylistName());
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Track> trackList = expandableListDetail.get(expandableListTitle.get(groupPosition));
                // In editing mode a tap opens the rename dialog instead of navigating. Otherwise
                // an empty playlist does nothing, and the context must implement
                // NavToMyRecordsDetails or the cast throws ClassCastException.
                if (isEditingModeEnabled) renamePlaylist(groupPosition);
                else {
                    if ((trackList == null) || trackList.size() == 0) return;
                    ((NavToMyRecordsDetails) context).navToMyRecordsDetails(
                            expandableListTitle.get(groupPosition),
                            trackList,
                            expandableListTitle.get(groupPosition).getPlaylistName());
                }
            }
        });
        return rowView;
    }

    /**
     * Binds one child row. It shows either the summary layout with the total count or a single
     * track row, toggling both layouts because recycled rows may show either one.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.myrecords_child_item, null);
        }
        final LinearLayout rootLayout = rowView.findViewById(R.id.myRecordChildRoot);
        LinearLayout lessThan5Layout = rowView.findViewById(R.id.lessThan5Layout);
        LinearLayout moreThan5Layout = rowView.findViewById(R.id.moreThan5Layout);


        // A null list leaves the recycled row untouched and adds no listeners.
        final List<Track> trackList = expandableListDetail.get(expandableListTitle.get(groupPosition));
        if (trackList != null) {
            // Uses the same five-track threshold as getChildrenCount, so this branch runs only for
            // the single summary child.
            if (expandableListDetail.get(expandableListTitle.get(groupPosition)).size() > 5) {

                lessThan5Layout.setVisibility(View.GONE);
                moreThan5Layout.setVisibility(View.VISIBLE);
                TextView tvSurahCount = rowView.findViewById(R.id.myRecordSurahCount);
                // For example, a playlist of 8 tracks shows "(8)".
                tvSurahCount.setText("(" + trackList.size() + ")");

                moreThan5Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In editing mode the summary row does not open the details screen.
                        if (isEditingModeEnabled) return;

                        ((NavToMyRecordsDetails) context).navToMyRecordsDetails(
                                expandableListTitle.get(groupPosition),
                                trackList,
                                expandableListTitle.get(groupPosition).getPlaylistName());
                    }
                });

            } else {
                lessThan5Layout.setVisibility(View.VISIBLE);
                moreThan5Layout.setVisibility(View.GONE);

                final LinearLayout linearSurahId = rowView.findViewById(R.id.linear_surah_id);
                final TextView tvSurahName = rowView.findViewById(R.id.myRecordChildSurahName);
                final TextView tvSurahId = rowView.findViewById(R.id.myRecordChildSurahId);
                TextView tvAutherName = rowView.findViewById(R.id.tv_auther_name);
                final ImageView imageViewPlayIcon = rowView.findViewById(R.id.myRecordChildPlayIcon);

                // Here childPosition is a real index, because getChildrenCount returned the full
                // size of five or fewer.
                final Track track = trackList.get(childPosition);
                if (track != null) {
                    Sura sura = suras.get(trackList.get(childPosition).getSuraId() - 1);
                    tvSurahName.setText(sura.getStringName());
                    tvSurahId.setText(sura.getId() + "");
                    tvAutherName.setText(track.getAutherName());

                    // The row is highlighted when its id equals the player's current track id. Any
                    // other case, including no current track, resets the normal style so that
                    // recycled rows lose an old highlight.
                    if (MainApplication.getMusicPlayerManager().getPlayingTrack() != null) {
                        if (MainApplication.getMusicPlayerManager().getPlayingTrack().getId() == track.getId()) {
                            trackPlayingBackground(tvSurahId, tvSurahName, imageViewPlayIcon, rootLayout, linearSurahId);
                        } else {
                            trackNormalBackground(tvSurahId, tvSurahName, imageViewPlayIcon, rootLayout, linearSurahId);
                        }
                    } else {
                        trackNormalBackground(tvSurahId, tvSurahName, imageViewPlayIcon, rootLayout, linearSurahId);
                    }

                    // The click handler reads the track again by position and applies the same
                    // rule as the header: play a local copy, or require a network.
                    rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Track track = trackList.get(childPosition);
                            if (dbManager.fetchTrackDownloadLocal(track.getId()) != null) {
                                playTrack(track, tvSurahId, tvSurahName, imageViewPlayIcon, groupPosition, childPosition);
                            } else {
                                if (Utils.haveNetworkConnection(context)) {
                                    playTrack(track, tvSurahId, tvSurahName, imageViewPlayIcon, groupPosition, childPosition);
                                } else {
                                    Toast.makeText(context, context.getString(R.string.internet_connection_required), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }

            }
        }
        return rowView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Playing style. The surah number is white in both themes against the selected badge, while
     * the name colour and background depend on dark mode, and the icon becomes the stream image.
     */
    private void trackPlayingBackground(TextView tvSurahId, TextView tvSurahName, ImageView imageViewPlayIcon, LinearLayout rootLayout, LinearLayout linearSurahId) {
        if (AppConfig.getInstance().isDarkModeOn()) {
            tvSurahId.setTextColor(resources.getColor(R.color.white));
            tvSurahName.setTextColor(resources.getColor(R.color.textColorSecondary4));
            rootLayout.setBackgroundColor(resources.getColor(R.color.bgReaderItem));
        } else {
            tvSurahId.setTextColor(resources.getColor(R.color.white));
            tvSurahName.setTextColor(resources.getColor(R.color.black));
            rootLayout.setBackgroundColor(resources.getColor(R.color.light_grey_2));
        }
        linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count_selected));

        imageViewPlayIcon.setImageResource(R.drawable.ic_stream);
    }

    /**
     * Normal style. Text colours, background and badge drawable all follow dark mode, and the icon
     * returns to the empty play image.
     */
    private void trackNormalBackground(TextView tvSurahId, TextView tvSurahName, ImageView imageViewPlayIcon, LinearLayout rootLayout, LinearLayout linearSurahId) {
        if (AppConfig.getInstance().isDarkModeOn()) {
            tvSurahId.setTextColor(resources.getColor(R.color.white));
            tvSurahName.setTextColor(resources.getColor(R.color.white));
            rootLayout.setBackgroundColor(resources.getColor(R.color.colorBlack));
            linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count_dark));
        } else {
            tvSurahId.setTextColor(resources.getColor(R.color.black));
            tvSurahName.setTextColor(resources.getColor(R.color.black));
            rootLayout.setBackgroundColor(resources.getColor(R.color.bgPlayingAudio));
            linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count));
        }
        imageViewPlayIcon.setImageResource(R.drawable.ic_play_empty);
    }

    /**
     * Called after every checkbox toggle with the shared selected list and the running count.
     */
    public interface ParentCheckboxListener {
        void parentCheckboxListener(List<PlaylistLocal> selectedPlaylists, int totalSelected);
    }

    /**
     * Reuses the add-playlist dialog layout with a rename title, and shows the current name as a
     * hint rather than as editable text.
     */
    public void renamePlaylist(final int position) {
        final Dialog renameDialog;
        renameDialog = new Dialog(context);
        renameDialog.setContentView(R.layout.dialog_add_new_playlist);

        renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView saveButton = renameDialog.findViewById(R.id.txtPlaylistSave);
        final TextView cancelButton = renameDialog.findViewById(R.id.txtPlaylistCancel);
        final TextView playlistDialogTitle = renameDialog.findViewById(R.id.playlistDialogTitle);
        playlistDialogTitle.setText(context.getString(R.string.rename_playlist));

        final EditText playListNameEditText = renameDialog.findViewById(R.id.playListNameEditText);
        playListNameEditText.setHint(expandableListTitle.get(position).getPlaylistName());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is compared with the empty string, so only a completely empty
                // field is rejected with a toast.
                if (!playListNameEditText.getText().toString().equals("")) {

                    // The database row is updated by playlist id first. The in-memory header then
                    // takes the same untrimmed name, so the redraw shows it without reloading. The
                    // toast shows the trimmed form.
                    int playListId = expandableListTitle.get(position).getPlaylistId();
                    String playListName = playListNameEditText.getText().toString();
                    dbManager.updatePlaylistLocal(playListId, playListName);
                    expandableListTitle.get(position).setPlaylistName(playListName);
                    notifyDataSetChanged();
                    renameDialog.dismiss();
                    Toast.makeText(context, context.getString(R.string.playlist_renamed_to,
                            playListNameEditText.getText().toString().trim()), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.please_enter_a_name), Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameDialog.dismiss();
            }
        });
        renameDialog.show();
    }

    /**
     * Starts the whole playlist from the tapped child. The views passed in are the tapped row's
     * own, and they are styled at once before the redraw restyles every row by the playing track's
     * id.
     */
    private void playTrack(Track track, TextView tvSurahId, TextView tvSurahName, ImageView imageViewPlayIcon, int groupPosition, int childPosition) {
        List<Track> trackList = expandableListDetail.get(expandableListTitle.get(groupPosition));
        if (trackList == null) return;
        Log.d(TAG, "playTrack: Size = " + trackList.size());
        // The body runs at most once, and only when lastTrackPlayPosition is a valid index in this
        // list. For example, -1, or 6 with a list of 4, never matches.
        for (int i = 0; i < trackList.size(); i++) {
            if (lastTrackPlayPosition == i) {
                tvSurahId.setTextColor(resources.getColor(R.color.colorBlack));
                tvSurahName.setTextColor(resources.getColor(R.color.colorBlack));
                imageViewPlayIcon.setImageResource(R.drawable.ic_play_empty);
                notifyDataSetChanged();
            }
        }
        // Records the tapped index before playback starts, so the next call sees it as the
        // previous position.
        lastTrackPlayPosition = childPosition;
        tvSurahId.setTextColor(resources.getColor(R.color.colorPrimary));
        tvSurahName.setTextColor(resources.getColor(R.color.colorPrimary));
        imageViewPlayIcon.setImageResource(R.drawable.ic_stream);
        // Hands the full list and the chosen track id and index to the player, with the fixed
        // value 2 passed through unchanged.
        MainApplication.getMusicPlayerManager().playPlaylist(context, trackList, 2, track.getId(), childPosition);
        notifyDataSetChanged();
    }

    /**
     * Play-button logic for a header. If the player's current track belongs to this playlist, it
     * toggles between pause and resume and flips the AppConfig flag. Otherwise it starts the
     * playlist at childPosition, which is 0 from the header.
     */
    private void playTrack(Track track, ImageView imageViewPlay, int groupPosition, int childPosition) {
        List<Track> trackList = expandableListDetail.get(expandableListTitle.get(groupPosition));
        if (trackList == null || trackList.size() == 0) return;

        if (musicPlayerManager.getPlayingTrack() != null) {

            boolean isMasahifPlaying = false;

            // Membership is tested by id. For example, with tracks 4 and 9 and the player on 9,
            // the loop stops at i = 1.
            for(int i=0; i < trackList.size(); i++) {
                if(musicPlayerManager.getPlayingTrack().getId() == trackList.get(i).getId()){
                    isMasahifPlaying = true;
                    break;
                }
            }

            if (isMasahifPlaying) {
                // The flag, not the player's state, decides the direction. True pauses and stores
                // false; false resumes and stores true, so two taps return the flag to where it
                // began.
                if (AppConfig.getInstance().isMasahifPlaying()) {
                    imageViewPlay.setImageResource(R.drawable.ic_play_empty);
                    musicPlayerManager.pauseTrack(context);
                    AppConfig.getInstance().setMasahifPlaying(false);
                } else {
                    imageViewPlay.setImageResource(R.drawable.ic_pause);
                    musicPlayerManager.playTrack(context);
                    AppConfig.getInstance().setMasahifPlaying(true);
                }
            } else {
                // With a track from another playlist current, this playlist replaces it, starting
                // at its first track.
                lastTrackPlayPosition = childPosition;
                imageViewPlay.setImageResource(R.drawable.ic_pause);
                MainApplication.getMusicPlayerManager().playPlaylist(context, trackList, 2, track.getId(), childPosition);
            }
        } else {
            lastTrackPlayPosition = childPosition;
            imageViewPlay.setImageResource(R.drawable.ic_pause);
            MainApplication.getMusicPlayerManager().playPlaylist(context, trackList, 2, track.getId(), childPosition);
        }
        // Redraws every row so that getGroupView recomputes each header's icon from the player's
        // current track and the flag.
        notifyDataSetChanged();
    }

}
