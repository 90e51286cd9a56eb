/*
 * Replies are chosen in order: an error set for the endpoint, then a version reply for its action,
 * then the endpoint's zip, else 404.
 */
package com.belrarix.bundle_downloader.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import config.MapConfig;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the offline map-bundle server, on this machine (OkHttp's MockWebServer on
 * 127.0.0.1): it serves the zip files and version JSON the run gives it, by endpoint
 * ("getapi/offline/&lt;endpoint&gt;") and action (download or checkversion), answers a Range
 * request as a server does (206 from the offset, 416 past the end), and records the requests.
 * The app reaches it through MapConfig's base URL (manifest meta-data config.MAP_BASE_URL).
 */
public final class MapBundleServer extends Dispatcher {

    public final MockWebServer server = new MockWebServer();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> zips = new ConcurrentHashMap<>();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /** When set, Range is ignored and the whole zip is sent with 200, as some servers do. */
    public volatile boolean ignoresRange;

    /** Starts the server and points MapConfig at it, with the given map SDK type ("NE", ...). */
    public MapBundleServer(Context context, String mapSdkType) throws IOException {
        server.setDispatcher(this);
        server.start();
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("config.MAP_BASE_URL", server.url("/").toString());
        info.metaData.putString("config.MAP_ACCESS_TOKEN", "test-token");
        info.metaData.putString("config.MAP_SDK_TYPE", mapSdkType);
        MapConfig.init(context);
    }

    /** The zip that a download from this endpoint gets. */
    public void zip(String endpoint, byte[] zip) {
        zips.put(endpoint, zip);
    }

    /** The reply {type, version, compatible} to a version check of this endpoint. */
    public void version(String endpoint, String type, String version, boolean compatible) {
        answers.put(endpoint + ":checkversion", new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"type\":\"" + type + "\",\"version\":\"" + version + "\",\"compatible\":" + compatible + "}"));
    }

    /** Any request to this endpoint gets this status and body. */
    public void error(String endpoint, int code, String body) {
        answers.put(endpoint, new MockResponse().setResponseCode(code).setBody(body));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String path = request.getRequestUrl().encodedPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        String action = request.getRequestUrl().queryParameter("action");
        MockResponse answer = answers.get(endpoint);
        if (answer == null) {
            answer = answers.get(endpoint + ":" + action);
        }
        if (answer != null) {
            return answer;
        }
        byte[] zip = zips.get(endpoint);
        if (zip == null) {
            return new MockResponse().setResponseCode(404);
        }
        String range = request.getHeader("Range");
        // Only the digits of Range are read, as one start offset: "bytes=100-" gives 100.
        int from = range == null || ignoresRange ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        if (from >= zip.length && from > 0) {
            // The 416 carries no Content-Range header.
            return new MockResponse().setResponseCode(416);
        }
        MockResponse response = new MockResponse().setBody(new Buffer().write(zip, from, zip.length - from));
        // A range from 0 gets a plain 200 with the whole zip, where a server honouring ranges
        // would answer 206.
        return from == 0 ? response : response.setResponseCode(206)
                .setHeader("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
    }

    /** A zip of the given entries, as name, text, name, text, ... */
    public static byte[] zipOf(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
