// Stand-in for Fuel 1.x's Request: HttpURLConnection on a worker thread, handler called on the main looper.
package com.github.kittinunf.fuel.core;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    private final String method;
    private final String path;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] body;

    public Request(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /**
     * Values are converted to strings and replace any earlier value for the same key.
     */
    public Request header(Map<String, ?> pairs) {
        for (Map.Entry<String, ?> e : pairs.entrySet()) {
            headers.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return this;
    }

    public Request body(String body, Charset charset) {
        this.body = body.getBytes(charset);
        return this;
    }

    public Request responseString(final Handler<String> handler) {
        // Each call starts a thread of its own, while Fuel runs requests on the shared executor of
        // its FuelManager.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                byte[] data = new byte[0];
                IOException error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(encoded(path)).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    for (Map.Entry<String, String> e : headers.entrySet()) {
                        connection.setRequestProperty(e.getKey(), e.getValue());
                    }
                    if (body != null || method.equals("POST") || method.equals("PUT")) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body != null ? body : new byte[0]);
                        }
                    }
                    status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        data = readAll(in);
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    error = e;
                }
                final Response response = new Response(status, data);
                final FuelError fuelError = error != null ? new FuelError(error.toString(), error)
                        : status / 100 != 2 ? new FuelError("HTTP Exception " + status, null) : null;
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (fuelError == null) {
                            handler.success(Request.this, response, new String(response.getData(), StandardCharsets.UTF_8));
                        } else {
                            handler.failure(Request.this, response, fuelError);
                        }
                    }
                });
            }
        }).start();
        return this;
    }

    // Percent-encodes what may not stand in a URL (e.g. spaces in a query) and keeps the rest, as Android's URL handling does.
    private static String encoded(String path) {
        StringBuilder out = new StringBuilder();
        for (byte b : path.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0) {
                out.append(c);
            } else {
                out.append(String.format("%%%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
