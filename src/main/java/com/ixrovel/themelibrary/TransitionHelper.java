package com.ixrovel.themelibrary;

import android.app.Activity;
import android.view.View;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class TransitionHelper {

    /**
     * Only add to the list if the view is not null
     *
     * @param view            to add to the transition pairs
     * @param transitionPairs the list of transition view, name pairs to add to
     */
    private static void addTransitionPair(View view, List<Pair> transitionPairs) {
        // Some windows have no status or navigation bar background. Skipping null views keeps null
        // views out of the pairs.
        if (view == null) {
            return;
        }
        transitionPairs.add(Pair.create(view, view.getTransitionName()));
    }

    /**
     * Add the status bar and nav bar to a Pair[] of shared elements
     * to allow them to persist throughout the transition
     * Need to do null checks in case there is no status bar or nav bar
     *
     * @param activity         the activity we're transitioning out from
     * @param includeStatusBar whether to include the status bar
     * @param sharedElements   the shared elements already added to the Pair[]
     * @return the new Pair[] with status bar and nav bar (if they exist) included
     */
    public static Pair[] getSharedElements(Activity activity,
                                           boolean includeStatusBar,
                                           Pair... sharedElements) {
        // activity must be non-null and have a window.
        View decor = activity.getWindow().getDecorView();
        // When includeStatusBar is false, only the navigation bar can be added from the decor.
        View statusBar = includeStatusBar ? decor.findViewById(android.R.id.statusBarBackground) : null;
        View navBar = decor.findViewById(android.R.id.navigationBarBackground);
        // Capacity 3 fits the two bars plus one shared element, the usual case.
        List<Pair> transitionPairs = new ArrayList<>(3);
        addTransitionPair(statusBar, transitionPairs);
        addTransitionPair(navBar, transitionPairs);
        // A varargs call with a single null argument arrives as a one-element array holding null,
        // and is treated as no shared elements. The caller's pairs always follow the bars.
        if (sharedElements != null && !(sharedElements.length == 1 && sharedElements[0] == null)) {
            transitionPairs.addAll(Arrays.asList(sharedElements));
        }
        return transitionPairs.toArray(new Pair[transitionPairs.size()]);
    }
}
