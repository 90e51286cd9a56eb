/*
 * Takes one key through the SharedPrefs module's promise-based calls in order: store, read back,
 * list the keys, read every entry, remove, and read again. Each call gets a fresh RecordingPromise
 * whose value field is checked, so a result never carries over from an earlier step.
 */
package com.BelraRix.gpsutils.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.BelraRix.gpsutils.JsHost;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    @Test
    public void itemsAreStoredReadListedAndRemoved() throws Exception {
        SharedPrefsModule prefs = JsHost.start().module("SharedPrefs");
        JsHost.RecordingPromise set = new JsHost.RecordingPromise();
        prefs.setItem("unit", "metric", set);
        assertEquals(true, set.value);

        JsHost.RecordingPromise get = new JsHost.RecordingPromise();
        prefs.getItem("unit", get);
        assertEquals("metric", get.value);
        JsHost.RecordingPromise keys = new JsHost.RecordingPromise();
        prefs.getAllKeys(keys);
        // The exact one-element array holds only if the store has no other keys when the test
        // starts.
        assertEquals(JavaOnlyArray.of("unit"), keys.value);
        JsHost.RecordingPromise all = new JsHost.RecordingPromise();
        prefs.getAll(all);
        assertEquals(JavaOnlyMap.of("unit", "metric"), all.value);

        // The promise from removeItem is never checked; only the read that follows shows the key
        // is gone.
        prefs.removeItem("unit", new JsHost.RecordingPromise());
        JsHost.RecordingPromise gone = new JsHost.RecordingPromise();
        prefs.getItem("unit", gone);
        assertNull(gone.value);
    }
}
