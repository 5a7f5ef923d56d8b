/*
 * Counts every Auther and Mushaf row in the default Realm once, in onCreateView, and shows the
 * numbers in digits that follow the chosen language. The counts are not refreshed while the view
 * lives.
 */
package com.example.quraanapp.Fragments.Settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.quraanapp.Model.Realm.Auther;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.Utils;
import com.example.quraanapp.databinding.FragmentStatsBinding;

import io.realm.Realm;

/**
 * Shows how many reciters and mushafs are stored in Realm, counted when the view is created. The
 * back arrow pops this screen.
 */
public class StatsFragment extends Fragment {

    private FragmentStatsBinding binding;

    public StatsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentStatsBinding.inflate(inflater, container, false);

        // The counts are the sizes of the full result sets, so an empty database shows 0 for both.
        Realm realm = Realm.getDefaultInstance();
        String authorsCount = String.valueOf(realm.where(Auther.class).findAll().size());
        String mushafsCount = String.valueOf(realm.where(Mushaf.class).findAll().size());
        // Only "en" gets Western digits, as on the about screen.
        if (AppConfig.getInstance().getSelectedLanguage().equals("en")) {
            // Conversion works on the string form after counting; 12 becomes "12" before its
            // digits are mapped.
            authorsCount = Utils.replaceToEnglishNumbers(authorsCount);
            mushafsCount = Utils.replaceToEnglishNumbers(mushafsCount);
        } else {
            authorsCount = Utils.replaceToArabicNumbers(authorsCount);
            mushafsCount = Utils.replaceToArabicNumbers(mushafsCount);
        }
        binding.tvAuthorsCount.setText(authorsCount);
        binding.tvMushafsCount.setText(mushafsCount);

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no fragment manager or an empty back stack the arrow does nothing, since
                // there is nothing to pop.
                if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        return binding.getRoot();
    }
}
