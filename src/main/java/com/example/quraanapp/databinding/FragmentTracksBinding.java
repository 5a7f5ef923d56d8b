/*
 * Connects the fragment_tracks layout to typed references for its fifteen child views, under a
 * CoordinatorLayout root. These include a search field with clear icon, playlist and download
 * icons, two progress bars, the toolbar texts, the recycler view and the no-record text. inflate
 * builds the tree and hands its root to bind. bind looks up every view by ID in a fixed order and
 * stores them in a new instance, or throws NullPointerException naming the first ID not found.
 * Because the constructor is private and is reached only after all lookups pass, every public
 * field of a returned binding is non-null.
 */
package com.example.quraanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.quraanapp.R;

/**
 * A view-binding for the fragment_tracks.xml layout file.
 */
public final class FragmentTracksBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted bindings nearby, this root is a CoordinatorLayout, and getRoot
   * returns that type so callers can use it directly.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout downloadAllIcon;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivPlaylist;

  @NonNull
  public final LinearLayout linearTracks;

  @NonNull
  public final LinearLayout playListAllIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarForDownloading;

  @NonNull
  public final LinearLayout trackDownloadedIcon;

  @NonNull
  public final FrameLayout trackWhileDownloading;

  @NonNull
  public final TextView tracksAutherNameToolBar;

  @NonNull
  public final TextView tracksMusahifNameToolBar;

  @NonNull
  public final RecyclerView tracksRecyclerView;

  @NonNull
  public final TextView tvNoRecord;

  /**
   * Private, so bind is the only source of instances. Several parameters share a type (four
   * LinearLayouts, three TextViews, three ImageViews, two ProgressBars), so argument order at the
   * call site is what pairs each field with its view.
   */
  private FragmentTracksBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout downloadAllIcon, @NonNull EditText etSearch, @NonNull ImageView ivBack,
      @NonNull ImageView ivClear, @NonNull ImageView ivPlaylist, @NonNull LinearLayout linearTracks,
      @NonNull LinearLayout playListAllIcon, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarForDownloading, @NonNull LinearLayout trackDownloadedIcon,
      @NonNull FrameLayout trackWhileDownloading, @NonNull TextView tracksAutherNameToolBar,
      @NonNull TextView tracksMusahifNameToolBar, @NonNull RecyclerView tracksRecyclerView,
      @NonNull TextView tvNoRecord) {
    this.rootView = rootView;
    this.downloadAllIcon = downloadAllIcon;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivPlaylist = ivPlaylist;
    this.linearTracks = linearTracks;
    this.playListAllIcon = playListAllIcon;
    this.progressBar = progressBar;
    this.progressBarForDownloading = progressBarForDownloading;
    this.trackDownloadedIcon = trackDownloadedIcon;
    this.trackWhileDownloading = trackWhileDownloading;
    this.tracksAutherNameToolBar = tracksAutherNameToolBar;
    this.tracksMusahifNameToolBar = tracksMusahifNameToolBar;
    this.tracksRecyclerView = tracksRecyclerView;
    this.tvNoRecord = tvNoRecord;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTracksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only so the root gets matching layout parameters; attaching
    // is a separate addView call. With attachToParent true, parent must be non-null or that call
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tracks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTracksBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks out of this block on null, so the error path
    // below sees exactly the ID that failed. Later views are not checked after a miss. For
    // example, if et_search and tv_no_record are both absent, only et_search is reported.
    missingId: {
      id = R.id.downloadAllIcon;
      LinearLayout downloadAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadAllIcon == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_playlist;
      ImageView ivPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaylist == null) {
        break missingId;
      }

      id = R.id.linear_tracks;
      LinearLayout linearTracks = ViewBindings.findChildViewById(rootView, id);
      if (linearTracks == null) {
        break missingId;
      }

      id = R.id.playListAllIcon;
      LinearLayout playListAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (playListAllIcon == null) {
        break missingId;
      }

      // Field names are camel-cased forms of the layout IDs: progress_bar becomes progressBar, and
      // track_whileDownloading becomes trackWhileDownloading. Renaming an ID in the layout
      // therefore changes which ID this lookup needs.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarForDownloading;
      ProgressBar progressBarForDownloading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarForDownloading == null) {
        break missingId;
      }

      id = R.id.trackDownloadedIcon;
      LinearLayout trackDownloadedIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackDownloadedIcon == null) {
        break missingId;
      }

      id = R.id.track_whileDownloading;
      FrameLayout trackWhileDownloading = ViewBindings.findChildViewById(rootView, id);
      if (trackWhileDownloading == null) {
        break missingId;
      }

      id = R.id.tracksAutherNameToolBar;
      TextView tracksAutherNameToolBar = ViewBindings.findChildViewById(rootView, id);
      if (tracksAutherNameToolBar == null) {
        break missingId;
      }

      id = R.id.tracksMusahifNameToolBar;
      TextView tracksMusahifNameToolBar = ViewBindings.findChildViewById(rootView, id);
      if (tracksMusahifNameToolBar == null) {
        break missingId;
      }

      id = R.id.tracksRecyclerView;
      // findChildViewById is generic, so the returned view is cast to RecyclerView on assignment.
      // A view of another type at this ID throws ClassCastException instead of reaching the null
      // check.
      RecyclerView tracksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tracksRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_no_record;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      // The layout's top view must be a CoordinatorLayout for this cast to succeed. The two
      // ProgressBar arguments, progressBar then progressBarForDownloading, must stay in this order
      // to reach the matching fields.
      return new FragmentTracksBinding((CoordinatorLayout) rootView, downloadAllIcon, etSearch,
          ivBack, ivClear, ivPlaylist, linearTracks, playListAllIcon, progressBar,
          progressBarForDownloading, trackDownloadedIcon, trackWhileDownloading,
          tracksAutherNameToolBar, tracksMusahifNameToolBar, tracksRecyclerView, tvNoRecord);
    }
    // getResourceName gives the failed ID's full name, for example
    // "com.example.quraanapp:id/tracksRecyclerView" when the recycler view is missing, and the
    // message appends it after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
