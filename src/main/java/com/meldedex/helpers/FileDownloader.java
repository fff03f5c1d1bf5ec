/*
 * download runs an AsyncTask whose background step streams the URL's body into the destination
 * file, then reopens that file as a zip and writes each entry under unzipDir. onPostExecute then
 * hands the outcome to the callback on the main thread. An exception in either stage is printed
 * and turns the result into false. Files written before the failure stay on disk, and the
 * downloaded archive is kept either way. The static copy helper moves bytes in 8 KB chunks for
 * both stages.
 */
package com.meldedex.helpers;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a zip archive to the given file in the background, unzips it into the given folder, then
 * tells the callback on the main thread. SplashScreenActivity uses it for the question archive.
 */
public class FileDownloader {

    public interface DownloadCallback {
        void onUnzipFinished(boolean success);
    }

    public void download(final DownloadCallback callback, final String destination, final String unzipDir, final String url) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // Both streams are closed before unzipping, so the whole archive is flushed to
                    // the file that the next step reads.
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(destination)) {
                        copy(in, out);
                    }
                    try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(destination))) {
                        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                            File file = new File(unzipDir, entry.getName());
                            if (entry.isDirectory()) {
                                file.mkdirs();
                                continue;
                            }
                            // Parents are created first because an archive may list a file before,
                            // or without, its directory entry.
                            file.getParentFile().mkdirs();
                            try (OutputStream out = new FileOutputStream(file)) {
                                copy(zip, out);
                            }
                        }
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                callback.onUnzipFinished(success);
            }
        }.execute();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        // When copying from the zip, read reports end of stream at the end of the current entry,
        // so each file gets only its own bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
