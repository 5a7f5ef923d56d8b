/*
 * Connects the fragment_settings layout to typed references for its fourteen child views: ten
 * LinearLayouts, three Switches and three TextViews. inflate creates the view tree from the layout
 * and always ends in bind. bind looks up each view by ID in a fixed order, then either builds an
 * instance holding all of them plus the LinearLayout root, or throws NullPointerException naming
 * the first ID it could not find. A caller gets either a fully populated binding or an exception,
 * never a partly filled one, because the only constructor is private and bind reaches it only
 * after every lookup has succeeded.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

/**
 * A view-binding for the fragment_settings.xml layout file.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutUs;

  @NonNull
  public final LinearLayout appLanguages;

  @NonNull
  public final LinearLayout appTheme;

  @NonNull
  public final LinearLayout howToUseLayout;

  @NonNull
  public final LinearLayout linearStats;

  @NonNull
  public final LinearLayout manageDownloads;

  /**
   * The three Switch fields are typed as android.widget.Switch. If the view at one of these IDs is
   * of an unrelated type, the assignment in bind throws ClassCastException instead of returning a
   * binding.
   */
  @NonNull
  public final Switch settings3gDownloadwitch;

  @NonNull
  public final Switch settingsNextSurahSwitch;

  @NonNull
  public final Switch settingsTurnOnSystemSwitch;

  @NonNull
  public final LinearLayout shareApp;

  @NonNull
  public final LinearLayout turnOnBlindModeLayout;

  @NonNull
  public final TextView tvAppTheme;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvSelectedLanguage;

  /**
   * Private, so bind is the only way to obtain an instance; it passes each argument only after
   * checking it is non-null.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutUs,
      @NonNull LinearLayout appLanguages, @NonNull LinearLayout appTheme,
      @NonNull LinearLayout howToUseLayout, @NonNull LinearLayout linearStats,
      @NonNull LinearLayout manageDownloads, @NonNull Switch settings3gDownloadwitch,
      @NonNull Switch settingsNextSurahSwitch, @NonNull Switch settingsTurnOnSystemSwitch,
      @NonNull LinearLayout shareApp, @NonNull LinearLayout turnOnBlindModeLayout,
      @NonNull TextView tvAppTheme, @NonNull TextView tvAppVersion,
      @NonNull TextView tvSelectedLanguage) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.appLanguages = appLanguages;
    this.appTheme = appTheme;
    this.howToUseLayout = howToUseLayout;
    this.linearStats = linearStats;
    this.manageDownloads = manageDownloads;
    this.settings3gDownloadwitch = settings3gDownloadwitch;
    this.settingsNextSurahSwitch = settingsNextSurahSwitch;
    this.settingsTurnOnSystemSwitch = settingsTurnOnSystemSwitch;
    this.shareApp = shareApp;
    this.turnOnBlindModeLayout = turnOnBlindModeLayout;
    this.tvAppTheme = tvAppTheme;
    this.tvAppVersion = tvAppVersion;
    this.tvSelectedLanguage = tvSelectedLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent only to get matching layout parameters. Attaching is
    // done separately, so attachToParent true with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, and each null result breaks out of this block. As a
    // result, the code after the block always sees the ID that failed. Order matters for error
    // messages: if aboutUs and shareApp are both missing, only aboutUs is reported, because
    // lookups stop at the first miss.
    missingId: {
      id = R.id.aboutUs;
      LinearLayout aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.appLanguages;
      LinearLayout appLanguages = ViewBindings.findChildViewById(rootView, id);
      if (appLanguages == null) {
        break missingId;
      }

      id = R.id.appTheme;
      LinearLayout appTheme = ViewBindings.findChildViewById(rootView, id);
      if (appTheme == null) {
        break missingId;
      }

      id = R.id.howToUseLayout;
      LinearLayout howToUseLayout = ViewBindings.findChildViewById(rootView, id);
      if (howToUseLayout == null) {
        break missingId;
      }

      id = R.id.linear_stats;
      LinearLayout linearStats = ViewBindings.findChildViewById(rootView, id);
      if (linearStats == null) {
        break missingId;
      }

      id = R.id.manageDownloads;
      LinearLayout manageDownloads = ViewBindings.findChildViewById(rootView, id);
      if (manageDownloads == null) {
        break missingId;
      }

      // The ID name settings3gDownloadwitch is used exactly as declared in the layout; a renamed
      // ID there would make this lookup return null and bind throw.
      id = R.id.settings3gDownloadwitch;
      Switch settings3gDownloadwitch = ViewBindings.findChildViewById(rootView, id);
      if (settings3gDownloadwitch == null) {
        break missingId;
      }

      id = R.id.settingsNextSurahSwitch;
      Switch settingsNextSurahSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsNextSurahSwitch == null) {
        break missingId;
      }

      id = R.id.settingsTurnOnSystemSwitch;
      Switch settingsTurnOnSystemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsTurnOnSystemSwitch == null) {
        break missingId;
      }

      id = R.id.shareApp;
      LinearLayout shareApp = ViewBindings.findChildViewById(rootView, id);
      if (shareApp == null) {
        break missingId;
      }

      id = R.id.turnOnBlindModeLayout;
      LinearLayout turnOnBlindModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (turnOnBlindModeLayout == null) {
        break missingId;
      }

      id = R.id.tv_app_theme;
      TextView tvAppTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTheme == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvSelectedLanguage;
      TextView tvSelectedLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLanguage == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several parameters share
      // the LinearLayout or TextView type, so swapping two of them would still compile but bind
      // the wrong views. The cast also requires the layout's top view to be a LinearLayout.
      return new FragmentSettingsBinding((LinearLayout) rootView, aboutUs, appLanguages, appTheme,
          howToUseLayout, linearStats, manageDownloads, settings3gDownloadwitch,
          settingsNextSurahSwitch, settingsTurnOnSystemSwitch, shareApp, turnOnBlindModeLayout,
          tvAppTheme, tvAppVersion, tvSelectedLanguage);
    }
    // getResourceName turns the failed ID into its full name, for example
    // "com.example.quraanapp:id/tvSelectedLanguage" when that text view is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
