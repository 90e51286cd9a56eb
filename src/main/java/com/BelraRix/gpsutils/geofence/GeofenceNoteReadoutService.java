/*
 * Speaks a geofence note aloud with text-to-speech while showing a high-priority foreground
 * notification. A START_READOUT intent carries the note, region name and activity. The service
 * enters the foreground and creates a new TextToSpeech engine, then speaks the text once the
 * engine reports ready. The readout ends through stopSelfSafely when ReadoutListener reports the
 * utterance done or failed, or after a 20-second timeout, whichever comes first.
 */
package com.BelraRix.gpsutils.geofence;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.BelraRix.gpsutils.MarkerIconIds;
import com.BelraRix.gpsutils.NotificationChannelHelper;

import java.util.Locale;
import java.util.UUID;

public class GeofenceNoteReadoutService extends Service {

    /**
     * Holds only the readout timeout, so clearing all its callbacks cancels that timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextToSpeech tts;
    /**
     * Regenerated for each readout and passed to speak, so the listener callbacks report this id.
     */
    private String utteranceId;

    // Lets the utterance listener end the readout and stop the service
    static void finishReadout(GeofenceNoteReadoutService service) {
        // Static package-private hook that lets ReadoutListener reach the private stopSelfSafely.
        service.stopSelfSafely();
    }

    /**
     * Example: activity "Entered", region "Home" and note "Buy milk" give "Entered Home. Buy
     * milk"; with both activity and region empty, only the note is spoken.
     */
    private String buildSpeechText(String regionName, String activity, String noteText) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(activity)) {
            builder.append(activity).append(" ");
        }
        if (!TextUtils.isEmpty(regionName)) {
            builder.append(regionName).append(". ");
        }
        builder.append(noteText);
        return builder.toString();
    }

    private void createReadoutChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm == null) return;

        NotificationChannel ch = NotificationChannelHelper.createNotificationChannel(
            "activity_tracker_readout_channel",
                "Activity Tracker Readout",
                NotificationManager.IMPORTANCE_HIGH
        );
        ch.setDescription("Reads geofence notes aloud");
        nm.createNotificationChannel(ch);
    }

    private void startForegroundNotification(String regionName, String activity, String noteText) {
        createReadoutChannel();

        // A null region shows as "region". The same example therefore notifies "Entered Home: Buy
        // milk", or "Entered region: Buy milk" without a region.
        String prefix = activity == null ? "" : activity + " ";
        String title = "Reading Geofence Note";
        String text = prefix + (regionName == null ? "region" : regionName) + ": " + noteText;

        Notification notification = new NotificationCompat.Builder(this, "activity_tracker_readout_channel")
            .setSmallIcon(MarkerIconIds.notificationIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .build();

        try {
            // Notification id 7021 differs from the monitor's 7022, so both notifications can show
            // at the same time.
            startForeground(7021, notification);
            Log.d("GeofenceModule", "startForegroundNotification: foreground started");
        } catch (Exception e) {
            Log.e("GeofenceModule", "startForegroundNotification: failed to start foreground", e);
            stopSelfSafely();
        }
    }

    private void initTts(String noteText, String regionName, String activity) {
        // Cancels any pending timeout and stops a previous engine, so a new start replaces a
        // readout still in progress instead of overlapping it.
        handler.removeCallbacksAndMessages(null);
        shutdownTts();
        utteranceId = "geofence-note-" + UUID.randomUUID();
        // The engine initializes asynchronously; speaking waits for this callback, which receives
        // the init status.
        tts = new TextToSpeech(getApplicationContext(), status -> startTtsReadout(regionName, activity, noteText, status));
    }

    private void startTtsReadout(String regionName, String activity, String noteText, int status) {
        if (status != TextToSpeech.SUCCESS) {
            Log.e("GeofenceModule", "startTtsReadout: TTS init failed status=" + status);
            stopSelfSafely();
            return;
        }

        // The language result is only logged; an unsupported locale does not stop the readout.
        int languageResult = tts.setLanguage(Locale.getDefault());
        Log.d("GeofenceModule", "startTtsReadout: TTS initialized, languageResult=" + languageResult);

        tts.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        Log.d("GeofenceModule", "startTtsReadout: configured TTS audio attributes for alarm usage");
        tts.setSpeechRate(1.0f);
        tts.setPitch(1.0f);
        // The listener is set before speak, so the done or error callback for this utterance is
        // not missed.
        tts.setOnUtteranceProgressListener(new ReadoutListener(this));

        String spoken = buildSpeechText(regionName, activity, noteText);
        // QUEUE_FLUSH drops anything still queued on the engine, so only this text is spoken.
        int speakResult = tts.speak(spoken, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        Log.d("GeofenceModule", "startTtsReadout: speakResult=" + speakResult + " utteranceId=" + utteranceId);

        // A 20-second timeout stops the service if no done or error callback arrives; a normal
        // finish cancels it through stopSelfSafely.
        handler.postDelayed(this::stopSelfSafely, 20000L);
    }

    private void shutdownTts() {
        if (tts == null) return;
        try {
            tts.stop();
            tts.shutdown();
        } catch (Exception e) {
            Log.w("GeofenceModule", "shutdownTts: failed", e);
        } finally {
            // Cleared even if stop or shutdown throws, so later calls return early instead of
            // touching a shut-down engine.
            tts = null;
        }
    }

    /**
     * Shared end path for success, error, timeout and failed foreground start. It can run more
     * than once; a repeat call finds no timeout and no engine left.
     */
    private void stopSelfSafely() {
        handler.removeCallbacksAndMessages(null);
        shutdownTts();
        Log.d("GeofenceModule", "stopSelfSafely: stopping readout foreground service");
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("GeofenceModule", "GeofenceNoteReadoutService onCreate");
    }

    @Override
    public void onDestroy() {
        // Covers destruction by the system, which does not go through stopSelfSafely, so the
        // engine and timeout do not outlive the service.
        handler.removeCallbacksAndMessages(null);
        shutdownTts();
        Log.d("GeofenceModule", "GeofenceNoteReadoutService onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("GeofenceModule", "GeofenceNoteReadoutService onStartCommand: startId=" + startId + " flags=" + flags);
        // Any other action, or a null intent, stops the service without entering the foreground.
        if (intent == null || !"com.BelraRix.gpsutils.geofence.action.START_READOUT".equals(intent.getAction())) {
            Log.w("GeofenceModule", "onStartCommand: invalid intent/action, stopping service");
            stopSelf();
            return START_NOT_STICKY;
        }

        String noteText = intent.getStringExtra("extra_note_text");
        String regionName = intent.getStringExtra("extra_region_name");
        String activity = intent.getStringExtra("extra_activity");

        if (TextUtils.isEmpty(noteText)) {
            Log.w("GeofenceModule", "onStartCommand: empty note text, nothing to read");
            stopSelf();
            return START_NOT_STICKY;
        }

        Log.d("GeofenceModule", "onStartCommand: region=" + regionName + " activity=" + activity + " noteLength=" + noteText.trim().length());
        startForegroundNotification(regionName, activity, noteText);
        initTts(noteText, regionName, activity);
        // A readout killed by the system is not recreated; its note travels only in this intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
