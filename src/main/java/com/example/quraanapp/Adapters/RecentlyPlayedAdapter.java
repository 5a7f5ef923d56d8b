/*
 * Each row binds one Track and compares its id with the shared MusicPlayerManager's playing track
 * to pick between two styles. A tap reads the row's current position and checks for a download or
 * a connection. It then hands the whole list to the player, starting at that row, and
 * notifyDataSetChanged moves the highlight. The list is held by reference and only swapped by
 * updateAdapter.
 */
package com.example.quraanapp.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.Utils;
import com.example.quraanapp.databinding.ItemRecentPlayedBinding;

import java.util.List;

/**
 * Rows of the recently played tracks, newest first: sura, reciter and mushaf. The playing track is
 * highlighted; a tap plays the list from that row, offline when the track is downloaded and
 * otherwise only with a network connection.
 */
public class RecentlyPlayedAdapter extends RecyclerView.Adapter<RecentlyPlayedAdapter.RecentViewHolder> {

    private Context context;
    private DBManager dbManager;
    private List<Track> trackList;
    /**
     * Taken once from the constructor's context and used for every colour lookup.
     */
    private Resources resources;

    public RecentlyPlayedAdapter(Context context, DBManager dbManager, List<Track> trackList) {
        this.context = context;
        this.dbManager = dbManager;
        this.trackList = trackList;
        resources = context.getResources();
    }

    /**
     * Swaps the list reference and rebinds every row; the list is not copied.
     */
    public void updateAdapter(List<Track> trackList) {
        this.trackList = trackList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemRecentPlayedBinding binding = ItemRecentPlayedBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new RecentViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentViewHolder holder, int position) {
        ItemRecentPlayedBinding binding = holder.binding;
        Track track = trackList.get(position);

        binding.tvSuraName.setText(track.getSuraName());
        // The sura id is shown as String.valueOf digits, so 2 shows as "2".
        binding.tvSuraId.setText(String.valueOf(track.getSuraId()));
        binding.tvAutherName.setText(track.getAutherName());
        binding.tvMasahifName.setText(track.getMushafName());

        // Matching is by track id, so only the exact playing track is highlighted, not other
        // tracks of its mushaf.
        Track playingTrack = MainApplication.getMusicPlayerManager().getPlayingTrack();
        if (playingTrack != null && playingTrack.getId() == track.getId()) {
            trackPlayingBackground(binding);
        } else {
            trackNormalBackground(binding);
        }

        binding.linearRootRecentPlayed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, since rows can
                // move after binding. A row with no current position reports NO_POSITION, and the
                // tap is dropped.
                int clickedPosition = holder.getAdapterPosition();
                if (clickedPosition == RecyclerView.NO_POSITION) return;
                Track clickedTrack = trackList.get(clickedPosition);
                // A downloaded track plays with or without a network; a track that is not
                // downloaded needs a connection.
                if (dbManager.fetchTrackDownloadLocal(clickedTrack.getId()) != null
                        || Utils.haveNetworkConnection(context)) {
                    // The full list goes to the player with the tapped track's id and its index;
                    // tapping the third row passes index 2.
                    MainApplication.getMusicPlayerManager()
                            .playPlaylist(context, trackList, 2, clickedTrack.getId(), clickedPosition);
                    notifyDataSetChanged();
                } else {
                    // Without a download or a connection nothing is played and the list is not
                    // rebound.
                    Toast.makeText(context, context.getString(R.string.internet_connection_required), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return trackList.size();
    }

    /**
     * Sets the same five properties as trackNormalBackground, so a recycled row always ends up
     * fully in one style.
     */
    private void trackPlayingBackground(ItemRecentPlayedBinding binding) {
        if (AppConfig.getInstance().isDarkModeOn()) {
            binding.tvSuraName.setTextColor(resources.getColor(R.color.textColorSecondary4));
            binding.tvSuraId.setTextColor(resources.getColor(R.color.white));
            binding.linearRootRecentPlayed.setBackgroundColor(resources.getColor(R.color.bgReaderItem));
        } else {
            binding.tvSuraName.setTextColor(resources.getColor(R.color.black));
            binding.tvSuraId.setTextColor(resources.getColor(R.color.white));
            binding.linearRootRecentPlayed.setBackgroundColor(resources.getColor(R.color.light_grey_2));
        }
        binding.linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count_selected));
        binding.ivPlayIcon.setImageResource(R.drawable.ic_stream);
    }

    /**
     * Normal style; here the badge background also depends on the theme, unlike in the playing
     * style.
     */
    private void trackNormalBackground(ItemRecentPlayedBinding binding) {
        if (AppConfig.getInstance().isDarkModeOn()) {
            binding.tvSuraId.setTextColor(resources.getColor(R.color.colorWhite));
            binding.tvSuraName.setTextColor(resources.getColor(R.color.colorWhite));
            binding.linearRootRecentPlayed.setBackgroundColor(resources.getColor(R.color.colorBlack));
            binding.linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count_dark));
        } else {
            binding.tvSuraId.setTextColor(resources.getColor(R.color.colorBlack));
            binding.tvSuraName.setTextColor(resources.getColor(R.color.colorBlack));
            binding.linearRootRecentPlayed.setBackgroundColor(resources.getColor(R.color.bgPlayingAudio));
            binding.linearSurahId.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count));
        }
        binding.ivPlayIcon.setImageResource(R.drawable.ic_play_empty);
    }

    /**
     * Holds the generated binding so onBindViewHolder reaches its views without findViewById.
     */
    static class RecentViewHolder extends RecyclerView.ViewHolder {
        final ItemRecentPlayedBinding binding;

        RecentViewHolder(@NonNull ItemRecentPlayedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
