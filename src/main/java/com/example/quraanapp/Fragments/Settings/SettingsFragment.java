/*
 * Shows the settings screen, which loads stored preferences from the AppConfig singleton into
 * switches and labels and writes each toggle straight back to it. Each row routes through one
 * onClick that switches on the view id. Depending on the row, it adds a fragment on top of
 * mainContainer with a back-stack entry, starts an activity, opens a share chooser or shows a
 * theme dialog. AppConfig.initInstance runs first in onCreateView, before the method's getInstance
 * calls read any setting. Choosing a theme or entering blind mode finishes the host activity.
 */
package com.example.quraanapp.Fragments.Settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.quraanapp.Activities.LanguageSelectionActivity;
import com.example.quraanapp.Activities.MainApplication;
import com.example.quraanapp.Helper.ThemeHelper;
import com.example.quraanapp.Interfaces.LanguageChangeListener;
import com.example.quraanapp.MediaPlayer.MusicPlayerManager;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.Utils;
import com.example.quraanapp.Utils.language.LanguageHelper;
import com.example.quraanapp.blindmode.BlindModeActivity;
import com.example.quraanapp.blindmode.BlindModeGuidanceActivity;

/**
 * This class is responsible for rendering the settings fragment and handling all settings-related actions.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    private LinearLayout aboutUs, appLanguages, appTheme, manageDownloads, howToUseLayout, turnOnBlindModeLayout, statsLayout, shareApp;
    private Switch allow3gDownloadSwitch, nextSurahSwitch, turnOnSystemSwitch;
    private TextView textViewAppVersion, textViewAppTheme, selectedLanguage;
    private MusicPlayerManager musicPlayerManager;

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If the fragment is being re-created from a previous saved state, this is the state.
     * @return The View for the fragment's UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // The singleton is initialised from the host activity before any getInstance call below.
        // The stored language is then handed to Utils.setAppLocale.
        AppConfig.initInstance(getActivity());
        Utils.setAppLocale(getActivity(), AppConfig.getInstance().getSelectedLanguage());

        aboutUs = view.findViewById(R.id.aboutUs);
        appLanguages = view.findViewById(R.id.appLanguages);
        appTheme = view.findViewById(R.id.appTheme);
        manageDownloads = view.findViewById(R.id.manageDownloads);
        howToUseLayout = view.findViewById(R.id.howToUseLayout);
        turnOnBlindModeLayout = view.findViewById(R.id.turnOnBlindModeLayout);
        statsLayout = view.findViewById(R.id.linear_stats);
        shareApp = view.findViewById(R.id.shareApp);
        allow3gDownloadSwitch = view.findViewById(R.id.settings3gDownloadwitch);
        turnOnSystemSwitch = view.findViewById(R.id.settingsTurnOnSystemSwitch);
        nextSurahSwitch = view.findViewById(R.id.settingsNextSurahSwitch);
        textViewAppVersion = view.findViewById(R.id.tv_app_version);
        textViewAppTheme = view.findViewById(R.id.tv_app_theme);
        selectedLanguage = view.findViewById(R.id.tvSelectedLanguage);

        musicPlayerManager = MainApplication.getMusicPlayerManager();
        selectedLanguage.setText(LanguageHelper.getLanguage(getContext()).getLanguageTitle());

        // getActivity can be null when the fragment is detached, so the version lookup is skipped
        // then. If the package name is not found, the exception is only printed and the version
        // label keeps its layout text.
        if (getActivity() != null) {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info;
            try {
                info = manager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
                textViewAppVersion.setText(getString(R.string.SettingsDownwardDescription, info.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (AppConfig.getInstance().isDarkModeOn())
            textViewAppTheme.setText(getString(R.string.dark));
        else
            textViewAppTheme.setText(getString(R.string.light));

        // The checked state is set before the listener is attached below, so this initial
        // setChecked does not write the value back into AppConfig.
        if (AppConfig.getInstance().is3gDownloadingAllowed())
            allow3gDownloadSwitch.setChecked(true);
        else
            allow3gDownloadSwitch.setChecked(false);

        // Every toggle persists at once, with no confirm step; b is the new checked state.
        allow3gDownloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppConfig.getInstance().set3gDownloadingAllowed(b);
            }
        });

        if (AppConfig.getInstance().isNextSurahAllowed())
            nextSurahSwitch.setChecked(true);
        else
            nextSurahSwitch.setChecked(false);

        nextSurahSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppConfig.getInstance().setNextSurahAllowed(b);
            }
        });

        if (AppConfig.getInstance().isTurnOnTheSystem())
            turnOnSystemSwitch.setChecked(true);
        else
            turnOnSystemSwitch.setChecked(false);

        // Turning the switch on stores the flag and then enters blind mode, which finishes the
        // current activity. Turning it off only stores false.
        turnOnSystemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppConfig.getInstance().setTurnOnTheSystem(b);
                if (b)
                    navToBlindSection();
            }
        });

        aboutUs.setOnClickListener(this);
        appLanguages.setOnClickListener(this);
        appTheme.setOnClickListener(this);
        manageDownloads.setOnClickListener(this);
        howToUseLayout.setOnClickListener(this);
        turnOnBlindModeLayout.setOnClickListener(this);
        statsLayout.setOnClickListener(this);
        shareApp.setOnClickListener(this);

        return view;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Clicks from the eight rows registered above land here; any other id falls to the default
        // branch and does nothing.
        switch (view.getId()) {
            case R.id.aboutUs:
                navToAboutUsFragment();
                break;

            case R.id.appLanguages:
                navToLanguageFragment();
                break;

            case R.id.appTheme:
                showThemeDialog();
                break;

            case R.id.howToUseLayout:
                // Playback is stopped before the guidance activity starts, so audio from the main
                // screen does not keep playing over it.
                musicPlayerManager.stop(getActivity());
                Intent blindModeGuidanceIntent = new Intent(getActivity(), BlindModeGuidanceActivity.class);
                startActivity(blindModeGuidanceIntent);
                break;

            case R.id.linear_stats:
                navToStatsFragment();
                break;

            case R.id.manageDownloads:
                navToManageDownloadsFragment();
                break;

            case R.id.turnOnBlindModeLayout:
                navToBlindSection();
                break;

            case R.id.shareApp:
                // Sends plain text whose subject is the app name and whose body is share_text. Any
                // exception, for example from starting the chooser, is printed, and the settings
                // screen stays as it was.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage = getString(R.string.share_text);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    // This function handling the functionality of turning on the blind section mode
    private void navToBlindSection() {
        // Stops playback, then forces the blind-mode flag on even when reached from the row rather
        // than the switch. It also turns shuffle off and next-surah on, so these settings hold
        // when BlindModeActivity starts. The host activity is finished, so Back does not return to
        // settings.
        musicPlayerManager.stop(getActivity());
        AppConfig.getInstance().setTurnOnTheSystem(true);
        AppConfig.getInstance().setShuffleSurahAllowed(false);
        AppConfig.getInstance().setNextSurahAllowed(true);
        Intent blindModeIntent = new Intent(getActivity(), BlindModeActivity.class);
        startActivity(blindModeIntent);
        getActivity().finish();
    }

    // This function handling the functionality of opening About fragments.
    private void navToAboutUsFragment() {
        // add rather than replace keeps the settings view underneath. The back-stack name matches
        // the tag, so a single popBackStack removes the added fragment again.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.mainContainer, new AboutUsFragment(), "AboutUsFragment");
        transaction.addToBackStack("AboutUsFragment");
        transaction.commit();
    }

    // This function handling the functionality of opening download fragments.
    private void navToManageDownloadsFragment() {
        // Same pattern as the About screen; ManageDownloadFragment's back arrow pops this entry
        // when the back stack is not empty.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.mainContainer, new ManageDownloadFragment(), "ManageDownloadFragment");
        transaction.addToBackStack("ManageDownloadFragment");
        transaction.commit();
    }

    // This function handling the functionality showing user stats.
    private void navToStatsFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.mainContainer, new StatsFragment(), "StatsFragment");
        transaction.addToBackStack("StatsFragment");
        transaction.commit();
    }

    // This function is opening language options fragment
    private void navToLanguageFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.mainContainer, new LanguageSelectionFragment(), "LanguageSelectionFragment");
        // The host activity must implement LanguageChangeListener, or this cast throws
        // ClassCastException. The listener is told before the transaction is committed.
        transaction.addToBackStack("LanguageSelectionFragment");
        ((LanguageChangeListener) getActivity()).onLanguageFragmentOpen();
        transaction.commit();
    }

    /**
     * Opens the language activity rather than the fragment, tagging the intent with the extra from
     * set to settings.
     */
    private void navToLanguagesActivity() {
        Intent intent = new Intent(getActivity(), LanguageSelectionActivity.class);
        intent.putExtra("from", "settings");
        startActivity(intent);
    }

    // Displays a dialog for choosing a theme and applies the selected theme to the application.
    private void showThemeDialog() {
        // Builds a single-choice dialog whose item order matters: index 0 is light and index 1 is
        // dark. The preselected index below relies on that order.
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setIcon(R.drawable.app_icon_rounded);
        builderSingle.setTitle(getString(R.string.choose_theme));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);

        arrayAdapter.add(getString(R.string.light));
        arrayAdapter.add(getString(R.string.dark));

        builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // With dark mode on, the check is preselected at index 1 (dark); otherwise index 0
        // (light). The chosen item text is compared with the light string, and any other non-null
        // item is handled as dark.
        builderSingle.setSingleChoiceItems(arrayAdapter, AppConfig.getInstance().isDarkModeOn() ? 1 : 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                if (strName != null) {
                    if (strName.equals(getString(R.string.light))) {
                        ThemeHelper.getInstance().applyTheme("light");
                        AppConfig.getInstance().setDarkModeOn(false);

                        Toast.makeText(getActivity(), getString(R.string.dark_mode_disabled), Toast.LENGTH_SHORT).show();

                        // Finishing the activity and starting it again with its own intent
                        // recreates the screens under the newly applied theme. The preference is
                        // saved before this, so the new instance reads the updated value.
                        Intent intent = getActivity().getIntent();
                        getActivity().finish();
                        startActivity(intent);
                    } else {
                        ThemeHelper.getInstance().applyTheme("dark");
                        AppConfig.getInstance().setDarkModeOn(true);

                        Toast.makeText(getActivity(), getString(R.string.dark_mode_enabled), Toast.LENGTH_SHORT).show();

                        Intent intent = getActivity().getIntent();
                        getActivity().finish();
                        startActivity(intent);
                    }
                }

                // The dialog is dismissed after any tap on an item, including a tap on the theme
                // that is already selected.
                dialog.dismiss();
            }
        });

        builderSingle.show();
    }
}
