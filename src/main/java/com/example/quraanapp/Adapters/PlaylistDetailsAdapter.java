/*
 * Feeds an expandable list in which each group is one reader and mushaf pairing, and its children
 * are that pairing's tracks, looked up by the group's title string. Groups with more than five
 * tracks show one summary row with the track count, and tapping it opens the full track list;
 * smaller groups list each track with its sura number, its name and a play action. In editing
 * mode, group and child checkboxes keep their states in maps keyed by group position and share one
 * running selection list and count, and each change pushes both to the hosting MainActivity. Play
 * highlighting is recomputed on every bind from the music player's current track. Listeners cast
 * the context to MainActivity and to NavToTrackList, so the context passed in must be both.
 */
package com.example.quraanapp.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.example.quraanapp.Interfaces.NavToTrackList;
import com.example.quraanapp.Model.Realm.Sura;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistDetailsAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "PLAYLIST_DETAIL_ADAPTER";
    private Context context;
    private List<String> expandableListTitle;
    /**
     * Keys are the strings in expandableListTitle, and every title needs an entry here, because
     * each lookup dereferences the returned list directly.
     */
    private HashMap<String, List<Track>> expandableListDetail;
    /**
     * Every sura row is loaded once at construction, and getChildView indexes this list by sura id
     * minus one.
     */
    private List<Sura> suras;
    private Realm realm;
    /**
     * Set only by the four-argument constructor; the three-argument one leaves it false, so no
     * checkboxes are shown.
     */
    private boolean isEditingModeEnabled;

    private Resources resources;
    /**
     * Tracks picked in editing mode; both the group and the child listeners edit it, and the whole
     * list goes to MainActivity after each change.
     */
    private List<Track> selectedTrackList = new ArrayList<>();
    private ArrayList<Boolean> selectedParentCheckBoxesState = null;
    private int selectedGroupPosition = -1;
    /**
     * Running count sent alongside selectedTrackList; it is reset to zero with the list whenever a
     * row is bound outside editing mode.
     */
    private int totalTracksSelected = 0;
    /**
     * Child position of the row last tapped to play, -1 before any tap; it is one value for the
     * whole adapter, not one per group.
     */
    private int lastTrackPlayPosition = -1;
    private int lastExpandedPosition = -1;
    private int dateWiseGroupCount = 0;
    private int lastScrollPosition = 0;


    // Data structure to hold the checkboxes states of group views
    private HashMap<Integer, Boolean> mGroupCheckStates;
    // Store the states of the expandable views
    private HashMap<Integer, Boolean> mExpandedState;
    // Data structure to hold the checkboxes states of child views
    private HashMap<Integer, boolean[]> mChildCheckStates;

    /**
     * Leaves editing mode off and loads the sura table from the default Realm at once.
     */
    public PlaylistDetailsAdapter(
            Context context,
            List<String> expandableListTitle,
            HashMap<String, List<Track>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        mChildCheckStates = new HashMap<Integer, boolean[]>();
        mGroupCheckStates = new HashMap<Integer, Boolean>();
        this.selectedParentCheckBoxesState = new ArrayList<Boolean>();
        this.mExpandedState = new HashMap<Integer, Boolean>();
        // The Realm is kept in a field because the query results below are read during later
        // binds, which needs this instance still open.
        realm = Realm.getDefaultInstance();
        suras = realm.where(Sura.class).findAll();
        resources = context.getResources();
    }

    /**
     * Same setup as the other constructor, plus the flag that decides whether checkboxes are shown
     * and their stored states restored.
     */
    public PlaylistDetailsAdapter(
            Context context,
            List<String> expandableListTitle,
            HashMap<String, List<Track>> expandableListDetail,
            boolean isEditingModeEnabled) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.isEditingModeEnabled = isEditingModeEnabled;
        mChildCheckStates = new HashMap<Integer, boolean[]>();
        mGroupCheckStates = new HashMap<Integer, Boolean>();
        this.selectedParentCheckBoxesState = new ArrayList<Boolean>();
        this.mExpandedState = new HashMap<Integer, Boolean>();
        realm = Realm.getDefaultInstance();
        suras = realm.where(Sura.class).findAll();
        resources = context.getResources();
    }


    /**
     * The checkbox state maps are not cleared here, so stored states stay tied to group positions
     * rather than to titles when the data is swapped.
     */
    public void updateAdapter(
            List<String> expandableListTitle,
            HashMap<String, List<Track>> expandableListDetail) {
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    /**
     * A group above five tracks reports a single child, the summary row: 8 tracks give 1 and 3
     * tracks give 3, while exactly 5 tracks are all listed.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (this.expandableListDetail.get(expandableListTitle.get(groupPosition)).size() > 5) {
            return 1;
        }
        return this.expandableListDetail.get(this.expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.expandableListTitle.get(groupPosition);
    }

    /**
     * Reads from the full track list, so child positions index tracks directly even when the group
     * shows only the summary row.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(groupPosition))
                .get(childPosition);
    }

    /**
     * Ids are plain positions, and hasStableIds returning false tells the list not to rely on them
     * across data changes.
     */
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

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view keeps its layout but may still show another group's values, so every
        // widget state below is set again on each bind.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.myrecords_details_parent_item, null);
        }

        CheckBox myRecordParentCheckBox = convertView.findViewById(R.id.myRecordParentCheckBox);
        LinearLayout parentCheckBoxLayout = convertView.findViewById(R.id.parentCheckBoxLayout);

        ImageView myRecordsDetailsAutherImage = convertView.findViewById(R.id.myRecordsDetailsAutherImage);
        TextView myRecordsDetailsAutherName = convertView.findViewById(R.id.myRecordsDetailsAutherName);
        TextView myRecordsDetailsMasahifName = convertView.findViewById(R.id.myRecordsDetailsMasahifName);

        // The avatar is chosen on every bind, so a theme change also reaches recycled rows.
        if (AppConfig.getInstance().isDarkModeOn()) {
            myRecordsDetailsAutherImage.setImageResource(R.drawable.ic_avatar_dark);
        } else {
            myRecordsDetailsAutherImage.setImageResource(R.drawable.ic_avatar);
        }

        String groupTitle = (String) getGroup(groupPosition);
        // A group title holds two parts separated by "#": the reader name, then the mushaf name.
        // For example, "Reader#Mushaf" shows "Reader" and "Mushaf". A title without "#" makes
        // titleParts[1] throw.
        String[] titleParts = groupTitle.split("#");
        myRecordsDetailsAutherName.setText(titleParts[0]);
        myRecordsDetailsMasahifName.setText(titleParts[1]);
        // Detach the old listener before setChecked, so restoring the stored state does not fire
        // it and add or remove the whole group again.
        myRecordParentCheckBox.setOnCheckedChangeListener(null);
        if (isEditingModeEnabled) {
            parentCheckBoxLayout.setVisibility(View.VISIBLE);
            Log.d(TAG, "getGroupView: groupPosition " + groupPosition);
            // With no stored state the group is unchecked, whatever the recycled view showed.
            if (mGroupCheckStates.get(groupPosition) != null) {
                Log.d(TAG, "getGroupView: mGroupCheckStates.get(groupPosition) " + mGroupCheckStates.get(groupPosition));
                myRecordParentCheckBox.setChecked(mGroupCheckStates.get(groupPosition));
            } else {
                myRecordParentCheckBox.setChecked(false);
            }
        } else {
            // Outside editing mode, binding any group wipes the shared selection and count, so
            // picks made while editing are dropped on the next redraw after the mode is off.
            totalTracksSelected = 0;
            selectedTrackList.clear();
            parentCheckBoxLayout.setVisibility(View.GONE);
        }

        // A fresh listener is attached on each bind and captures this groupPosition, so a recycled
        // checkbox always acts on the group it now shows.
        myRecordParentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mGroupCheckStates.put(groupPosition, isChecked);
                // The array length follows getChildrenCount, so a group of 8 tracks gets a
                // one-element array, even though all 8 tracks are selected below.
                boolean[] childStates = new boolean[getChildrenCount(groupPosition)];
                for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                    childStates[i] = isChecked;
                }
                mChildCheckStates.put(groupPosition, childStates);
                List<Track> group = expandableListDetail.get(expandableListTitle.get(groupPosition));
                if (isChecked) {
                    selectedGroupPosition = groupPosition;
                    // Every track of the group not yet selected is added, so no track is counted
                    // twice. For a group of 8 unselected tracks the count moves by 8, even though
                    // only one row is shown.
                    for (int i = 0; i < group.size(); i++) {
                        if (selectedTrackList.contains(group.get(i))) continue;
                        totalTracksSelected++;
                        selectedTrackList.add(group.get(i));
                    }
                } else {
                    // Each of the group's tracks is removed from the selection, and the count
                    // drops once per track; a 3-track group lowers it by 3.
                    selectedGroupPosition = groupPosition;
                    for (int i = 0; i < group.size(); i++) {
                        totalTracksSelected--;
                        selectedTrackList.remove(group.get(i));
                    }
                }
                // The host receives the new count and the full selection list together after every
                // group change.
                MainActivity mainActivity = ((MainActivity) context);
                mainActivity.countUpdateForMyRecordDetail(totalTracksSelected);
                mainActivity.deletePlaylistTracksMyRecordDetail(selectedTrackList);
                // The redraw lets the child rows pick up the childStates array just stored.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Counts the true entries in the group's stored child array: {true, false, true} gives 2, and
     * a group with no stored array gives 0.
     */
    public int getNumberOfCheckedItemsInGroup(int groupPosition) {
        int counter = 0;
        boolean[] m = mChildCheckStates.get(groupPosition);
        if (m != null) {
            for (boolean b : m) {
                if (b) {
                    counter++;
                }
            }
        }

        return counter;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.myrecords_details_child_item, null);
        }

        LinearLayout myRecordChildRoot = convertView.findViewById(R.id.myRecordChildRoot);
        LinearLayout lessThan5Layout = convertView.findViewById(R.id.lessThan5Layout);
        LinearLayout moreThan5Layout = convertView.findViewById(R.id.moreThan5Layout);

        // Uses the real track count with the same threshold as getChildrenCount, so the single row
        // of a large group is drawn as the summary.
        int countSuraInPlaylist = this.expandableListDetail.get(this.expandableListTitle.get(groupPosition)).size();
        if (countSuraInPlaylist > 5) {
            lessThan5Layout.setVisibility(View.GONE);
            moreThan5Layout.setVisibility(View.VISIBLE);
            // Show only the number of tracks instead of listing them
            TextView myRecordSurahCount = convertView.findViewById(R.id.myRecordSurahCount);
            myRecordSurahCount.setText("(" + countSuraInPlaylist + ")");

            // Acts only outside editing mode and opens the track list for the mushaf id of the
            // group's first track.
            moreThan5Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEditingModeEnabled) {
                        List<Track> groupTracks = expandableListDetail.get(expandableListTitle.get(groupPosition));
                        // navigate to the track list of this mushaf
                        ((NavToTrackList) context).navToTrackList((groupTracks.get(0).getMushafId()));
                    }
                }
            });
        } else {
            lessThan5Layout.setVisibility(View.VISIBLE);
            moreThan5Layout.setVisibility(View.GONE);

            LinearLayout linearSurahid = convertView.findViewById(R.id.linear_surah_id);

            final ImageView myRecordChildPlayIcon = convertView.findViewById(R.id.myRecordChildPlayIcon);
            final TextView myRecordChildSurahName = convertView.findViewById(R.id.myRecordChildSurahName);
            final TextView myRecordChildSurahId = convertView.findViewById(R.id.myRecordChildSurahId);
            final CheckBox myRecordChildCheckBox = convertView.findViewById(R.id.myRecordChildCheckBox);
            LinearLayout childCheckBoxLayout = convertView.findViewById(R.id.childCheckBoxLayout);

            final Track track = (Track) getChild(groupPosition, childPosition);

            // The suras list must be ordered so that sura id N sits at index N-1; for example,
            // suraId 2 reads suras.get(1), while an id of 0 or one past the table size throws.
            Sura currentSura = suras.get(track.getSuraId() - 1);
            myRecordChildSurahId.setText("" + currentSura.getId());
            myRecordChildSurahName.setText(currentSura.getStringName());

            // Cleared before the stored check is restored, so setChecked cannot fire the listener
            // left by an earlier bind.
            myRecordChildCheckBox.setOnCheckedChangeListener(null);

            if (isEditingModeEnabled) {
                childCheckBoxLayout.setVisibility(View.VISIBLE);
                // On a group's first child bind in editing mode, an all-false array sized by
                // getChildrenCount is stored, so later taps find a non-null array in the child
                // listener.
                if (mChildCheckStates.containsKey(groupPosition)) {
                    boolean childStates[] = mChildCheckStates.get(groupPosition);
                    myRecordChildCheckBox.setChecked(childStates[childPosition]);
                } else {
                    boolean childStates[] = new boolean[getChildrenCount(groupPosition)];
                    mChildCheckStates.put(groupPosition, childStates);
                    myRecordChildCheckBox.setChecked(false);
                }
            } else {
                // Same reset as in getGroupView: binding a child outside editing mode also empties
                // the shared selection.
                totalTracksSelected = 0;
                selectedTrackList.clear();
                childCheckBoxLayout.setVisibility(View.GONE);
            }

            // A row is highlighted when the player's current track has this track's id, and every
            // bind checks again, so the highlight follows the player after each
            // notifyDataSetChanged.
            if (MainApplication.getMusicPlayerManager().getPlayingTrack() != null) {
                if (MainApplication.getMusicPlayerManager().getPlayingTrack().getId() == track.getId()) {
                    trackPlayBackground(myRecordChildRoot, linearSurahid, myRecordChildPlayIcon,
                            myRecordChildSurahName, myRecordChildSurahId);
                } else {
                    trackNormalBackground(myRecordChildRoot, linearSurahid, myRecordChildPlayIcon,
                            myRecordChildSurahName, myRecordChildSurahId);
                }
            } else {
                trackNormalBackground(myRecordChildRoot, linearSurahid, myRecordChildPlayIcon,
                        myRecordChildSurahName, myRecordChildSurahId);
            }

            myRecordChildCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.d(TAG, "onCheckedChanged: isChecked " + isChecked);
                    boolean checked[] = mChildCheckStates.get(groupPosition);
                    if (checked != null) {
                        checked[childPosition] = isChecked;
                        mChildCheckStates.put(groupPosition, checked);

                        // The group counts as checked only when every child entry is true; for
                        // example, {true, true, false} stores false, and the group checkbox shows
                        // it on its next bind.
                        if (isAllValuesChecked(checked)) {
                            System.out.println("All checked");
                            mGroupCheckStates.put(groupPosition, true);
                        } else if (isNoValueChecked(checked)) {
                            System.out.println("All of them Un-checked");
                            mGroupCheckStates.put(groupPosition, false);
                        } else {
                            mGroupCheckStates.put(groupPosition, false);
                            System.out.println("Some of them checked");
                        }
                    }

                    // A child change moves the shared list and count by one track, unlike the
                    // group listener, which walks the whole group.
                    if (isChecked) {
                        totalTracksSelected++;
                        selectedTrackList.add(track);
                    } else {
                        totalTracksSelected--;
                        selectedTrackList.remove(track);
                    }
                    MainActivity mainActivity = ((MainActivity) context);
                    mainActivity.countUpdateForMyRecordDetail(totalTracksSelected);
                    mainActivity.deletePlaylistTracksMyRecordDetail(selectedTrackList);
                }
            });

            myRecordChildRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a track plays within its group's full track list.
                    List<Track> tracklist =
                            expandableListDetail.get(expandableListTitle.get(groupPosition));

                    // When lastTrackPlayPosition is any valid index in this group, the tapped
                    // row's own views are styled as normal and the list redrawn, just before the
                    // next call styles them as playing.
                    for (int i = 0; i < tracklist.size(); i++) {
                        if (lastTrackPlayPosition == i) {
                            trackNormalBackground(myRecordChildRoot, linearSurahid, myRecordChildPlayIcon,
                                    myRecordChildSurahName, myRecordChildSurahId);
                            notifyDataSetChanged();
                        }
                    }
                    lastTrackPlayPosition = childPosition;
                    trackPlayBackground(myRecordChildRoot, linearSurahid, myRecordChildPlayIcon,
                            myRecordChildSurahName, myRecordChildSurahId);

                    // Playback starts at this track's position within the group list, and the
                    // redraw after it restyles the other rows against the player's current track.
                    MainApplication.getMusicPlayerManager()
                            .playPlaylist(context, tracklist, 2, track.getId(), childPosition);
                    notifyDataSetChanged();

                }
            });
        }
        return convertView;
    }

    /**
     * Returns true as soon as no false entry is found, which includes an empty array.
     */
    protected boolean isAllValuesChecked(boolean[] checked) {
        for (boolean b : checked) {
            if (!b) {
                return false;
            }
        }
        // return true if all are checked
        return true;
    }

    /**
     * Returns true when no entry is true, so an empty array also counts as all unchecked.
     */
    protected boolean isNoValueChecked(boolean[] checked) {
        for (boolean b : checked) {
            if (b) {
                return false;
            }
        }

        // return true if all are unchecked
        return true;
    }

    /**
     * Playing style: the text colors are the same in both themes and only the row background
     * differs, while the stream icon and the selected count badge are set in either theme.
     */
    private void trackPlayBackground(LinearLayout myRecordChildRoot, LinearLayout linearSurahid,
                                     ImageView myRecordChildPlayIcon, TextView myRecordChildSurahName,
                                     TextView myRecordChildSurahId) {
        if (AppConfig.getInstance().isDarkModeOn()) {
            myRecordChildSurahId.setTextColor(resources.getColor(R.color.white));
            myRecordChildSurahName.setTextColor(resources.getColor(R.color.colorPrimary));
            myRecordChildRoot.setBackgroundColor(resources.getColor(R.color.bgReaderItem));
        } else {
            myRecordChildSurahId.setTextColor(resources.getColor(R.color.white));
            myRecordChildSurahName.setTextColor(resources.getColor(R.color.colorPrimary));
            myRecordChildRoot.setBackgroundColor(resources.getColor(R.color.light_grey_2));
        }
        linearSurahid.setBackground(ContextCompat.getDrawable(context,
                R.drawable.bg_track_count_selected));
        myRecordChildPlayIcon.setImageResource(R.drawable.ic_stream);
    }

    /**
     * Normal style: the theme picks the text colors, the row background and the badge drawable,
     * and the empty play icon replaces any stream icon a recycled row still shows.
     */
    private void trackNormalBackground(LinearLayout myRecordChildRoot, LinearLayout linearSurahid,
                                       ImageView myRecordChildPlayIcon, TextView myRecordChildSurahName,
                                       TextView myRecordChildSurahId) {
        if (AppConfig.getInstance().isDarkModeOn()) {
            myRecordChildSurahId.setTextColor(resources.getColor(R.color.colorWhite));
            myRecordChildSurahName.setTextColor(resources.getColor(R.color.colorWhite));
            myRecordChildRoot.setBackgroundColor(resources.getColor(R.color.colorBlack));
            linearSurahid.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.bg_track_count_dark));
        } else {
            myRecordChildSurahId.setTextColor(resources.getColor(R.color.colorBlack));
            myRecordChildSurahName.setTextColor(resources.getColor(R.color.colorBlack));
            myRecordChildRoot.setBackgroundColor(resources.getColor(R.color.bgPlayingAudio));
            linearSurahid.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.bg_track_count));
        }
        myRecordChildPlayIcon.setImageResource(R.drawable.ic_play_empty);
    }

    /**
     * Every child reports selectable, so the list itself does not block child rows from taking
     * input.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
