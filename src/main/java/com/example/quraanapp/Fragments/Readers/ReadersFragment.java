/*
 * Shows the readers list as expanded Groupie groups, one header plus its children per ReaderItem,
 * and switches between the full list and a favorites list. Both lists come from an activity-scoped
 * ReaderViewModel that the sort and filter bottom sheets also use. Search text goes to the view
 * model, and LiveData observers then rebuild the adapter, but each observer applies its list only
 * when the view model's favorite flag matches its mode. The favorites, sort and filter buttons in
 * the top bar drive a TopBarIconUpdateListener that flips the mode and restyles the icons. The
 * same listener is handed to the bottom sheets. initView must run before the click listeners are
 * set, and the view model must exist before filter state or adapters are read.
 */
package com.example.quraanapp.Fragments.Readers;

import android.content.res.Resources;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Interfaces.TopBarIconUpdateListener;
import com.example.quraanapp.Model.Readers.MyAuther;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.AppConstants;
import com.example.quraanapp.viewmodel.ReaderViewModel;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.GroupieAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReadersFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "READERS_FRAGMENT";


    private EditText editTextSearch;
    private ImageView imageViewClear;
    private RecyclerView recyclerView;
    private TextView textViewNoRecord;

    private ReaderViewModel viewModel;
    /**
     * Created with the fragment rather than with its view, so it outlives view recreation and is
     * reattached to each new RecyclerView in onViewCreated; every rebuild clears it before adding
     * groups.
     */
    private GroupieAdapter groupieAdapter = new GroupieAdapter();

    /**
     * Local copy of the list mode, READER or FAVORITE; it decides which adapter onResume and the
     * empty-search path rebuild, while the view model keeps its own favorite flag that the
     * observers check.
     */
    private ReaderSearchType readerSearchType;
    /**
     * Built at the end of onViewCreated; onClick relies on it, and the same instance is passed to
     * the sort and filter bottom sheets.
     */
    private TopBarIconUpdateListener topBarIconUpdateListener;
    private List<MyAuther> myFavoriteAuthers = new ArrayList<>();

    // Header Icons
    private RelativeLayout favoritesLayout, sortLayout, filterLayout;
    private TextView textViewFavorite, textViewSort, textViewFilter;

    /**
     * Taken in onViewCreated before any icon is styled, since the enable and disable methods read
     * colors from it.
     */
    private Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_readers, container, false);
        // Views must be found before the click listeners below are attached to them.
        initView(view);

        favoritesLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so this fragment and the bottom sheets that use the same
        // provider get one shared view model instance.
        viewModel = new ViewModelProvider(requireActivity(), new ReaderViewModel.Factory(requireActivity().getApplication())).get(ReaderViewModel.class);
        resources = requireContext().getResources();
        // Observers are tied to the view lifecycle, so they stop with the view and are registered
        // again if the view is recreated.
        setUpListeners();

        readerSearchType = ReaderSearchType.READER;

        // Each new view starts in full readers mode; the filter icon reflects any filters still
        // set in AppConstants, while the sort icon starts off.
        checkFilterIsApplied();
        disableSortIcon();

        if (AppConfig.getInstance().isDarkModeOn()) {
            editTextSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_search_dark, 0, 0, 0);
        } else {
            editTextSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_action_search, 0, 0, 0);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(groupieAdapter);

        // Fills the adapter from whatever list the view model already holds; if none is loaded
        // yet, the groupie items observer fills it once a value arrives.
        setUpGroupAdapater();

        editTextSearch.addTextChangedListener((new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                Log.d(TAG, "search text: " + s + ", start = " + start + ", before: " + before + ", count = " + count);

                // Any non-empty text goes to the view model search in either mode. Empty text
                // resets the search in both modes, and in favorites mode also rebuilds the
                // favorites list.
                if (!TextUtils.isEmpty(s.toString())) {
                    imageViewClear.setVisibility(View.VISIBLE);
                    viewModel.setSearch(s.toString());
                } else {
                    imageViewClear.setVisibility(View.GONE);

                    if (readerSearchType == ReaderSearchType.READER) {
                        viewModel.setSearch("");
                    } else {
                        viewModel.setSearch("");
                        setUpFavoriteAdapter();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }));

        imageViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs onTextChanged with empty text, which hides this button
                // and resets the search.
                editTextSearch.setText("");
            }
        });


        // Also handed to the sort and filter bottom sheets; the favorite callbacks additionally
        // set the global AppConstants.favoriteEnable flag.
        topBarIconUpdateListener = new TopBarIconUpdateListener() {
            @Override
            public void onFavoriteIconEnabled() {
                AppConstants.favoriteEnable = true;
                readerSearchType = ReaderSearchType.FAVORITE;
                enableFavoriteIcon();
            }

            @Override
            public void onFavoriteIconDisabled() {
                AppConstants.favoriteEnable = false;
                readerSearchType = ReaderSearchType.READER;
                // Favorites mode may have hidden the list behind the empty message, so both are
                // restored here.
                recyclerView.setVisibility(View.VISIBLE);
                textViewNoRecord.setVisibility(View.GONE);
                disableFavoriteIcon();
            }

            @Override
            public void onSortIconEnabled() {
                enableSortIcon();
            }

            @Override
            public void onSortIconDisabled() {
                disableSortIcon();
            }

            @Override
            public void onFilterIconEnabled() {
                enableFilterIcon();
            }

            @Override
            public void onFilterIconDisabled() {
                // Turning the filter icon off only restyles it when no filter is applied; with
                // filters active the icon stays on.
                checkFilterIsApplied();
            }
        };

    }

    private void setUpListeners() {
        // Full-list updates are ignored while favorites are shown, so a new search result does not
        // replace the favorites view.
        viewModel.getGroupieItems().observe(getViewLifecycleOwner(), readerItems -> {
            if (readerItems == null) return;
            Log.d(TAG, "setUpListeners: GroupieItems = " + readerItems.size());

            if (viewModel.isFavoriteEnabled()) return;

            setUpGroupAdapater();
        });

        // Scrolls to the header of the emitted reader item, found by its position in the adapter's
        // flattened list of headers and children.
        viewModel.getTriggerScroll().observe(getViewLifecycleOwner(), readerItem -> {
            if (readerItem == null) return;
            Log.d(TAG, "setUpListeners: TriggerToPos = ");

            int position = groupieAdapter.getAdapterPosition(readerItem.getHeader());
            scrollToPosition(position);
        });

        // Favorite updates are applied only while favorites mode is on.
        viewModel.getFavoriteGroupieItems().observe(getViewLifecycleOwner(), readerItems -> {
            if (readerItems == null) return;
            Log.d(TAG, "setUpListeners: Favorites: " + readerItems.size());

            if (!viewModel.isFavoriteEnabled()) return;

            setUpFavoriteAdapter();
        });
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();

        // Search is reset each time the fragment resumes, and the adapter is rebuilt for the
        // current mode from the view model's latest lists.
        viewModel.setSearch("");


        if (readerSearchType == ReaderSearchType.READER) {
            setUpGroupAdapater();
        } else {
            setUpFavoriteAdapter();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        editTextSearch = view.findViewById(R.id.et_search);
        imageViewClear = view.findViewById(R.id.iv_clear);
        recyclerView = view.findViewById(R.id.readersExpandable);
        textViewNoRecord = view.findViewById(R.id.tv_no_record);

        // Header Icons
        favoritesLayout = view.findViewById(R.id.favoritesLayout);
        sortLayout = view.findViewById(R.id.sortLayout);
        filterLayout = view.findViewById(R.id.filterLayout);

        textViewFavorite = view.findViewById(R.id.readersHeaderFavoritesText);
        textViewSort = view.findViewById(R.id.readersHeaderSortText);
        textViewFilter = view.findViewById(R.id.readersHeaderFilterText);

    }


    /**
     * Jumps to adapter position p, then places it again with an offset equal to the gap between
     * the first and last completely visible items. Those positions are read from the layout as it
     * stands before the requested scroll is laid out. For example, with items 3 to 10 fully
     * visible the offset is 7, which scrollToPositionWithOffset applies as pixels from the start
     * edge.
     */
    public void scrollToPosition(int p) {
        LinearLayoutManager lm = ((LinearLayoutManager) recyclerView.getLayoutManager());
        if (lm != null) {
            lm.scrollToPosition(p);

            int visibleItemCount = lm.findFirstCompletelyVisibleItemPosition();
            visibleItemCount = Math.abs(lm.findLastCompletelyVisibleItemPosition() - visibleItemCount);
            lm.scrollToPositionWithOffset(p, visibleItemCount);
        }
    }

    private void checkFilterIsApplied() {
        // The filter counts as applied when either filter set in AppConstants has an entry or the
        // complete mushaf option is on.
        if (AppConstants.checkedNarrationsInFilter.size() > 0 || AppConstants.checkedTypeNamesInFilter.size() > 0 || viewModel.getIsCompleteMushaf()) {
            enableFilterIcon();
        } else {
            disableFilterIcon();
        }
    }

    private void clearBackStack() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            int backStackCount = manager.getBackStackEntryCount();
            for (int i = backStackCount; i >= 1; i--) {
                manager.popBackStackImmediate();
            }
        }
    }




    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Toggles favorites mode. Turning it on also turns the sort icon off and rechecks the
            // filter icon before the favorites list is shown; turning it off restores the full
            // list.
            case R.id.favoritesLayout:

                if (viewModel.isFavoriteEnabled()) {
                    topBarIconUpdateListener.onFavoriteIconDisabled();
                    setUpGroupAdapater();
                } else {
                    topBarIconUpdateListener.onFavoriteIconEnabled();
                    topBarIconUpdateListener.onSortIconDisabled();
                    topBarIconUpdateListener.onFilterIconDisabled();
                    setUpFavoriteAdapter();
                }


                break;
            case R.id.sortLayout:
                // Sort works on the full list, so favorites mode is left first.
                if (viewModel.isFavoriteEnabled()) {
                    setUpGroupAdapater();
                    topBarIconUpdateListener.onFavoriteIconDisabled();
                }
                // The sort icon stays on while the sheet is open; the sheet turns it off again in
                // its onDestroy.
                if (getFragmentManager() != null) {
                    SortBottomSheet sortBottomSheet = new SortBottomSheet(topBarIconUpdateListener);
                    sortBottomSheet.show(getFragmentManager(), SortBottomSheet.TAG);
                    topBarIconUpdateListener.onSortIconEnabled();
                }
                break;
            case R.id.filterLayout:
                // As with sort, favorites mode is left before the filter sheet opens with the
                // shared listener.
                if (viewModel.isFavoriteEnabled()) {
                    setUpGroupAdapater();
                    topBarIconUpdateListener.onFavoriteIconDisabled();
                }
                if (getFragmentManager() != null) {
                    FilterBottomSheet filterBottomSheet = new FilterBottomSheet(topBarIconUpdateListener);
                    filterBottomSheet.show(getFragmentManager(), FilterBottomSheet.TAG);
                    topBarIconUpdateListener.onFilterIconEnabled();
                }
                break;
        }
    }

    /**
     * Highlighted style shared by the three header icons: top bar background, highlight color and
     * the filled or on drawable. The matching disable methods clear the background and pick a
     * drawable for the current theme.
     */
    private void enableFavoriteIcon() {
        textViewFavorite.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_top_bar));
        textViewFavorite.setTextColor(resources.getColor(R.color.vomit));
        textViewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_favorite_fill, 0);
    }

    private void disableFavoriteIcon() {
        textViewFavorite.setBackground(null);
        textViewFavorite.setTextColor(resources.getColor(R.color.textColorSecondary));

        if (AppConfig.getInstance().isDarkModeOn()) {
            textViewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dark_star_empty, 0);
        } else {
            textViewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dark_star_empty, 0);
        }
    }

    private void enableSortIcon() {
        textViewSort.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_top_bar));
        textViewSort.setTextColor(resources.getColor(R.color.vomit));
        textViewSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_on, 0);
    }

    private void disableSortIcon() {
        textViewSort.setBackground(null);
        textViewSort.setTextColor(resources.getColor(R.color.textColorSecondary));

        if (AppConfig.getInstance().isDarkModeOn()) {
            textViewSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_dark, 0);
        } else {
            textViewSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort, 0);
        }
    }

    private void enableFilterIcon() {
        textViewFilter.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_top_bar));
        textViewFilter.setTextColor(resources.getColor(R.color.vomit));
        textViewFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_on, 0);
    }

    private void disableFilterIcon() {
        textViewFilter.setBackground(null);
        textViewFilter.setTextColor(resources.getColor(R.color.textColorSecondary));

        if (AppConfig.getInstance().isDarkModeOn()) {
            textViewFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_dark, 0);
        } else {
            textViewFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter, 0);
        }
    }


    /**
     * Rebuilds the adapter from the full readers list, one expanded group per item. Nothing
     * changes while the list has not loaded; otherwise the view model's favorite flag is cleared
     * first, which lets the groupie items observer apply later updates.
     */
    private void setUpGroupAdapater() {
        List<ReaderItem> items = viewModel.getGroupieItems().getValue();
        if (items == null) return;

        viewModel.setFavoriteEnabled(false);

        groupieAdapter.clear();
        for (ReaderItem item : items) {
            ExpandableGroup group = new ExpandableGroup(item.getHeader(), true);
            group.addAll(item.getChildren());
            groupieAdapter.add(group);
        }
    }

    /**
     * Turns the favorite flag on in both branches, even when there is nothing to show. With no
     * favorites, the list is hidden behind the no-record message and the adapter keeps its old
     * groups; otherwise the adapter is rebuilt from the favorites, one expanded group per item.
     */
    private void setUpFavoriteAdapter() {
        List<ReaderItem> favorites = viewModel.getFavoriteGroupieItems().getValue();

        if (favorites == null || favorites.size() == 0) {
            // NO Favorite found
            viewModel.setFavoriteEnabled(true);
            showEmptyFavorites(true);
        } else {
            viewModel.setFavoriteEnabled(true);
            showEmptyFavorites(false);

            groupieAdapter.clear();
            for (ReaderItem item : favorites) {
                ExpandableGroup group = new ExpandableGroup(item.getHeader(), true);
                group.addAll(item.getChildren());
                groupieAdapter.add(group);
            }
        }


    }


    /**
     * Switches between the list and the no-record message; only the shown case sets the message
     * text.
     */
    private void showEmptyFavorites(boolean show) {
        if (show) {
            recyclerView.setVisibility(View.GONE);
            textViewNoRecord.setText(getString(R.string.no_file_favorite));
            textViewNoRecord.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            textViewNoRecord.setVisibility(View.GONE);
        }
    }

}
