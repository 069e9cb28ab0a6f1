/*
 * Shows a horizontal flat-colour theme picker with a preview card and a label, and saves the
 * chosen colour index as the app theme. onCreateView reads the saved THEME index in doInBackground
 * of a CoroutineThread, then builds the grid, preview and buttons in onPostExecute. Picks go
 * through onColorSelected, which updates selectedIndex and the preview. Done and Reset call
 * applyThemeSettings, which writes the preferences and the shared cache and then notifies the host
 * activity, whose listener onAttach requires.
 */
package com.ixrovel.themelibrary;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class ThemeFragment extends Fragment implements ItemClickListener {
    /**
     * Host activity, set in onAttach and cleared in onDetach; applyThemeSettings skips the
     * callback while it is null.
     */
    private OnFragmentInteractionListener listener;

    private CardView colorCard;
    private ColorGridAdapter colorAdapter;
    /**
     * Index into both ThemeUtils.THEME_COLORS and THEME_COLOR_NAMES; the clamp in onPostExecute
     * keeps a restored value inside THEME_COLORS.
     */
    private int selectedIndex = 0;
    private View colorIndicator;
    private TextView selectedColorNameView;
    private View doneButton;

    public ThemeFragment() {
    }

    /**
     * Saves the pick as a plain flat theme by switching off the premium, gradient and night-mode
     * flags, so only THEME sets the look. With no activity, the preferences are skipped, but the
     * listener and analytics still run.
     */
    private void applyThemeSettings() {
        if (getActivity() != null) {
            AppThemePrefrences.saveBoolean(getActivity(), "IS_PREMIUM_THEME", false);
            AppThemePrefrences.saveBoolean(getActivity(), "GRADIANT_THEME", false);
            AppThemePrefrences.saveInt(getActivity(), "THEME", selectedIndex);
            Log.d("applyTheme", "applyTheme: " + selectedIndex);
            AppThemePrefrences.saveBoolean(getActivity(), "NIGHT_MODE", false);
            // Mirrors the four saved values into the shared cache map so that it matches what was
            // just written.
            HashMap<String, Object> cache = AppThemePrefrences.getCache();
            cache.put("IS_PREMIUM_THEME", false);
            cache.put("GRADIANT_THEME", false);
            cache.put("THEME", selectedIndex);
            cache.put("NIGHT_MODE", false);
        }
        if (listener != null) {
            listener.onThemeApplied();
        }


        // Sends the index as text; for example, index 7 is logged as "7".
        FirebaseAnalyticsUtils.logEventWithParam(getContext(),"BTN_Theme_Use","Flat_Theme_Name",""+selectedIndex);
    }

    /**
     * Formats selected_color_name with the colour's name and colours just that name. For example,
     * if the text is "Selected: Teal", indexOf finds Teal at 10 and the span covers 10 to 14.
     */
    private void updateSelectedColorLabel(int index) {
        if (selectedColorNameView != null) {
            String prefix = selectedColorNameView.getContext().getString(R.string.selected_color_name, ThemeUtils.THEME_COLOR_NAMES[index]);
            SpannableString spannable = new SpannableString(prefix);
            int colorStart = prefix.indexOf(ThemeUtils.THEME_COLOR_NAMES[index]);
            int colorValue = Color.parseColor(ThemeUtils.THEME_COLORS[index]);
            // If the formatted text lacks the name, indexOf gives -1 and no span is set.
            if (colorStart != -1) {
                int colorEnd = colorStart + ThemeUtils.THEME_COLOR_NAMES[index].length();
                spannable.setSpan(new ForegroundColorSpan(colorValue), colorStart, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            selectedColorNameView.setText(spannable);
        }
        if (colorIndicator != null) {
            colorIndicator.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ThemeUtils.THEME_COLORS[index])));
        }
    }

    /**
     * Records the pick and repaints the preview card and label; the Reset handler also calls it.
     * colorCard is only set in onPostExecute.
     */
    @Override
    public void onColorSelected(int index) {
        selectedIndex = index;
        colorCard.setCardBackgroundColor(Color.parseColor(ThemeUtils.THEME_COLORS[index]));
        updateSelectedColorLabel(index);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FirebaseAnalyticsUtils.logEvent(getActivity(), "FLAT_SCREEN");

    }

    /**
     * Fails fast when the host does not implement OnFragmentInteractionListener, because applying
     * a theme reports back through it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_theme, container, false);
        // Every view field stays null until onPostExecute runs, which is why
        // updateSelectedColorLabel checks its two fields.
        new CoroutineThread() {
            int savedTheme;

            @Override
            public void doInBackground() {
                savedTheme = AppThemePrefrences.readIntOrDefault(getActivity(), "THEME", 0);
            }

            @Override
            public void onPostExecute() {

                // A gradient or premium theme's index (e.g. 45) lies past THEME_COLORS; the picker
                // then starts at the first color.
                selectedIndex = savedTheme < ThemeUtils.THEME_COLORS.length ? savedTheme : 0;
                RecyclerView recyclerView = rootView.findViewById(R.id.themecolor);

                colorAdapter = new ColorGridAdapter(getActivity(), ThemeFragment.this, ThemeUtils.THEME_COLORS);
                recyclerView.setAdapter(colorAdapter);
                // Highlights the restored colour in the grid.
                colorAdapter.setSelectedPosition(selectedIndex);
                colorCard = rootView.findViewById(R.id.imageholder);
                colorCard.setCardBackgroundColor(Color.parseColor(ThemeUtils.THEME_COLORS[selectedIndex]));
                selectedColorNameView = rootView.findViewById(R.id.selected_color_name);
                colorIndicator = rootView.findViewById(R.id.selected_color_indicator);
                updateSelectedColorLabel(selectedIndex);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView.setHasFixedSize(true);

                doneButton = rootView.findViewById(R.id.done);
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyThemeSettings();
                    }
                });


                // Reset goes back to colour 0. It moves the highlight, refreshes the preview, then
                // saves, so the default applies at once.
                View resetBtn = rootView.findViewById(R.id.reset_to_default);
                resetBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = 0;
                        colorAdapter.setSelectedPosition(selectedIndex);
                        onColorSelected(selectedIndex);
                        applyThemeSettings();

                    }
                });

                rootView.findViewById(R.id.custom_btn_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });

            }
        }.execute();


        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so that a later apply does not notify a detached host.
        listener = null;
    }

    /**
     * The host activity implements this to react once a theme has been saved.
     */
    public interface OnFragmentInteractionListener {
        void onThemeApplied();
    }
}
