/*
 * Bottom sheet that picks the readers sort order (alphabetical, by number of narrations, or
 * default) and stores it as a SortType ordinal in the activity-scoped ReaderViewModel shared with
 * the readers list. Tapping a row first writes the new sort type, then flips the check boxes. The
 * check box listeners act only when the stored type already matches, so each sortBy method runs
 * once per selection. Alphabetical mode shows a letter index, and tapping a letter asks the view
 * model to scroll to it. Closing the sheet turns the top bar sort icon off through the listener,
 * when one was given.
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

import androidx.lifecycle.ViewModelProvider;

import com.example.quraanapp.Helper.Alphabetik;
import com.example.quraanapp.Interfaces.TopBarIconUpdateListener;
import com.example.quraanapp.R;
import com.example.quraanapp.viewmodel.ReaderViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashSet;

public class SortBottomSheet extends BottomSheetDialogFragment {


    private ReaderViewModel viewModel;
    private Alphabetik alphabetik;

    public static String TAG = "SortBottomSheet";
    private CheckBox alphabeticCheckBox;
    private CheckBox narationsCheckBox;
    private LinearLayout narrationSortRoot;
    private LinearLayout alphabetSortRoot;
    /**
     * Set only by the one-argument constructor, so onDestroy must check it for null.
     */
    private TopBarIconUpdateListener topBarIconUpdateListener;

    /**
     * Used by the system when it recreates the sheet; the recreated sheet has no listener.
     */
    public SortBottomSheet() {
    }

    public SortBottomSheet(TopBarIconUpdateListener topBarIconUpdateListener) {
        this.topBarIconUpdateListener = topBarIconUpdateListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = View.inflate(getActivity(), R.layout.bottom_sheet_sort, null);

        alphabetik = view.findViewById(R.id.alphSectionIndex);
        viewModel = new ViewModelProvider(requireActivity(), new ReaderViewModel.Factory(requireActivity().getApplication())).get(ReaderViewModel.class);

        alphabeticCheckBox = view.findViewById(R.id.alphabetSortCheckBox);
        narationsCheckBox = view.findViewById(R.id.narationsSortCheckBox);

        narrationSortRoot = view.findViewById(R.id.narrationsSortRoot);
        alphabetSortRoot = view.findViewById(R.id.alphabetSortRoot);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<String> sourceList = viewModel.getFirstLetterArray();

        // Removes duplicate first letters. The resulting order follows HashSet iteration, not the
        // source order, so B, A, B gives two letters in no fixed order.
        HashSet<String> newHashSet = new HashSet<String>(sourceList);
        sourceList.clear();
        sourceList.addAll(newHashSet);

        String[] letters = new String[sourceList.size()];
        for (int i = 0; i < sourceList.size(); i++) {
            letters[i] = sourceList.get(i);
        }
        alphabetik.setAlphabet(letters);


        // Restores the stored sort before the check box listeners are attached, so these
        // setChecked calls do not reach them; any value other than the two known ordinals is
        // written back as DEFAULT.
        int sortType = viewModel.getSortTypeInt();
        if (sortType == SortType.ALPHABET.ordinal()) {
            alphabeticCheckBox.setChecked(true);
            sortByAlphabetic();
        } else if (sortType == SortType.NARRATIONS.ordinal()) {
            narationsCheckBox.setChecked(true);
            sortByNumberOfNarrations();
        } else {
            sortByDefault();
        }

        alphabetik.onSectionIndexClickListener(new Alphabetik.SectionIndexClickListener() {
            @Override
            public void onItemClick(View view, int position, String letter) {
                String msg = " Position = " + position + " Char = " + letter;
                Log.d(TAG, view + "," + msg);

                // Highlights the tapped letter, then asks the view model to scroll the list to
                // that letter.
                alphabetik.setItemBackground(position);
                viewModel.triggerScrollToPosition(letter);
            }
        });

        alphabeticCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                Log.d(TAG, "alphabeticCheckBox: " + b);
                int storedSortType = viewModel.getSortTypeInt();
                Log.d(TAG, "getAuthorsSortBy: " + storedSortType);

                // Acts only after applyAlphabeticSort has already stored ALPHABET; unchecking, or
                // a check without that stored type, does nothing here.
                if (b && storedSortType == SortType.ALPHABET.ordinal()) {
                    // sort by Alphabetic
                    sortByAlphabetic();
                }
            }
        });

        narationsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                Log.d(TAG, "narationsCheckBox: " + b);
                int storedSortType = viewModel.getSortTypeInt();
                Log.d(TAG, "getAuthorsSortBy: " + storedSortType);

                if (b && storedSortType == SortType.NARRATIONS.ordinal()) {
                    // sort by number of Narration
                    sortByNumberOfNarrations();
                    // Narration order also moves the list back to its first position.
                    viewModel.triggerScrollToFirstPosition();
                }
            }
        });

        alphabetSortRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyAlphabeticSort();
            }
        });


        narrationSortRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyNarrationsSort();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (topBarIconUpdateListener != null)
            topBarIconUpdateListener.onSortIconDisabled();
    }

    /**
     * Toggles alphabetical sort. Switching on stores ALPHABET before checking the box, so the
     * listener sees a match: from default, the type becomes ALPHABET, the narrations box is
     * cleared, the alphabet box is checked, and sortByAlphabetic shows the index. Switching off
     * stores DEFAULT and hides the index.
     */
    private void applyAlphabeticSort() {
        if (alphabeticCheckBox.isChecked()) {
            viewModel.setSortType(SortType.DEFAULT.ordinal());
            alphabeticCheckBox.setChecked(false);
            alphabetik.setVisibility(View.GONE);
        } else {
            viewModel.setSortType(SortType.ALPHABET.ordinal());
            narationsCheckBox.setChecked(false);
            alphabeticCheckBox.setChecked(true);
        }
    }

    /**
     * Same toggle for narration sort; the letter index is hidden in both directions because it
     * serves only alphabetical order.
     */
    private void applyNarrationsSort() {
        if (narationsCheckBox.isChecked()) {
            viewModel.setSortType(SortType.DEFAULT.ordinal());

            narationsCheckBox.setChecked(false);
        } else {
            viewModel.setSortType(SortType.NARRATIONS.ordinal());

            alphabeticCheckBox.setChecked(false);
            narationsCheckBox.setChecked(true);
        }
        alphabetik.setVisibility(View.GONE);
    }

    private void sortByDefault() {
        viewModel.setSortType(SortType.DEFAULT.ordinal());
    }


    /**
     * Also used when the stored state is restored, where it writes the same type again and clears
     * the other box.
     */
    private void sortByAlphabetic() {
        Log.d(TAG, "sortByAlphabetic: ");

        viewModel.setSortType(SortType.ALPHABET.ordinal());

        alphabetik.setVisibility(View.VISIBLE);
        narationsCheckBox.setChecked(false);
    }

    private void sortByNumberOfNarrations() {
        Log.d(TAG, "sortByNumberOfNarrations: ");


        viewModel.setSortType(SortType.NARRATIONS.ordinal());

        alphabeticCheckBox.setChecked(false);
    }
}
