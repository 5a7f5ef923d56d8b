/*
 * Shows the tracks of one mushaf, chosen by the id given to the constructor, in a searchable list
 * with download-all and add-all-to-playlist controls. The list items, the toolbar titles and the
 * download and playlist icon states all come from an activity-scoped TracksViewModel through
 * LiveData observers registered in onViewCreated. Typing in the search box and clicking the
 * controls send calls back to the view model, so data flows in a loop between the UI and the view
 * model. Download-all state is also kept in static AppConstants fields, which outlive this
 * fragment and let a new instance pick up a download already running.
 */
package com.example.quraanapp.Fragments.Readers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.AppConstants;
import com.example.quraanapp.viewmodel.TracksViewModel;
import com.xwray.groupie.GroupieAdapter;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class TracksFragment extends Fragment {

    private static final String TAG = "TRACKS_FRAGMENT";
    private static SparseArray<Float> mProgressArray = new SparseArray<>();
    /**
     * Stays 0 when the no-argument constructor is used, and is passed to the view model as the
     * mushaf to load.
     */
    private long mushafId;

    //Views
    private LinearLayout linearLayoutTracks, trackDownloadedIcon, downloadAllIcon;
    private EditText editTextSearch;
    private ImageView imageViewClear, imageViewBack;
    public ProgressBar progressBarPlayTrack;
    private TextView textViewNoRecord;
    private RecyclerView recyclerView;
    private LinearLayout addAllPlaylistIcon;
    private ProgressBar progressBar;
    private FrameLayout trackWhileDownloading;
    private ImageView imageViewAllPlaylist;
    private TextView txtAutherNameToolBar, txtMushifNameToolBar;

    //variables
    private RealmList<Track> recievedTracksList = new RealmList<>();
    private TracksViewModel viewModel;
    /**
     * Each search-box change pushes the full text to the view model, and the clear icon shows only
     * while the text is non-empty.
     */
    private List<Boolean> tracksInPlaylist = new ArrayList<>();

    // Adapters
    private GroupieAdapter groupieAdapter = new GroupieAdapter();


    public TracksFragment() {
    }

    public TracksFragment(long musahfId) {
        this.mushafId = musahfId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        viewModel.setSearch("");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracks, container, false);

        linearLayoutTracks = view.findViewById(R.id.linear_tracks);
        editTextSearch = view.findViewById(R.id.et_search);
        imageViewClear = view.findViewById(R.id.iv_clear);
        imageViewBack = view.findViewById(R.id.iv_back);
        progressBarPlayTrack = view.findViewById(R.id.progress_bar);
        textViewNoRecord = view.findViewById(R.id.tv_no_record);
        recyclerView = view.findViewById(R.id.tracksRecyclerView);
        addAllPlaylistIcon = view.findViewById(R.id.playListAllIcon);
        downloadAllIcon = view.findViewById(R.id.downloadAllIcon);
        progressBar = view.findViewById(R.id.progressBarForDownloading);
        trackWhileDownloading = view.findViewById(R.id.track_whileDownloading);
        trackDownloadedIcon = view.findViewById(R.id.trackDownloadedIcon);
        imageViewAllPlaylist = view.findViewById(R.id.iv_playlist);
        txtAutherNameToolBar = view.findViewById(R.id.tracksAutherNameToolBar);
        txtMushifNameToolBar = view.findViewById(R.id.tracksMusahifNameToolBar);

        //initialization of recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The item animator is removed so that the full clear-and-add refresh in setGroupieAdapter
        // redraws without change animations.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(groupieAdapter);

        // The ring shows the downloaded percentage, so its range is 0 to 100. The secondary
        // progress is held at 100 so the full ring track is always drawn behind it.
        Drawable circular = requireContext().getResources().getDrawable(R.drawable.circular);
        progressBar.setSecondaryProgress(100);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(circular);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view model is scoped to the activity, so it can be shared with other fragments of
        // that activity. For that reason the mushaf id is set again on every view creation rather
        // than relying on earlier state.
        viewModel = new ViewModelProvider(requireActivity(), new TracksViewModel.Factory(getActivity().getApplication())).get(TracksViewModel.class);

        if (AppConfig.getInstance().isDarkModeOn()) {
            editTextSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_search_dark, 0, 0, 0);
        } else {
            editTextSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_action_search, 0, 0, 0);
        }

        viewModel.setMushafId(mushafId);
        viewModel.setPlayingTrack();

        subscribeListeners();
        setDownloadAllIcon(TracksViewModel.TrackDownloadIconStatus.INACTIVE);
        setAllItemsInPlaylist(false);

        // The static values outlive this fragment, so a new view restores the ring only while a
        // download-all is still running and unfinished.
        if (AppConstants.isDownloadAllInProgress && AppConstants.totalDownloadProgress < 100) {
            progressBar.setProgress((int) AppConstants.totalDownloadProgress);
        }

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Popping happens only when the back stack has an entry, so the button does
                // nothing on the root screen.
                if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        addAllPlaylistIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlaylistBottomSheet(viewModel.getTracks().getValue());
            }
        });
        downloadAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Download all songs
                if (AppConstants.isDownloadAllInProgress) {
                    Log.d(TAG, "All download is in progress");
                    Toast.makeText(getActivity(), getString(R.string.all_download_is_in_progress), Toast.LENGTH_SHORT).show();
                    return;
                }
                viewModel.triggerDownloadList();
            }
        });
        trackWhileDownloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stop all downloading songs
                viewModel.triggerCancelAll();
            }
        });
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                viewModel.setSearch(charSequence.toString());
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    imageViewClear.setVisibility(View.VISIBLE);
                } else {
                    imageViewClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        imageViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which both resets the search and hides
                // this icon.
                editTextSearch.setText("");
            }
        });
    }

    /**
     * Observers are bound to the view lifecycle, so they are dropped when the view is destroyed
     * and registered afresh with each new view.
     */
    private void subscribeListeners() {

        viewModel.getMushaf().observe(getViewLifecycleOwner(), mushaf -> {
            if (mushaf == null) return;
            txtAutherNameToolBar.setText(mushaf.getAutherName());
            txtMushifNameToolBar.setText(mushaf.getName());
        });

        viewModel.getTriggerAddTrackToPlaylist().observe(getViewLifecycleOwner(), track -> {
            if (track == null) return;
            // After the sheet is shown the request is reported back to the view model.
            showPlaylistBottomSheet(track);
            viewModel.requestedTrackAddedToPlaylist();
        });

        viewModel.getGroupieItems().observe(getViewLifecycleOwner(), list -> {
            // The emitted list is not used directly, because setGroupieAdapter reads the current
            // value itself. The download percentage is recomputed on every list change, since a
            // download finishing changes the items.
            setGroupieAdapter();
            setTotalDownloadProgress();
        });
        viewModel.getTrackDownloadIconStatusLiveData().observe(getViewLifecycleOwner(), trackDownloadIconStatus -> {
            setDownloadAllIcon(trackDownloadIconStatus);
        });
        viewModel.isPlaylistAddedAll().observe(getViewLifecycleOwner(), isAdded -> {
            setAllItemsInPlaylist(isAdded);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setDownloadAllIcon(TracksViewModel.TrackDownloadIconStatus status) {
        Log.d(TAG, "setDownloadAllIcon: " + status);
        // This keeps the shared static flag in step with the status, and the download-all click
        // handler checks that flag. Exactly one of the three icons is made visible for each
        // status.
        AppConstants.isDownloadAllInProgress = status == TracksViewModel.TrackDownloadIconStatus.DOWNLOADING;
        switch (status) {
            case INACTIVE:
                downloadAllIcon.setVisibility(View.VISIBLE);
                trackWhileDownloading.setVisibility(View.GONE);
                trackDownloadedIcon.setVisibility(View.GONE);
                break;
            case DOWNLOADING:
                setMushafDownloading();
                break;
            case DOWNLOADED:
                downloadAllIcon.setVisibility(View.GONE);
                trackWhileDownloading.setVisibility(View.GONE);
                trackDownloadedIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setAllItemsInPlaylist(boolean isAddedAll) {
        Log.d(TAG, "setAllItemsInPlaylist: " + isAddedAll);
        if (isAddedAll) {
            imageViewAllPlaylist.setImageResource(R.drawable.ic_add_to_playlist_on);
        } else {
            imageViewAllPlaylist.setImageResource(R.drawable.ic_add_to_playlist);
        }
    }

    public void showPlaylistBottomSheet(List<Track> list) {
        // The same RealmList field is reused for every request, so its old contents are cleared
        // before the new tracks are copied in and handed to the sheet.
        recievedTracksList.clear();
        recievedTracksList.addAll(list);
        if (getFragmentManager() != null) {
            AddToPlaylistBottomSheet playlistBottomSheet = new AddToPlaylistBottomSheet(recievedTracksList, addToPlaylistListener);
            playlistBottomSheet.show(getFragmentManager(), AddToPlaylistBottomSheet.TAG);
        }
    }

    public void showPlaylistBottomSheet(Track track) {
        recievedTracksList.clear();
        recievedTracksList.add(track);
        if (getFragmentManager() != null) {
            AddToPlaylistBottomSheet playlistBottomSheet = new AddToPlaylistBottomSheet(recievedTracksList, addToPlaylistListener);
            playlistBottomSheet.show(getFragmentManager(), AddToPlaylistBottomSheet.TAG);
        }
    }

    private void setGroupieAdapter() {
        // A null value leaves the current items in place. Otherwise every item is replaced, rather
        // than changes being merged.
        List<TrackListItem> list = viewModel.getGroupieItems().getValue();
        if (list == null) return;
        groupieAdapter.clear();
        groupieAdapter.addAll(list);
    }


    /**
     * In both branches the view model rechecks the playlist, so the add-all icon can follow. The
     * add-all branch turns the icon on at once, while a null single track is ignored.
     */
    private AddToPlaylistListener addToPlaylistListener = new AddToPlaylistListener() {
        @Override
        public void onAdded(boolean isFromAddAll, Track track) {
            if (isFromAddAll) {
                imageViewAllPlaylist.setImageResource(R.drawable.ic_add_to_playlist_on);
                viewModel.triggerPlaylistUpdate();
            } else {
                if (track == null) return;
                // let ViewModel know that list is changed to check declare add all.
                viewModel.triggerPlaylistUpdate();
            }
        }
    };

    /**
     * The share of this mushaf's tracks already downloaded, in percent, shown on the download-all
     * ring.
     */
    private void setTotalDownloadProgress() {
        // The result is stored statically so a later view can restore it. An empty or missing list
        // returns early, so there is no division by zero and the previous value stays. For
        // example, with 114 tracks and 57 offline, 57 * 100f / 114 gives 50.0, and the ring is set
        // to 50.
        List<Track> tracks = viewModel.getTracks().getValue();
        if (tracks == null || tracks.isEmpty()) return;
        int downloaded = 0;
        for (Track track : tracks) {
            if (viewModel.isTrackAvailableOffline(track)) downloaded++;
        }
        AppConstants.totalDownloadProgress = downloaded * 100f / tracks.size();
        progressBar.setProgress((int) AppConstants.totalDownloadProgress);
    }

    private void setMushafDownloading() {
        downloadAllIcon.setVisibility(View.GONE);
        trackWhileDownloading.setVisibility(View.VISIBLE);
        trackDownloadedIcon.setVisibility(View.GONE);
    }
}
