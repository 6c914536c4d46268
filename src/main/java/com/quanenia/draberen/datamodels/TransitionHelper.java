package com.quanenia.draberen.datamodels;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers for shared-element activity transitions that also animate the system bar backgrounds.
 */
public class TransitionHelper {

    /**
     * Build a  {@link Pair} list that is safe to use for a shared
     * transition.
     *
     * @param activity          - activity whose decor view holds the system bars
     * @param includeStatusBar  - whether the status bar background takes part
     * @param otherParticipants - further participants to add
     * @return - the transition participants as an array
     */

    public static Pair<View, String>[] createSafeTransitionParticipants(
            @NonNull Activity activity, boolean includeStatusBar, @Nullable Pair... otherParticipants) {

        // The bar backgrounds live in the decor view. Either can be absent, and findViewById then
        // returns null.
        View decor = activity.getWindow().getDecorView();
        View statusBar = null;
        if (includeStatusBar) {
            statusBar = decor.findViewById(android.R.id.statusBarBackground);
        }

        View navBar = decor.findViewById(android.R.id.navigationBarBackground);

        // Create list of transition participants.
        List<Pair> participants = new ArrayList<>(3);

        // Null views are skipped, so the result holds only the bars that exist plus the extra
        // pairs.
        addNonNullViewToTransitionParticipants(statusBar, participants);
        addNonNullViewToTransitionParticipants(navBar, participants);

        // only add transition participants if there's at least one none-null element
        if (otherParticipants != null && !(otherParticipants.length == 1
                && otherParticipants[0] == null)) {
            // A varargs call with one null argument arrives as {null} and is dropped. Null entries
            // among several pairs are added as they are.
            participants.addAll(Arrays.asList(otherParticipants));
        }
        return participants.toArray(new Pair[participants.size()]);
    }

    private static void addNonNullViewToTransitionParticipants(View view, List<Pair> participants) {
        if (view == null) {
            return;
        }
        // getTransitionName exists only from API 21, so no bar participates on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            participants.add(new Pair<>(view, view.getTransitionName()));
        }
    }
}
