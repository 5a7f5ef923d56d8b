/*
 * Each group is keyed by a string from autherNames, and its children come from the map entry under
 * the same string. Every bind reads two pieces of shared state: the MusicPlayerManager's playing
 * track and AppConfig's masahif-playing flag. Favourites are read and written through DBManager.
 * Clicks change the player, the flag or the local favourite row, then call notifyDataSetChanged,
 * so every visible icon is redrawn from that state rather than patched in place.
 */
package com.example.quraanapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Interfaces.MainInteractionListener;
import com.example.quraanapp.Interfaces.NavToTrackList;
import com.example.quraanapp.MediaPlayer.MusicPlayerManager;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.local.MushafLocal;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of recently added recitations: each group is a reciter name, and its children
 * are that reciter's new mushafs. A child's play icon plays or pauses the mushaf, its star marks
 * it as favourite, and tapping the row opens the mushaf's tracks.
 */
public class RecentlyAddedAdapter extends BaseExpandableListAdapter {

    private Context context;
    private DBManager dbManager;
    /**
     * Group order: position n in this list is group n.
     */
    private List<String> autherNames;
    /**
     * Keyed by the strings in autherNames; a name with no entry shows as a group with no children.
     */
    private HashMap<String, List<Mushaf>> mushafsByAuther;
    /**
     * Told before the player is changed from a play icon.
     */
    private MainInteractionListener mainInteractionListener;

    public RecentlyAddedAdapter(Context context,
                                DBManager dbManager,
                                List<String> autherNames,
                                HashMap<String, List<Mushaf>> mushafsByAuther,
                                MainInteractionListener mainInteractionListener) {
        this.context = context;
        this.dbManager = dbManager;
        this.autherNames = autherNames;
        this.mushafsByAuther = mushafsByAuther;
        this.mainInteractionListener = mainInteractionListener;
    }

    @Override
    public int getGroupCount() {
        return autherNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing entry counts as zero children; a name absent from the map gives 0 rather than
        // failing.
        List<Mushaf> mushafs = mushafsByAuther.get(autherNames.get(groupPosition));
        return mushafs == null ? 0 : mushafs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return autherNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mushafsByAuther.get(autherNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, so they shift when the data changes;
        // hasStableIds reports false to match.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled row is reused as is and only a null view is inflated; every field below is
        // set again, so nothing stale survives.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_readers, null);
        }

        TextView readerName = view.findViewById(R.id.readerName);
        CircleImageView readerImage = view.findViewById(R.id.readerImage);
        readerName.setText(autherNames.get(groupPosition));
        // The avatar follows the theme flag at bind time only; a theme switch shows up when rows
        // are bound again.
        if (AppConfig.getInstance().isDarkModeOn())
            readerImage.setImageResource(R.drawable.ic_avatar_dark);
        else
            readerImage.setImageResource(R.drawable.ic_avatar);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_sub_readers, null);
        }

        TextView masahifName = view.findViewById(R.id.masahifName);
        CircleImageView mushafImage = view.findViewById(R.id.iv_mushaf);
        ImageView favIcon = view.findViewById(R.id.masahifFavourite);
        ImageView playIcon = view.findViewById(R.id.masahifPlayIcon);
        LinearLayout linearLayout = view.findViewById(R.id.masahifRoot);

        Mushaf mushaf = (Mushaf) getChild(groupPosition, childPosition);

        masahifName.setText(mushaf.getName());
        if (AppConfig.getInstance().isDarkModeOn())
            mushafImage.setImageResource(R.drawable.ic_mushaf_dark);
        else
            mushafImage.setImageResource(R.drawable.ic_mushaf);

        // The pause icon shows while this mushaf is the one loaded in the player and playing.
        Track playingTrack = MainApplication.getMusicPlayerManager().getPlayingTrack();
        // Mushaf ids are compared, not track ids, so playing any track of this mushaf shows pause
        // on its row.
        if (playingTrack != null && playingTrack.getMushafId() == mushaf.getId()
                && AppConfig.getInstance().isMasahifPlaying())
            playIcon.setImageResource(R.drawable.ic_pause);
        else
            playIcon.setImageResource(R.drawable.ic_play_empty);

        // Favourite state comes from the local row, not from the Mushaf object; no row means not
        // favourite.
        MushafLocal mLocal = dbManager.fetchMushafLocal(mushaf.getId());
        if (mLocal != null && mLocal.isFavourite())
            favIcon.setImageResource(R.drawable.ic_favorite_fill);
        else
            favIcon.setImageResource(R.drawable.ic_favorite);

        // Flips an existing local favourite; with no local row yet, inserts the mushaf already
        // marked as favourite.
        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched again at click time, because the row may have been created or flipped
                // since this view was bound.
                MushafLocal mLocal = dbManager.fetchMushafLocal(mushaf.getId());
                if (mLocal != null) {
                    mLocal.setFavourite(!mLocal.isFavourite());
                    dbManager.updateMushafLocal(mLocal);
                } else {
                    // A first tap on a mushaf with no local row stores it as favourite, with its
                    // English and Arabic names.
                    dbManager.insertMushafLocal(new MushafLocal(mushaf.getId(), mushaf.getEnglishName(), mushaf.getArabicName(), true));
                }
                // Rebinds all rows so the star redraws from the database.
                notifyDataSetChanged();
            }
        });

        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMushaf(mushaf);
            }
        });

        // The context must implement NavToTrackList (MainActivity does).
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavToTrackList) context).navToTrackList(mushaf.getId());
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Plays offline when the mushaf's first track is downloaded, otherwise only with a network
     * connection. The mushaf already in the player toggles pause and play; any other starts from
     * its first track.
     */
    private void playMushaf(Mushaf mushaf) {
        // Only the first track matters: an empty list or a null first entry does nothing.
        if (mushaf.getTracks().isEmpty()) return;
        Track track = mushaf.getTracks().get(0);
        if (track == null) return;

        // If the first track is not downloaded and there is no network, a toast shows and the
        // method returns early, leaving the listener and the player untouched. A downloaded first
        // track plays even offline.
        if (dbManager.fetchTrackDownloadLocal(track.getId()) == null && !Utils.haveNetworkConnection(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection_required), Toast.LENGTH_SHORT).show();
            return;
        }

        // Runs before any player call, on every path that goes on to play or pause.
        mainInteractionListener.playedFromMoshaf();

        MusicPlayerManager musicPlayerManager = MainApplication.getMusicPlayerManager();
        // Same mushaf means the player's track and this mushaf's first track share a mushaf id,
        // whichever track is actually loaded.
        if (musicPlayerManager.getPlayingTrack() != null
                && musicPlayerManager.getPlayingTrack().getMushafId() == track.getMushafId()) {
            // The flag and the player are flipped together, so the icon test in getChildView
            // matches what the player does.
            if (AppConfig.getInstance().isMasahifPlaying()) {
                musicPlayerManager.pauseTrack(context);
                AppConfig.getInstance().setMasahifPlaying(false);
            } else {
                musicPlayerManager.playTrack(context);
                AppConfig.getInstance().setMasahifPlaying(true);
            }
        } else {
            // Any other mushaf replaces the playlist with all its tracks, starting from the first
            // track's id at index 0; the flag is set first.
            AppConfig.getInstance().setMasahifPlaying(true);
            musicPlayerManager.playPlaylist(context, mushaf.getTracks(), 2, track.getId(), 0);
        }
        // Rebinds every row so the previous mushaf loses its pause icon and this one gains it.
        notifyDataSetChanged();
    }
}
