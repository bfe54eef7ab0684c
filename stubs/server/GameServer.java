// Stand-in for the servers the game talks to: its web server (www.studio.example: InitVariable, event and crash reports),
// the country lookup (ip-api.com/json) and the leaderboard server (port 8888, the binary protocol of leaderboard.java).
// Written from the game's callers here (starter._jobdone, g, leaderboard); not part of the app build.
// Run: java stubs/server/GameServer.java [settings file]   (default stubs/server/server.properties; see that file)
// Host names reach it through stubs/server/hosts given to the game's JVM as -Djdk.net.hosts.file=stubs/server/hosts.

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class GameServer {
    static final Properties settings = new Properties();
    // The last web requests, newest first, as "path?query".
    static final Deque<String> recorded = new ArrayDeque<>();
    // Players by login key (identification type and id); all player state is guarded by this map.
    static final Map<String, Player> players = new LinkedHashMap<>();

    static class Player {
        String name;
        int avatar;
        byte[] country = {'\\', '\\'};
        final Map<Integer, Integer> points = new HashMap<>();
    }

    public static void main(String[] args) throws Exception {
        settings.setProperty("web.port", "80");
        settings.setProperty("leaderboard.port", "8888");
        settings.setProperty("leaderboard.minVersion", "0");
        settings.setProperty("init.flag", "0");
        settings.setProperty("init.adv1", "1");
        settings.setProperty("init.adv2", "2");
        settings.setProperty("init.adv3", "3");
        settings.setProperty("init.adv4", "4");
        settings.setProperty("init.crash", "10");
        settings.setProperty("init.unused", "0");
        settings.setProperty("init.leaderboard", "127.0.0.1");
        settings.setProperty("country", "XX");
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/server/server.properties");
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) { settings.load(r); }
        }

        InetAddress loopback = InetAddress.getLoopbackAddress();
        ServerSocket web = new ServerSocket(intSetting("web.port"), 50, loopback);
        ServerSocket board = new ServerSocket(intSetting("leaderboard.port"), 50, loopback);
        ExecutorService webThreads = Executors.newFixedThreadPool(2);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            webThreads.shutdownNow();
            try { web.close(); } catch (IOException ignored) { }
            try { board.close(); } catch (IOException ignored) { }
        }));
        Thread webAccept = new Thread(() -> {
            try {
                while (true) {
                    Socket s = web.accept();
                    webThreads.execute(() -> serveWeb(s));
                }
            } catch (IOException | RejectedExecutionException e) {
                // closed: stopping
            }
        });
        webAccept.setDaemon(true);
        webAccept.start();
        System.out.println("GameServer ready: web on " + web.getLocalPort() + ", leaderboard on " + board.getLocalPort());
        while (true) {
            Socket s;
            try { s = board.accept(); } catch (IOException e) { break; }
            Thread t = new Thread(() -> serveLeaderboard(s));
            t.setDaemon(true);
            t.start();
        }
    }

    static int intSetting(String key) {
        return Integer.parseInt(settings.getProperty(key).trim());
    }

    // ---- web: one request per connection, answered and closed. A plain socket rather than com.sun.net.httpserver,
    // because the game puts reports into the URL unencoded (e.g. "<init>" from a stack trace), which that server refuses.

    static void serveWeb(Socket socket) {
        try (socket; BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
             OutputStream out = socket.getOutputStream()) {
            String line = in.readLine();
            if (line == null || line.indexOf(' ') < 0) return;
            String method = line.substring(0, line.indexOf(' '));
            String target = line.substring(line.indexOf(' ') + 1, Math.max(line.indexOf(' ') + 1, line.lastIndexOf(' ')));
            int length = 0;
            for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) {
                if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
            }
            in.skip(length);
            if (target.startsWith("http://")) target = target.substring(target.indexOf('/', 7) < 0 ? target.length() : target.indexOf('/', 7));
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : null;
            String body;
            String status = "200 OK";
            if (path.equals("/last")) {
                String wanted = query != null && query.startsWith("path=") ? URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8) : "";
                body = null;
                synchronized (recorded) {
                    for (String r : recorded) {
                        if (r.equals(wanted) || r.startsWith(wanted + "?")) { body = r.substring(Math.min(r.length(), wanted.length() + 1)); break; }
                    }
                }
                if (body == null) { body = ""; status = "404 Not Found"; }
            } else {
                System.out.println("web " + method + " " + target);
                synchronized (recorded) {
                    recorded.addFirst(target);
                    while (recorded.size() > 20) recorded.removeLast();
                }
                switch (path) {
                    case "/Game/Report/InitVariable.aspx":
                        // Fields 0 to 7 as starter._jobdone reads them.
                        body = String.join(",", settings.getProperty("init.flag"), settings.getProperty("init.adv1"),
                                settings.getProperty("init.adv2"), settings.getProperty("init.adv3"), settings.getProperty("init.adv4"),
                                settings.getProperty("init.crash"), settings.getProperty("init.unused"), settings.getProperty("init.leaderboard"));
                        break;
                    case "/Game/BricksBreaker/getdata.aspx":
                    case "/Android/CrashLog/getdata.aspx":
                        body = "OK";
                        break;
                    case "/json":
                        // Always the configured code, whatever the caller's address, and only this
                        // one field; the real ip-api.com/json looks up the caller's address and
                        // also sends status, country and other fields.
                        body = "{\"countryCode\":\"" + settings.getProperty("country") + "\"}";
                        break;
                    default:
                        body = "Not found";
                        status = "404 Not Found";
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + (path.equals("/json") ? "application/json" : "text/plain; charset=utf-8")
                    + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!method.equals("HEAD")) out.write(bytes);
            out.flush();
            socket.shutdownOutput();
        } catch (IOException | RuntimeException e) {
            // Peer gone, bad request or server stopping: the connection just ends.
        }
    }

    // ---- leaderboard: each message is a type byte, a length byte and that many payload bytes ----

    static void serveLeaderboard(Socket socket) {
        Player me = null;
        try (socket; DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
             OutputStream out = socket.getOutputStream()) {
            while (true) {
                int type = in.read();
                if (type < 0) break;
                byte[] p = new byte[in.readUnsignedByte()];
                in.readFully(p);
                System.out.println("leaderboard <- type " + type + " " + Arrays.toString(p));
                if (type == 255) break;
                byte[] reply;
                synchronized (players) {
                    switch (type) {
                        case 1: me = login(p); reply = loginReply(p, me); break;
                        case 3: reply = changeName(me, p); break;
                        case 5: reply = synch(me, p); break;
                        case 7: reply = ranking(p.length > 0 ? p[0] : 0); break;
                        default: reply = null;
                    }
                }
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                    System.out.println("leaderboard -> " + Arrays.toString(reply));
                }
            }
        } catch (IOException e) {
            // Peer gone or server stopping: the connection just ends.
        }
    }

    static byte[] message(int type, ByteArrayOutputStream payload) {
        byte[] p = payload.toByteArray();
        byte[] m = new byte[p.length + 2];
        m[0] = (byte) type;
        m[1] = (byte) p.length;
        System.arraycopy(p, 0, m, 2, p.length);
        return m;
    }

    // Payload: app id, version code, client code, two country characters, id type, id length, id.
    static Player login(byte[] p) {
        if (p.length < 7 || p.length < 7 + (p[6] & 0xff)) return null;
        String key = p[5] + ":" + new String(p, 7, p[6] & 0xff, StandardCharsets.UTF_8);
        Player pl = players.get(key);
        if (pl == null) {
            pl = new Player();
            int n = 1001 + players.size();
            while (nameTaken("User" + n, null)) n++;
            pl.name = "User" + n;
            players.put(key, pl);
        }
        pl.country = new byte[] {p[3], p[4]};
        return pl;
    }

    // Reply: result, then on success avatar, name length, name (leaderboard._get_login_respond).
    static byte[] loginReply(byte[] p, Player pl) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (pl == null) {
            b.write(0);
        } else if ((p[1] & 0xff) < intSetting("leaderboard.minVersion")) {
            b.write(2);
        } else {
            byte[] name = pl.name.getBytes(StandardCharsets.UTF_8);
            b.write(1);
            b.write(pl.avatar);
            b.write(name.length);
            b.writeBytes(name);
        }
        return message(2, b);
    }

    static boolean nameTaken(String name, Player except) {
        for (Player o : players.values()) if (o != except && o.name.equals(name)) return true;
        return false;
    }

    // Payload: avatar, UTF-8 name. Reply: result (1 ok, 3 too long, 4 taken, 0 not logged in), avatar, name.
    static byte[] changeName(Player me, byte[] p) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (me == null || p.length < 1) {
            b.write(0);
            b.write(0);
            return message(4, b);
        }
        String name = new String(p, 1, p.length - 1, StandardCharsets.UTF_8);
        int result = p.length - 1 > 10 ? 3 : nameTaken(name, me) ? 4 : 1;
        if (result == 1) {
            me.avatar = p[0] & 0xff;
            me.name = name;
        }
        b.write(result);
        b.write(me.avatar);
        b.writeBytes(me.name.getBytes(StandardCharsets.UTF_8));
        return message(4, b);
    }

    // Payload: triples of field code, high byte, low byte. Reply: count, then the stored codes.
    static byte[] synch(Player me, byte[] p) {
        ByteArrayOutputStream codes = new ByteArrayOutputStream();
        for (int i = 0; me != null && i + 2 < p.length; i += 3) {
            me.points.put((int) p[i], (p[i + 1] & 0xff) * 256 + (p[i + 2] & 0xff));
            codes.write(p[i]);
        }
        return message(6, codes);
    }

    // Reply: field code, then per player by points: position (2), points (2), country (2), avatar, name length, name;
    // as many as fit the one-byte length.
    static byte[] ranking(byte field) {
        List<Player> ranked = new ArrayList<>();
        for (Player pl : players.values()) if (pl.points.containsKey((int) field)) ranked.add(pl);
        ranked.sort((a, c) -> c.points.get((int) field) - a.points.get((int) field));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(field);
        for (int i = 0; i < ranked.size(); i++) {
            Player pl = ranked.get(i);
            byte[] name = pl.name.getBytes(StandardCharsets.UTF_8);
            if (b.size() + 8 + name.length > 255) break;
            int points = Math.min(pl.points.get((int) field), 65535);
            b.write((i + 1) >> 8);
            b.write(i + 1);
            b.write(points >> 8);
            b.write(points);
            b.writeBytes(pl.country);
            b.write(pl.avatar);
            b.write(name.length);
            b.writeBytes(name);
        }
        return message(8, b);
    }
}
