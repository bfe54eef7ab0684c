// Stand-in for the HttpUtils2 library's HttpJob class module, written from its callers here.
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request. _poststring sends a POST on a background thread; when it is done, on the main
 * thread, _success, _errormessage and the body are set and "JobDone"(this job) is raised on the
 * target module.
 */
public class httpjob {
    private static final int TIMEOUT_MS = 30000;
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    private BA ba;
    private Object target;
    private byte[] body;

    public String _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        this._jobname = name;
        this.target = target;
        return "";
    }

    public String _poststring(final String link, final String text) {
        new Thread(new Runnable() {
            public void run() {
                boolean success = false;
                String error = "";
                byte[] result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        result = readAll(connection.getInputStream());
                        success = true;
                    } else {
                        InputStream err = connection.getErrorStream();
                        error = err == null ? "" : new String(readAll(err), StandardCharsets.UTF_8);
                        if (error.length() == 0)
                            error = code + " " + connection.getResponseMessage();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    error = e.toString();
                }
                final boolean done = success;
                final String message = error;
                final byte[] data = result;
                BA.handler.post(new Runnable() {
                    public void run() {
                        complete(done, message, data);
                    }
                });
            }
        }).start();
        return "";
    }

    private void complete(boolean success, String errorMessage, byte[] data) {
        _success = success;
        _errormessage = errorMessage;
        // The response body is kept in memory here, unlike HttpUtils2, which saves it to a
        // temporary file that GetString reads and Release deletes.
        body = data;
        try {
            Common.CallSubNew2(ba, target, "JobDone", this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The response body as UTF-8 text. */
    public String _getstring() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    /** Frees the response body. */
    public String _release() {
        body = null;
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
