package com.example.Util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * Fragments that a FragmentManager brings back when their activity is recreated (after the screen
 * turns, say), while the activity's onCreate makes new instances of the same classes.
 */
public class RestoredFragments {
    /**
     * Removes in the transaction each restored fragment whose tag, the class simple name, is that
     * of one of the new instances, so only the new instances are shown.
     */
    public static void remove(FragmentManager manager, FragmentTransaction transaction, Fragment... fragments) {
        for (Fragment f : fragments) {
            Fragment restored = manager.findFragmentByTag(f.getClass().getSimpleName());
            if (restored != null) {
                transaction.remove(restored);
            }
        }
    }
}
