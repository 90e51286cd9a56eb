/*
 * Builds Android alert dialogs for the app and shows them at once. Some show a plain message with
 * an optional success or failure icon; others warn about missing connectivity or GPS and offer a
 * shortcut into the device settings. Each method takes the caller's Context, builds a fresh dialog
 * with no shared state, and shows it before returning, so the Context must be able to host a
 * window. Button labels come from the app's string resources, while titles and messages are either
 * passed in or, for the connectivity warning, read from resources.
 */
package com.BelraRix.gpsutils.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.BelraRix.gpsutils.AppResources.DrawableResources;
import com.BelraRix.gpsutils.AppResources.StringResources;

public class AlertDialogManager {
    /**
     * general dialogbox to show messages
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        // create() returns the finished AlertDialog, so the title, message, icon and button are
        // set on the dialog itself rather than on the builder.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // A null status leaves the dialog without an icon, true picks the success drawable and
        // false picks the failure drawable.
        if (status != null)
            // Setting alert dialog icon
            alertDialog.setIcon((status) ? DrawableResources.success : DrawableResources.fail);

        // Setting OK Button
        alertDialog.setButton(context.getResources().getString(
                StringResources.text_AlertOption_Ok), new DialogInterface.OnClickListener() {
            // The listener can stay empty because tapping a dialog button already dismisses the
            // dialog.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * for showing alert messages
     */
    public void showAlertDialogInfo(Context context, String title,
                                    String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // As in showAlertDialog, a null status means the dialog gets no icon at all.
        if (status != null)
            // Setting alert dialog icon
            alertDialog.setIcon((status) ? android.R.drawable.ic_menu_info_details
                    : android.R.drawable.ic_menu_info_details);

        // Setting OK Button
        alertDialog.setButton(context.getResources().getString(StringResources.text_AlertOption_Ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * handling internet alert
     */
    public void showInternetAlertMessage(final Context context) {
        // Unlike the GPS and instant-message dialogs, this one stays cancelable, so the back key
        // also closes it.
        AlertDialog.Builder alertDialogInternet = new AlertDialog.Builder(
                context);

        alertDialogInternet.setIcon(android.R.drawable.stat_sys_warning);
        alertDialogInternet.setTitle(context.getResources().getString(StringResources.text_Title_Error));
        alertDialogInternet.setMessage(context.getResources().getString(StringResources.text_Internet_Error));

        // The neutral and negative buttons both only cancel the dialog, so "later" and "exit"
        // differ just in label and position.
        alertDialogInternet.setNeutralButton(context.getResources().getString(StringResources.text_AlertOption_Later),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialogInternet.setPositiveButton(context.getResources().getString(StringResources.text_settings_title),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the general system settings screen. The dialog closes as well,
                        // because a button tap dismisses it.
                        Intent intent = new Intent(
                                Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    }
                });

        alertDialogInternet.setNegativeButton(context.getResources().getString(StringResources.text_AlertOption_Exit),
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialogInternet.show();
    }

    /**
     * handling GPS alert
     */
    public void showGPSAlertMessage(final Context context, String title, String message) {
        AlertDialog.Builder alertDialogGps = new AlertDialog.Builder(
                context);

        alertDialogGps.setIcon(android.R.drawable.stat_sys_warning);
        alertDialogGps.setTitle(title);
        alertDialogGps.setMessage(message);
        // The dialog is not cancelable, so the user has to tap one of the three buttons to leave
        // it.
        alertDialogGps.setCancelable(false);

        alertDialogGps.setNeutralButton(context.getResources().getString(StringResources.text_AlertOption_Later),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // On pressing Settings button
        alertDialogGps.setPositiveButton(context.getResources().getString(StringResources.text_settings_title),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the user straight to the location-source settings screen, where
                        // GPS can be turned on.
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                });

        alertDialogGps.setNegativeButton(context.getResources().getString(StringResources.text_AlertOption_Exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialogGps.show();
    }

    /**
     * information message
     */
    public void showMessageInstant(final Context context, String heading, String message) {
        AlertDialog.Builder alertDialogOk = new AlertDialog.Builder(
                context);

        // The warning icon is used whatever the message is, and the only way out is the single OK
        // button.
        alertDialogOk.setIcon(android.R.drawable.stat_sys_warning);
        alertDialogOk.setTitle(heading);
        alertDialogOk.setMessage(message);
        // The dialog is not cancelable, so the back key does not close it; only OK does.
        alertDialogOk.setCancelable(false);

        alertDialogOk.setPositiveButton(context.getResources().getString(StringResources.text_AlertOption_Ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialogOk.show();
    }
}
