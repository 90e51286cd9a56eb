/*
 * Exercises the GarteLorMap singleton against a MapBundleServer that is created for the "NE" SDK
 * before each test and shut down after it, with Retrofit's platform shadowed. Tests lay out files
 * under the app's files directory with write, then register zips, version replies or error bodies
 * on the server. Each test then calls a facade method with a Runs listener, waits for it, and
 * checks three things: the listener's failure, the requests the server recorded, and what is left
 * on disk. Downloads, resumed ranges, unsafe zip entries, update checks and region lookup by
 * coordinates are covered.
 */
package com.belrarix.bundle_downloader;

import static com.belrarix.bundle_downloader.stubs.MapBundleServer.zipOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.BelraRix.gpsutils.stubs.ShadowGeocoderBackend;

import com.belrarix.bundle_downloader.AvailableOfflineDetails.AvailableFiles;
import com.belrarix.bundle_downloader.offlineVersionDetails.FileVersionData;
import com.belrarix.bundle_downloader.stubs.MapBundleServer;
import com.belrarix.bundle_downloader.stubs.ShadowRetrofitPlatform;
import com.belrarix.bundle_downloader.utils.ResponseUtils;
import com.belrarix.bundle_downloader.utils.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** The GarteLorMap facade: bundle downloads, update checks and region lookup, against the stand-in map-bundle server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class GarteLorMapTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MapBundleServer server;

    @Before
    public void setUp() throws IOException {
        // A fresh server per test means the recorded request list starts empty, so tests can read
        // it by index from 0.
        server = new MapBundleServer(app, "NE");
    }

    @After
    public void tearDown() throws IOException {
        server.server.shutdown();
    }

    /**
     * Creates parent folders first, so a nested path such as uae/offline/maps/maps.zip can be
     * written into an empty files directory.
     */
    static void write(Context context, String path, String text) throws IOException {
        File file = new File(context.getFilesDir(), path);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    @Test
    public void initialisingTheLibraryDownloadsCommonThenBase() throws Exception {
        // Two zips are served. The recorded requests show common is fetched before base, both
        // under /getapi/offline/, with the base request carrying an access_token query and the
        // app's package header.
        server.zip("common", zipOf("images/currloc.png", "png", "version.txt", "2.0"));
        server.zip("base", zipOf("day.yaml", "style", "version.txt", "3.0"));
        Runs.Download listener = new Runs.Download();

        GarteLorMap.getInstance().initializeGarteLorMapLibrary(app, listener);
        // Runs.until waits for the listener's done flag. failure stays null on success and
        // otherwise holds the message given to the listener.
        Runs.until(listener::done);

        assertNull(listener.failure);
        assertTrue(GarteLorMap.getInstance().isMapDefaultImagesDownloaded(app));
        assertTrue(GarteLorMap.getInstance().isMapDefaultDataDownloaded(app));
        assertEquals("3.0", StorageUtils.getInstance().getDownloadedOfflineFileVersions(app, "base"));
        // After extraction the base version reads 3.0 from its version.txt, and the downloaded
        // base.zip has been removed.
        assertFalse(new File(app.getFilesDir(), "base/base.zip").exists());
        assertEquals("/getapi/offline/common", server.requests.get(0).getRequestUrl().encodedPath());
        assertEquals("/getapi/offline/base", server.requests.get(1).getRequestUrl().encodedPath());
        assertEquals("test-token", server.requests.get(1).getRequestUrl().queryParameter("access_token"));
        assertEquals(app.getPackageName(), server.requests.get(1).getHeader("X-Android-Package"));
    }

    @Test
    public void downloadFailuresReachTheListener() throws Exception {
        // no network: refused before any request
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here and restored once the offline case is done, so the
        // later requests in this test go out normally.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Runs.Download offline = new Runs.Download();
        GarteLorMap.getInstance().initializeOfflineFilesDownload(app, GarteLorMap.OfflineType.MAP, offline);
        // With no network the failure is set during the call itself, with no waiting, and the
        // server records no request.
        assertTrue(offline.failure.contains("check your internet connection"));
        assertTrue(server.requests.isEmpty());
        shadowOf(cm).setActiveNetworkInfo(network);

        // the server's error body gives the reason
        server.error("search", 403, "{\"success\":false,\"reason\":\"Region not licensed\"}");
        // A 403 whose JSON body carries a reason field passes that reason to the listener
        // unchanged as the failure text.
        Runs.Download refused = new Runs.Download();
        GarteLorMap.getInstance().initializeOfflineFilesDownload(app, GarteLorMap.OfflineType.SEARCH, refused);
        Runs.until(refused::done);
        assertEquals("Region not licensed", refused.failure);

        // 416: the partial file is longer than the bundle, so it is dropped for the next attempt
        server.zip("maps", zipOf("version.txt", "2.0"));
        // Writing 4096 characters of zero gives a 4096-byte partial file. The resumed request
        // therefore asks for bytes=4096-, past the end of the small served zip. The server answers
        // 416, the failure starts with Code:416, and the partial file is deleted.
        write(app, "uae/offline/maps/maps.zip", new String(new char[4096]));
        Runs.Download range = new Runs.Download();
        GarteLorMap.getInstance().initializeOfflineFilesDownload(app, GarteLorMap.OfflineType.MAP, range);
        Runs.until(range::done);
        assertTrue(range.failure.startsWith("Code:416"));
        assertEquals("bytes=4096-", server.requests.get(server.requests.size() - 1).getHeader("Range"));
        assertFalse(new File(app.getFilesDir(), "uae/offline/maps/maps.zip").exists());
    }

    @Test
    public void aServerIgnoringTheRangeReplacesThePartialFile() throws Exception {
        byte[] zip = zipOf("version.txt", "2.0");
        server.zip("maps", zip);
        server.ignoresRange = true;
        File partial = new File(app.getFilesDir(), "uae/offline/maps/maps.zip");
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), Arrays.copyOf(zip, 10)); // the first bytes of an earlier attempt
        Runs.Download listener = new Runs.Download();

        GarteLorMap.getInstance().initializeOfflineFilesDownload(app, GarteLorMap.OfflineType.MAP, listener);
        Runs.until(listener::done);

        assertNull(listener.failure);
        assertEquals("bytes=10-", server.requests.get(0).getHeader("Range"));
        assertEquals("2.0", new String(Files.readAllBytes(new File(app.getFilesDir(), "uae/offline/maps/version.txt").toPath())));
    }

    @Test
    public void aZipEntryOutsideTheTargetIsRefused() throws Exception {
        server.zip("direction", zipOf("../../escaped.txt", "x"));
        Runs.Download listener = new Runs.Download();

        GarteLorMap.getInstance().initializeOfflineFilesDownload(app, GarteLorMap.OfflineType.DIRECTION, listener);
        Runs.until(listener::done);

        assertEquals("Failed to extract the downloaded file", listener.failure);
        assertFalse(new File(app.getFilesDir(), "uae/escaped.txt").exists());
    }

    @Test
    public void aVoiceDownloadSaysItIsADownload() throws Exception {
        server.zip("voice", zipOf("version.txt", "1.0"));
        Runs.Download listener = new Runs.Download();

        GarteLorMap.getInstance().initializeGarteLorVoice(app, "en", listener);
        Runs.until(listener::done);

        assertEquals("en", server.requests.get(0).getRequestUrl().queryParameter("lang"));
        assertEquals("download", server.requests.get(0).getRequestUrl().queryParameter("action"));
    }

    @Test
    public void updateChecksCompareTheServerWithWhatIsStored() throws Exception {
        write(app, "base/day.yaml", "style");
        write(app, "base/version.txt", "1.0");
        write(app, "common/images/version.txt", "1.0");
        server.version("common", "common", "1.0", false);
        server.version("base", "base", "2.0", false);
        Runs.Version defaults = new Runs.Version();

        // base and common are asked separately and answered once, together
        GarteLorMap.getInstance().getMapDefaultDataUpdateDetailsFromServer(app, defaults);
        // There are two requests, one per bundle, but the listener is answered once, and the first
        // answer is the base one with 2.0 available.
        Runs.until(() -> server.requests.size() == 2);
        Runs.until(() -> !defaults.answers.isEmpty());
        assertEquals(1, defaults.answers.size());
        FileVersionData base = defaults.answers.get(0);
        assertTrue(base.isUpdateAvailable());
        assertEquals("2.0", base.getAvailableVersion());
        // Storing the base answer, with its update available, makes the base update mandatory.
        // Storing one built as (true, "2.0", true) turns that off again.
        ResponseUtils.storeBaseFileResponse(app, base);
        assertTrue(ResponseUtils.isBaseFileUpdateMandatory(app));
        ResponseUtils.storeBaseFileResponse(app, new FileVersionData(true, "2.0", true));
        assertFalse(ResponseUtils.isBaseFileUpdateMandatory(app));

        // an incompatible maps update is remembered as the maps' previous SDK version
        write(app, "uae/offline/maps/version.txt", "1.0");
        server.version("maps", "maps", "1.5", false);
        Runs.Version maps = new Runs.Version();
        // Maps are stored at 1.0 and the server offers 1.5. An update is reported, and 1.5 is
        // written to version/mapSdkPreviousVersions.txt.
        GarteLorMap.getInstance().getMapFileVersionUpdate(app, maps);
        Runs.until(() -> !maps.answers.isEmpty());
        assertTrue(maps.answers.get(0).isUpdateAvailable());
        assertEquals("1.5", new String(Files.readAllBytes(new File(app.getFilesDir(), "version/mapSdkPreviousVersions.txt").toPath())));
    }

    @Test
    public void regionsAreFoundByLatitudeAndLongitude() throws Exception {
        // The JSON holds one continent, one country and two regions whose boxes overlap. Abu Dhabi
        // spans latitude 22 to 25.5 and longitude 51 to 55.5. Dubai spans 24.7 to 25.4 and 54.9 to
        // 56.
        String json = "{\"continents\":[{\"name\":\"Asia\",\"code\":\"as\",\"type\":\"continent\",\"countryCode\":\"\",\"parentCode\":\"\","
                + "\"serverPath\":\"asia\",\"parentPath\":\"\",\"downloadAvailable\":false,\"minimumLatitude\":0,\"minimumLongitude\":30,"
                + "\"maximumLatitude\":60,\"maximumLongitude\":150,\"countries\":[{\"name\":\"UAE\",\"code\":\"ae\",\"type\":\"country\","
                + "\"serverPath\":\"uae\",\"downloadAvailable\":false,\"minimumLatitude\":22,\"minimumLongitude\":51,\"maximumLatitude\":27,"
                + "\"maximumLongitude\":57,\"regions\":["
                + "{\"id\":1,\"name\":\"Abu Dhabi\",\"code\":\"auh\",\"type\":\"region\",\"serverPath\":\"abudhabi\",\"downloadAvailable\":true,"
                + "\"minimumLatitude\":22,\"minimumLongitude\":51,\"maximumLatitude\":25.5,\"maximumLongitude\":55.5},"
                + "{\"id\":2,\"name\":\"Dubai\",\"code\":\"dxb\",\"type\":\"region\",\"serverPath\":\"dubai\",\"downloadAvailable\":true,"
                + "\"minimumLatitude\":24.7,\"minimumLongitude\":54.9,\"maximumLatitude\":25.4,\"maximumLongitude\":56}]}]}]}";

        // The point 24.45, 54.38 is inside Abu Dhabi's box but below Dubai's minimum longitude of
        // 54.9, so only auh comes back. This lookup takes the JSON string directly.
        ArrayList<AvailableFiles> atAbuDhabi = GarteLorMap.getInstance().availableRegions(json, 24.45, 54.38);
        assertEquals(1, atAbuDhabi.size());
        assertEquals("auh", atAbuDhabi.get(0).getCode());

        // in both boxes, nearest to Dubai's centre
        write(app, "regions/regionsresponse.json", json);
        // The point 25.2, 55.3 lies in both boxes. Abu Dhabi's centre is 23.75, 53.25 and Dubai's
        // is 25.05, 55.45, so Dubai is nearer. This lookup reads regions/regionsresponse.json,
        // hence the write first.
        assertEquals("dxb", StorageUtils.getInstance().getNearestMapUnit(app, 25.2, 55.3).getCode());
    }

    @Test
    @Config(shadows = ShadowGeocoderBackend.class)
    public void currentRegionComesFromTheLastKnownLocation() throws Exception {
        Location dubai = new Location(LocationManager.GPS_PROVIDER);
        dubai.setLatitude(25.2);
        dubai.setLongitude(55.3);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(dubai);
        Address address = new Address(Locale.US);
        address.setCountryCode("AE");
        ShadowGeocoderBackend.ADDRESSES.add(address);
        GarteLorMap.getInstance().setCurrentCountry(app, "in");

        // the geocoder's "AE" is stored as "uae"
        GarteLorMap.getInstance().getCurrentRegion(app);
        // The country may be stored after getCurrentRegion returns, so the test polls until it
        // reads uae.
        Runs.until(() -> GarteLorMap.getInstance().getCurrentCountry(app).equals("uae"));
    }
}
