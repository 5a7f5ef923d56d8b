package com.example.quraanapp.Fragments.Settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.quraanapp.Adapters.ManageDownloadsAdapter;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.Realm.TrackHelper;
import com.example.quraanapp.Model.local.TrackDownloadLocal;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows the downloaded Mushaf and manages the editing mode.
 */
public class ManageDownloadFragment extends Fragment {
    /**
     * Toggled only by enableEditing and disbaleEditing, and passed to the adapter whenever
     * setAdapter(true) rebuilds it.
     */
    boolean isEditingModeEnabled = false;
    private static final String TAG = "DOWNLOAD_FRAGMENT";

    private ExpandableListView expandableListView;
    private EditText editTextSearch;
    private ImageView imageViewClear, imageViewEdit, imageViewBack;
    private TextView textViewNoRecord, totalSelected, textViewCancel;
    private LinearLayout editLayout, bottomEditing, removeLayout, deselectLayout;
    private TrackHelper trackHelper = TrackHelper.INSTANCE;
    private ManageDownloadsAdapter manageDownloadsAdapter;

    /**
     * Each Mushaf that owns at least one downloaded track, listed once. This is the source for
     * both the full list and every search.
     */
    private List<Mushaf> mushafList = new ArrayList<>();
    /**
     * finalMasahif and finalTracks are parallel lists. finalTracks.get(i) holds the downloaded
     * tracks shown under finalMasahif.get(i), and addTracks keeps them in step.
     */
    private ArrayList<Mushaf> finalMasahif = new ArrayList<>();
    private ArrayList<List<Track>> finalTracks = new ArrayList<>();
    /**
     * The selection handed in through assignValuesForDownloads, which the remove button deletes.
     */
    private List<Mushaf> selectedMasahif = new ArrayList<>();

    private ArrayList<List<Track>> sampleTracks = new ArrayList();
    private Realm realm;
    private DBManager dbManager;

    /**
     * Called to create the fragment's view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If the fragment is being re-created from a previous saved state, this is the state.
     * @return Returns the root view of the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_download, container, false);
        expandableListView = view.findViewById(R.id.manageDownloadsExpandableListView);
        editTextSearch = view.findViewById(R.id.et_search);
        imageViewClear = view.findViewById(R.id.iv_clear);
        textViewNoRecord = view.findViewById(R.id.tv_no_record);
        editLayout = view.findViewById(R.id.editMangeDownload);
        bottomEditing = view.findViewById(R.id.bottomEditing);
        totalSelected = view.findViewById(R.id.count);
        removeLayout = view.findViewById(R.id.removeLayout);
        deselectLayout = view.findViewById(R.id.deselectLayout);
        textViewCancel = view.findViewById(R.id.tv_cancel);
        imageViewEdit = view.findViewById(R.id.iv_edit);
        imageViewBack = view.findViewById(R.id.iv_back);

        // Realm and the local database must both be open before getMushafList and loadData query
        // them.
        realm = Realm.getDefaultInstance();
        dbManager = new DBManager(getActivity()).openDatabase();

        // Order matters: mushafList must be filled before loadData builds the displayed lists from
        // it.
        getMushafList();
        loadData(mushafList);

        if (AppConfig.getInstance().isDarkModeOn()) {
            editTextSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_search_dark, 0, 0, 0);
        } else {
            editTextSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_action_search, 0, 0, 0);
        }

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops only when there is a back stack entry, so a tap with nothing to pop does
                // nothing.
                if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finalMasahif reflects the current search, so editing can only be toggled while
                // at least one row is shown.
                if (finalMasahif.size() > 0) {
                    if (!isEditingModeEnabled)
                        enableEditing();
                    else
                        disbaleEditing();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the stored selection first. disbaleEditing then rebuilds a fresh adapter
                // from the lists as they stand after removal.
                deleteDownloads(selectedMasahif);
                disbaleEditing();
            }
        });

        deselectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new editing-mode adapter with no selection. The count label is cleared
                // to match.
                enableEditing();
                totalSelected.setText("");
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks so groups cannot collapse; setAdapter
                // expands them all.
                return true;
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both lists are cleared on every keystroke because addTracks only appends.
                // Without this, results from earlier terms would pile up.
                finalMasahif.clear();
                finalTracks.clear();

                // Empty text restores the full list rather than searching for "".
                if (!TextUtils.isEmpty(s.toString())) {
                    imageViewClear.setVisibility(View.VISIBLE);
                    searchInList(mushafList, s.toString());
                } else {
                    imageViewClear.setVisibility(View.GONE);
                    loadData(mushafList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides this icon and reloads the
                // full list.
                editTextSearch.setText("");
            }
        });
        return view;
    }

    /**
     * Called when the fragment is destroyed. Closes the database connection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreateView.
        dbManager.closeDatabase();
    }

    // Collects the Mushafs that have at least one downloaded track into an in-memory list.
    private void getMushafList() {
        // Cleared first so repeated calls such as updateFragment do not add duplicates.
        mushafList.clear();

        List<TrackDownloadLocal> trackDownloadLocals = dbManager.fetchAllTrackDownloadLocal();
        for (TrackDownloadLocal trackDownloadLocal : trackDownloadLocals) {
            // The "tracks.id" link query finds the Mushaf owning the downloaded track. Records
            // whose track belongs to no Mushaf are skipped.
            Mushaf mushaf = realm.where(Mushaf.class).equalTo("tracks.id", trackDownloadLocal.getTrackId()).findFirst();

            if (mushaf != null) {
                // Several downloaded tracks usually share one Mushaf. Three downloads from the
                // same Mushaf yield one entry here, as judged by Mushaf.equals.
                if (!mushafList.contains(mushaf)) {
                    mushafList.add(mushaf);
                }
            }
        }

        Log.d(TAG, "getMushafList: size = " + mushafList.size());
    }

    /**
     * Updates the fragment by clearing the current list of Mushaf and tracks,
     * then re-populating the list with the latest data from the database.
     */
    public void updateFragment() {
        // Cleared before reloading because loadData appends through addTracks.
        finalMasahif.clear();
        finalTracks.clear();
        getMushafList();
        loadData(mushafList);
    }

    /**
     * Updates the total number of selected items and displays it.
     *
     * @param count the total number of selected items
     */
    public void updateCount(int count) {
        // A count of 3 shows "( 3 )". Zero or less shows an empty label.
        if (count > 0)
            totalSelected.setText("( " + count + " )");
        else
            totalSelected.setText("");
    }

    /**
     * Assigns the selected list of Mushaf for deletion.
     *
     * @param checkedMasahif the list of Mushaf selected for deletion
     */
    public void assignValuesForDownloads(List<Mushaf> checkedMasahif) {
        // Keeps the caller's list reference, so later changes the caller makes to it are seen by
        // deleteDownloads.
        selectedMasahif = checkedMasahif;
    }

    /**
     * Deletes the downloaded tracks of the selected list of Mushaf.
     *
     * @param checkedMasahif the list of Mushaf to be deleted
     */
    public void deleteDownloads(List<Mushaf> checkedMasahif) {
        // May hold the same Mushaf several times, once per downloaded track.
        List<Mushaf> masahifSelectedToDelete = new ArrayList<>();

        List<TrackDownloadLocal> trackDownloadLocals = dbManager.fetchAllTrackDownloadLocal();
        for (TrackDownloadLocal trackDownloadLocal : trackDownloadLocals) {
            Track track = realm.where(Track.class).equalTo("id", trackDownloadLocal.getTrackId()).findFirst();

            if (track != null) {
                if (track.getMushaf() != null) {
                    masahifSelectedToDelete.add(track.getMushaf());
                } else {
                    // A single download whose Track has no Mushaf ends the method before anything
                    // is deleted.
                    return;
                }
            } else {
                // A download record with no matching Track also ends the method before anything is
                // deleted.
                return;
            }
        }

        // Repeated entries are harmless: on later passes the null check below skips tracks whose
        // local record is already gone.
        for (Mushaf mushaf : masahifSelectedToDelete) {
            for (int i = 0; i < checkedMasahif.size(); i++) {
                if (mushaf.getId() == checkedMasahif.get(i).getId()) {
                    boolean isDeleted = false;

                    for (Track track : mushaf.getTracks()) {
                        // Only tracks with a local download record are removed; other tracks of
                        // the Mushaf are left alone.
                        TrackDownloadLocal trackDownloadLocal = dbManager.fetchTrackDownloadLocal(track.getId());
                        if (trackDownloadLocal != null) {
                            dbManager.deleteTrackDownloadLocal(track.getId());
                            trackHelper.deleteTrack(requireContext(), track);
                            // Ensures the Mushaf is removed from the displayed list once, however
                            // many of its tracks were deleted.
                            if (!isDeleted) {
                                if (finalMasahif.contains(mushaf))
                                    finalTracks.remove(finalMasahif.indexOf(mushaf));
                                finalMasahif.remove(mushaf);
                                isDeleted = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Enables the editing mode and sets the adapter
     */
    public void enableEditing() {
        imageViewEdit.setVisibility(View.GONE);
        textViewCancel.setVisibility(View.VISIBLE);
        bottomEditing.setVisibility(View.VISIBLE);
        isEditingModeEnabled = true;
        selectedMasahif = new ArrayList<>();

        // true passes isEditingModeEnabled explicitly; disbaleEditing also passes true so the
        // adapter receives false.
        setAdapter(true);
    }

    /**
     * Disables the editing mode and sets the adapter
     */
    public void disbaleEditing() {
        bottomEditing.setVisibility(View.GONE);
        textViewCancel.setVisibility(View.GONE);
        imageViewEdit.setVisibility(View.VISIBLE);
        isEditingModeEnabled = false;
        setAdapter(true);
    }

    /**
     * Adds the tracks of a Mushaf to the finalTracks list
     *
     * @param mushaf The Mushaf object whose tracks will be added to the finalTracks list
     * @param tracks The list of tracks of the Mushaf to be added to the finalTracks list
     */
    private void addTracks(Mushaf mushaf, ArrayList<Track> tracks) {
        // A Mushaf with no matching tracks is skipped entirely, so the two parallel lists stay the
        // same length.
        if (!tracks.isEmpty()) {
            finalTracks.add(tracks);
            finalMasahif.add(mushaf);
        }
        Log.d(TAG, "addTracks: finalTracks = " + finalTracks.size() + ", finalMushafs: " + finalMasahif.size());
    }

    /**
     * Loads the data for the provided list of Mushafs.
     *
     * @param mushafs The list of Mushafs for which the data needs to be loaded.
     */
    private void loadData(List<Mushaf> mushafs) {
        Log.d(TAG, "loadData: mushafs = " + mushafs.size());
        for (Mushaf mushaf : mushafs) {
            // Only tracks with a local download record are shown under the Mushaf.
            ArrayList<Track> downloadedTracks = new ArrayList();

            for (Track track : mushaf.getTracks()) {
                TrackDownloadLocal trackDownloadLocal = dbManager.fetchTrackDownloadLocal(track.getId());
                if (trackDownloadLocal != null)
                    downloadedTracks.add(track);
            }

            addTracks(mushaf, downloadedTracks);
        }

        // Uses the constructor without an editing flag.
        setAdapter(false);
    }

    // This function searches for items in the mushafList based on the given search term.
    private void searchInList(List<Mushaf> listMushafs, String searchTerm) {
        for (Mushaf mushaf : listMushafs) {
            // Matching is case-insensitive: the term "FA" matches "fa". An author match shows all
            // downloaded tracks of that Mushaf; otherwise only tracks whose sura name contains the
            // term.
            if (mushaf.getAutherName().toLowerCase().contains(searchTerm.toLowerCase()))
                searchByAuther(mushaf);
            else
                searchByTrack(mushaf, searchTerm);
        }

        // Unlike setAdapter, this updates the existing adapter in place and does not re-expand
        // groups.
        updateAdapterOrShowNoRecord();
    }

    /**
     * This function is called to search for a Mushaf by its author.
     *
     * @param mushaf the Mushaf object to search for
     */
    private void searchByAuther(Mushaf mushaf) {
        Log.d(TAG, "searchByAuther");

        ArrayList<Track> newTracks = new ArrayList<>();

        for (Track track : mushaf.getTracks()) {
            TrackDownloadLocal trackDownloadLocal = dbManager.fetchTrackDownloadLocal(track.getId());
            if (trackDownloadLocal != null)
                newTracks.add(track);
        }

        addTracks(mushaf, newTracks);
    }

    /**
     * Searches for a Mushaf by track
     *
     * @param mushaf         the Mushaf object to search for
     * @param searchKeywords the keywords to search for in the Mushaf's tracks
     */
    private void searchByTrack(Mushaf mushaf, String searchKeywords) {
        Log.d(TAG, "searchByTrack");

        ArrayList<Track> newTracks = new ArrayList<>();

        for (Track track : mushaf.getTracks()) {
            if (track.getSuraName().toLowerCase().contains(searchKeywords.toLowerCase())) {
                TrackDownloadLocal trackDownloadLocal = dbManager.fetchTrackDownloadLocal(track.getId());
                if (trackDownloadLocal != null)
                    newTracks.add(track);
            }
        }

        addTracks(mushaf, newTracks);
    }

    /**
     * Method is called when the adapter needs to be updated or show the "no record found" message.
     */
    private void updateAdapterOrShowNoRecord() {
        Log.d(TAG, "updateAdapterOrShowNoRecord");
        if (finalMasahif.size() == 0) {
            expandableListView.setVisibility(View.GONE);
            textViewNoRecord.setVisibility(View.VISIBLE);
        } else {
            // Visibility is only flipped when the no-record state is currently showing.
            if (expandableListView.getVisibility() == View.GONE && textViewNoRecord.getVisibility() == View.VISIBLE) {
                expandableListView.setVisibility(View.VISIBLE);
                textViewNoRecord.setVisibility(View.GONE);
            }

            // Relies on an adapter created by an earlier setAdapter call.
            manageDownloadsAdapter.updateAdapter(finalMasahif, finalTracks);
        }
    }

    /**
     * Sets the adapter for the ManageDownloadsAdapter class with the list of final masahif and tracks.
     *
     * @param isModeChanged If true, the adapter is given the current editing mode.
     */
    private void setAdapter(boolean isModeChanged) {
        if (finalMasahif.size() > 0) {
            if (expandableListView.getVisibility() == View.GONE && textViewNoRecord.getVisibility() == View.VISIBLE) {
                expandableListView.setVisibility(View.VISIBLE);
                textViewNoRecord.setVisibility(View.GONE);
            }

            // true hands the adapter the current editing mode; false uses the constructor without
            // it.
            if (isModeChanged)
                manageDownloadsAdapter = new ManageDownloadsAdapter(getActivity(), finalMasahif, finalTracks, isEditingModeEnabled);
            else
                manageDownloadsAdapter = new ManageDownloadsAdapter(getActivity(), finalMasahif, finalTracks);

            expandableListView.setAdapter(manageDownloadsAdapter);

            // Every group is expanded. Together with the consumed group clicks, groups always stay
            // open.
            for (int i = 0; i < manageDownloadsAdapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        } else {
            expandableListView.setVisibility(View.GONE);
            textViewNoRecord.setVisibility(View.VISIBLE);
        }
    }
}
