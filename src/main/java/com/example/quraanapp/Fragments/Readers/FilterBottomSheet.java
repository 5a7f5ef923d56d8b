/*
 * Bottom sheet for filtering readers, with two tabs (narrations and recitation types) plus a
 * complete-recitations-only checkbox. All filter state lives in the activity-scoped
 * ReaderViewModel. Tab clicks set its narration and type flags, the checkbox writes
 * setIsCompleteMushafs, and item choices in the list go to selectionForFilter. After each such
 * change, updateFilterAdapter reads the flags and pushes the matching string list into the single
 * list adapter, which is rebuilt only when the tab changes. Tab styling depends on the layout
 * direction, read once when the sheet is built, and destroying the sheet tells the optional
 * listener to disable the filter icon.
 */
package com.example.quraanapp.Fragments.Readers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Adapters.FilterAdapter;
import com.example.quraanapp.Adapters.FilterBottomSheetAdapter;
import com.example.quraanapp.Helper.CustomLinearLayoutManager;
import com.example.quraanapp.Interfaces.CallForFilter;
import com.example.quraanapp.Interfaces.TopBarIconUpdateListener;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.viewmodel.ReaderViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class FilterBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    public static String TAG = "FilterBottomSheet";

    private LinearLayout filterBottomNarrationButton;
    private LinearLayout filterBottomRecitationButton;
    private RecyclerView bottomRecyclerView;
    private TextView filterBottomNarrationText;
    private TextView filterBottomRecitationText;
    private CheckBox completeRecitationsCheckBox;
    private ReaderViewModel viewModel;
    private ToggleButton toggleButton;

    private FilterAdapter filterAdapter;
    /**
     * Null means the next setFilterAdapter call builds a new adapter; tab clicks reset it to force
     * that.
     */
    private FilterBottomSheetAdapter bottomAdapter;

    private LinearLayout completeRecitaionsOnlyFilerLayout;

    private TopBarIconUpdateListener topBarIconUpdateListener;

    /**
     * Read once, when the object is constructed; a later direction change is not picked up by this
     * instance.
     */
    private boolean isRTL = AppConfig.getInstance().getIsRTL();

    /**
     * Used by the system when it recreates the sheet; the recreated sheet has no listener.
     */
    public FilterBottomSheet() {
    }

    /**
     * Only sheets built here can report onFilterIconDisabled when destroyed.
     */
    public FilterBottomSheet(TopBarIconUpdateListener topBarIconUpdateListener) {
        this.topBarIconUpdateListener = topBarIconUpdateListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.bottom_sheet_filter, null);
        toggleButton = contentView.findViewById(R.id.filter_toggleButton);


        completeRecitaionsOnlyFilerLayout = contentView.findViewById(R.id.completeRecitaionsOnlyFilerLayout);
        filterBottomNarrationButton = contentView.findViewById(R.id.filterBottomNarrationButton);
        filterBottomRecitationButton = contentView.findViewById(R.id.filterBottomRecitationButton);

        filterBottomNarrationText = contentView.findViewById(R.id.filterBottomNarrationText);
        filterBottomRecitationText = contentView.findViewById(R.id.filterBottomRecitationText);

        // This fragment handles the clicks for both tabs and the checkbox row in onClick.
        filterBottomRecitationButton.setOnClickListener(this);
        filterBottomNarrationButton.setOnClickListener(this);
        completeRecitaionsOnlyFilerLayout.setOnClickListener(this);

        bottomRecyclerView = contentView.findViewById(R.id.filterReadersBottomListView);
        completeRecitationsCheckBox = contentView.findViewById(R.id.completeRecitaionsOnlyFilerCheckBox);
        return contentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the filter state outlives this sheet and is shared with
        // anything else that gets ReaderViewModel from the same activity.
        viewModel = new ViewModelProvider(requireActivity(), new ReaderViewModel.Factory(requireActivity().getApplication())).get(ReaderViewModel.class);
        // The checkbox is set before its listener is attached, so restoring the stored value
        // neither writes it back nor refreshes the list.
        completeRecitationsCheckBox.setChecked(viewModel.getIsCompleteMushaf());
        // Every opening starts on the narrations tab, which also resets the view model's tab
        // flags.
        selectNarrationTab();
        updateFilterAdapter();
        Log.d(TAG, "isRTL = " + isRTL);

        completeRecitationsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewModel.setIsCompleteMushafs(isChecked);
                updateFilterAdapter();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A sheet recreated through the empty constructor has no listener, hence the null check.
        if (topBarIconUpdateListener != null)
            topBarIconUpdateListener.onFilterIconDisabled();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filterBottomRecitationButton:
                selectRecitationTab();
                // Clearing bottomAdapter before the refresh makes setFilterAdapter build a new
                // adapter for the other data type instead of reusing the old one.
                bottomAdapter = null;
                updateFilterAdapter();
                break;
            case R.id.filterBottomNarrationButton:
                selectNarrationTab();
                bottomAdapter = null;
                updateFilterAdapter();
                break;
            case R.id.completeRecitaionsOnlyFilerLayout:
                // Toggling the checkbox fires its change listener, which stores the value and
                // refreshes the list, so tapping the row has the same effect as tapping the
                // checkbox.
                completeRecitationsCheckBox.setChecked(!completeRecitationsCheckBox.isChecked());
                break;
        }
    }

    /**
     * Sets narration true and type false, so exactly one flag holds after a tab is selected.
     */
    private void selectNarrationTab() {
        viewModel.setNarrationChecked(true);
        viewModel.setTypeNameChecked(false);
        if (!isRTL)
            narrationTabSelectedLTR();
        else
            narrationTabSelectedRTL();
    }

    private void selectRecitationTab() {
        viewModel.setNarrationChecked(false);
        viewModel.setTypeNameChecked(true);
        if (!isRTL)
            recitationTabSelectedLTR();
        else
            recitationTabSelectedRTL();
    }

    private void narrationTabSelectedLTR() {
        filterBottomNarrationButton.setBackgroundResource(R.drawable.bg_filter_narration_selected);
        filterBottomRecitationButton.setBackgroundResource(R.drawable.bg_filter_recitation_unselected);
        filterBottomRecitationText.setTextColor(getResources().getColor(R.color.textColorSecondary9));
        filterBottomNarrationText.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void recitationTabSelectedLTR() {
        filterBottomRecitationButton.setBackgroundResource(R.drawable.bg_filter_recitation_selected);
        filterBottomNarrationButton.setBackgroundResource(R.drawable.bg_filter_narration_unselected);
        filterBottomNarrationText.setTextColor(getResources().getColor(R.color.textColorSecondary9));
        filterBottomRecitationText.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * In RTL, each tab gets the background drawable the other tab uses in LTR; for example, the
     * narrations tab takes bg_filter_recitation_selected. Text colours match the LTR version.
     */
    private void narrationTabSelectedRTL() {
        filterBottomNarrationButton.setBackgroundResource(R.drawable.bg_filter_recitation_selected);
        filterBottomRecitationButton.setBackgroundResource(R.drawable.bg_filter_narration_unselected);
        filterBottomRecitationText.setTextColor(getResources().getColor(R.color.textColorSecondary9));
        filterBottomNarrationText.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void recitationTabSelectedRTL() {
        filterBottomRecitationButton.setBackgroundResource(R.drawable.bg_filter_narration_selected);
        filterBottomNarrationButton.setBackgroundResource(R.drawable.bg_filter_recitation_unselected);
        filterBottomNarrationText.setTextColor(getResources().getColor(R.color.textColorSecondary9));
        filterBottomRecitationText.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void updateFilterAdapter() {
        Log.d(TAG, "isNarrationsChecked: " + viewModel.isNarrationChecked());
        Log.d(TAG, "isTypeNameChecked: " + viewModel.isTypeNameChecked());
        // Narration is checked first. After a recitation click, narration is false and type is
        // true, which gives RECITATION. If neither flag is set, the list is left unchanged.
        if (viewModel.isNarrationChecked()) {
            setFilterAdapter(FilterDataType.NARRATIONS);
        } else if (viewModel.isTypeNameChecked()) {
            setFilterAdapter(FilterDataType.RECITATION);
        }
    }

    private void setFilterAdapter(FilterDataType type) {
        if (bottomAdapter == null) {
            // The constructor always gets the narration strings; the update call below then
            // replaces them with the list for the given type.
            bottomAdapter = new FilterBottomSheetAdapter(viewModel.getAllNarrationStrings(), type, new CallForFilter() {
                @Override
                public void narrationAndTypeSelectionForFilter(boolean isSelected, String name, int position, FilterDataType type) {
                    // Stores the choice in the view model, then refreshes; bottomAdapter is
                    // non-null by now, so the same adapter just receives new data.
                    viewModel.selectionForFilter(isSelected, name, position, type);
                    updateFilterAdapter();
                }
            });
            // The layout manager is set only together with a new adapter.
            bottomRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
            bottomRecyclerView.setAdapter(bottomAdapter);
        }
        if (type == FilterDataType.NARRATIONS) {
            Log.d(TAG, "bottomAdapter narrations " + bottomAdapter);
            bottomAdapter.updateFilterBottomSheetAdapter(viewModel.getAllNarrationStrings(), type);
        } else {
            Log.d(TAG, "bottomAdapter typeName " + bottomAdapter);
            bottomAdapter.updateFilterBottomSheetAdapter(viewModel.getAllTypeStrings(), type);
        }
    }


}
