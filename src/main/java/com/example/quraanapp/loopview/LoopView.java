package com.example.quraanapp.loopview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Wheel picker over a list of strings, built on the platform NumberPicker: the wheel scrolls by
 * touch and fling, wraps around at both ends, and reports each newly centred item's index to the
 * OnItemSelectedListener.
 */
public class LoopView extends FrameLayout {

    private final NumberPicker picker;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        // The items are chosen by turning the wheel only, never typed in.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onItemSelected(newVal);
                }
            }
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Replaces the wheel's items; the item at index i is reported as position i.
     */
    public void setItems(List<String> items) {
        // Displayed values are cleared first: NumberPicker checks them against the value range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setWrapSelectorWheel(true);
    }

    public void setCenterTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
        }
    }

    /**
     * Turns the wheel to position without telling the listener.
     */
    public void setInitPosition(int position) {
        picker.setValue(position);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
