/*
 * Builds an alert that shows one string resource passed in through the arguments, with a single OK
 * button that only closes it.
 */
package com.BelraRix.gpsutils.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.BelraRix.gpsutils.R;

/**
 * Shows a tool's use case: the text of the resource id the tool page hands over.
 */
public class UseCaseDialog extends DialogFragment {
    private static final String ARG_USE_CASE = "use_case";

    /**
     * useCase must be a string resource id, because setMessage(int) looks it up as one.
     */
    public static UseCaseDialog newInstance(int useCase) {
        UseCaseDialog dialog = new UseCaseDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_USE_CASE, useCase);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message is read from the arguments, so it survives the dialog being rebuilt, for
        // example after a rotation.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getArguments().getInt(ARG_USE_CASE))
                .setPositiveButton(R.string.text_AlertOption_Ok, null)
                .create();
    }
}
