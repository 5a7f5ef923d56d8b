/*
 * Backs an expandable list of downloaded masahif. Group i is the Mushaf at masahifsList index i,
 * and its children come from the Track list at the same index of tracksList, so the two lists must
 * stay the same length and order. Children appear as one row per track or as a single summary row,
 * and the track the music player manager reports as playing is highlighted. In editing mode each
 * group shows a checkbox that updates the selection state and reports it to MainActivity.
 * Otherwise, taps open the group's tracks through NavToMyRecordsDetails.
 */
package com.example.quraanapp.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.Interfaces.NavToMyRecordsDetails;
import com.example.quraanapp.Model.Realm.Auther;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.Realm.Sura;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ManageDownloadsAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "DOWNLOAD_ADAPTER";

    private ArrayList<Auther> authersList = new ArrayList<>();
    private ArrayList<Mushaf> masahifsList = new ArrayList<>();
    /**
     * Parallel to masahifsList: entry i holds the tracks of mushaf i, and every group and child
     * lookup indexes both lists by groupPosition.
     */
    private ArrayList<List<Track>> tracksList = new ArrayList<>();
    /**
     * The selection state for editing mode. This list and checkedTrackList gain or lose one entry
     * together in the checkbox listener.
     */
    private ArrayList<Mushaf> checkedMasahifList = new ArrayList<>();
    private ArrayList<List<Track>> checkedTrackList = new ArrayList<>();
    /**
     * Moves by one per checkbox change, up on a check and down on an uncheck, and is passed to
     * MainActivity after each change.
     */
    private int totalSelected = 0;
    /**
     * The child position of the last tapped track row. It is -1 until the first tap, and the child
     * click handler compares it against track indexes.
     */
    private int lastTrackPlayPosition = -1;
    private Context context;
    /**
     * Holds every Sura record, loaded once in the constructor. getChildView reads it by position,
     * using the track's sura id minus one.
     */
    private List<Sura> suras;
    private Realm realm;
    private Resources resources;
    private boolean isEditingModeEnabled;

    /**
     * Leaves isEditingModeEnabled at its default false, so group checkboxes stay hidden and taps
     * on groups and summary rows navigate.
     */
    public ManageDownloadsAdapter(Context context, ArrayList<Mushaf> masahifsList, ArrayList<List<Track>> tracksList) {
        this.context = context;
        this.masahifsList = masahifsList;
        this.tracksList = tracksList;

        realm = Realm.getDefaultInstance();
        // The Sura query runs between beginTransaction and commitTransaction on the default Realm
        // instance, which the adapter keeps in realm.
        realm.beginTransaction();
        suras = realm.where(Sura.class).findAll();
        realm.commitTransaction();

        resources = context.getResources();
    }

    /**
     * Same setup as the first constructor, plus the editing flag. That flag decides checkbox
     * visibility and whether taps navigate.
     */
    public ManageDownloadsAdapter(Context context, ArrayList<Mushaf> masahifsList, ArrayList<List<Track>> tracksList, boolean isEditingModeEnabled) {
        this.context = context;
        this.masahifsList = masahifsList;
        this.tracksList = tracksList;
        this.isEditingModeEnabled = isEditingModeEnabled;

        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        suras = realm.where(Sura.class).findAll();
        realm.commitTransaction();

        resources = context.getResources();
    }

    /**
     * Swaps both lists by reference and redraws. checkedMasahifList, checkedTrackList and
     * totalSelected stay as they are.
     */
    public void updateAdapter(ArrayList<Mushaf> masahifsList, ArrayList<List<Track>> tracksList) {
        this.masahifsList = masahifsList;
        this.tracksList = tracksList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return masahifsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups with more than five tracks show a single summary row
        if (tracksList.get(groupPosition).size() > 5) {
            return 1;
        }
        return tracksList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return masahifsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole track list whatever childPosition is.
        return tracksList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        Log.d("abc", "getGroupView");
        // The parent row is inflated only when no recycled view is given. Every widget below is
        // re-bound on each call, including recycled rows.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.manage_download_parent_item, null);
        }
        final LinearLayout parentLayout = view.findViewById(R.id.linear_parent);
        final CircleImageView autherImage = view.findViewById(R.id.manageDownloadsAutherImage);
        final ImageView playButton = view.findViewById(R.id.manageDownloadsPlayBtn);
        final TextView autherName = view.findViewById(R.id.manageDownloadsAutherName);
        final TextView masahifName = view.findViewById(R.id.manageDownloadsMasahifName);
        final CheckBox box = view.findViewById(R.id.manageDownloadParentCheckBox);
        final LinearLayout parentCheckBoxLayout = view.findViewById(R.id.parentCheckBoxLayout);

        // Checkbox visibility follows the editing flag fixed at construction.
        if (isEditingModeEnabled) {
            parentCheckBoxLayout.setVisibility(View.VISIBLE);
        } else {
            parentCheckBoxLayout.setVisibility(View.GONE);
        }

        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the group row does nothing in editing mode. The cast needs the context
                // to implement NavToMyRecordsDetails, or it throws ClassCastException.
                if (!isEditingModeEnabled) {
                    ((NavToMyRecordsDetails) context).navToMyRecordsDetails(tracksList.get(groupPosition));
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the group's playlist at its first track, so tracks.get(0) needs the group
                // to have at least one track. The redraw afterwards lets child rows pick up the
                // new playing highlight.
                List<Track> tracks = tracksList.get(groupPosition);
                MainApplication.getMusicPlayerManager().playPlaylist(context, tracks, 2, tracks.get(0).getId(), 0);
                notifyDataSetChanged();
            }
        });

        // A recycled row keeps another group's check and listener, so the old listener is
        // detached and the box shows whether this mushaf is selected. Each check or uncheck moves
        // totalSelected by one. It then sends the new count and the whole checked mushaf list to
        // the activity.
        box.setOnCheckedChangeListener(null);
        box.setChecked(checkedMasahifList.contains(masahifsList.get(groupPosition)));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedMasahifList.add(masahifsList.get(groupPosition));
                    checkedTrackList.add(tracksList.get(groupPosition));
                    totalSelected = totalSelected + 1;
                } else {
                    checkedMasahifList.remove(masahifsList.get(groupPosition));
                    checkedTrackList.remove(tracksList.get(groupPosition));
                    totalSelected = totalSelected - 1;
                }

                // The context must be a MainActivity here, or the cast throws ClassCastException.
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.countUpdateForEditingDownload(totalSelected);
                mainActivity.deleteDownloads(checkedMasahifList);
            }
        });

        // The avatar is chosen from the dark mode setting on every bind, so a recycled row also
        // gets the current theme.
        if (AppConfig.getInstance().isDarkModeOn()) {
            autherImage.setImageResource(R.drawable.ic_avatar_dark);
        } else {
            autherImage.setImageResource(R.drawable.ic_avatar);
        }

        autherName.setText(masahifsList.get(groupPosition).getAutherName());
        masahifName.setText(masahifsList.get(groupPosition).getName());

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.manage_download_child_item, null);
        }
        final LinearLayout linearLayoutItem = view.findViewById(R.id.linear_item);
        LinearLayout lessThan5Layout = view.findViewById(R.id.lessThan5Layout);
        final LinearLayout moreThan5Layout = view.findViewById(R.id.moreThan5Layout);

        // Uses the same threshold as getChildrenCount. With more than five tracks, the only child
        // is a summary row that shows the count, so 12 tracks render "(12)" and a tap opens them
        // all. With five or fewer, each child is one track row.
        if (tracksList.get(groupPosition).size() > 5) {
            lessThan5Layout.setVisibility(View.GONE);
            moreThan5Layout.setVisibility(View.VISIBLE);

            TextView surahTotalCount = view.findViewById(R.id.myRecordSurahCount);
            surahTotalCount.setText("(" + tracksList.get(groupPosition).size() + ")");

            moreThan5Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEditingModeEnabled) {
                        ((NavToMyRecordsDetails) context).navToMyRecordsDetails(tracksList.get(groupPosition));
                    }
                }
            });

        } else {
            lessThan5Layout.setVisibility(View.VISIBLE);
            moreThan5Layout.setVisibility(View.GONE);

            final LinearLayout linearSurahId = view.findViewById(R.id.linear_surah_id);
            final TextView surahId = view.findViewById(R.id.trackSurahId);
            final TextView surahName = view.findViewById(R.id.manageDownloadsTrackSurahName);
            final ImageView imageViewPlayIcon = view.findViewById(R.id.trackPlaylistIcon);

            // Finds the sura by list position. A track with sura id 3 reads suras.get(2), so suras
            // must be in sura-id order starting at 1.
            Sura sura = suras.get(tracksList.get(groupPosition).get(childPosition).getSuraId() - 1);
            surahId.setText(sura.getId() + "");
            surahName.setText(sura.getStringName());

            view.setPadding(0, 10, 0, 10);

            // The row is highlighted when its track id equals the id of the player's playing
            // track. When nothing is playing, every row is drawn normally.
            if (MainApplication.getMusicPlayerManager().getPlayingTrack() != null) {
                if (MainApplication.getMusicPlayerManager().getPlayingTrack().getId() == tracksList.get(groupPosition).get(childPosition).getId()) {
                    trackPlayingBackground(linearLayoutItem, linearSurahId, surahId, surahName, imageViewPlayIcon);
                } else {
                    trackNormalBackground(linearLayoutItem, linearSurahId, surahId, surahName, imageViewPlayIcon);
                }
            } else {
                trackNormalBackground(linearLayoutItem, linearSurahId, surahId, surahName, imageViewPlayIcon);
            }

            // The click handler uses the views and childPosition this row was bound with.
            linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Track playingTrack = tracksList.get(groupPosition).get(childPosition);
                    // Runs at most one reset per tap. When lastTrackPlayPosition is a valid index
                    // in this group, this row's views are set back to normal and the list is
                    // redrawn. On the first tap, while it is still -1, nothing resets.
                    for (int i = 0; i < tracksList.get(groupPosition).size(); i++) {
                        if (lastTrackPlayPosition == i) {
                            trackNormalBackground(linearLayoutItem, linearSurahId, surahId, surahName, imageViewPlayIcon);
                            notifyDataSetChanged();
                        }
                    }
                    // Records the tapped position and highlights this row right away. It then
                    // starts the group's playlist at this track, by id and index. The final redraw
                    // lets getChildView re-highlight rows from the player's playing track.
                    lastTrackPlayPosition = childPosition;
                    trackPlayingBackground(linearLayoutItem, linearSurahId, surahId, surahName, imageViewPlayIcon);

                    MainApplication.getMusicPlayerManager().playPlaylist(context, tracksList.get(groupPosition), 2, playingTrack.getId(), childPosition);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sorts a fling by its larger axis. It is horizontal when the x distance beats the y distance,
     * and vertical otherwise. A swipe hook fires only when both the distance and the speed on that
     * axis exceed 70. For example, dx = -120, dy = 30 and vx = -400 call onSwipeLeft. Any
     * exception while reading the events is printed, and the fling then reports false.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 70;
        private static final int SWIPE_VELOCITY_THRESHOLD = 70;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            result = onSwipeRight();
                        } else {
                            result = onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            result = onSwipeBottom();
                        } else {
                            result = onSwipeTop();
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        /**
         * All four swipe hooks return false here, so a fling is reported as handled only when a
         * subclass overrides the matching hook.
         */
        public boolean onSwipeRight() {
            return false;
        }

        public boolean onSwipeLeft() {
            return false;
        }

        public boolean onSwipeTop() {
            return false;
        }

        public boolean onSwipeBottom() {
            return false;
        }

    }

    /**
     * In the playing style, the surah id is always white, the name uses the primary colour, the
     * play icon becomes the stream icon and the count badge uses the selected background. Only the
     * row background depends on dark mode.
     */
    private void trackPlayingBackground(LinearLayout itemLayout,
                                        LinearLayout countLayout,
                                        TextView surahId,
                                        TextView surahName,
                                        ImageView playIcon) {

        if (AppConfig.getInstance().isDarkModeOn()) {
            surahId.setTextColor(resources.getColor(R.color.white));
            surahName.setTextColor(resources.getColor(R.color.colorPrimary));
            itemLayout.setBackgroundColor(resources.getColor(R.color.bgReaderItem));
        } else {
            surahId.setTextColor(resources.getColor(R.color.white));
            surahName.setTextColor(resources.getColor(R.color.colorPrimary));
            itemLayout.setBackgroundColor(resources.getColor(R.color.light_grey_2));
        }
        playIcon.setImageResource(R.drawable.ic_stream);
        countLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count_selected));
    }

    /**
     * The normal style depends fully on dark mode: white text on black with the dark count badge,
     * or black text on bgPlayingAudio with the light badge. Both show the empty play icon.
     */
    private void trackNormalBackground(LinearLayout itemLayout,
                                       LinearLayout countLayout,
                                       TextView surahId,
                                       TextView surahName,
                                       ImageView playIcon) {

        if (AppConfig.getInstance().isDarkModeOn()) {
            surahId.setTextColor(resources.getColor(R.color.colorWhite));
            surahName.setTextColor(resources.getColor(R.color.colorWhite));
            itemLayout.setBackgroundColor(resources.getColor(R.color.colorBlack));
            countLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count_dark));
        } else {
            surahId.setTextColor(resources.getColor(R.color.colorBlack));
            surahName.setTextColor(resources.getColor(R.color.colorBlack));
            itemLayout.setBackgroundColor(resources.getColor(R.color.bgPlayingAudio));
            countLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_track_count));
        }
        playIcon.setImageResource(R.drawable.ic_play_empty);
    }

    private class ViewHolderParent {
        ImageView ivCategory;
        CheckBox cbMainCategory;
        TextView tvMainCategoryName;
    }

    private class ViewHolderChild {
        CheckBox cbSubCategory;
        View viewDivider;
        TextView tvSubCategoryName;
    }
}
