/*
 * Lists narration or type names with a checkbox each, in a RecyclerView. dataType selects which
 * global set in AppConstants decides each box's checked state. Each toggle is forwarded to
 * CallForFilter with the name, the position captured at bind time, and dataType. Tapping anywhere
 * on a row flips its box, which then reports through the same listener.
 */
package com.example.quraanapp.Adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.Fragments.Readers.FilterDataType;
import com.example.quraanapp.Interfaces.CallForFilter;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConstants;

import java.util.ArrayList;

public class FilterBottomSheetAdapter extends RecyclerView.Adapter<FilterBottomSheetAdapter.FilterBottomViewHolder> {

    private ArrayList<String> masahifName = new ArrayList<>();
    /**
     * Names toggled through this adapter are recorded here, and no other code in this class reads
     * the list.
     */
    private ArrayList<String> checkedNames = new ArrayList<>();
    private FilterDataType dataType;
    private CallForFilter callForFilterListener;
    private static final String TAG = "FILTER_BOTTOM_SHEET";

    public FilterBottomSheetAdapter(ArrayList<String> masahifName, FilterDataType dataType, CallForFilter callForFilterListener) {
        this.masahifName = masahifName;
        this.dataType = dataType;
        this.callForFilterListener = callForFilterListener;
    }

    /**
     * Swaps the names and data type; on rebind, the checked states are read again from the
     * AppConstants set for the new type.
     */
    public void updateFilterBottomSheetAdapter(ArrayList<String> masahifName, FilterDataType dataType) {
        this.masahifName = masahifName;
        this.dataType = dataType;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterBottomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_bottom_masahif, parent, false);
        return new FilterBottomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterBottomViewHolder holder, int position) {

        // The position is captured once at bind, and both listeners below use this value.
        int mPosition = holder.getAdapterPosition();

        holder.masahifName.setText(masahifName.get(mPosition));
        // The listener is detached first, so that the setChecked calls below, which show the
        // global selection, do not fire the previous row's listener.
        holder.masahifCheckBox.setOnCheckedChangeListener(null);

        // This adapter never writes either AppConstants set, so a rebind shows whatever they hold
        // at that moment. Any other dataType leaves the box as the recycled view had it.
        if (dataType == FilterDataType.NARRATIONS)
            if (AppConstants.checkedNarrationsInFilter.contains(masahifName.get(mPosition)))
                holder.masahifCheckBox.setChecked(true);
            else
                holder.masahifCheckBox.setChecked(false);
        else if (dataType == FilterDataType.RECITATION)
            if (AppConstants.checkedTypeNamesInFilter.contains(masahifName.get(mPosition)))
                holder.masahifCheckBox.setChecked(true);
            else
                holder.masahifCheckBox.setChecked(false);

        holder.masahifCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "callForFilterListener: "+callForFilterListener);
                Log.d(TAG, "onCheckedChanged: Check value " + b + " position : " + mPosition+" and name : "+masahifName.get(mPosition));

                if (b) {
                    checkedNames.add(masahifName.get(mPosition));


                } else {
                    checkedNames.remove(masahifName.get(mPosition));

                }

                // Every change is reported to the listener whether b is true or false, with b
                // passed through unchanged.
                callForFilterListener.narrationAndTypeSelectionForFilter(b, masahifName.get(mPosition), mPosition, dataType);

            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Setting the box fires the checked listener, so a row tap is reported the same
                // way as a tap on the box itself.
                holder.masahifCheckBox.setChecked(!holder.masahifCheckBox.isChecked());

            }
        });

    }

    @Override
    public int getItemCount() {
        return masahifName.size();
    }

    class FilterBottomViewHolder extends RecyclerView.ViewHolder {

        TextView masahifName;
        CheckBox masahifCheckBox;
        LinearLayout root;

        public FilterBottomViewHolder(@NonNull View itemView) {
            super(itemView);

            masahifName = itemView.findViewById(R.id.filterBottomMasahifName);
            masahifCheckBox = itemView.findViewById(R.id.filterBottomMasahifCheckBox);
            root = itemView.findViewById(R.id.root);

        }
    }
}
