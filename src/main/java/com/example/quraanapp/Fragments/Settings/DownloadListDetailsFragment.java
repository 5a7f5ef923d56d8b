/*
 * Lists a set of downloaded tracks, headed by the author of the first one, with a sura-name search
 * and an edit mode for deleting several tracks at once. trackList holds the full set and
 * newTracksList holds what the adapter shows; a search rebuilds newTracksList from trackList, and
 * each change of search or mode rebuilds the adapter through setAdapter. In edit mode the adapter
 * reports checked tracks through its checkbox listener, which stores them in deleteTrackList and
 * updates the count label. Removing deletes each selected track from the local database, through
 * TrackHelper and from both lists, then calls MainActivity to refresh its downloads screen.
 */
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Adapters.DownloadListDetailsAdapter;
import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.Realm.TrackHelper;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class DownloadListDetailsFragment extends Fragment {
    private static final String TAG = "DOWNLOAD_DETAILS";
    /**
     * Must come from the list constructor and hold at least one track, since onCreateView reads
     * element 0 for the header. Deleted tracks are removed from it so later searches skip them.
     */
    private List<Track> trackList;
    private RecyclerView recyclerView;
    private TextView textViewAutherName;
    private LinearLayout editLayout;
    private LinearLayout bottomEditing;
    private TextView textViewCancel;
    private ImageView imageViewEdit;
    private LinearLayout removeLayout;
    private LinearLayout deselectLayout;
    private TextView totalSelected;
    /**
     * Replaced by the list the adapter passes back, and reset to a new empty list whenever edit
     * mode is entered.
     */
    private List<Track> deleteTrackList = new ArrayList<>();
    private boolean isEditingModeEnabled = false;
    private Realm realm;
    private DownloadListDetailsAdapter adapter;
    private TrackHelper trackHelper = TrackHelper.INSTANCE;
    /**
     * searchTrack clears and refills this list in place.
     */
    private List<Track> newTracksList = new ArrayList<>();
    private ImageView imageViewBack;
    private EditText editTextSearch;
    private ImageView imageViewClear;
    private TextView textViewNoRecord;
    private DBManager dbManager;

    public DownloadListDetailsFragment() {
        // Required empty public constructor
    }

    public DownloadListDetailsFragment(List<Track> trackList) {
        this.trackList = trackList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_download_details, container, false);
        textViewAutherName = view.findViewById(R.id.tv_playlist_name);
        editLayout = view.findViewById(R.id.editMyRecordsDetails);
        bottomEditing = view.findViewById(R.id.bottomEditing);
        totalSelected = view.findViewById(R.id.count);
        removeLayout = view.findViewById(R.id.removeLayout);
        deselectLayout = view.findViewById(R.id.deselectLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        editTextSearch = view.findViewById(R.id.et_search);
        imageViewClear = view.findViewById(R.id.iv_clear);
        textViewNoRecord = view.findViewById(R.id.tv_no_record);
        textViewCancel = view.findViewById(R.id.tv_cancel);
        imageViewEdit = view.findViewById(R.id.iv_edit);
        imageViewBack = view.findViewById(R.id.iv_back);
        realm = Realm.getDefaultInstance();

        dbManager = new DBManager(getActivity());
        // openDatabase returns the manager to use, so the field is reassigned; onDestroy closes
        // it.
        dbManager = dbManager.openDatabase();

        if (AppConfig.getInstance().isDarkModeOn()) {
            editTextSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_search_dark, 0, 0, 0);
        } else {
            editTextSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_action_search, 0, 0, 0);
        }
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        textViewAutherName.setText(trackList.get(0).getAutherName());
        // Separate copy, so filtering does not wipe the source list
        newTracksList = new ArrayList<>(trackList);
        setAdapter();
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops only when there is an entry to pop.
                if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A non-empty query always filters the full trackList, not the current results, so
                // typing "al" after "a" still searches every track; empty text restores a full
                // copy.
                if (!TextUtils.isEmpty(s.toString())) {
                    imageViewClear.setVisibility(View.VISIBLE);
                    searchTrack(trackList, s.toString());
                } else {
                    imageViewClear.setVisibility(View.GONE);
                    newTracksList = new ArrayList<>(trackList);
                    setAdapter();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imageViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting empty text triggers onTextChanged, which hides this button and restores
                // the full list.
                editTextSearch.setText("");
            }
        });
        removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty selection only shows a toast; otherwise the tracks are deleted and the
                // cancel label, bottom bar, count and flag are reset to the non-editing state.
                if (deleteTrackList.size() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.no_tracks_selected), Toast.LENGTH_SHORT).show();
                } else {
                    deleteFromList();
                    totalSelected.setText("");

                    textViewCancel.setVisibility(View.GONE);
                    bottomEditing.setVisibility(View.GONE);
                    imageViewEdit.setVisibility(View.VISIBLE);
                    isEditingModeEnabled = false;
                }

            }
        });

        // Rebuilds the adapter while staying in edit mode with no selection, and clears the
        // selected-count label.
        deselectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                enableEditing();
                totalSelected.setText("");
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The edit control toggles: one tap enters edit mode with an empty selection, the
                // next leaves it.
                if (!isEditingModeEnabled)
                    enableEditing();
                else disableEditing();

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreateView, so dbManager must not be used after this.
        dbManager.closeDatabase();
    }

    /**
     * Entering edit mode always drops any earlier selection and rebuilds the adapter so it
     * receives isEditingModeEnabled as true.
     */
    private void enableEditing() {
        imageViewEdit.setVisibility(View.GONE);
        textViewCancel.setVisibility(View.VISIBLE);
        bottomEditing.setVisibility(View.VISIBLE);
        isEditingModeEnabled = true;
        deleteTrackList = new ArrayList<>();
        setAdapter();

    }

    /**
     * Leaves deleteTrackList as it is; the rebuilt adapter gets the flag as false.
     */
    private void disableEditing() {
        totalSelected.setText("");
        textViewCancel.setVisibility(View.GONE);
        bottomEditing.setVisibility(View.GONE);
        imageViewEdit.setVisibility(View.VISIBLE);
        isEditingModeEnabled = false;
        setAdapter();
    }

    /**
     * The lists are trimmed before setAdapter redraws, and MainActivity is called last so it sees
     * the deletions.
     */
    private void deleteFromList() {

        deleteTrack();
        setAdapter();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null)
            mainActivity.updateManageDownloadFragment();
    }

    /**
     * For each selected track, removes its local download record by id, deletes it through
     * TrackHelper, and drops it from the shown and full lists. List.remove(Object) drops only the
     * first equal element. requireContext throws if the fragment is detached.
     */
    private void deleteTrack() {

        Log.d(TAG, "deleteTrack: deleteTrackList.size() " + deleteTrackList.size());
        realm = Realm.getDefaultInstance();
        for (int i = 0; i < deleteTrackList.size(); i++) {
            Track track = deleteTrackList.get(i);
            dbManager.deleteTrackDownloadLocal(track.getId());
            trackHelper.deleteTrack(requireContext(), track);
            newTracksList.remove(track);
            trackList.remove(track);
        }
    }

    /**
     * Zero clears the label instead of showing "( 0 )"; a count of 3 shows "( 3 )".
     */
    public void updateDeleteTracksCount(int count) {
        if (count > 0) {
            totalSelected.setText("( " + count + " )");
        } else {
            totalSelected.setText("");
        }
    }

    /**
     * Keeps the given list reference without copying it.
     */
    public void setDeleteTrackList(List<Track> deleteTrackList) {
        this.deleteTrackList = deleteTrackList;
    }

    /**
     * Case-insensitive substring match on the sura name only: the query "fat" matches "Al-Fatiha".
     */
    private void searchTrack(List<Track> playList, String query) {
        newTracksList.clear();
        for (int i = 0; i < playList.size(); i++) {
            Track track = playList.get(i);
            if (track.getSuraName().toLowerCase().contains(query.toLowerCase()))
                newTracksList.add(track);
        }
        setAdapter();
    }

    /**
     * An empty result hides the list and shows the no-record text, keeping the old adapter.
     * Otherwise the views swap back only if the empty state was showing, and a fresh adapter is
     * built with the current isEditingModeEnabled, which is how mode changes reach the rows.
     */
    private void setAdapter() {
        if (newTracksList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            textViewNoRecord.setVisibility(View.VISIBLE);
        } else {
            if ((recyclerView.getVisibility() == View.GONE) && (textViewNoRecord.getVisibility() == View.VISIBLE)) {
                recyclerView.setVisibility(View.VISIBLE);
                textViewNoRecord.setVisibility(View.GONE);
            }


            adapter = new DownloadListDetailsAdapter(getActivity(), newTracksList, isEditingModeEnabled,
                    new DownloadListDetailsAdapter.TrackCheckboxListener() {

                        // Each callback replaces the count label and the stored selection with
                        // what the adapter passes.
                        @Override
                        public void trackCheckboxListener(List<Track> list, int count) {
                            updateDeleteTracksCount(count);
                            setDeleteTrackList(list);
                        }
                    });
            recyclerView.setAdapter(adapter);
        }
    }

    private void getNewTracks() {
    }


}
