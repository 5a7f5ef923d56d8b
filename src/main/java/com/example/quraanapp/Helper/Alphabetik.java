/*
 * The letters array and the child TextViews are kept in step: setAlphabet rebuilds every row from
 * the array, so row i always shows alphabet[i]. Taps and highlighting both work by that row index.
 */
package com.example.quraanapp.Helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.quraanapp.R;

/**
 * Vertical letter index: one row per letter, sharing the view's height. Tapping a letter calls the
 * SectionIndexClickListener with the letter's row and text; setItemBackground highlights a row.
 */
public class Alphabetik extends LinearLayout {

    /**
     * Empty until setAlphabet is called, so a fresh view shows no rows.
     */
    private String[] alphabet = new String[0];
    private SectionIndexClickListener sectionIndexClickListener;

    public Alphabetik(Context context) {
        this(context, null);
    }

    public Alphabetik(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the shown letters, top to bottom in the given order.
     */
    public void setAlphabet(String[] alphabet) {
        this.alphabet = alphabet;
        removeAllViews();
        for (int i = 0; i < alphabet.length; i++) {
            // Each listener keeps its own index; the letter is read from the array at tap time,
            // and setAlphabet has set that array to match the rows.
            final int position = i;
            TextView letterView = new TextView(getContext());
            letterView.setText(alphabet[i]);
            letterView.setGravity(Gravity.CENTER);
            letterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps made before a listener is set are ignored.
                    if (sectionIndexClickListener != null) {
                        sectionIndexClickListener.onItemClick(view, position, Alphabetik.this.alphabet[position]);
                    }
                }
            });
            // Height 0 with weight 1 gives every letter an equal share; 28 letters in a 560 px
            // view get 20 px each.
            addView(letterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void onSectionIndexClickListener(SectionIndexClickListener sectionIndexClickListener) {
        this.sectionIndexClickListener = sectionIndexClickListener;
    }

    /**
     * Highlights the letter at position and clears the highlight of every other letter.
     */
    public void setItemBackground(int position) {
        // A throwaway TextView supplies the default text colours of this context's theme, which
        // undo the white highlight.
        ColorStateList normalTextColors = new TextView(getContext()).getTextColors();
        for (int i = 0; i < getChildCount(); i++) {
            TextView letterView = (TextView) getChildAt(i);
            // A position outside 0 to getChildCount() - 1 matches no row, so every highlight is
            // cleared.
            if (i == position) {
                letterView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                letterView.setTextColor(Color.WHITE);
            } else {
                letterView.setBackgroundColor(Color.TRANSPARENT);
                letterView.setTextColor(normalTextColors);
            }
        }
    }

    public interface SectionIndexClickListener {
        void onItemClick(View view, int position, String letter);
    }
}
