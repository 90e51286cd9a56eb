/*
 * Checks GeocoderModule's reverse lookup under Robolectric. The first test loads an answer into
 * the shadow of the module's own private "geocoder" field; the second turns the platform geocoder
 * off before the module is created. await polls the promise because the module may settle it off
 * the calling thread, and both tests then read the address map or the rejection code.
 */
package com.BelraRix.gpsutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;

import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GeocoderTest {

    /**
     * Waits at most about five seconds (500 tries, 10 ms apart) and returns quietly on timeout,
     * leaving the assertions to fail on an unsettled promise.
     */
    private static void await(JsHost.RecordingPromise p) throws InterruptedException {
        for (int i = 0; i < 500 && !p.settled; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void coordinatesResolveToTheAddress() throws Exception {
        GeocoderModule module = JsHost.start().module("GeocoderModule");
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, "Marienplatz 1, 80331 München");
        address.setLocality("München");
        address.setLatitude(48.137);
        address.setLongitude(11.575);
        // the answer of the platform's geocoder, as Robolectric gives it to the module's Geocoder
        shadowOf((Geocoder) ReflectionHelpers.getField(module, "geocoder")).setFromLocation(Collections.singletonList(address));

        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.getAddressFromCoordinates(48.137, 11.575, p);
        await(p);

        ReadableMap result = (ReadableMap) p.value;
        assertEquals("Marienplatz 1, 80331 München", result.getString("formattedAddress"));
        assertEquals("München", result.getString("locality"));
    }

    @Test
    public void withoutGeocoderLookupsReject() throws Exception {
        // Turned off before JsHost.start() creates the module, so the module never sees a
        // geocoder.
        ShadowGeocoder.setIsPresent(false);
        GeocoderModule module = JsHost.start().module("GeocoderModule");
        JsHost.RecordingPromise available = new JsHost.RecordingPromise();
        module.isGeocoderAvailable(available);
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.getAddressFromCoordinates(48.137, 11.575, p);
        await(p);
        assertEquals(false, available.value);
        // With no geocoder, the lookup rejects with GEOCODER_NOT_AVAILABLE instead of resolving.
        assertEquals("GEOCODER_NOT_AVAILABLE", p.code);
    }
}
