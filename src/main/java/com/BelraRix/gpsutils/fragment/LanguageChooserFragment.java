/*
 * Opens CustomDialogManager's language dialog as soon as the fragment is created, passing on the
 * path stored in its arguments. Build it only through newInstance, because onCreate reads that
 * argument.
 */
package com.BelraRix.gpsutils.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.BelraRix.gpsutils.utils.CustomDialogManager;

/**
 * The language chooser of a tool screen: CustomDialogManager's language dialog, with the screen's
 * path (used to reopen the screen in the new language).
 */
public class LanguageChooserFragment extends DialogFragment {
    private static final String ARG_PATH = "path";

    /**
     * The path goes into the arguments Bundle, which Android restores when the fragment is
     * recreated, unlike a constructor field.
     */
    public static LanguageChooserFragment newInstance(String path) {
        LanguageChooserFragment fragment = new LanguageChooserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the dialog is CustomDialogManager's own
        setShowsDialog(false);
        CustomDialogManager.customDialogChooseLanguage(requireActivity(), getArguments().getString(ARG_PATH));
    }
}
