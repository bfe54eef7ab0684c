// Stand-in for the B4A AsyncStreams library (reads and writes a stream pair off the main thread), written from its callers here.
package anywheresoftware.b4a.randomaccessfile;

import android.util.Log;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A reader thread raises "<prefix>_newdata"(byte[]) for each chunk read; Write queues the bytes
 * for a writer thread, so neither blocks the main thread.
 */
public class AsyncStreams {
    private static final String TAG = "AsyncStreams";
    private InputStream in;
    private OutputStream out;
    private ExecutorService writer;

    public void Initialize(final BA ba, InputStream in, OutputStream out, String prefix) {
        this.in = in;
        this.out = out;
        final String event = prefix.toLowerCase(Locale.ROOT) + "_newdata";
        final InputStream input = in;
        final AsyncStreams self = this;
        writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "AsyncStreams writer");
                t.setDaemon(true);
                return t;
            }
        });
        Thread reader = new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    int n;
                    while ((n = input.read(buffer)) >= 0) {
                        if (n > 0)
                            ba.raiseEventFromDifferentThread(self, null, 0, event, false,
                                    new Object[] {Arrays.copyOf(buffer, n)});
                    }
                } catch (IOException e) {
                    // The end of the stream or a read error raises no event here, only a log line,
                    // unlike B4A, which raises "<prefix>_terminated" or "<prefix>_error".
                    Log.w(TAG, "read ended: " + e);
                }
            }
        }, "AsyncStreams reader");
        reader.setDaemon(true);
        reader.start();
    }

    /** Queues the bytes for the writer thread. */
    public void Write(byte[] data) {
        final byte[] copy = data.clone();
        final OutputStream output = out;
        writer.execute(new Runnable() {
            public void run() {
                try {
                    output.write(copy);
                    output.flush();
                } catch (IOException e) {
                    // A failed write is only logged, unlike B4A, which raises "<prefix>_error".
                    Log.w(TAG, "write failed: " + e);
                }
            }
        });
    }
}
