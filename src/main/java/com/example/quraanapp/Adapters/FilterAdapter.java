/*
 * Drives an expandable list in which each group is an author and each child is one of that
 * author's mushafs. The children are narrowed by the narration and type names checked in
 * AppConstants, and by the complete-recitations preference. getChildrenCount computes a group's
 * filtered mushafs and stores them in filterMasahifs, and getChild and getChildView read them back
 * from there, so a group's count must be computed before its children are read. A text filter
 * narrows the groups by author name, drawing from a snapshot copy. The heart icon on each child
 * reads and toggles a favourite flag through DBManager's local records.
 */
package com.example.quraanapp.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.quraanapp.Helper.DBManager;
import com.example.quraanapp.Interfaces.NavToTrackList;
import com.example.quraanapp.Model.Readers.MyAuther;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Model.local.AuthorLocal;
import com.example.quraanapp.Model.local.MushafLocal;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConstants;
import com.example.quraanapp.Utils.PreferenceManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseExpandableListAdapter implements Filterable {
    private Context context;
    private DBManager dbManager;
    /**
     * The list the groups are drawn from; the text filter clears and refills this same object.
     */
    private List<MyAuther> authorsList;
    private List<MyAuther> readerListFull;
    /**
     * One entry per group index, each holding that group's filtered mushafs as last computed by
     * getChildrenCount.
     */
    private ArrayList<List<Mushaf>> filterMasahifs = new ArrayList<>();
    private List<Mushaf> mushafList;
    private static final String TAG = "FILTER_ADAPTER";
    private Realm realm;
    private PreferenceManager preferenceManager;

    public FilterAdapter(Context context, DBManager dbManager, List<MyAuther> authorsList, ArrayList<List<Mushaf>> filterMasahifs) {
        this.context = context;
        this.dbManager = dbManager;
        this.authorsList = authorsList;
        this.filterMasahifs = filterMasahifs;
        // readerListFull is a snapshot copy taken here and in updateAdapter, and is the only source
        // the text filter searches.
        readerListFull = new ArrayList<>(authorsList);
        realm = Realm.getDefaultInstance();
        preferenceManager = new PreferenceManager(context);
    }

    /**
     * This form leaves filterMasahifs as a new empty list, so it fills only as getChildrenCount
     * runs.
     */
    public FilterAdapter(Context context, DBManager dbManager, List<MyAuther> authorsList, List<Mushaf> mushafList) {
        this.context = context;
        this.dbManager = dbManager;
        this.authorsList = authorsList;
        this.mushafList = mushafList;
        readerListFull = new ArrayList<>(authorsList);
        realm = Realm.getDefaultInstance();
        preferenceManager = new PreferenceManager(context);
    }

    /**
     * Replaces authorsList and takes a new readerListFull snapshot of it, so a later text filter
     * draws from the updated authors.
     */
    public void updateAdapter(List<MyAuther> authorsList) {
        this.authorsList = authorsList;
        readerListFull = new ArrayList<>(authorsList);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return authorsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every call stores a newly computed list at index groupPosition of filterMasahifs, where
        // both the returned count and getChild read it.
        List<Mushaf> tempMusahifsList = new ArrayList<>();



        // When both sets are non-empty, a mushaf passes only if its name equals one "narration -
        // type" string built from every pairing of the two sets. For example, narrations {N1} with
        // types {T1, T2} give "N1 - T1" and "N1 - T2".
        if (AppConstants.checkedNarrationsInFilter.size() > 0 && AppConstants.checkedTypeNamesInFilter.size() > 0){

            List<String> filterArrayList = new ArrayList<>();

            for (String narrationName: AppConstants.checkedNarrationsInFilter) {
                for (String typeName: AppConstants.checkedTypeNamesInFilter) {

                    filterArrayList.add(narrationName+" - "+ typeName);

                }
            }

            for (Mushaf mushaf : authorsList.get(groupPosition).getMusahifs()) {

                for (int i=0; i< filterArrayList.size(); i++){

                    if (filterArrayList.get(i).equals(mushaf.getName())){


                        // With the complete-recitations preference on, a mushaf counts only if it
                        // has more than 113 tracks; every branch repeats this same rule.
                        if (preferenceManager.isCompleteRecitations()){
                            if (mushaf.getTracks().size()>113){
                                tempMusahifsList.add(mushaf);
                            }
                        }else {
                            tempMusahifsList.add(mushaf);
                        }

                    }


                }


            }

            // This branch stores and returns early, skipping the shared store at the end.
            while (filterMasahifs.size() <= groupPosition) filterMasahifs.add(null);
            filterMasahifs.set(groupPosition, tempMusahifsList);
            return filterMasahifs.get(groupPosition).size();

        } else if (AppConstants.checkedNarrationsInFilter.size() > 0 || AppConstants.checkedTypeNamesInFilter.size() > 0) {

            if (AppConstants.checkedNarrationsInFilter.size() > 0){
                for (Mushaf mushaf : authorsList.get(groupPosition).getMusahifs()) {

                    for (String checkedNarrationName: AppConstants.checkedNarrationsInFilter) {

                        if (checkedNarrationName.equals(mushaf.getNarrationName())){
                            if (preferenceManager.isCompleteRecitations()){
                                if (mushaf.getTracks().size()>113){
                                    tempMusahifsList.add(mushaf);
                                }
                            }else {
                                tempMusahifsList.add(mushaf);
                            }

                        }

                    }

                }



            }

            if (AppConstants.checkedTypeNamesInFilter.size() > 0){
                for (Mushaf mushaf : authorsList.get(groupPosition).getMusahifs()) {

                    for (String checkedTypeName: AppConstants.checkedTypeNamesInFilter) {

                        if (checkedTypeName.equals(mushaf.getStringTypeName())){
                            if (preferenceManager.isCompleteRecitations()){
                                if (mushaf.getTracks().size()>113){
                                    tempMusahifsList.add(mushaf);
                                }
                            }else {
                                tempMusahifsList.add(mushaf);
                            }

                        }

                    }

                }
            }

        }else {

            // With no filter checked, every mushaf of the author is kept, subject only to the
            // track-count rule.
            for (Mushaf mushaf : authorsList.get(groupPosition).getMusahifs()) {


                    if (preferenceManager.isCompleteRecitations()){
                        if (mushaf.getTracks().size()>113){
                            tempMusahifsList.add(mushaf);

                        }
                    }else {
                        tempMusahifsList.add(mushaf);

                    }


            }
        }




        while (filterMasahifs.size() <= groupPosition) filterMasahifs.add(null);
        // The padding loop above adds nulls until the index exists; for example, size 1 and group
        // 3 add three nulls and then set index 3. Groups not yet counted stay null.
        filterMasahifs.set(groupPosition, tempMusahifsList);
        Log.d(TAG, "filterMasahifs: " + filterMasahifs.get(groupPosition).size());
        return filterMasahifs.get(groupPosition).size();
    }

    /**
     * Applies the same track-count rule to a single mushaf, returning it or null.
     */
    private Mushaf getMushaf(Mushaf mushaf){

        if (preferenceManager.isCompleteRecitations()){
            if (mushaf.getTracks().size()>113){
                return  mushaf;

            }else{
                return null;
            }
        }else {
            return  mushaf;

        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return authorsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the list that getChildrenCount stored for this group, so it relies on that call
        // having already run for groupPosition.
        return filterMasahifs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // When no recycled view is supplied, the row is inflated without a parent.
            view = layoutInflater.inflate(R.layout.item_readers, null);
        }

        TextView readerName = view.findViewById(R.id.readerName);
        readerName.setText(authorsList.get(groupPosition).getName());

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_sub_readers, null);
        }

        TextView masahifName = view.findViewById(R.id.masahifName);
        ImageView favIcon = view.findViewById(R.id.masahifFavourite);
        LinearLayout linearLayout = view.findViewById(R.id.masahifRoot);

        masahifName.setText(filterMasahifs.get(groupPosition).get(childPosition).getName());

        Mushaf mushaf = filterMasahifs.get(groupPosition).get(childPosition);

        if (filterMasahifs.get(groupPosition).size() > childPosition) {
            // The favourite state comes from the local DBManager record, and a missing record
            // shows as not favourite.
            MushafLocal mLocal = dbManager.fetchMushafLocal(mushaf.getId());
            if (mLocal != null) {
                if (mLocal.isFavourite())
                    favIcon.setImageResource(R.drawable.ic_favorite_fill);
                else
                    favIcon.setImageResource(R.drawable.ic_favorite);
            } else
                favIcon.setImageResource(R.drawable.ic_favorite);
        }


        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is fetched again at click time, so the toggle works from the stored
                // state rather than from the icon.
                MushafLocal mLocal = dbManager.fetchMushafLocal(mushaf.getId());
                if (mLocal != null) {
                    if (mLocal.isFavourite()) {
                        mLocal.setFavourite(false);
                        dbManager.updateMushafLocal(mLocal);
                        favIcon.setImageResource(R.drawable.ic_favorite);
                    } else {
                        mLocal.setFavourite(true);
                        dbManager.updateMushafLocal(mLocal);
                        favIcon.setImageResource(R.drawable.ic_favorite_fill);
                    }
                } else {
                    // On a first favourite, this inserts the author's local record and a new
                    // mushaf record that is flagged as favourite.
                    MyAuther auther = authorsList.get(groupPosition);
                    dbManager.insertAuthorLocal(new AuthorLocal(auther.getId(), auther.getEnglishName(), auther.getArabichName()));

                    dbManager.insertMushafLocal(new MushafLocal(mushaf.getId(), mushaf.getEnglishName(), mushaf.getArabicName(), true));
                    favIcon.setImageResource(R.drawable.ic_favorite_fill);
                }
            }
        });

        // The context must implement NavToTrackList, or the cast throws ClassCastException on
        // click.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavToTrackList) context).navToTrackList(mushaf.getId());

            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {
        return readersFilter;
    }


    private Filter readersFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<MyAuther> filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(readerListFull);
            } else {
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (MyAuther auther : readerListFull) {
                    if (auther.getName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(auther);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the main thread and refills authorsList in place, so the caller's list
            // object changes too. Because readerListFull is a separate copy, the full set is still
            // available for the next query.
            authorsList.clear();
            authorsList.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };
}
