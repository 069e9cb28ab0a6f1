/*
 * Builds a bottom-sheet dialog that lets the user choose tracks of one type from a Media3 player
 * and writes the choice back as new track selection parameters. A static factory filters the
 * current track groups by type, hands them to a page fragment that hosts a TrackSelectionView, and
 * keeps that fragment in a map keyed by track type. The fragment records the disabled flag and
 * overrides as the user changes them. When the user confirms, the click listener captured at
 * creation reads those values back and rebuilds the parameters from the ones captured when the
 * dialog was created.
 */
package com.velvodor.fenster.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.ui.TrackSelectionView;
import androidx.viewpager.widget.ViewPager;

import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.ImmutableList;
import com.velvodor.fenster.ShowSubtitlebottomsheetListener;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeAppContextImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A dialog for selecting tracks. */
@OptIn(markerClass = UnstableApi.class)
public final class TrackSelectionDialogNew extends DialogFragment {
  /**
   * Page fragments keyed by track type, filled by setupTrackType; each dialog adds at most the one
   * type it was created for.
   */
  private final SparseArray fragments;
  /**
   * Track types in page order; position i of the pager maps to trackTypes.get(i), which is then
   * the key into fragments.
   */
  private final ArrayList trackTypes;
  /**
   * Audio only; getTitleString has titles for the audio, video and text track types.
   */
  public static final ImmutableList DEFAULT_TRACK_TYPES =
      ImmutableList.of(C.TRACK_TYPE_AUDIO);
  /**
   * Holds the title string resource id passed to setupTrackType, which onCreateView resolves with
   * getString.
   */
  private int trackType;
  private DialogInterface.OnClickListener positiveListener;
  private DialogInterface.OnDismissListener dismissListener;

  /**
   * Retaining the instance keeps fragments, listeners and the title id across configuration
   * changes, since none of them are saved in the arguments bundle.
   */
  public TrackSelectionDialogNew() {
    this.fragments = new SparseArray();
    this.trackTypes = new ArrayList();
    this.setRetainInstance(true);
  }

  /**
   * title is a string resource id; selections are applied straight to the player with adaptive
   * selection allowed and multiple overrides off.
   */
  public static TrackSelectionDialogNew create(final Player player, final DialogInterface.OnDismissListener onDismissListener, int trackType,int title) {
    return createDialog(title, player.getCurrentTracks(), player.getTrackSelectionParameters(), true, false, (selectedParameters) -> {
      player.setTrackSelectionParameters(
          selectedParameters);
}, onDismissListener,trackType);
  }

  /**
   * The positive listener closes over the original parameters, so the result is the parameters
   * from creation time plus this dialog's changes for trackType only, not any changes made to the
   * player meanwhile.
   */
  public static TrackSelectionDialogNew createDialog(final int title, final Tracks tracks, final TrackSelectionParameters parameters, boolean allowAdaptiveSelections, boolean allowMultipleOverrides,final TrackSelectionListener onTracksSelectedListener, final DialogInterface.OnDismissListener onDismissListener, final int trackType) {
    final TrackSelectionDialogNew trackSelectionDialog = new TrackSelectionDialogNew();
    trackSelectionDialog.setupTrackType(
            tracks,
            parameters,
            title,
            allowAdaptiveSelections,
            allowMultipleOverrides,
            (dialog, which) -> {
              // Starts from the captured parameters so other track types' overrides and flags are
              // carried over unchanged.
              TrackSelectionParameters.Builder builder = parameters.buildUpon();

              // If no fragment exists for trackType, isTrackTypeDisabled is false, so the type
              // ends up enabled.
              builder.setTrackTypeDisabled(
                      trackType,
                      trackSelectionDialog.isTrackTypeDisabled(trackType));

              // Existing overrides of this type are cleared before re-adding, so tracks the user
              // deselected do not stay overridden.
              builder.clearOverridesOfType(trackType);

              // With no fragment for the type, getOverrides yields an empty map and the type ends
              // with no overrides.
              for (TrackSelectionOverride override :
                      (Collection<TrackSelectionOverride>) trackSelectionDialog.getOverrides(trackType).values()) {
                builder.addOverride(override);
              }

              onTracksSelectedListener.onParametersSelected(builder.build());
              // Only audio confirmations send the analytics event.
              if(trackType==C.TRACK_TYPE_AUDIO){
                FirebaseAnalyticsUtils.logEvent(ThemeAppContextImpl.Companion.getAppContext(), "dual_audio_used");
              }
            },
            onDismissListener,trackType
    );
    return trackSelectionDialog;
  }

  private static String getTitleString(Resources res, int trackType) {
    switch (trackType) {
      case C.TRACK_TYPE_AUDIO:
        return res.getString(R.string.exo_track_selection_title_audio);
      case C.TRACK_TYPE_VIDEO:
        return res.getString(R.string.exo_track_selection_title_video);
      case C.TRACK_TYPE_TEXT:
        return res.getString(R.string.exo_track_selection_title_text);
      default:
        // Only these three types have titles; any other type in trackTypes would throw when tab
        // titles are built.
        throw new IllegalArgumentException();
    }
  }



  /**
   * Groups whose type differs from trackType are skipped; with no matching group no page is
   * created, so the pager stays empty.
   */
  private void setupTrackType(final Tracks tracks, final TrackSelectionParameters parameters, final int title, boolean allowAdaptiveSelections, boolean allowMultipleOverrides,final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener,final int trackType) {
    this.trackType = title;
    Log.d("title_tag", "init: "+title);
    this.positiveListener = onClickListener;
    this.dismissListener = onDismissListener;
    final ArrayList trackGroups = new ArrayList();

      for (final Tracks.Group trackGroup : tracks.getGroups()) {
        if (trackGroup.getType() == trackType) {
          trackGroups.add(trackGroup);
        }
      }

    if (!trackGroups.isEmpty()) {
      final TrackSelectionViewFragment trackSelectionViewFragment = new TrackSelectionViewFragment();
      // The disabled flag and overrides start from the current parameters so the view opens
      // showing the active selection.
      trackSelectionViewFragment.setup(trackGroups, parameters.disabledTrackTypes.contains(trackType),
          parameters.overrides, allowAdaptiveSelections, allowMultipleOverrides);
      this.fragments.put(trackType, trackSelectionViewFragment);
      this.trackTypes.add(trackType);
    }
  }
  private ShowSubtitlebottomsheetListener subtitleListner;
  /**
   * Dismisses first, then asks the listener, if set, to open the subtitle sheet.
   */
  private void onSubtitleSheetClick(View view) {
    dismiss();
    if (subtitleListner != null) {
      subtitleListner.onShowSubtitleBottomSheet();
    }
  }
  /**
   * positiveListener is set in setupTrackType, so this requires the dialog to have been built
   * through createDialog.
   */
  private void onApplyClick(View view) {
    positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
    dismiss();
  }

  private void onCancelClick(View view) {
    dismiss();
  }

  private void onOkClick(View view){
    positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
    dismiss();
  }

  public static boolean playerHasTrackType(Player player, final int trackType) {
    return tracksHaveType(player.getCurrentTracks(), trackType);
  }

  /**
   * Linear scan of the groups; returns false when there are none.
   */
  public static boolean tracksHaveType(final Tracks tracks, final int trackType) {
    for (Tracks.Group group : tracks.getGroups()) {
      if (trackType == group.getType()) {
        return true;
      }
    }

    return false;
  }

  /**
   * Reads the flag the page fragment last received from its TrackSelectionView.
   */
  public boolean isTrackTypeDisabled(final int trackType) {
    final TrackSelectionViewFragment trackSelectionViewFragment = (TrackSelectionViewFragment) this.fragments.get(trackType);
    return trackSelectionViewFragment != null && trackSelectionViewFragment.trackTypeDisabled;
  }

  /**
   * Returns the fragment's live map, keyed by track group, or an empty map when the type has no
   * page.
   */
  public Map getOverrides(final int trackType) {
    final TrackSelectionViewFragment trackSelectionViewFragment = (TrackSelectionViewFragment) this.fragments.get(trackType);
    return (trackSelectionViewFragment == null) ? Collections.EMPTY_MAP : trackSelectionViewFragment.overrides;
  }

  @Override
  public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {



    // The show listener below runs once the sheet is laid out, when the design_bottom_sheet
    // container can be found and resized.
    BottomSheetDialog dialog = new BottomSheetDialog(requireContext(),R.style.SubtitleBottomSheetDialogTheme
    );



    dialog.setOnShowListener((DialogInterface dialogInterface) -> {

      BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

      FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
      if (bottomSheet != null) {
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        // Expanding and skipping the collapsed state means a downward swipe hides the sheet
        // instead of leaving it half open.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Skip the collapsed state
        behavior.setSkipCollapsed(true);

        // Set height to wrap content
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        // Wrap-content height sizes the sheet to the track list rather than a fixed peek height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomSheet.setLayoutParams(layoutParams);
      }

    });

    // Allow dismiss on tap outside
    dialog.setCanceledOnTouchOutside(true);

    return dialog;

  }

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    final View dialogView = inflater.inflate(com.velvodor.fenster.R.layout.track_selection_dialog, container, false);

    final TabLayout tabLayout = (TabLayout)dialogView.findViewById(com.velvodor.fenster.R.id.track_selection_dialog_tab_layout);
    final ViewPager tabViewPager = (ViewPager)dialogView.findViewById(com.velvodor.fenster.R.id.track_selection_dialog_view_pager);
    final TextView cancel = (TextView)dialogView.findViewById(com.velvodor.fenster.R.id.cancel_btn);

    final TextView titleView = (TextView)dialogView.findViewById(com.velvodor.fenster.R.id.tv_title);

    final TextView ok = (TextView)dialogView.findViewById(com.velvodor.fenster.R.id.ok_btn);

     // Child fragment manager ties the page fragments to this dialog's lifecycle.
     tabViewPager.setAdapter(new FragmentAdapter(this.getChildFragmentManager()));

    tabLayout.setupWithViewPager(tabViewPager);

    // Hide the tab strip if there is only one track type.
    tabLayout.setVisibility(this.fragments.size() > 1 ? View.VISIBLE : View.GONE);


    // The back arrow leads to the subtitle sheet rather than just closing.
    ImageView backArrow = (ImageView)dialogView.findViewById(com.velvodor.fenster.R.id.back_arrow);

    backArrow.setOnClickListener(this::onSubtitleSheetClick);

    ok.setOnClickListener(this::onApplyClick);



    cancel.setOnClickListener(this::onCancelClick);

    // If the stored id is not a valid string resource, getString throws and the layout's default
    // title stays.
    try {
      titleView.setText(getString(trackType));
    } catch (Throwable ignored) {
    }

    // Replaces the listener set a few lines above; both call the positive listener and then
    // dismiss.
    ok.setOnClickListener(this::onOkClick);
    return dialogView;
  }

  @Override
  public void onDismiss(final DialogInterface dialogInterface) {
    super.onDismiss(dialogInterface);
    // dismissListener has no null check, so a dialog must be created with a non-null dismiss
    // listener.
    this.dismissListener.onDismiss(dialogInterface);

  }

  public void setSubtitleListener(ShowSubtitlebottomsheetListener listener) {
    this.subtitleListner = listener;
  }

  private final class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Constructor.
     *
     * @param fragmentManager the {@link FragmentManager} to be used within the adapter.
     */
    public FragmentAdapter(FragmentManager fragmentManager) {
      // Only the visible page is resumed; others stay started.
      super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
      return TrackSelectionDialogNew.this.trackTypes.size();
    }

    @Override
    public Fragment getItem(int position) {
      // The Integer cast unboxes the type from the raw list to look up its fragment.
      return (Fragment) TrackSelectionDialogNew.this.fragments.get((Integer) TrackSelectionDialogNew.this.trackTypes.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // getTitleString throws for any type other than audio, video or text.
      return TrackSelectionDialogNew.getTitleString(TrackSelectionDialogNew.this.getResources(), (Integer) TrackSelectionDialogNew.this.trackTypes.get(position));
    }
  }

  /**
   * Holds one type's selection state; setup must run before the view is created because
   * onCreateView passes these fields to the TrackSelectionView.
   */
  public static final class TrackSelectionViewFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {
    boolean trackTypeDisabled;
    Map overrides;
    private List tracks;
    private boolean allowAdaptiveSelections;
    private boolean allowMultipleOverrides;

    public TrackSelectionViewFragment() {
      this.setRetainInstance(true);
    }

    public void setup(final List tracks, final boolean trackTypeDisabled, final Map overrides, boolean allowAdaptiveSelections, boolean allowMultipleOverrides) {
      this.tracks = tracks;
      this.trackTypeDisabled = trackTypeDisabled;
      this.allowAdaptiveSelections = allowAdaptiveSelections;
      this.allowMultipleOverrides = allowMultipleOverrides;
      // filterOverrides keeps only overrides for the given groups, and only one when multiple
      // overrides are off; copying into a HashMap keeps the map mutable and separate from the
      // parameters' map.
      this.overrides = new HashMap(TrackSelectionView.filterOverrides(overrides, tracks, allowMultipleOverrides));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
      View rootView = inflater.inflate(com.velvodor.fenster.R.layout.exo_track_selection_dialog, container, false);

      final TrackSelectionView trackSelectionView = rootView.findViewById(com.velvodor.fenster.R.id.exo_track_selection_view);
      trackSelectionView.setShowDisableOption(true);
      trackSelectionView.setAllowMultipleOverrides(this.allowMultipleOverrides);
      trackSelectionView.setAllowAdaptiveSelections(this.allowAdaptiveSelections);
      // Passing this as the listener routes every user change to onTrackSelectionChanged.
      trackSelectionView.init(this.tracks, this.trackTypeDisabled, this.overrides, null, this);
      return rootView;
    }

    @Override
    public void onTrackSelectionChanged(final boolean isDisabled, final Map overrides) {
      this.trackTypeDisabled = isDisabled;
      // Replaces the map wholesale with the view's current overrides, which the positive click
      // then reads through getOverrides.
      this.overrides = overrides;
    }
  }

  /**
   * Receives the rebuilt parameters when the user confirms.
   */
  public interface TrackSelectionListener {
    void onParametersSelected(TrackSelectionParameters parameters);
  }

}
