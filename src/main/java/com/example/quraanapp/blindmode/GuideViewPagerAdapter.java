/*
 * Supplies the fixed guide pages to a ViewPager2 as a RecyclerView adapter. The page count is the
 * length of the layout array, each position is its own view type, and onCreateViewHolder inflates
 * the layout at that index. Pages carry no data, so binding does nothing and the holder only wraps
 * the inflated view.
 */
package com.example.quraanapp.blindmode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.quraanapp.R;

/**
 * Pages of the blind-mode guide for the ViewPager2: page n shows layout intro_screen_(n+1).
 */
public class GuideViewPagerAdapter extends RecyclerView.Adapter<GuideViewPagerAdapter.GuideViewHolder> {

    /**
     * Array order is page order; adding a layout here adds a page, since getItemCount returns this
     * length.
     */
    private final int[] guideLayouts = {
            R.layout.intro_screen_1,
            R.layout.intro_screen_2,
            R.layout.intro_screen_3,
            R.layout.intro_screen_4,
            R.layout.intro_screen_5,
            R.layout.intro_screen_6,
            R.layout.intro_screen_7,
            R.layout.intro_screen_8
    };
    private Context context;

    public GuideViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each page has its own layout, so the view type is the page index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the position returned by getItemViewType, so it indexes this array
        // directly; page 0 inflates intro_screen_1. attachToRoot is false because the RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(context).inflate(guideLayouts[viewType], parent, false);
        // ViewPager2 requires every page to fill it.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new GuideViewHolder(view);
    }

    /**
     * Nothing to bind: the static layout holds the page's content, and a recycled holder of the
     * same view type shows the same page.
     */
    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return guideLayouts.length;
    }

    static class GuideViewHolder extends RecyclerView.ViewHolder {
        GuideViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
