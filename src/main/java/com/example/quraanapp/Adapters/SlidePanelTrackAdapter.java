/*
 * Each item pairs a Sura, which drives the row's text, number and image, with a Track, whose id is
 * compared with the shared MusicPlayerManager's playing track to choose the row style. The adapter
 * never calls the player itself. A tap passes the list and the row index to TrackClickListener,
 * then rebinds all rows. The language and dark-mode settings in AppConfig are read on every bind,
 * so a change shows up at the next rebind.
 */
package com.example.quraanapp.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.Model.Realm.Sura;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.Utils;
import com.example.quraanapp.databinding.ItemTrackPlaylistBinding;
import com.example.quraanapp.viewmodel.TrackListItemData;

import java.util.List;

/**
 * Track list of the expanded player. Each row is one sura of the playing list; the row of the
 * player's current track is highlighted, and tapping a row hands the list and the row index to
 * the listener, which starts playback there.
 */
public class SlidePanelTrackAdapter extends RecyclerView.Adapter<SlidePanelTrackAdapter.TrackViewHolder> {

    /**
     * The same list object is handed to the listener on a tap; it is never copied or replaced
     * here.
     */
    private List<TrackListItemData> tracksData;
    /**
     * Called for every tap whose row still has a position.
     */
    private TrackClickListener trackClickListener;

    public SlidePanelTrackAdapter(List<TrackListItemData> tracksData, TrackClickListener trackClickListener) {
        this.tracksData = tracksData;
        this.trackClickListener = trackClickListener;
    }

    /**
     * Rebinds every row, so the highlight follows the player's current track.
     */
    public void updateAdapter() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemTrackPlaylistBinding binding = ItemTrackPlaylistBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new TrackViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull TrackViewHolder holder, int position) {
        ItemTrackPlaylistBinding binding = holder.binding;
        TrackListItemData item = tracksData.get(position);
        Sura sura = item.getSura();

        // "en" shows the text name, every other language the sura image.
        if (AppConfig.getInstance().getSelectedLanguage().equals("en")) {
            binding.trackSurahName.setVisibility(View.VISIBLE);
            binding.ivSura.setVisibility(View.GONE);
        } else {
            binding.trackSurahName.setVisibility(View.GONE);
            binding.ivSura.setVisibility(View.VISIBLE);
        }

        String suraName = sura.getStringName();
        // A null name shows as empty text; otherwise every occurrence of the first literal
        // character is replaced by the second before display.
        binding.trackSurahName.setText(suraName == null ? "" : suraName.replace("آ", "ا"));
        binding.trackSurahId.setText(String.valueOf(sura.getId()));
        // The image is looked up by a name built from the sura id; sura 2 asks for the drawable
        // named ic_sura_2.
        binding.ivSura.setImageResource(Utils.getDrawableResIdByName("ic_sura_" + sura.getId()));

        Track playingTrack = MainApplication.getMusicPlayerManager().getPlayingTrack();
        // Rows match the player by track id, not by sura.
        if (playingTrack != null && playingTrack.getId() == item.getTrack().getId()) {
            trackPlayingBackground(binding);
        } else {
            trackNormalBackground(binding);
        }

        binding.trackRootItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so a moved row passes its current index; NO_POSITION means
                // the row has none, and the tap is ignored.
                int clickedPosition = holder.getAdapterPosition();
                if (clickedPosition == RecyclerView.NO_POSITION) return;
                // The whole list and the index are passed; the tapped item itself is
                // tracksList.get(startPosition).
                trackClickListener.onTrackClicked(tracksData, clickedPosition);
                // Rebinds at once, but the highlight only moves if the listener has already
                // changed the player's current track by then.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tracksData.size();
    }

    private void trackPlayingBackground(ItemTrackPlaylistBinding binding) {
        // Colours come from the row's own context, so the adapter needs no Context of its own.
        Context context = binding.getRoot().getContext();
        Resources resources = context.getResources();
        if (AppConfig.getInstance().isDarkModeOn()) {
            binding.trackSurahName.setTextColor(resources.getColor(R.color.textColorSecondary4));
            binding.trackSurahId.setTextColor(resources.getColor(R.color.white));
            binding.trackRootItem.setBackgroundColor(resources.getColor(R.color.bgReaderItem));
        } else {
            binding.trackSurahName.setTextColor(resources.getColor(R.color.black));
            binding.trackSurahId.setTextColor(resources.getColor(R.color.white));
            binding.trackRootItem.setBackgroundColor(resources.getColor(R.color.light_grey_2));
        }
        // The selected badge and the stream icon are the same in both themes; only the text and
        // row colours depend on the theme.
        binding.linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count_selected));
        binding.trackPlayIcon.setImageResource(R.drawable.ic_stream);
    }

    /**
     * Resets the same five properties the playing style sets, so a recycled highlighted row is
     * fully cleared.
     */
    private void trackNormalBackground(ItemTrackPlaylistBinding binding) {
        Context context = binding.getRoot().getContext();
        Resources resources = context.getResources();
        if (AppConfig.getInstance().isDarkModeOn()) {
            binding.trackSurahId.setTextColor(resources.getColor(R.color.colorWhite));
            binding.trackSurahName.setTextColor(resources.getColor(R.color.colorWhite));
            binding.trackRootItem.setBackgroundColor(resources.getColor(R.color.colorBlack));
            binding.linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count_dark));
        } else {
            binding.trackSurahId.setTextColor(resources.getColor(R.color.colorBlack));
            binding.trackSurahName.setTextColor(resources.getColor(R.color.colorBlack));
            binding.trackRootItem.setBackgroundColor(resources.getColor(R.color.bgPlayingAudio));
            binding.linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count));
        }
        binding.trackPlayIcon.setImageResource(R.drawable.ic_play_empty);
    }

    /**
     * Keeps the binding so binds skip findViewById.
     */
    static class TrackViewHolder extends RecyclerView.ViewHolder {
        final ItemTrackPlaylistBinding binding;

        TrackViewHolder(@NonNull ItemTrackPlaylistBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Row tap: the adapter's list and the tapped index, where playback should start.
     */
    public interface TrackClickListener {
        void onTrackClicked(List<TrackListItemData> tracksList, int startPosition);
    }
}
