/*
 * Passes text-to-speech progress for one readout back to its GeofenceNoteReadoutService and ends
 * the readout when the utterance finishes or fails.
 */
package com.BelraRix.gpsutils.geofence;

import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

class ReadoutListener extends UtteranceProgressListener {
    /**
     * The service this listener ends; it is set once per readout.
     */
    final GeofenceNoteReadoutService outerService;

    ReadoutListener(GeofenceNoteReadoutService outerService) {
        this.outerService = outerService;
    }

    @Override
    public void onStart(String id) {
        Log.d("GeofenceModule", "startTtsReadout: onStart utteranceId=" + id);
    }

    @Override
    public void onDone(String id) {
        Log.d("GeofenceModule", "startTtsReadout: onDone utteranceId=" + id);
        GeofenceNoteReadoutService.finishReadout(outerService);
    }

    @Override
    public void onError(String id) {
        Log.e("GeofenceModule", "startTtsReadout: onError utteranceId=" + id);
        // An error ends the readout the same way as success, so a failed utterance does not wait
        // for the 20-second timeout.
        GeofenceNoteReadoutService.finishReadout(outerService);
    }
}
