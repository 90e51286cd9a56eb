/*
 * Reacts to geofence transitions and Bluetooth ACL link changes, all delivered to one receiver. On
 * a geofence enter or exit, two kinds of id are handled. An id containing "Active-GPS_ALARM"
 * starts the alarm media service on enter. An id containing "ACTIVITY_TRACKER" shows a
 * notification and/or a spoken note according to its saved note settings, posts an entered or
 * exited event to the family API on a background thread, and appends a rate-limited activity log
 * entry. On a Bluetooth disconnect of a monitored device outside every matching left-behind
 * geofence, a broadcast is scheduled 15 seconds later; that broadcast re-checks the connection, a
 * BLE signal and the location before posting a left-behind alert. The steps share state through
 * the "FamilyLeftBehindPrefs" and "GeofencePrefs" SharedPreferences, and the disconnect paths hold
 * the broadcast open with goAsync until a callback calls finish.
 */
package com.BelraRix.gpsutils.geofence;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.BelraRix.gpsutils.MarkerIconIds;
import com.BelraRix.gpsutils.NotificationChannelHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.ActivityLogStore;
import storage.AlarmConfigDatabase;

/**
 * onReceive runs on the main thread, so the disconnect handlers use goAsync and finish the
 * PendingResult from their asynchronous location, scan or error paths rather than on return.
 */
public class GeofenceReceiver extends BroadcastReceiver {
    /**
     * Called once per requestCurrentLocation call: a fix or null, a source tag ("none",
     * "last_location" or "current_location"), and an error only when permission is missing or a
     * location task failed.
     */
    private interface LocationCallback {
        void onLocation(Location location, String source, Exception error);
    }

    /**
     * Reports the BLE proximity check: found is true only for an advertisement from the target
     * address at -75 dBm or stronger, reason is a short tag used in logs, and rssi is set only in
     * the found case.
     */
    private interface NearbySignalCallback {
        void onResult(boolean found, String reason, Integer rssi, Exception error);
    }

    /**
     * Per-geofence note settings produced by getGeofenceNoteConfig, which fills every field with a
     * default ("" texts, mode "none") before reading prefs, so onReceive can call length() on the
     * texts without null checks.
     */
    private static class NoteConfig {
        String noteTextEnter;
        String noteTextExit;
        boolean sameNoteForBoth;
        String noteMode;
    }

    /**
     * Backend context stored under the full geofence id in "LeftBehindEventContext"; userId,
     * geofenceId and apiBaseUrl must all be non-empty before an event is posted, while deviceId is
     * only a fallback value for the payload.
     */
    private static class FamilyEventContext {
        String userId;
        String geofenceId;
        String deviceId;
        String apiBaseUrl;
    }

    /**
     * One entry of a "LeftBehindDevices" array: deviceId, address and bluetoothAddress are each
     * compared against a disconnected address after normalization, and name is used only for
     * display.
     */
    private static class MonitoredDevice {
        String deviceId;
        String address;
        String bluetoothAddress;
        String name;
    }

    /**
     * A saved geofence's center and radius; findGeofenceCircle only returns one with finite
     * coordinates and a positive radius, which isInsideGeofence compares in meters against
     * Location.distanceBetween.
     */
    private static class GeofenceCircle {
        String requestId;
        double latitude;
        double longitude;
        double radius;
    }

    /**
     * Outcome of checking the current position against candidate geofences: insideIds and
     * outsideIds split the candidates that have a valid circle, while candidates without a saved
     * circle appear in neither list; latitude and longitude are set only when hasLocation is true.
     */
    private static class DisconnectDecision {
        boolean hasLocation;
        double latitude;
        double longitude;
        ArrayList<String> candidateIds = new ArrayList<>();
        ArrayList<String> insideIds = new ArrayList<>();
        ArrayList<String> outsideIds = new ArrayList<>();
    }

    /**
     * Status and body of one POST; body stays "" when the server sends no readable stream.
     */
    private static class HttpResult {
        int statusCode = -1;
        String body = "";
    }

    /**
     * Handles Bluetooth ACL connects and disconnects, the delayed re-check scheduled for a
     * disconnected device, and geofence transitions. The first three are dispatched by action
     * before the intent is read as a GeofencingEvent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("GeofenceModule", "GeofenceReceiver onReceive called");

        if (intent == null) {
            Log.e("GeofenceModule", "Received null intent");
            return;
        }

        // Bluetooth and pending-disconnect actions each return early, so only other intents reach
        // GeofencingEvent parsing below.
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            trackAclConnection(context, intent, true);
            return;
        }
        // The ACL set is updated before evaluation starts, so a later
        // getConnectedBluetoothAddresses no longer counts this device as connected.
        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            trackAclConnection(context, intent, false);
            handleAclDisconnect(context, intent);
            return;
        }
        // Action set by schedulePendingDisconnectEvaluation for the 15-second re-check alarm.
        if ("com.BelraRix.gpsutils.geofence.action.PROCESS_PENDING_DISCONNECT".equals(action)) {
            handlePendingDisconnect(context, intent);
            return;
        }

        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null) {
            Log.e("GeofenceModule", "Null GeofencingEvent received");
            return;
        }

        if (event.hasError()) {
            Log.e("GeofenceModule", "Error code: " + event.getErrorCode());
            return;
        }

        int transition = event.getGeofenceTransition();
        Log.d("GeofenceModule", "Geofence transition type: " + transition);
        // Only enter and exit continue, so the "unknown" and empty branches of the transition
        // helpers below are never reached from this method.
        if (transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_EXIT) {
            Log.d("GeofenceModule", "Ignoring unsupported geofence transition type: " + transition);
            return;
        }

        List<Geofence> triggeringGeofences = event.getTriggeringGeofences();
        if (triggeringGeofences == null || triggeringGeofences.isEmpty()) {
            Log.e("GeofenceModule", "No geofence trigger found");
            return;
        }

        // Local device time in the default locale, used only for the summary log line.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String logMessage = buildTransitionLogMessage(transition, triggeringGeofences, timestamp);
        Log.i("GeofenceModule", logMessage);

        // Each triggering geofence is handled on its own; an "Active-GPS_ALARM" id on enter starts
        // the alarm and skips tracker handling, and on exit such an id does nothing unless it also
        // contains "ACTIVITY_TRACKER".
        for (Geofence geofence : triggeringGeofences) {
            String id = geofence.getRequestId();
            Log.d("GeofenceModule", "Triggered geofence ID: " + id);

            if (id.contains("Active-GPS_ALARM") && transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                Log.d("GeofenceModule", "Active-GPS_ALARM triggered, starting alarm media service");
                startAlarmService(context);
                continue;
            }

            if (id.contains("ACTIVITY_TRACKER")) {
                // Strips the suffix for display and log keys, e.g. "Home-ACTIVITY_TRACKER" becomes
                // "Home"; replace removes every occurrence, not only a trailing one.
                String cleanName = id.replace("-ACTIVITY_TRACKER", "");
                String activity = transitionName(transition);
                long now = System.currentTimeMillis();
                // Both lookups take the full id, suffix included; getGeofenceNoteConfig compares
                // it to the saved geofence's "name" field.
                boolean familyEnabled = isFamilyLeftBehindEnabled(context, id);
                NoteConfig notes = getGeofenceNoteConfig(context, id);
                String geofenceNote = getNoteForTransition(notes, transition);
                boolean eventHasNote = hasTransitionNote(notes, transition);
                // For enter and exit, hasNote and eventHasNote are both true exactly when the
                // resolved text for this transition is non-empty.
                boolean hasNote = !TextUtils.isEmpty(geofenceNote);
                boolean supportedNoteMode = isSupportedNoteMode(notes);
                boolean showNotification = isNotificationMode(notes);
                boolean speakNote = isReadoutMode(notes);

                Log.d("GeofenceModule", "ACTIVITY_TRACKER decision: "
                        + "id=" + id
                        + " cleanName=" + cleanName
                        + " activity=" + activity
                        + " hasTransitionNote=" + hasNote
                        + " noteMode=" + notes.noteMode
                        + " noteTextEnterLength=" + notes.noteTextEnter.length()
                        + " noteTextExitLength=" + notes.noteTextExit.length()
                        + " sameNoteForBoth=" + notes.sameNoteForBoth
                        + " noteEventEnabled=" + eventHasNote
                        + " supportedNoteMode=" + supportedNoteMode
                        + " familyLeftBehindEnabled=" + familyEnabled
                        + " shouldNotify=" + showNotification
                        + " shouldSpeak=" + speakNote);

                String formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(new Date(now));

                // Decision table with a note: mode "notification" shows the note notification
                // only, "readout" only speaks it, "both" does both, and any other mode (including
                // "none") shows the plain notification and skips speech. Without a note the plain
                // notification is always shown.
                if (hasNote && eventHasNote) {
                    if (!supportedNoteMode) {
                        Log.w("GeofenceModule", "ACTIVITY_TRACKER decision: unsupported noteMode=" + notes.noteMode + ", falling back to standard notification");
                        showActivityTracker(context, cleanName, activity, formattedTime);
                    } else if (showNotification) {
                        showActivityTrackerWithNote(context, cleanName, activity, formattedTime, geofenceNote);
                    } else {
                        Log.d("GeofenceModule", "ACTIVITY_TRACKER decision: notification intentionally skipped for mode=" + notes.noteMode);
                    }

                    // speakNote is false for unsupported modes, so the fallback notification above
                    // is never paired with a readout.
                    if (speakNote) {
                        startNoteReadoutService(context, cleanName, activity, geofenceNote);
                    } else {
                        Log.d("GeofenceModule", "ACTIVITY_TRACKER decision: readout intentionally skipped for mode=" + notes.noteMode);
                    }
                } else {
                    if (hasNote && !eventHasNote) {
                        Log.d("GeofenceModule", "ACTIVITY_TRACKER decision: note exists but transition is disabled, posting standard notification only");
                    }
                    showActivityTracker(context, cleanName, activity, formattedTime);
                }

                // The family event is sent before the log cooldown check, so every enter or exit
                // is posted even when the local log entry is skipped.
                FamilyEventContext eventContext = getFamilyEventContext(context, id);
                boolean hasRequiredContext = eventContext != null
                        && !TextUtils.isEmpty(eventContext.userId)
                        && !TextUtils.isEmpty(eventContext.geofenceId)
                        && !TextUtils.isEmpty(eventContext.apiBaseUrl);
                List<MonitoredDevice> monitoredDevices = getFamilyMonitoredDevices(context, id);
                boolean hasLeftBehindDevices = !monitoredDevices.isEmpty();

                // On enter, a deviceId is added to the payload only when this geofence has
                // monitored left-behind devices; exit events never carry one.
                if (transition == Geofence.GEOFENCE_TRANSITION_ENTER && hasRequiredContext) {
                    postFamilyTransitionEvent(eventContext, now, id, "entered", null, hasLeftBehindDevices);
                }
                if (transition == Geofence.GEOFENCE_TRANSITION_EXIT && hasRequiredContext) {
                    postFamilyTransitionEvent(eventContext, now, id, "exited", null, false);
                }

                // The last log time is queried per clean name and activity, so "Entered" and
                // "Exited" have separate cooldowns.
                ActivityLogStore store = new ActivityLogStore(context);
                long last = store.getLastLogTime(cleanName, activity);
                // A 60-second window: last entry at t=0 ms and now=59999 ms skips the entry,
                // now=60000 ms logs it. Notifications and the API post above have already happened
                // either way.
                if ((now - last) < 60000) {
                    Log.d("GeofenceModule", "Skipping log entry - too soon since last " + activity + " entry for " + cleanName);
                    continue;
                }

                // The entry is persisted first; the broadcast then carries the same name, activity
                // and timestamp as a JSON string for any listener of the update action.
                store.saveLogEntry(cleanName, activity, formattedTime, now);
                try {
                    JSONObject logEntry = new JSONObject();
                    logEntry.put("name", cleanName);
                    logEntry.put("activity", activity);
                    logEntry.put("timestamp", formattedTime);

                    Intent updateIntent = new Intent("com.BelraRix.gpsutils.ACTIVITY_LOG_UPDATE");
                    updateIntent.putExtra("logEntry", logEntry.toString());
                    context.sendBroadcast(updateIntent);
                    Log.d("GeofenceModule", "Logged " + activity + " event for " + cleanName);
                } catch (JSONException e) {
                    Log.e("GeofenceModule", "Error creating activity log JSON: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Joins every triggering id with ", ", leaving a trailing separator, e.g. ids A and B give
     * "Geofences: A, B, ." in the final message.
     */
    private String buildTransitionLogMessage(int transitionType, List<Geofence> geofences, String timestamp) {
        StringBuilder ids = new StringBuilder();
        for (Geofence geofence : geofences) {
            ids.append(geofence.getRequestId()).append(", ");
        }

        String transitionName;
        switch (transitionType) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                transitionName = "entered";
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                transitionName = "exited";
                break;
            default:
                transitionName = "unknown";
                break;
        }

        return String.format("Geofence Transition: %s. Geofences: %s. Time: %s", transitionName, ids, timestamp);
    }

    /**
     * Capitalized labels used in notification text, the log store key and the notification id; the
     * API events use the lower-case "entered"/"exited" instead.
     */
    private String transitionName(int transition) {
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) return "Entered";
        if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) return "Exited";
        return "Unknown";
    }

    /**
     * Picks the already-resolved enter or exit text from getGeofenceNoteConfig; any other
     * transition gets "".
     */
    private String getNoteForTransition(NoteConfig notes, int transition) {
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) return notes.noteTextEnter;
        if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) return notes.noteTextExit;
        return "";
    }

    /**
     * True only for enter or exit when that transition's resolved note text is non-empty.
     */
    private boolean hasTransitionNote(NoteConfig notes, int transition) {
        String note = getNoteForTransition(notes, transition);
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) return !TextUtils.isEmpty(note);
        if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) return !TextUtils.isEmpty(note);
        return false;
    }

    /**
     * Mode strings are compared case-insensitively; "both" counts as notification mode here and as
     * readout mode in isReadoutMode.
     */
    private boolean isNotificationMode(NoteConfig notes) {
        return "notification".equalsIgnoreCase(notes.noteMode) || "both".equalsIgnoreCase(notes.noteMode);
    }

    /**
     * Anything other than the three known modes, such as the default "none" or a null mode, is
     * unsupported and leads onReceive to the plain notification.
     */
    private boolean isSupportedNoteMode(NoteConfig notes) {
        return "notification".equalsIgnoreCase(notes.noteMode)
                || "readout".equalsIgnoreCase(notes.noteMode)
                || "both".equalsIgnoreCase(notes.noteMode);
    }

    private boolean isReadoutMode(NoteConfig notes) {
        return "readout".equalsIgnoreCase(notes.noteMode) || "both".equalsIgnoreCase(notes.noteMode);
    }

    /**
     * First stage of left-behind detection: applies a per-device cooldown, finds geofences that
     * monitor the device, gets a location and, if the user is outside all of them, schedules the
     * delayed re-check. Every exit path, synchronous or inside the location callback, must finish
     * the PendingResult.
     */
    private void handleAclDisconnect(Context context, Intent intent) {
        final PendingResult pendingResult = goAsync();
        // Captured before any asynchronous work so the cooldown compares broadcast arrival times.
        final long eventTime = System.currentTimeMillis();
        try {
            Set<String> identifiers = getDisconnectedAddresses(intent);
            Log.d("GeofenceModule", "bt_disconnect_received: identifiers=" + identifiers);
            if (identifiers.isEmpty()) {
                Log.d("GeofenceModule", "bt_disconnect_skip_reason: reason=no_device_identifier");
                pendingResult.finish();
                return;
            }

            // getDisconnectedAddresses yields at most one address, so this is the disconnected
            // device's normalized address, reused as the cooldown key and the pending alarm's
            // device id.
            String cooldownKey = identifiers.iterator().next();
            // The cooldown stamp is written even if no geofence matches later, so a repeat
            // disconnect of the same device within 15 s is skipped outright.
            if (shouldSkipDisconnectEvaluation(context, cooldownKey, eventTime)) {
                Log.d("GeofenceModule", "bt_disconnect_skip_reason: reason=cooldown key=" + cooldownKey);
                pendingResult.finish();
                return;
            }

            // Only geofences with left-behind enabled that list this device are candidates; none
            // means nothing to evaluate.
            final ArrayList<String> candidateIds = resolveCandidateGeofenceIds(context, identifiers);
            Log.d("GeofenceModule", "bt_disconnect_candidate_geofence_count: count=" + candidateIds.size());
            if (candidateIds.isEmpty()) {
                pendingResult.finish();
                return;
            }

            // The callback may run later on the main thread once the fused provider answers; its
            // finally block ends the broadcast.
            requestCurrentLocation(context, (location, source, error) -> {
                try {
                    if (error != null) {
                        Log.w("GeofenceModule", "bt_disconnect_processing_error: location_source=" + source, error);
                    }
                    DisconnectDecision decision = evaluateDisconnectDecision(context, identifiers, location, candidateIds);
                    if (!decision.hasLocation) {
                        Log.d("GeofenceModule", "bt_disconnect_skip_reason: reason=location_unavailable");
                        return;
                    }

                    // Proceeds only when no candidate circle contains the fix and at least one
                    // valid circle excludes it. Example: candidates Home and Office, inside Home,
                    // skip; outside both, schedule; both circles missing from prefs, outsideIds is
                    // empty, skip.
                    if (!decision.insideIds.isEmpty() || decision.outsideIds.isEmpty()) {
                        Log.d("GeofenceModule", "bt_disconnect_skip_reason: reason=inside_assigned_geofence");
                        return;
                    }

                    // Re-check after a grace period in case the device reconnects or is still nearby
                    schedulePendingDisconnectEvaluation(context, cooldownKey);
                    // The 15000 ms in the log matches the delay used by
                    // schedulePendingDisconnectEvaluation.
                    Log.d("GeofenceModule", "bt_disconnect_pending_scheduled: device=" + cooldownKey + " graceMs=15000");
                } catch (Exception e) {
                    Log.e("GeofenceModule", "bt_disconnect_processing_error", e);
                } finally {
                    pendingResult.finish();
                }
            });
        } catch (Exception e) {
            Log.e("GeofenceModule", "bt_disconnect_processing_error", e);
            pendingResult.finish();
        }
    }

    /**
     * Second stage, run by the alarm: checks reconnection, then scans for the device's BLE signal,
     * then re-reads candidates and location, and only then posts the left-behind alert. Each
     * nested callback finishes the PendingResult on its own paths.
     */
    private void handlePendingDisconnect(Context context, Intent intent) {
        final PendingResult pendingResult = goAsync();
        try {
            // The extra already holds a normalized address; normalizing again also turns a missing
            // extra into "".
            String deviceId = normalizeAddress(intent == null ? "" : intent.getStringExtra("pending_device_id"));
            if (TextUtils.isEmpty(deviceId)) {
                Log.d("GeofenceModule", "bt_disconnect_skip_reason: reason=missing_pending_device_id");
                pendingResult.finish();
                return;
            }

            // null means Bluetooth connect permission is missing and the check is abandoned; an
            // empty set (adapter off or unavailable) is treated as nothing connected and
            // evaluation continues.
            Set<String> connectedNow = getConnectedBluetoothAddresses(context);
            if (connectedNow == null) {
                Log.d("GeofenceModule", "bt_disconnect_skip_reason: reason=bluetooth_permission_missing_for_pending_eval");
                pendingResult.finish();
                return;
            }
            // If the device is connected again, by ACL link or on a GATT profile, after the grace
            // period, no alert is posted.
            if (connectedNow.contains(deviceId)) {
                Log.d("GeofenceModule", "bt_disconnect_skip_reason: reason=reconnected_within_grace device=" + deviceId);
                pendingResult.finish();
                return;
            }

            // Any result other than a strong signal from the device, including timeout, missing
            // scan permission or Bluetooth being off, counts as not nearby and moves on to the
            // location check.
            scanNearbyDeviceSignal(context, deviceId, (found, scanReason, rssi, error) -> {
                try {
                    if (error != null) {
                        Log.w("GeofenceModule", "bt_disconnect_processing_error: nearby_scan", error);
                    }
                    if (found) {
                        Log.d("GeofenceModule", "bt_disconnect_skip_reason: reason=nearby_signal_after_grace device=" + deviceId + " rssi=" + rssi);
                        pendingResult.finish();
                        return;
                    }
                    Log.d("GeofenceModule", "bt_disconnect_nearby_scan_result: device=" + deviceId + " reason=" + scanReason + " rssi=" + rssi);

                    // Candidates are read from prefs again here, so settings changed during the
                    // grace period take effect.
                    Set<String> identifiers = new HashSet<>();
                    identifiers.add(deviceId);
                    ArrayList<String> candidateIds = resolveCandidateGeofenceIds(context, identifiers);
                    Log.d("GeofenceModule", "bt_disconnect_pending_candidate_geofence_count: count=" + candidateIds.size());
                    if (candidateIds.isEmpty()) {
                        pendingResult.finish();
                        return;
                    }

                    requestCurrentLocation(context, (location, source, locationError) -> {
                        try {
                            if (locationError != null) {
                                Log.w("GeofenceModule", "bt_disconnect_processing_error: pending_eval_location_source=" + source, locationError);
                            }
                            DisconnectDecision decision = evaluateDisconnectDecision(context, identifiers, location, candidateIds);
                            if (!decision.hasLocation) {
                                Log.d("GeofenceModule", "bt_disconnect_skip_reason: reason=location_unavailable_after_grace");
                                return;
                            }
                            // Same rule as the first stage: any containing geofence, or no valid
                            // circle at all, suppresses the alert.
                            if (!decision.insideIds.isEmpty() || decision.outsideIds.isEmpty()) {
                                Log.d("GeofenceModule", "bt_disconnect_skip_reason: reason=inside_assigned_geofence_after_grace");
                                return;
                            }

                            // Looks up a display name among the candidate geofences' device
                            // entries, falling back to "Bluetooth device".
                            String disconnectedName = resolveDisconnectedDeviceName(context, identifiers, decision.candidateIds);
                            // The message text, e.g. "You left your Keys behind.", is combined
                            // with the title "Alert" into the notification body.
                            showLeftBehindNotification(context, "Alert", "You left your " + disconnectedName + " behind.");
                            Log.d("GeofenceModule", "bt_disconnect_alert_posted: device=" + disconnectedName + " outside=" + decision.outsideIds + " afterGrace=true");
                        } catch (Exception e) {
                            Log.e("GeofenceModule", "bt_disconnect_processing_error", e);
                        } finally {
                            pendingResult.finish();
                        }
                    });
                } catch (Exception e) {
                    Log.e("GeofenceModule", "bt_disconnect_processing_error", e);
                    pendingResult.finish();
                }
            });
        } catch (Exception e) {
            Log.e("GeofenceModule", "bt_disconnect_processing_error", e);
            pendingResult.finish();
        }
    }

    /**
     * Schedules a one-off broadcast 15 s ahead carrying the device id; an empty id schedules
     * nothing.
     */
    private void schedulePendingDisconnectEvaluation(Context context, String normalizedDeviceId) {
        if (TextUtils.isEmpty(normalizedDeviceId)) return;
        try {
            Intent pendingIntent = new Intent(context, GeofenceReceiver.class);
            pendingIntent.setAction("com.BelraRix.gpsutils.geofence.action.PROCESS_PENDING_DISCONNECT");
            pendingIntent.putExtra("pending_device_id", normalizedDeviceId);
            // The request code is the id's hash and FLAG_UPDATE_CURRENT is set, so scheduling the
            // same device again reuses the same PendingIntent and replaces its alarm instead of
            // adding a second one.
            PendingIntent pending = PendingIntent.getBroadcast(
                    context,
                    normalizedDeviceId.hashCode(),
                    pendingIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
            if (alarmManager == null) {
                Log.w("GeofenceModule", "schedulePendingDisconnectEvaluation: AlarmManager unavailable");
                return;
            }
            long triggerAt = System.currentTimeMillis() + 15000L;
            // RTC_WAKEUP with setAndAllowWhileIdle lets the alarm fire while the device is idle,
            // though the platform may deliver it somewhat later than triggerAt.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending);
        } catch (Exception e) {
            Log.e("GeofenceModule", "schedulePendingDisconnectEvaluation: failed", e);
        }
    }

    /**
     * Splits the candidates by whether the fix lies in each one's saved circle. Without a
     * location, every candidate with a valid circle is put in outsideIds, but both callers return
     * on hasLocation false before reading the lists.
     */
    private DisconnectDecision evaluateDisconnectDecision(Context context, Set<String> disconnectedAddresses, Location location, ArrayList<String> candidateIds) {
        DisconnectDecision decision = new DisconnectDecision();
        decision.hasLocation = location != null;
        if (location != null) {
            decision.latitude = location.getLatitude();
            decision.longitude = location.getLongitude();
        }
        // Returns with empty lists but hasLocation already set, so the callers' outsideIds check
        // skips the alert.
        if (candidateIds == null || candidateIds.isEmpty()) return decision;
        decision.candidateIds.addAll(candidateIds);

        for (String geofenceId : candidateIds) {
            GeofenceCircle geofenceCircle = findGeofenceCircle(context, geofenceId);
            if (geofenceCircle == null) {
                Log.d("GeofenceModule", "bt_disconnect_skip_reason: geofence=" + geofenceId + " reason=missing_or_invalid_circle");
                continue;
            }

            if (!decision.hasLocation) {
                decision.outsideIds.add(geofenceId);
                continue;
            }

            // Example: a fix 120 m from the center with radius 150 is inside; at exactly 150 m it
            // is still inside because the comparison is <=.
            if (isInsideGeofence(location, geofenceCircle)) {
                decision.insideIds.add(geofenceId);
            } else {
                decision.outsideIds.add(geofenceId);
            }
        }

        Log.d("GeofenceModule", "bt_disconnect_decision: ids=" + disconnectedAddresses
                + " hasLocation=" + decision.hasLocation
                + " candidateCount=" + decision.candidateIds.size()
                + " inside=" + decision.insideIds
                + " outside=" + decision.outsideIds);
        return decision;
    }

    /**
     * Reads the address of the device in an ACL intent; it is used for both connect and disconnect
     * events and returns an empty set when the extra is missing, unreadable or blocked by a
     * permission check.
     */
    private Set<String> getDisconnectedAddresses(Intent intent) {
        Set<String> out = new HashSet<>();
        if (intent == null) return out;
        try {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) return out;
            String normalized = normalizeAddress(device.getAddress());
            if (!TextUtils.isEmpty(normalized)) out.add(normalized);
        } catch (SecurityException se) {
            Log.w("GeofenceModule", "getDisconnectedIdentifiers: missing bluetooth permission", se);
        } catch (Exception e) {
            Log.w("GeofenceModule", "getDisconnectedIdentifiers: failed to parse EXTRA_DEVICE", e);
        }
        return out;
    }

    /**
     * Returns null only when the connect permission is missing, letting handlePendingDisconnect
     * tell that case apart from an empty result. Errors and a disabled adapter give an empty set.
     */
    private Set<String> getConnectedBluetoothAddresses(Context context) {
        if (!hasBluetoothConnectPermission(context)) {
            Log.w("GeofenceModule", "getConnectedBluetoothIdentifiers: bluetooth permission not granted");
            return null;
        }

        try {
            BluetoothManager manager = context.getSystemService(BluetoothManager.class);
            if (manager == null) {
                Log.w("GeofenceModule", "getConnectedBluetoothIdentifiers: BluetoothManager unavailable");
                return new HashSet<>();
            }
            BluetoothAdapter adapter = manager.getAdapter();
            // With the adapter off, even the stored ACL entries are not reported as connected.
            if (adapter == null || !adapter.isEnabled()) return new HashSet<>();

            // BluetoothManager answers only for GATT and GATT_SERVER. Classic links, such as a
            // headset or car kit, come from the ACL state this receiver keeps.
            Set<String> addresses = new HashSet<>();
            // Keys were stored normalized by trackAclConnection, so they compare directly with the
            // pending device id.
            Iterator<String> aclConnected = getJsonObjectPref(context.getSharedPreferences("FamilyLeftBehindPrefs", Context.MODE_PRIVATE), "AclConnectedDevices").keys();
            while (aclConnected.hasNext()) addresses.add(aclConnected.next());
            int[] profiles = new int[]{BluetoothProfile.GATT, BluetoothProfile.GATT_SERVER};
            for (int profile : profiles) {
                try {
                    List<BluetoothDevice> devices = manager.getConnectedDevices(profile);
                    if (devices == null) continue;
                    for (BluetoothDevice device : devices) {
                        if (device == null) continue;
                        String address = device.getAddress();
                        // GATT addresses are added as the platform returns them, without
                        // normalizeAddress.
                        if (!TextUtils.isEmpty(address)) addresses.add(address);
                    }
                } catch (Exception e) {
                    Log.w("GeofenceModule", "getConnectedBluetoothIdentifiers: profile check failed for profile=" + profile, e);
                }
            }
            return addresses;
        } catch (Exception e) {
            Log.e("GeofenceModule", "getConnectedBluetoothIdentifiers: failed", e);
            return new HashSet<>();
        }
    }

    /**
     * Keeps the normalized addresses that have a live ACL link, classic or LE, in prefs: added on
     * ACL_CONNECTED and removed on ACL_DISCONNECTED.
     */
    private void trackAclConnection(Context context, Intent intent, boolean connected) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("FamilyLeftBehindPrefs", Context.MODE_PRIVATE);
            JSONObject linked = getJsonObjectPref(prefs, "AclConnectedDevices");
            // Connect and disconnect intents both carry EXTRA_DEVICE, so the same helper extracts
            // the normalized address.
            for (String address : getDisconnectedAddresses(intent)) {
                if (connected) linked.put(address, true); else linked.remove(address);
            }
            // The whole map is rewritten as a JSON string; apply writes asynchronously, but later
            // reads through the same SharedPreferences instance see the new value.
            prefs.edit().putString("AclConnectedDevices", linked.toString()).apply();
        } catch (Exception e) {
            Log.w("GeofenceModule", "trackAclConnection: failed", e);
        }
    }

    // Skips a device that was already evaluated within the last 15 seconds
    private boolean shouldSkipDisconnectEvaluation(Context context, String normalizedDeviceId, long eventTime) {
        // An empty key never skips.
        if (TextUtils.isEmpty(normalizedDeviceId)) return false;

        try {
            SharedPreferences prefs = context.getSharedPreferences("FamilyLeftBehindPrefs", Context.MODE_PRIVATE);
            JSONObject cursor = getJsonObjectPref(prefs, "DisconnectEvalCursor");
            // A missing entry reads as 0, meaning never evaluated.
            long lastEvaluatedAt = cursor.optLong(normalizedDeviceId, 0L);
            // Example: last evaluation at 1000 ms, new event at 14999 ms gives 13999 < 15000 and
            // is skipped; at 16000 ms it proceeds. A skip does not refresh the stamp, so the
            // window runs from the last evaluation, not the last event.
            if (lastEvaluatedAt > 0L && (eventTime - lastEvaluatedAt) < 15000L) return true;

            // Any prefs or JSON failure falls to the catch and returns false, so the device is
            // evaluated rather than silently dropped.
            cursor.put(normalizedDeviceId, eventTime);
            prefs.edit().putString("DisconnectEvalCursor", cursor.toString()).apply();
            return false;
        } catch (Exception e) {
            Log.w("GeofenceModule", "shouldSkipDisconnectEvaluation: failed for key=" + normalizedDeviceId, e);
            return false;
        }
    }

    /**
     * Android 12 and later need BLUETOOTH_CONNECT at runtime; earlier versions check the
     * install-time BLUETOOTH permission.
     */
    private boolean hasBluetoothConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Collects geofence ids that are keys of "LeftBehindDevices", enabled in "LeftBehindSettings",
     * and list at least one device matching a disconnected address. Order follows JSON key
     * iteration, and any failure returns whatever was collected so far.
     */
    private ArrayList<String> resolveCandidateGeofenceIds(Context context, Set<String> disconnectedAddresses) {
        ArrayList<String> results = new ArrayList<>();
        if (disconnectedAddresses == null || disconnectedAddresses.isEmpty()) return results;

        try {
            SharedPreferences prefs = context.getSharedPreferences("FamilyLeftBehindPrefs", Context.MODE_PRIVATE);
            JSONObject settings = getJsonObjectPref(prefs, "LeftBehindSettings");
            JSONObject devicesByGeofence = getJsonObjectPref(prefs, "LeftBehindDevices");

            Iterator<String> keys = devicesByGeofence.keys();
            while (keys.hasNext()) {
                String geofenceId = keys.next();
                if (TextUtils.isEmpty(geofenceId)) continue;
                // A geofence absent from the settings map counts as disabled.
                if (!settings.optBoolean(geofenceId, false)) {
                    Log.d("GeofenceModule", "bt_disconnect_skip_reason: geofence=" + geofenceId + " reason=left_behind_disabled");
                    continue;
                }

                JSONArray devices = devicesByGeofence.optJSONArray(geofenceId);
                if (devices == null || devices.length() == 0) {
                    Log.d("GeofenceModule", "bt_disconnect_skip_reason: geofence=" + geofenceId + " reason=no_devices");
                    continue;
                }

                for (int i = 0; i < devices.length(); i++) {
                    JSONObject d = devices.optJSONObject(i);
                    if (d == null) continue;
                    MonitoredDevice monitoredDevice = new MonitoredDevice();
                    monitoredDevice.deviceId = d.optString("deviceId", "");
                    monitoredDevice.address = d.optString("address", "");
                    monitoredDevice.bluetoothAddress = d.optString("bluetoothAddress", "");
                    // Name prefers "name" over "deviceName" here; it does not affect matching.
                    monitoredDevice.name = d.optString("name", d.optString("deviceName", ""));
                    if (matchesAnyDevice(disconnectedAddresses, monitoredDevice)) {
                        results.add(geofenceId);
                        // Stops at the first matching device so each geofence id is added only
                        // once.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("GeofenceModule", "resolveCandidateGeofenceRequestIds: failed", e);
        }
        return results;
    }

    /**
     * Matches when any of the three normalized identifiers is in the set; empty fields are never
     * compared, so a device with no identifiers never matches.
     */
    private boolean matchesAnyDevice(Set<String> disconnectedAddresses, MonitoredDevice monitoredDevice) {
        if (disconnectedAddresses == null || disconnectedAddresses.isEmpty() || monitoredDevice == null) {
            return false;
        }

        String normalizedDeviceId = normalizeAddress(monitoredDevice.deviceId);
        String normalizedAddress = normalizeAddress(monitoredDevice.address);
        String normalizedBluetoothAddress = normalizeAddress(monitoredDevice.bluetoothAddress);

        return (!TextUtils.isEmpty(normalizedDeviceId) && disconnectedAddresses.contains(normalizedDeviceId))
                || (!TextUtils.isEmpty(normalizedAddress) && disconnectedAddresses.contains(normalizedAddress))
                || (!TextUtils.isEmpty(normalizedBluetoothAddress) && disconnectedAddresses.contains(normalizedBluetoothAddress));
    }

    /**
     * Trims and upper-cases so that " aa:bb:cc:dd:ee:ff" and "AA:BB:CC:DD:EE:FF" compare equal;
     * Locale.US keeps the case mapping independent of the device language. null becomes "".
     */
    private String normalizeAddress(String value) {
        if (value == null) return "";
        return value.trim().toUpperCase(Locale.US);
    }

    // Uses the last known location first and falls back to a fresh location request
    private void requestCurrentLocation(Context context, LocationCallback callback) {
        if (callback == null) return;
        boolean hasFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        // With neither location permission, the callback runs immediately with a SecurityException
        // and no fix.
        if (!hasFine && !hasCoarse) {
            callback.onLocation(null, "none", new SecurityException("Location permission missing"));
            return;
        }

        FusedLocationProviderClient fusedClient = LocationServices.getFusedLocationProviderClient(context);
        // Any cached fix is accepted as is, without checking its age or accuracy.
        fusedClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        callback.onLocation(location, "last_location", null);
                        return;
                    }
                    // Only when no cached fix exists is a fresh balanced-power fix requested; the
                    // token source is not kept, so nothing here cancels the request.
                    fusedClient.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, new CancellationTokenSource().getToken())
                            .addOnSuccessListener(current -> {
                                if (current != null) callback.onLocation(current, "current_location", null);
                                else callback.onLocation(null, "current_location", null);
                            })
                            .addOnFailureListener(e -> callback.onLocation(null, "current_location", new Exception(e)));
                })
                .addOnFailureListener(e -> callback.onLocation(null, "last_location", new Exception(e)));
    }

    /**
     * Returns the circle of the first saved geofence whose "name" equals the id. If that entry has
     * a missing coordinate or a radius of zero or less, it returns null without looking at later
     * entries.
     */
    private GeofenceCircle findGeofenceCircle(Context context, String geofenceId) {
        if (TextUtils.isEmpty(geofenceId)) return null;
        try {
            SharedPreferences prefs = context.getSharedPreferences("GeofencePrefs", Context.MODE_PRIVATE);
            JSONArray saved = getJsonArrayPref(prefs, "SavedGeofences");
            for (int i = 0; i < saved.length(); i++) {
                JSONObject item = saved.optJSONObject(i);
                if (item == null) continue;
                if (!geofenceId.equals(item.optString("name", ""))) continue;

                double latitude = item.optDouble("latitude", Double.NaN);
                double longitude = item.optDouble("longitude", Double.NaN);
                double radius = item.optDouble("radius", Double.NaN);
                if (Double.isNaN(latitude) || Double.isNaN(longitude) || Double.isNaN(radius) || radius <= 0d) {
                    return null;
                }

                GeofenceCircle circle = new GeofenceCircle();
                circle.requestId = geofenceId;
                circle.latitude = latitude;
                circle.longitude = longitude;
                circle.radius = radius;
                return circle;
            }
        } catch (Exception e) {
            Log.e("GeofenceModule", "findGeofenceCircle: failed for id=" + geofenceId, e);
        }
        return null;
    }

    /**
     * Walks the geofences in order and returns the display value of the first device matching a
     * disconnected address, preferring deviceName, then name, deviceId, bluetoothAddress and
     * address; with no match or on error the result is "Bluetooth device".
     */
    private String resolveDisconnectedDeviceName(Context context, Set<String> disconnectedAddresses, ArrayList<String> geofenceIds) {
        if (disconnectedAddresses == null || disconnectedAddresses.isEmpty() || geofenceIds == null || geofenceIds.isEmpty()) {
            return "Bluetooth device";
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences("FamilyLeftBehindPrefs", Context.MODE_PRIVATE);
            JSONObject devicesByGeofence = getJsonObjectPref(prefs, "LeftBehindDevices");
            for (String geofenceId : geofenceIds) {
                JSONArray devices = devicesByGeofence.optJSONArray(geofenceId);
                if (devices == null) continue;
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject d = devices.optJSONObject(i);
                    if (d == null) continue;
                    MonitoredDevice monitoredDevice = new MonitoredDevice();
                    monitoredDevice.deviceId = d.optString("deviceId", "");
                    monitoredDevice.address = d.optString("address", "");
                    monitoredDevice.bluetoothAddress = d.optString("bluetoothAddress", "");
                    // Name prefers "deviceName" over "name", the reverse of the order used in
                    // resolveCandidateGeofenceIds.
                    monitoredDevice.name = d.optString("deviceName", d.optString("name", ""));
                    if (!matchesAnyDevice(disconnectedAddresses, monitoredDevice)) continue;

                    if (!TextUtils.isEmpty(monitoredDevice.name)) return monitoredDevice.name;
                    if (!TextUtils.isEmpty(monitoredDevice.deviceId)) return monitoredDevice.deviceId;
                    if (!TextUtils.isEmpty(monitoredDevice.bluetoothAddress)) return monitoredDevice.bluetoothAddress;
                    return TextUtils.isEmpty(monitoredDevice.address) ? "Bluetooth device" : monitoredDevice.address;
                }
            }
        } catch (Exception e) {
            Log.w("GeofenceModule", "resolveDisconnectedDeviceDisplayName: failed", e);
        }
        return "Bluetooth device";
    }

    /**
     * Uses the ellipsoid distance from Location.distanceBetween in meters; null inputs are treated
     * as outside.
     */
    private boolean isInsideGeofence(Location location, GeofenceCircle geofenceCircle) {
        if (location == null || geofenceCircle == null) return false;
        float[] result = new float[1];
        Location.distanceBetween(
                location.getLatitude(),
                location.getLongitude(),
                geofenceCircle.latitude,
                geofenceCircle.longitude,
                result
        );
        return result[0] <= geofenceCircle.radius;
    }

    /**
     * Returns null when the geofence has no context entry or the stored JSON cannot be parsed;
     * empty fields are returned as "" and left for callers to check.
     */
    private FamilyEventContext getFamilyEventContext(Context context, String geofenceId) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("FamilyLeftBehindPrefs", Context.MODE_PRIVATE);
            JSONObject contextMap = new JSONObject(prefs.getString("LeftBehindEventContext", "{}"));
            JSONObject item = contextMap.optJSONObject(geofenceId);
            if (item == null) return null;
            FamilyEventContext out = new FamilyEventContext();
            out.userId = item.optString("userId", "");
            out.geofenceId = item.optString("geofenceId", "");
            out.deviceId = item.optString("deviceId", "");
            out.apiBaseUrl = item.optString("apiBaseUrl", "");
            return out;
        } catch (Exception e) {
            Log.e("GeofenceModule", "getFamilyEventContext: failed for id=" + geofenceId, e);
            return null;
        }
    }

    /**
     * Lists every device object stored for the full geofence id; onReceive only checks whether the
     * list is empty. Parse failures return the devices read so far.
     */
    private List<MonitoredDevice> getFamilyMonitoredDevices(Context context, String geofenceId) {
        ArrayList<MonitoredDevice> devices = new ArrayList<>();
        try {
            SharedPreferences prefs = context.getSharedPreferences("FamilyLeftBehindPrefs", Context.MODE_PRIVATE);
            JSONObject monitoredMap = new JSONObject(prefs.getString("LeftBehindDevices", "{}"));
            JSONArray arr = monitoredMap.optJSONArray(geofenceId);
            if (arr == null) return devices;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.optJSONObject(i);
                if (item == null) continue;
                MonitoredDevice d = new MonitoredDevice();
                d.deviceId = item.optString("deviceId", "");
                d.address = item.optString("address", "");
                d.bluetoothAddress = item.optString("bluetoothAddress", "");
                String displayName = item.optString("deviceName", "");
                if (TextUtils.isEmpty(displayName)) {
                    displayName = item.optString("name", "");
                }
                d.name = displayName;
                devices.add(d);
            }
        } catch (Exception e) {
            Log.e("GeofenceModule", "getFamilyMonitoredDevices: failed for id=" + geofenceId, e);
        }
        return devices;
    }

    /**
     * Posts an entered or exited event on a new thread, trying "/v1/geofence-events" first and, on
     * a 404, the same path under "/gpstools". Invalid context or event types are dropped with a
     * warning before any thread starts.
     */
    private void postFamilyTransitionEvent(FamilyEventContext eventContext, long eventMillis, String geofenceId, String eventType, String deviceId, boolean includeDeviceId) {
        if (eventContext == null || TextUtils.isEmpty(eventContext.userId) || TextUtils.isEmpty(eventContext.geofenceId) || TextUtils.isEmpty(eventContext.apiBaseUrl)) {
            Log.w("GeofenceModule", "postGeofenceTransitionEventAsync: missing context for id=" + geofenceId);
            return;
        }
        if (!"entered".equals(eventType) && !"exited".equals(eventType)) {
            Log.w("GeofenceModule", "postGeofenceTransitionEventAsync: unsupported eventType=" + eventType + " id=" + geofenceId);
            return;
        }
        // Drops one trailing slash so paths are not doubled, e.g. base "host/api/" becomes
        // "host/api".
        String baseUrl = eventContext.apiBaseUrl.endsWith("/") ? eventContext.apiBaseUrl.substring(0, eventContext.apiBaseUrl.length() - 1) : eventContext.apiBaseUrl;
        String primaryEndpoint = baseUrl + "/v1/geofence-events";
        // No fallback when the base already contains "/gpstools", e.g. "host/gpstools" posts only
        // to "host/gpstools/v1/geofence-events".
        String fallbackEndpoint = baseUrl.contains("/gpstools") ? null : (baseUrl + "/gpstools/v1/geofence-events");
        Log.d("GeofenceModule", "postGeofenceTransitionEventAsync: posting to endpoint=" + primaryEndpoint + " geofenceId=" + eventContext.geofenceId + " eventType=" + eventType);
        // UTC, as the literal 'Z' says.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Example: an event at epoch millis 0 formats as "1970-01-01T00:00:00.000Z".
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String eventAt = utc.format(new Date(eventMillis));
        // The random UUID makes each id unique even for two posts with the same type, geofence and
        // millisecond.
        String eventId = "evt-" + eventType + "-" + geofenceId + "-" + eventMillis + "-" + UUID.randomUUID();
        // Both callers in onReceive pass a null deviceId, so this resolves to the context's
        // deviceId or, when that is empty, the full geofence id.
        String resolvedDeviceId = !TextUtils.isEmpty(deviceId)
                ? deviceId
                : (TextUtils.isEmpty(eventContext.deviceId) ? geofenceId : eventContext.deviceId);
        // The HTTP calls run off the main thread because Android rejects network access on the
        // main thread.
        new Thread(() -> {
            try {
                JSONObject payload = new JSONObject();
                payload.put("userId", eventContext.userId);
                payload.put("geofenceId", eventContext.geofenceId);
                payload.put("eventType", eventType);
                payload.put("eventAt", eventAt);
                // deviceId is included only when requested, which in onReceive means enter events
                // for geofences with monitored devices.
                if (includeDeviceId && !TextUtils.isEmpty(resolvedDeviceId)) {
                    payload.put("deviceId", resolvedDeviceId);
                }
                payload.put("eventId", eventId);

                HttpResult primaryResult = sendPostRequest(primaryEndpoint, payload);
                if (primaryResult.statusCode >= 200 && primaryResult.statusCode < 300) {
                    Log.d("GeofenceModule", "postGeofenceTransitionEventAsync: success code=" + primaryResult.statusCode + " id=" + geofenceId + " eventType=" + eventType);
                    return;
                }
                // Only a 404 triggers the single fallback attempt; other error codes, and any
                // fallback failure, are logged without retry.
                if (primaryResult.statusCode == 404 && !TextUtils.isEmpty(fallbackEndpoint)) {
                    Log.w("GeofenceModule", "postGeofenceTransitionEventAsync: primary endpoint returned 404, retrying fallback endpoint=" + fallbackEndpoint + " id=" + geofenceId);
                    HttpResult fallbackResult = sendPostRequest(fallbackEndpoint, payload);
                    if (fallbackResult.statusCode >= 200 && fallbackResult.statusCode < 300) {
                        Log.d("GeofenceModule", "postGeofenceTransitionEventAsync: fallback success code=" + fallbackResult.statusCode + " id=" + geofenceId + " eventType=" + eventType);
                        return;
                    }
                    Log.w("GeofenceModule", "postGeofenceTransitionEventAsync: fallback failed code=" + fallbackResult.statusCode + " id=" + geofenceId + " response=" + fallbackResult.body);
                    return;
                }
                Log.w("GeofenceModule", "postGeofenceTransitionEventAsync: failed code=" + primaryResult.statusCode + " id=" + geofenceId + " response=" + primaryResult.body);
            } catch (Exception e) {
                Log.e("GeofenceModule", "postGeofenceTransitionEventAsync: request failed for id=" + geofenceId + " eventType=" + eventType, e);
            }
        }).start();
    }

    /**
     * Sends one JSON POST with 8-second connect and read timeouts and returns the status and body;
     * I/O failures propagate to the caller's catch, and the connection is released in finally
     * either way.
     */
    private HttpResult sendPostRequest(String endpoint, JSONObject payload) throws IOException {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(endpoint);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");

            byte[] body = payload.toString().getBytes(StandardCharsets.UTF_8);
            OutputStream os = connection.getOutputStream();
            os.write(body);
            os.flush();
            os.close();

            result.statusCode = connection.getResponseCode();
            // Non-2xx responses are read from the error stream, which may be null when the server
            // sent no body.
            InputStream stream = result.statusCode >= 200 && result.statusCode < 300
                    ? connection.getInputStream()
                    : connection.getErrorStream();
            if (stream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) response.append(line);
                reader.close();
                result.body = response.toString();
            }
            return result;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Reads the per-geofence flag for the full id; a missing key or unreadable JSON gives false.
     * The value is only logged in onReceive.
     */
    private boolean isFamilyLeftBehindEnabled(Context context, String geofenceId) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("FamilyLeftBehindPrefs", Context.MODE_PRIVATE);
            String jsonString = prefs.getString("LeftBehindSettings", "{}");
            JSONObject settings = new JSONObject(jsonString);
            return settings.optBoolean(geofenceId, false);
        } catch (Exception e) {
            Log.e("GeofenceModule", "isFamilyLeftBehindEnabled: failed for id=" + geofenceId, e);
            return false;
        }
    }

    /**
     * A missing or malformed value yields an empty object, so callers iterate nothing instead of
     * failing.
     */
    private JSONObject getJsonObjectPref(SharedPreferences prefs, String key) {
        try {
            return new JSONObject(prefs.getString(key, "{}"));
        } catch (Exception ignored) {
            return new JSONObject();
        }
    }

    /**
     * A missing or malformed value yields an empty array, so callers iterate nothing instead of
     * failing.
     */
    private JSONArray getJsonArrayPref(SharedPreferences prefs, String key) {
        try {
            return new JSONArray(prefs.getString(key, "[]"));
        } catch (Exception ignored) {
            return new JSONArray();
        }
    }

    /**
     * Starts the alarm playback service, passing the saved sound URI when one exists; Android 8
     * and later require startForegroundService for a start from the background.
     */
    private void startAlarmService(Context context) {
        Log.d("GeofenceModule", "Starting MediaAlarmService to play alarm sound");
        Intent serviceIntent = new Intent(context, MediaAlarmService.class);
        serviceIntent.setAction("START_ALARM");
        // The sound saved by saveAlarmUri; without one the service plays its bundled sound.
        try (SQLiteDatabase db = new AlarmConfigDatabase(context).getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT uri FROM alarm_config LIMIT 1", null)) {
            // Only the first row is read; a missing row, a null uri or a database error leaves the
            // extra unset.
            if (cursor.moveToFirst() && !cursor.isNull(0)) serviceIntent.putExtra("ALARM_SOUND_URI", cursor.getString(0));
        } catch (Exception e) {
            Log.e("GeofenceModule", "startAlarmService: could not read the saved alarm sound", e);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * Scans for up to 6 s for a strong advertisement from one address. Each failed precondition
     * reports a reason tag through the callback immediately, so callers always receive exactly one
     * result.
     */
    private void scanNearbyDeviceSignal(Context context, String normalizedDeviceId, NearbySignalCallback callback) {
        if (callback == null) return;
        if (TextUtils.isEmpty(normalizedDeviceId)) {
            callback.onResult(false, "missing_device_id", null, null);
            return;
        }
        if (!hasBluetoothScanPermission(context)) {
            callback.onResult(false, "scan_permission_missing", null, null);
            return;
        }

        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        if (manager == null) {
            callback.onResult(false, "bluetooth_manager_unavailable", null, null);
            return;
        }
        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onResult(false, "bluetooth_disabled", null, null);
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onResult(false, "scanner_unavailable", null, null);
            return;
        }

        // The timeout runs on the main looper, independent of the thread that delivers scan
        // results.
        Handler handler = new Handler(Looper.getMainLooper());
        // Ensures the callback is delivered only once, whether by a result, a failure or the timeout
        AtomicBoolean resolved = new AtomicBoolean(false);
        ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (result == null || result.getDevice() == null) return;
                String candidateAddress = normalizeAddress(result.getDevice().getAddress());
                // The scan uses no filters, so every nearby advertisement arrives here and is
                // compared by normalized address.
                if (!normalizedDeviceId.equals(candidateAddress)) return;
                // Example: -70 dBm ends the scan as found; -80 dBm is ignored and scanning
                // continues until a stronger result or the timeout.
                int rssi = result.getRssi();
                // Only a strong enough signal counts as the device being nearby
                if (rssi >= -75) {
                    finishScan(true, "nearby_rssi", rssi, null);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                finishScan(false, "scan_failed_" + errorCode, null, null);
            }

            // Stops the scan and reports once; the compareAndSet makes a late timeout or duplicate
            // result return without calling back again.
            private void finishScan(boolean found, String reason, Integer rssi, Exception error) {
                if (!resolved.compareAndSet(false, true)) return;
                try {
                    scanner.stopScan(this);
                } catch (Exception e) {
                    Log.w("GeofenceModule", "scanNearbyDeviceSignal: stopScan failed", e);
                }
                callback.onResult(found, reason, rssi, error);
            }
        };

        // Shares the same flag, so the timeout reports "scan_timeout" only if no result or failure
        // has arrived first.
        Runnable timeoutRunnable = () -> {
            if (resolved.compareAndSet(false, true)) {
                try {
                    scanner.stopScan(scanCallback);
                } catch (Exception e) {
                    Log.w("GeofenceModule", "scanNearbyDeviceSignal: stopScan on timeout failed", e);
                }
                callback.onResult(false, "scan_timeout", null, null);
            }
        };

        try {
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            scanner.startScan(null, settings, scanCallback);
            // The timeout is posted only after startScan succeeds; when startScan throws, the
            // catch reports directly and no timeout is scheduled.
            handler.postDelayed(timeoutRunnable, 6000L);
        } catch (SecurityException e) {
            callback.onResult(false, "scan_security_exception", null, e);
        } catch (Exception e) {
            callback.onResult(false, "scan_exception", null, e);
        }
    }

    /**
     * The plain variant: passing a null note omits the "Note:" line.
     */
    private void showActivityTracker(Context context, String regionName, String activity, String formattedTime) {
        showActivityTrackerWithNote(context, regionName, activity, formattedTime, null);
    }

    private void showActivityTrackerWithNote(Context context, String regionName, String activity, String formattedTime, String geofenceNote) {
        // The id comes from region plus activity, so a new "Entered" for Home replaces the
        // previous "Entered" Home notification while an "Exited" one stays separate.
        int notificationId = (regionName + activity).hashCode();
        Log.d("GeofenceModule", "showActivityTrackerNotification: region=" + regionName
                + " activity=" + activity
                + " notificationId=" + notificationId
                + " hasNote=" + !TextUtils.isEmpty(geofenceNote));
        String channelId = "activity_tracker_channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelHelper.createNotificationChannel(
                    channelId,
                    "Activity Tracker",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription("Activity Tracker Geofence Notifications");
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        // Text like "Entered Home at <formatted time>", followed by a "Note: ..." line when a note
        // is given.
        String geofenceEvent = String.format("%s %s at %s", activity, regionName, formattedTime);
        if (!TextUtils.isEmpty(geofenceNote)) {
            geofenceEvent = geofenceEvent + "\nNote: " + geofenceNote;
        }

        // Without a launchable activity an empty Intent is used, so tapping the notification opens
        // nothing.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            Log.w("GeofenceModule", "showActivityTrackerNotification: launch intent is null for package=" + context.getPackageName());
            launchIntent = new Intent();
        }
        // Request code 0 with FLAG_UPDATE_CURRENT, shared with the left-behind notification, makes
        // both reuse one PendingIntent whose intent is updated on each post.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(MarkerIconIds.notificationIcon)
                .setContentTitle("Geofence Event")
                .setContentText(geofenceEvent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(geofenceEvent))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        // Without notification permission the notification is built but not posted, and only a
        // warning is logged.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            Log.w("GeofenceModule", "showActivityTrackerNotification: POST_NOTIFICATIONS not granted, skipping notification for region=" + regionName);
        } else {
            Notification notification = builder.build();
            managerCompat.notify(notificationId, notification);
            Log.d("GeofenceModule", "showActivityTrackerNotification: notification posted for region=" + regionName + " activity=" + activity);
        }
    }

    /**
     * Posts the left-behind alert on its own channel, creating the channel first on Android 8 and
     * later.
     */
    private void showLeftBehindNotification(Context context, String title, String message) {
        String channelId = "family_left_behind_channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelHelper.createNotificationChannel(
                    channelId,
                    "Family Left Behind Alerts",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription("Notifies when monitored bluetooth devices are disconnected outside assigned geofences");
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                launchIntent != null ? launchIntent : new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Example: title "Alert" and message "You left your Keys behind." give "Alert: You left
        // your Keys behind.".
        String body = title + ": " + message;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(MarkerIconIds.notificationIcon)
                .setContentTitle("Bluetooth Device Left Behind")
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            Log.w("GeofenceModule", "showLeftBehindNotification: POST_NOTIFICATIONS not granted");
            return;
        }

        Notification notification = builder.build();
        // The id is derived from title plus message, so repeated alerts for the same device name
        // replace each other rather than stacking.
        int notificationId = (title + message).hashCode();
        NotificationManagerCompat.from(context).notify(notificationId, notification);
    }

    /**
     * Hands the note text, region and activity to the readout service; empty text skips the start,
     * and a failed start is logged rather than thrown.
     */
    private void startNoteReadoutService(Context context, String regionName, String activity, String geofenceNote) {
        if (TextUtils.isEmpty(geofenceNote)) {
            Log.d("GeofenceModule", "startNoteReadoutService: skipped because note text is empty");
            return;
        }

        Intent serviceIntent = new Intent(context, GeofenceNoteReadoutService.class);
        serviceIntent.setAction("com.BelraRix.gpsutils.geofence.action.START_READOUT");
        serviceIntent.putExtra("extra_note_text", geofenceNote);
        serviceIntent.putExtra("extra_region_name", regionName);
        serviceIntent.putExtra("extra_activity", activity);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
            Log.d("GeofenceModule", "startNoteReadoutService: started for region=" + regionName + " activity=" + activity);
        } catch (Exception e) {
            Log.e("GeofenceModule", "startNoteReadoutService: failed to start", e);
        }
    }

    /**
     * Resolves the enter and exit note texts and the mode for the saved geofence whose "name"
     * equals the given id, starting from defaults so a missing or unreadable entry yields no notes
     * and mode "none".
     */
    private NoteConfig getGeofenceNoteConfig(Context context, String cleanName) {
        NoteConfig config = new NoteConfig();
        config.noteTextEnter = "";
        config.noteTextExit = "";
        config.sameNoteForBoth = false;
        config.noteMode = "none";
        try {
            SharedPreferences prefs = context.getSharedPreferences("GeofencePrefs", Context.MODE_PRIVATE);
            String saved = prefs.getString("SavedGeofences", "[]");
            JSONArray geofences = new JSONArray(saved);
            Log.d("GeofenceModule", "getGeofenceNoteConfig: searching metadata for id=" + cleanName + " among " + geofences.length() + " saved geofences");
            for (int i = 0; i < geofences.length(); i++) {
                JSONObject g = geofences.getJSONObject(i);
                // Only the first saved geofence with this name is used.
                if (cleanName.equals(g.optString("name"))) {
                    // The single "noteText" value is the fallback for either direction when its
                    // specific text is empty.
                    String legacyNote = g.optString("noteText", "").trim();
                    boolean noteOnEnter = g.optBoolean("noteOnEnter", true);
                    boolean noteOnExit = g.optBoolean("noteOnExit", true);
                    config.noteTextEnter = g.optString("noteTextEnter", "").trim();
                    config.noteTextExit = g.optString("noteTextExit", "").trim();
                    config.sameNoteForBoth = g.optBoolean("sameNoteForBoth", false);

                    // noteOnEnter and noteOnExit default to true and only gate this fallback; an
                    // explicit noteTextEnter or noteTextExit is kept even when its flag is false.
                    // Example: noteText "Lock door", empty enter text and noteOnEnter true gives
                    // an enter note of "Lock door"; noteOnExit false leaves the exit note "".
                    if (TextUtils.isEmpty(config.noteTextEnter) && noteOnEnter) {
                        config.noteTextEnter = legacyNote;
                    }
                    if (TextUtils.isEmpty(config.noteTextExit) && noteOnExit) {
                        config.noteTextExit = legacyNote;
                    }
                    // With sameNoteForBoth, the enter text wins when present, otherwise the exit
                    // text is copied to both; e.g. enter "" and exit "Bye" gives "Bye" for both.
                    if (config.sameNoteForBoth) {
                        String unified = !TextUtils.isEmpty(config.noteTextEnter)
                                ? config.noteTextEnter
                                : config.noteTextExit;
                        config.noteTextEnter = unified;
                        config.noteTextExit = unified;
                    }
                    // The mode string is stored as saved; its validity is judged later by
                    // isSupportedNoteMode.
                    config.noteMode = g.optString("noteMode", "none");
                    Log.d("GeofenceModule", "getGeofenceNoteConfig: matched id=" + cleanName
                            + " mode=" + config.noteMode
                            + " noteTextEnterLength=" + config.noteTextEnter.length()
                            + " noteTextExitLength=" + config.noteTextExit.length()
                            + " sameNoteForBoth=" + config.sameNoteForBoth);
                    return config;
                }
            }
            Log.w("GeofenceModule", "getGeofenceNoteConfig: no metadata found for id=" + cleanName + ", using defaults");
        } catch (Exception e) {
            Log.e("GeofenceModule", "Failed reading geofence note config", e);
        }
        return config;
    }

    /**
     * Android 12 and later need BLUETOOTH_SCAN for BLE scans; earlier versions check the
     * install-time BLUETOOTH permission.
     */
    private boolean hasBluetoothScanPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH)
                == PackageManager.PERMISSION_GRANTED;
    }
}
