/*
 * Shows the language list and applies a choice across the app. On view creation it makes sure
 * Paper holds a "language" value, defaulting to "en", and applies that locale. Tapping a row
 * stores the code in Paper and AppConfig, applies the locale, then starts BlindModeActivity or
 * MainActivity in a cleared task. The back arrow shows only after a language has been chosen
 * before, and going back notifies the host through LanguageChangeListener.
 */
package com.example.quraanapp.Fragments.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.quraanapp.Activities.MainActivity;
import com.example.quraanapp.Adapters.LanguageAdapter;
import com.example.quraanapp.Helper.LocaleHelper;
import com.example.quraanapp.Interfaces.LanguageChangeListener;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.language.LanguageHelper;
import com.example.quraanapp.blindmode.BlindModeActivity;

import io.paperdb.Paper;

public class LanguageSelectionFragment extends Fragment {

    private static final String TAG = "LANGUAGE_FRAGMENT";
    private ListView listView;
    private ImageView imageViewBack;
    private String from="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_language_selection, container, false);

        listView = view.findViewById(R.id.languagesList);

        imageViewBack = view.findViewById(R.id.iv_back);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paper must be initialised before any book() read or write below.
        Paper.init(getActivity());


        // On first run nothing is stored, so "en" is written and applied.
        if (Paper.book().read("language") == null) {
            Paper.book().write("language", "en");
        }
        updateView(Paper.book().read("language"));


        // Without an earlier selection there is no back arrow, so the user must pick a language to
        // go on.
        if (AppConfig.getInstance().isLanguageSelected()) {
            imageViewBack.setVisibility(View.VISIBLE);
        } else {
            imageViewBack.setVisibility(View.GONE);
        }


        LanguageAdapter languageAdapter = new LanguageAdapter(getActivity(), LanguageHelper.getLanguages(), LanguageHelper.getLanguagePosition(getContext()));
        listView.setAdapter(languageAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int position, long l) {
                Log.e(TAG, "onItemClick: " + position);
                // The position indexes the same LanguageHelper.getLanguages() list the adapter was
                // built from.
                selectLanguage(LanguageHelper.getLanguages().get(position).getLanguageCode());
            }
        });


        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                    // Called only when a pop happened; the host activity must implement
                    // LanguageChangeListener or the cast throws.
                    LanguageChangeListener languageChangeListener = (LanguageChangeListener) getActivity();
                    languageChangeListener.onLanguageFragmentClose();
                }
            }
        });
    }


    private void selectLanguage(String languageCode) {
        Log.d(TAG, "selectLanguage = "+languageCode);

        Paper.book().write("language",languageCode);
        updateView(Paper.book().read("language"));

        AppConfig.getInstance().setLanguageSelected(true);
        AppConfig.getInstance().setLanguage(languageCode);
        AppConfig.getInstance().setActivityRefreshed(false);

        // NEW_TASK with CLEAR_TASK drops every existing activity, so screens are rebuilt under the
        // new locale; the system flag picks which activity starts.
        if (AppConfig.getInstance().isTurnOnTheSystem()) {

            Intent intent = new Intent(getActivity(), BlindModeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {


            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void updateView(String lang) {
        LocaleHelper.setLocale(getActivity(), lang);
    }



}
