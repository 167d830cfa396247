/*
 * Uploads one file on a new background thread with HttpURLConnection, streaming the bytes in 16 KB
 * chunks and posting progress, then one success or failure, to a Handler on the main looper.
 * cancel sets a volatile flag that the copy loop, the status step and both kinds of posted
 * callback check, so callbacks that run after cancel do nothing. Each upload call starts its own
 * thread, and the connection is disconnected in finally on every path.
 */
package com.fenvedor.postcron.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.fenvedor.postcron.network.factory.Api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one image file to the API's upload endpoint (POST upload/, the raw bytes) and hands back
 * the address it is served at, which posts carry as post_picture or in post_multiple_images.
 * Progress and the result are reported on the main looper; nothing is reported once cancelled.
 */
public class ImageUploader {

    public interface Listener {
        void progress(int percent);

        void success(String url);

        void failure(String message);
    }

    private final File file;
    /**
     * Written by cancel on any thread and read by the worker and the main thread, hence volatile;
     * nothing resets it, so a cancelled instance stays cancelled.
     */
    private volatile boolean cancelled;

    public ImageUploader(File file) {
        this.file = file;
    }

    public void cancel() {
        cancelled = true;
    }

    public void upload(final String token, final Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String url = null, error;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(Api.url() + "upload/").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Fixed-length mode streams the body without buffering it, so the bytes written
                // must add up to file.length().
                connection.setFixedLengthStreamingMode(file.length());
                connection.setRequestProperty("token", token);
                // Chosen by extension alone: photo.PNG gives image/png, and any other name,
                // including .gif, gives image/jpeg.
                connection.setRequestProperty("Content-Type", file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
                long sent = 0;
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while ((n = in.read(buffer)) != -1 && !cancelled) {
                        out.write(buffer, 0, n);
                        sent += n;
                        // Long arithmetic, truncated: a 40000-byte file reports 40, 81, then 100;
                        // an empty file reads -1 at once, and max(1, …) keeps the divisor non-zero
                        // anyway.
                        final int percent = (int) (100 * sent / Math.max(1, file.length()));
                        main.post(() -> {
                            // Posts queued before cancel can run after it, so the flag is checked
                            // again on the main thread.
                            if (!cancelled) listener.progress(percent);
                        });
                    }
                }
                // Returning here still runs finally, and no result is posted.
                if (cancelled) return;
                int status = connection.getResponseCode();
                // Error bodies come from getErrorStream, which can return null, hence the null
                // check below.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
                    in.close();
                }
                // Holds the body in both cases: for a non-2xx status it becomes the failure
                // message, for 2xx it is the text parsed next.
                error = body.toString("UTF-8");
                if (status / 100 == 2) {
                    // A 2xx body that is not JSON or has no url throws a RuntimeException, caught
                    // below, so failure receives that exception's text instead.
                    url = JsonParser.parseString(error).getAsJsonObject().get("url").getAsString();
                }
            } catch (IOException | RuntimeException e) {
                error = e.toString();
            } finally {
                if (connection != null) connection.disconnect();
            }
            // url and error are assigned on more than one path, so final copies are taken for the
            // lambda.
            final String result = url, message = error;
            main.post(() -> {
                if (cancelled) return;
                if (result != null) listener.success(result);
                else listener.failure(message);
            });
        }).start();
    }
}
