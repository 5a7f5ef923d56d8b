/*
 * Shows downloaded tracks as RecyclerView rows, each resolved to its sura for the name, number and
 * image. A row is styled as playing when the music player's current track has the same id as the
 * row's track. Tapping a row starts the whole list as a playlist from that position. In editing
 * mode, a checkbox per row adds or removes the track in selectedTracksList and reports the list
 * and a running count to TrackCheckboxListener. The two styling helpers act on the holder field,
 * which onBindViewHolder sets to the holder it is binding, so they affect whichever row was bound
 * most recently.
 */
package com.example.quraanapp.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.Model.Realm.Sura;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.Utils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class DownloadListDetailsAdapter extends RecyclerView.Adapter<DownloadListDetailsAdapter.TrackViewHolder> {

    private Context context;
    private List<Track> trackList;
    private List<Sura> suras;
    private static final String TAG = "DOWNLOAD_TRACK_ADAPTER";
    /**
     * The listener is handed this same list object on every checkbox change, not a copy.
     */
    private List<Track> selectedTracksList = new ArrayList<>();
    private TrackCheckboxListener trackCheckboxListener;
    /**
     * Set on every bind, and it is the only holder that trackPlayingBackground and
     * trackNormalBackground style.
     */
    private TrackViewHolder holder;
    private boolean isEditingModeEnabled = false;
    private Resources resources;
    /**
     * Index of the row tapped last, or -1 before any tap; the click handler uses it to refresh
     * that row.
     */
    private int lastTrackPlayPosition = -1;
    private Realm realm;
    /**
     * Moved by one on each checkbox change, separately from selectedTracksList's size, and passed
     * to the listener alongside the list.
     */
    private int totalSelected = 0;

    public DownloadListDetailsAdapter(Context context,
                                      List<Track> trackList,
                                      boolean isEditingModeEnabled,
                                      TrackCheckboxListener trackCheckboxListener) {
        this.context = context;
        this.trackList = trackList;
        this.isEditingModeEnabled = isEditingModeEnabled;
        this.trackCheckboxListener = trackCheckboxListener;
        realm = Realm.getDefaultInstance();
        resources = context.getResources();

        // The read runs inside a transaction that is begun and committed at once. suras then holds
        // every Sura in the default Realm, and onBindViewHolder indexes it by sura id.
        realm.beginTransaction();
        suras = realm.where(Sura.class).findAll();
        realm.commitTransaction();
    }

    /**
     * Swaps the list reference and rebinds all rows; selectedTracksList, totalSelected and
     * lastTrackPlayPosition keep their values.
     */
    public void updateAdapter(List<Track> trackList) {
        this.trackList = trackList;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_detail, parent, false);
        return new TrackViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TrackViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder");
        this.holder = holder;

        // A sura id maps to a list index by subtracting one, so a track with sura id 3 reads suras
        // index 2; an id of 0, or one above the list's size, is out of range.
        Sura sura = suras.get(trackList.get(position).getSuraId() - 1);

        holder.surahName.setText(sura.getStringName());
        holder.surahId.setText("" + sura.getId());
        // The drawable is looked up by a name built from the id, e.g. "ic_sura_3" for sura 3.
        holder.imageViewSurah.setImageResource(Utils.getDrawableResIdByName("ic_sura_" + sura.getId()));

        // Handling Different Track status and view
        if (MainApplication.getMusicPlayerManager().getPlayingTrack() != null) {
            if (MainApplication.getMusicPlayerManager().getPlayingTrack().getId() == trackList.get(position).getId()) {
                trackPlayingBackground();
            } else {
                trackNormalBackground();
            }
        } else {
            trackNormalBackground();
        }


        // Only the checkbox strip's visibility depends on editing mode; the selection state below
        // is applied in both modes.
        if (isEditingModeEnabled) {
            holder.linearCheckbox.setVisibility(View.VISIBLE);
        } else {
            holder.linearCheckbox.setVisibility(View.GONE);
        }

        // The old listener is detached before the box shows this track's selection, since a
        // recycled row still carries another track's listener and check. The new listener
        // captures this bind's position, so selection changes refer to the row as it was at bind
        // time.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedTracksList.contains(trackList.get(position)));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                // b is the new checked state. A check appends the track, and an uncheck removes
                // one occurrence matched by equals.
                if (b) {
                    totalSelected++;

                    selectedTracksList.add(trackList.get(position));
                } else {
                    totalSelected--;

                    selectedTracksList.remove(trackList.get(position));
                }

                // The callback receives the live selection list together with the counter.
                trackCheckboxListener.trackCheckboxListener(selectedTracksList, totalSelected);
            }
        });

        holder.trackRootItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Track track = trackList.get(position);

                // Scans for the previously tapped index, which can match at most one i.
                // trackNormalBackground restyles the last bound holder, and notifyItemChanged then
                // rebinds row i so its style is recomputed from the player.
                for (int i = 0; i < trackList.size(); i++) {

                    if (lastTrackPlayPosition == i) {

                        trackNormalBackground();

                        notifyItemChanged(i);
                    }
                }

                // The tap is recorded so that the next tap can refresh this row.
                lastTrackPlayPosition = position;
                trackPlayingBackground();
                // 2 is the playlist type for downloaded tracks
                MainApplication
                        .getMusicPlayerManager()
                        .playPlaylist(context, trackList, 2, track.getId(), position);
                // Rebinds every row, and each bind recomputes its playing or normal style from the
                // player's current track, which replaces the direct styling above.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return trackList.size();
    }

    class TrackViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout trackRootItem, linearSurahId, linearCheckbox;
        private CheckBox checkBox;
        private ImageView imageViewSurah, imageViewPlayIcon;
        private TextView surahName, surahId;

        public TrackViewHolder(@NonNull View itemView) {
            super(itemView);

            trackRootItem = itemView.findViewById(R.id.linear_item);
            linearSurahId = itemView.findViewById(R.id.linear_surah_id);
            linearCheckbox = itemView.findViewById(R.id.linear_checkbox);
            checkBox = itemView.findViewById(R.id.checkbox);

            surahName = itemView.findViewById(R.id.trackSurahName);
            surahId = itemView.findViewById(R.id.trackSurahId);
            imageViewSurah = itemView.findViewById(R.id.iv_sura);
            imageViewPlayIcon = itemView.findViewById(R.id.trackPlaylistIcon);


            // The name display is chosen once, when the holder is created: English shows the text
            // name and hides the image, and any other language shows the image. Holders already
            // created keep their choice if the setting changes later.
            if (AppConfig.getInstance().getSelectedLanguage().equals("en")) {
                surahName.setVisibility(View.VISIBLE);
                imageViewSurah.setVisibility(View.GONE);
            } else {
                surahName.setVisibility(View.GONE);
                imageViewSurah.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the adapter's own selectedTracksList object and totalSelected after every checkbox
     * change.
     */
    public interface TrackCheckboxListener {
        void trackCheckboxListener(List<Track> trackList, int totalSize);
    }

    /**
     * Playing style: colours follow the dark-mode setting, plus the stream icon and the selected
     * id badge. The id text is white in both modes.
     */
    private void trackPlayingBackground() {
        if (AppConfig.getInstance().isDarkModeOn()) {
            holder.surahName.setTextColor(resources.getColor(R.color.textColorSecondary4));
            holder.surahId.setTextColor(resources.getColor(R.color.white));
            holder.trackRootItem.setBackgroundColor(resources.getColor(R.color.bgReaderItem));
        } else {
            holder.surahName.setTextColor(resources.getColor(R.color.black));
            holder.surahId.setTextColor(resources.getColor(R.color.white));
            holder.trackRootItem.setBackgroundColor(resources.getColor(R.color.light_grey_2));
        }
        holder.imageViewPlayIcon.setImageResource(R.drawable.ic_stream);
        holder.linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count_selected));
    }

    /**
     * Resets a row to the normal style: per-mode colours and id badge drawable, and the empty play
     * icon.
     */
    private void trackNormalBackground() {
        if (AppConfig.getInstance().isDarkModeOn()) {
            holder.surahId.setTextColor(resources.getColor(R.color.colorWhite));
            holder.surahName.setTextColor(resources.getColor(R.color.colorWhite));
            holder.trackRootItem.setBackgroundColor(resources.getColor(R.color.colorBlack));
            holder.linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count_dark));
        } else {
            holder.surahId.setTextColor(resources.getColor(R.color.colorBlack));
            holder.surahName.setTextColor(resources.getColor(R.color.colorBlack));
            holder.trackRootItem.setBackgroundColor(resources.getColor(R.color.bgPlayingAudio));
            holder.linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count));
        }

        holder.imageViewPlayIcon.setImageResource(R.drawable.ic_play_empty);
    }
}
