/*
 * React Native bridge that lets JavaScript start and stop trek recording and read recorded treks
 * from SQLite. startTrek and stopTrek send START or STOP action intents to TrekService, and
 * getActiveTrekId reads the service's static current trek id. The remaining methods open the treks
 * and trek_points tables through a new TrekDatabaseHelper on each call, then query, summarise or
 * delete rows. Every method reports through its Promise, and any exception becomes a rejection
 * with a method-specific error code.
 */
package com.BelraRix.gpsutils.trek;

import trekdb.TrekDatabaseHelper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;

public class TrekModule extends ReactContextBaseJavaModule {

    public TrekModule(ReactApplicationContext ctx) {
        super(ctx);
    }

    /**
     * JavaScript finds this module in the React Native module registry under this returned name.
     */
    @Override public String getName() { return "TrekModule"; }

    @ReactMethod
    public void startTrek(Promise p) {
        Context ctx = getReactApplicationContext();
        Intent i = new Intent(ctx, TrekService.class).setAction("com.BelraRix.gpsutils.trek.START");
        try {
            // From Android 8.0 (API 26), startForegroundService lets the service start while the
            // app is in the background; Android then requires the service to promote itself to the
            // foreground shortly after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ctx.startForegroundService(i);
            else ctx.startService(i);
            p.resolve(true);
        } catch (Exception e) {
            p.reject("START_ERR", e);
        }
    }

    @ReactMethod
    public void stopTrek(Promise p) {
        Context ctx = getReactApplicationContext();
        Intent i = new Intent(ctx, TrekService.class).setAction("com.BelraRix.gpsutils.trek.STOP");
        try {
            // Stopping sends the STOP action through startService instead of calling stopService,
            // so the service's own handling of that action decides how the trek ends.
            ctx.startService(i);
            p.resolve(true);
        } catch (Exception e) {
            p.reject("STOP_ERR", e);
        }
    }

    @ReactMethod
    public void getActiveTrekId(Promise p) {
        try {
            long currentTrekId = TrekService.getCurrentTrekId();
            // Ids of zero or below mean no active trek and resolve to null. Positive ids are sent
            // as double because bridge numbers have no long type.
            if (currentTrekId > 0) {
                p.resolve((double) currentTrekId);
            } else {
                p.resolve(null);
            }
        } catch (Exception e) {
            p.reject("CHECK_ERR", e);
        }
    }

    @ReactMethod
    public void debugTrekStatus(Promise p) {
        try {
            WritableMap result = Arguments.createMap();
            
            // Check static field
            long staticTrekId = TrekService.getCurrentTrekId();
            // The raw value is passed on, so a value of zero or below appears here as is, unlike
            // getActiveTrekId, which maps it to null.
            result.putDouble("staticTrekId", staticTrekId);
            
            // Check database
            TrekDatabaseHelper db = new TrekDatabaseHelper(getReactApplicationContext());
            SQLiteDatabase rdb = db.getReadableDatabase();
            
            // Count total treks
            Cursor totalCur = rdb.rawQuery("SELECT COUNT(*) FROM treks", null);
            int totalTreks = 0;
            if (totalCur.moveToFirst()) {
                totalTreks = totalCur.getInt(0);
            }
            totalCur.close();
            result.putInt("totalTreks", totalTreks);
            
            // Count active treks
            Cursor activeCur = rdb.rawQuery("SELECT COUNT(*) FROM treks WHERE ended_at IS NULL", null);
            int activeTreks = 0;
            if (activeCur.moveToFirst()) {
                activeTreks = activeCur.getInt(0);
            }
            activeCur.close();
            result.putInt("activeTreks", activeTreks);
            
            // Get latest trek
            Cursor latestCur = rdb.rawQuery("SELECT id, started_at, ended_at FROM treks ORDER BY id DESC LIMIT 1", null);
            // With an empty treks table the three lastTrek keys are left out of the map entirely.
            if (latestCur.moveToFirst()) {
                result.putInt("lastTrekId", latestCur.getInt(0));
                result.putDouble("lastTrekStarted", latestCur.getLong(1));
                result.putBoolean("lastTrekEnded", !latestCur.isNull(2));
            }
            latestCur.close();
            
            p.resolve(result);
        } catch (Exception e) {
            Log.e("TrekModule", "debugTrekStatus error", e);
            p.reject("DEBUG_ERR", e);
        }
    }

    @ReactMethod
    public void getLastTrekData(Promise p) {
        try {
            TrekDatabaseHelper db = new TrekDatabaseHelper(getReactApplicationContext());
            SQLiteDatabase rdb = db.getReadableDatabase();

            // 1) Find latest trek
            Cursor trekCur = rdb.rawQuery(
                "SELECT id, started_at, ended_at, total_distance_m, total_steps FROM treks ORDER BY id DESC LIMIT 1",
                null
            );
            // No treks at all resolves null rather than an empty object, so JavaScript callers
            // must handle null.
            if (!trekCur.moveToFirst()) {
                trekCur.close();
                p.resolve(null);
                return;
            }
            long tid = trekCur.getLong(0);
            long startedAt = trekCur.getLong(1);
            boolean endedNull = trekCur.isNull(2);
            // A NULL ended_at marks a trek still running; endedAt is then a placeholder 0 that is
            // never used, because durationMs and ended_at both check endedNull.
            long endedAt = endedNull ? 0L : trekCur.getLong(2);
            double storedDist = trekCur.isNull(3) ? 0.0 : trekCur.getDouble(3);
            Integer storedSteps = trekCur.isNull(4) ? null : trekCur.getInt(4);
            trekCur.close();

            // 2) Compute total distance (fallback to stored if sum is 0)
            double totalDist = 0.0;
            // COALESCE turns the NULL that SUM gives for a trek without points into 0.
            Cursor distCur = rdb.rawQuery(
                "SELECT COALESCE(SUM(delta_dist_m), 0) FROM trek_points WHERE trek_id=?",
                new String[]{ String.valueOf(tid) }
            );
            if (distCur.moveToFirst()) totalDist = distCur.getDouble(0);
            distCur.close();
            // The summed point deltas win. The stored column is used only when the sum is not
            // positive, for example a sum of 0 with a stored 1250 gives 1250.
            if (totalDist <= 0.0 && storedDist > 0.0) {
                totalDist = storedDist;
            }

            // 3) Get steps (fallback to max(steps) in points)
            int totalSteps = 0;
            // A positive stored step count wins. Otherwise MAX over the points treats each point's
            // steps as a running count for the trek.
            if (storedSteps != null && storedSteps > 0) {
                totalSteps = storedSteps;
            } else {
                Cursor stepsCur = rdb.rawQuery(
                    "SELECT COALESCE(MAX(steps), 0) FROM trek_points WHERE trek_id=?",
                    new String[]{ String.valueOf(tid) }
                );
                if (stepsCur.moveToFirst()) {
                    totalSteps = stepsCur.getInt(0);
                }
                stepsCur.close();
            }

            // 4) Build raw coordinate list [[lng, lat], ...] (chronological)
            // Pull most recent 2000 points, then reverse to chronological order
            Cursor pointsCur = rdb.rawQuery(
                "SELECT lon, lat FROM trek_points WHERE trek_id=? ORDER BY ts DESC LIMIT ?",
                new String[]{ String.valueOf(tid), String.valueOf(2000) }
            );
            // Rows arrive newest first, so tmp holds the most recent points in reverse time order.
            ArrayList<double[]> tmp = new ArrayList<>();
            while (pointsCur.moveToNext()) {
                double lon = pointsCur.getDouble(0);
                double lat = pointsCur.getDouble(1);
                tmp.add(new double[]{ lon, lat });
            }
            pointsCur.close();

            WritableArray coords = Arguments.createArray();
            // Walking tmp backwards restores chronological order: tmp [p3, p2, p1] yields coords
            // [p1, p2, p3]. For long treks coords covers only the last 2000 points, while distance
            // and altitude use every point.
            for (int i = tmp.size() - 1; i >= 0; i--) {
                double[] it = tmp.get(i);
                WritableArray pair = Arguments.createArray();
                pair.pushDouble(it[0]); // lng
                pair.pushDouble(it[1]); // lat
                coords.pushArray(pair);
            }

            // 5) Current/last known altitude from last point (non-null)
            Double currentAltitude = null;
            // Skipping NULL altitudes means a recent fix without altitude does not blank the
            // reported value. The newest point that has an altitude is used.
            Cursor altCur = rdb.rawQuery(
                "SELECT alt_m FROM trek_points WHERE trek_id=? AND alt_m IS NOT NULL ORDER BY ts DESC LIMIT 1",
                new String[]{ String.valueOf(tid) }
            );
            if (altCur.moveToFirst()) {
                currentAltitude = altCur.getDouble(0);
            }
            altCur.close();

            // 6) Max altitude across points
            double maxAltitude = Double.NaN;
            Cursor maxAltCur = rdb.rawQuery(
                "SELECT MAX(alt_m) FROM trek_points WHERE trek_id=?",
                new String[]{ String.valueOf(tid) }
            );
            // MAX returns NULL when there are no points or every alt_m is NULL; maxAltitude then
            // stays NaN.
            if (maxAltCur.moveToFirst() && !maxAltCur.isNull(0)) {
                maxAltitude = maxAltCur.getDouble(0);
            }
            maxAltCur.close();

            // 7) Duration
            long now = System.currentTimeMillis();
            // A running trek is measured up to now, a finished one up to endedAt. For example,
            // startedAt 1000 and now 61000 give 60000 ms. A negative result, such as from a clock
            // set back, is clamped to 0.
            long durationMs = (endedNull ? now : endedAt) - startedAt;
            if (durationMs < 0) durationMs = 0;

            // 8) Altitude vs cumulative distance [[alt, cumDist], ...]
            WritableArray altitudeDistance = Arguments.createArray();
            WritableArray altitudedistance = Arguments.createArray();
            Cursor altCum = rdb.rawQuery(
                "SELECT alt_m, delta_dist_m FROM trek_points WHERE trek_id=? ORDER BY ts ASC",
                new String[]{ String.valueOf(tid) }
            );
            // Every row's delta is added, including rows without altitude, so each pair's distance
            // stays correct. For example, deltas 10 (no altitude) then 5 (altitude 100) give the
            // single pair [100, 15].
            double cumDist = 0.0;
            while (altCum.moveToNext()) {
                double alt = altCum.isNull(0) ? Double.NaN : altCum.getDouble(0);
                double delta = altCum.isNull(1) ? 0.0 : altCum.getDouble(1);
                cumDist += delta;
                if (!Double.isNaN(alt)) {
                    WritableArray pair = Arguments.createArray();
                    pair.pushDouble(alt);
                    pair.pushDouble(cumDist);
                    altitudeDistance.pushArray(pair);
                    // same values, under the lowercase key
                    WritableArray lowercasePair = Arguments.createArray();
                    lowercasePair.pushDouble(alt);
                    lowercasePair.pushDouble(cumDist);
                    altitudedistance.pushArray(lowercasePair);
                }
            }
            altCum.close();

            // 9) Build result
            WritableMap out = Arguments.createMap();

            // The id is sent as a double for the same reason as in getActiveTrekId.
            out.putDouble("trekId", tid);
            out.putArray("coords", coords);                      // [[lng, lat],...]
            out.putDouble("distanceM", totalDist);               // meters
            out.putDouble("durationMs", durationMs);             // milliseconds
            if (currentAltitude != null) out.putDouble("altitudeM", currentAltitude); else out.putNull("altitudeM");
            // The value is NaN when no point has an altitude, unlike altitudeM, which becomes
            // null.
            out.putDouble("maxAltitudeM", maxAltitude);          // may be NaN if no altitude
            out.putInt("steps", totalSteps);                     // steps
            out.putArray("altitudeDistance", altitudeDistance);  // [[alt, cumDistM], ...]
            out.putArray("altitudedistance", altitudedistance);  // same

            // Fields under the database column names
            out.putInt("id", (int) tid);
            // started_at is compared with currentTimeMillis for the duration, so it is sent as
            // epoch milliseconds in a double.
            out.putDouble("started_at", startedAt);
            if (!endedNull) out.putDouble("ended_at", endedAt); else out.putNull("ended_at");
            out.putDouble("total_distance_m", totalDist);
            out.putInt("total_steps", totalSteps);

            p.resolve(out);
        } catch (Exception e) {
            p.reject("LAST_ERR", e);
        }
    }

    @ReactMethod
    public void clearTrekData(Promise p) {
        try {
            TrekDatabaseHelper db = new TrekDatabaseHelper(getReactApplicationContext());
            SQLiteDatabase wdb = db.getWritableDatabase();
            // A null where-clause deletes every row. Points are removed first, then treks, and the
            // promise resolves true without a row count.
            wdb.delete("trek_points", null, null);
            wdb.delete("treks", null, null);
            p.resolve(true);
        } catch (Exception e) {
            p.reject("CLEAR_ERR", e);
        }
    }
}
