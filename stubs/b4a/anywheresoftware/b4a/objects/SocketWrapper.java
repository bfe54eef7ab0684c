// Stand-in for the B4A runtime's network Socket wrapper (with its ServerSocket wrapper), written from its callers here.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Locale;

/** A TCP client socket; Connect runs on a thread of its own and raises "<name>_connected"(successful). */
public class SocketWrapper extends AbsObjectWrapper<Socket> {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(Locale.ROOT);
        setObject(new Socket());
    }

    public void Connect(final BA ba, final String host, final int port, final int timeoutMs) {
        final Socket socket = getObject();
        new Thread(new Runnable() {
            public void run() {
                boolean successful;
                try {
                    socket.connect(new InetSocketAddress(host, port), timeoutMs);
                    successful = true;
                } catch (Exception e) {
                    ba.setLastException(e);
                    successful = false;
                }
                ba.raiseEventFromDifferentThread(socket, null, 0, eventName + "_connected", false,
                        new Object[] {successful});
            }
        }).start();
    }

    public boolean getConnected() {
        Socket socket = getObjectOrNull();
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public void Close() throws IOException {
        Socket socket = getObjectOrNull();
        if (socket != null)
            socket.close();
    }

    public InputStream getInputStream() throws IOException {
        return getObject().getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return getObject().getOutputStream();
    }

    /** A TCP server socket; here only used to read this machine's address. */
    public static class ServerSocketWrapper extends AbsObjectWrapper<ServerSocket> {

        /** Listens on the port (0: any free port). */
        public void Initialize(BA ba, int port, String eventName) throws IOException {
            // eventName is ignored and there is no Listen, so no "<eventName>_newconnection" event
            // is ever raised here, unlike B4A, where Listen raises it for each client that
            // connects.
            setObject(new ServerSocket(port));
        }

        public String GetMyIP() throws IOException {
            return firstIPv4();
        }

        public void Close() throws IOException {
            getObject().close();
        }

        public String GetMyWifiIP() throws IOException {
            // Gives the same address as GetMyIP, from whichever up, non-loopback interface comes
            // first, unlike B4A, which looks only at the Wi-Fi interface.
            return firstIPv4();
        }

        /** This machine's first non-loopback IPv4 address, else "127.0.0.1". */
        private static String firstIPv4() throws IOException {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback())
                    continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
                }
            }
            return "127.0.0.1";
        }
    }
}
