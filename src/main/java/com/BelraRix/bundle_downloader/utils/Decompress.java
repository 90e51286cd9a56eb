/*
 * Extracts a zip archive into a directory and reports per-entry progress and failure through an
 * optional DecompressProgressListener. A caller builds it from either a stream or a file, may set
 * the listener, then calls unzip once. The target directory is resolved in the constructor, and
 * unzip reads entries in order, writing them under it. Every error, including a path-escape check,
 * ends in the catch block, which logs it and signals onUnzipFailed.
 */
package com.belrarix.bundle_downloader.utils;

import android.content.Context;
import android.util.Log;

import com.belrarix.bundle_downloader.listener.DecompressProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Class to unzip a zip compressed file or stream.
 *           zipFile / inputStream - the zip source.
 *           unZipLocation - directory the zip contents are extracted to.
 */

public class Decompress {

    private Context context;
    private File zipFile;
    private InputStream inputStream;
    private final String location;
    private DecompressProgressListener progressListener;

    /**
     * The location field holds whatever path StorageUtils.makeDirectory returns for unZipLocation.
     * The other constructor resolves it the same way.
     */
    public Decompress(Context context, InputStream inputStream, String unZipLocation) {
        this.inputStream = inputStream;
        this.context = context;
        location = StorageUtils.getInstance().makeDirectory(context, unZipLocation);
    }

    public Decompress(Context context, File zipFile, String unZipLocation) {
        this.zipFile = zipFile;
        this.context = context;
        location = StorageUtils.getInstance().makeDirectory(context, unZipLocation);
    }

    public void setDecompressProgressListener(DecompressProgressListener decompressProgressListener) {
        this.progressListener = decompressProgressListener;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void unzip() {
        try {

            Log.i("UNZIPUTIL", "Starting to unzip");
            // A stream given to the constructor takes precedence; only when it is null is the
            // stored zipFile opened.
            InputStream sourceStream = inputStream == null ? new FileInputStream(zipFile) : inputStream;
            ZipInputStream zipInputStream = new ZipInputStream(sourceStream);
            ZipEntry zipEntry;

            // Canonical form removes ".." and symbolic links, so it can be compared by prefix with
            // each entry's canonical path.
            String target = new File(location).getCanonicalPath();

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                Log.v("UNZIPUTIL", "Unzipping " + zipEntry.getName());

                if (zipEntry.isDirectory()) {
                    StorageUtils.getInstance().makeSubDirectory(context, location, zipEntry.getName());
                } else {
                    File unzipfile = new File(location, zipEntry.getName());
                    // Adding the separator to the prefix test also rejects siblings: with target
                    // /data/maps, an entry resolving to /data/maps2/a fails, and so does "../x",
                    // which resolves to /data/x. The SecurityException is caught below like any
                    // other error.
                    String dir = unzipfile.getCanonicalPath();

                    // Entries must resolve to a path inside the target directory
                    if (!dir.startsWith(target + File.separator)) {
                        throw new SecurityException("Bundle Downloader Zip Path Traversal Vulnerability");
                    }

                    // Missing parent folders are created from the entry's own relative parent
                    // path, so files listed before their directory entries still have a place to
                    // land.
                    if (!unzipfile.getParentFile().exists()) {
                        StorageUtils.getInstance().makeSubDirectory(context, location, new File(zipEntry.getName()).getParent());
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(new File(location, zipEntry.getName()));
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int count;
                    long total = zipEntry.getSize();
                    long totalCount = 0;
                    // 101 lies outside the 0 to 100 range, so the first computed percent always
                    // differs and is reported. Values then reset for each entry.
                    int lastPercent = 101;
                    while ((count = zipInputStream.read(buffer)) != -1) {
                        if (progressListener != null) {
                            totalCount += count;
                            // Percent is the bytes read so far for this entry over its declared
                            // size. For example, with a size of 4096, the first 1024-byte read
                            // gives 25.
                            int percent = (int) ((totalCount * 100) / total);
                            if (lastPercent != percent) {
                                progressListener.onProgress(percent);
                                lastPercent = percent;
                            }
                        }
                        byteArrayOutputStream.write(buffer, 0, count);
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        byteArrayOutputStream.reset();
                    }
                    fileOutputStream.close();
                    zipInputStream.closeEntry();
                }
            }
            zipInputStream.close();
            Log.i("UNZIPUTIL", "Finished unzip");
        } catch (Exception e) {
            Log.e("UNZIPUTIL", "Unzip Error", e);
            if (progressListener != null) {
                progressListener.onUnzipFailed();
            }
        }
    }

}
