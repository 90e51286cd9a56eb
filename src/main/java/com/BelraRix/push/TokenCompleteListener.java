/*
 * Stores the token from a successful fetch in GmsPush.token and logs it. A failed task returns
 * early and leaves any earlier token in place.
 */
package com.belrarix.push;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class TokenCompleteListener implements OnCompleteListener<String> {

    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        // Store the new FCM token
        GmsPush.token = task.getResult();
        Log.d("pushToken ", "" + GmsPush.token);
    }
}
