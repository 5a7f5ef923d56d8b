/*
 * Shows a list of Languages as rows, each with the language title in a TextView. The constructor
 * copies the given entries into its own list. getCount, getItem and getView all read that copy, so
 * items added to or removed from the caller's list later are not shown. The position passed to the
 * constructor is stored in mSelectedPosition, but no shown method reads it.
 */
package com.example.quraanapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.quraanapp.R;
import com.example.quraanapp.Utils.language.Languages;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends ArrayAdapter<Languages> {
    private List<Languages> languagesList = new ArrayList<>();
    /**
     * Set once from the constructor argument and not changed by any shown method.
     */
    private int mSelectedPosition;

    public LanguageAdapter(Context context, List<Languages> languagesList, int position) {
        // ArrayAdapter gets no items and resource 0; getCount, getItem and getView read
        // languagesList instead.
        super(context, 0);
        this.languagesList.addAll(languagesList);
        this.mSelectedPosition = position;
    }

    @Override
    public int getCount() {
        return languagesList.size();
    }

    @Override
    public Languages getItem(int position) {
        return languagesList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in. A recycled row is reused as
        // is, with only its label text replaced.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_select_languages, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.label);
        textView.setText(languagesList.get(position).getLanguageTitle());

        return convertView;
    }

}
