/*
 * Stand-in for the portable WiFi device (MiFi) that the app talks to on its local network.
 * It is not the device: it answers the app's UDP status request with its id and firmware version,
 * serves log files from a folder over HTTP (file_list.json, ?dir=<name>, /<dir>/<file>) and keeps
 * the firmware the app PUTs to /vad. It listens on 127.0.0.1 only.
 */
package stubs.mifi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class MifiDevice implements AutoCloseable {

    private final String deviceId;
    private final String version;
    private final File logDir;
    private final DatagramSocket udp;
    private final HttpServer http;
    private volatile byte[] lastUpload;

    /**
     * Starts both sides at once. version is what the device reports, "<v>(<build>)"; a port of 0
     * takes a free one; logDir holds one sub-folder per log directory, each with its files.
     */
    public MifiDevice(String deviceId, String version, int udpPort, int httpPort, File logDir) throws IOException {
        this.deviceId = deviceId;
        this.version = version;
        this.logDir = logDir;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        udp = new DatagramSocket(new InetSocketAddress(local, udpPort));
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        http.createContext("/", this::handleHttp);
        http.start();
        Thread t = new Thread(this::serveUdp, "mifi-udp");
        t.setDaemon(true);
        t.start();
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The body of the last PUT /vad, or null. */
    public byte[] lastUpload() {
        return lastUpload;
    }

    @Override
    public void close() {
        udp.close();
        http.stop(0);
    }

    private void serveUdp() {
        byte[] buf = new byte[4096];
        while (!udp.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                udp.receive(in);
                String reply;
                try {
                    JSONObject req = new JSONObject(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                    if ("GET".equals(req.optString("msg"))) {
                        JSONObject data = new JSONObject().put("device", deviceId).put("version", version);
                        reply = new JSONObject().put("code", "200").put("data", data).toString();
                    } else {
                        reply = new JSONObject().put("code", "400").toString();
                    }
                } catch (Exception e) {
                    reply = "{\"code\":\"400\"}";
                }
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (IOException e) {
                if (!udp.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleHttp(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("PUT".equals(method) && "/vad".equals(path)) {
                lastUpload = readAll(ex.getRequestBody());
                send(ex, 200, "{\"code\":\"200\"}".getBytes(StandardCharsets.UTF_8));
            } else if (!"GET".equals(method)) {
                send(ex, 405, new byte[0]);
            } else if ("/file_list.json".equals(path)) {
                String dir = queryParam(ex.getRequestURI().getRawQuery(), "dir");
                File folder = dir == null ? logDir : inside(dir);
                if (folder == null || !folder.isDirectory()) {
                    send(ex, 404, new byte[0]);
                    return;
                }
                JSONArray files = new JSONArray();
                File[] list = folder.listFiles();
                if (list != null) {
                    Arrays.sort(list);
                    for (File f : list) {
                        // the top level lists the log folders, a folder lists its files
                        if (dir == null ? f.isDirectory() : f.isFile()) {
                            files.put(new JSONObject().put("name", f.getName()));
                        }
                    }
                }
                send(ex, 200, new JSONObject().put("files", files).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                File f = inside(path.substring(1));
                if (f == null || !f.isFile()) {
                    send(ex, 404, new byte[0]);
                    return;
                }
                send(ex, 200, Files.readAllBytes(f.toPath()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** The file under logDir that the relative name leads to, or null if it leads outside. */
    private File inside(String name) throws IOException {
        File f = new File(logDir, name).getCanonicalFile();
        String base = logDir.getCanonicalPath() + File.separator;
        return f.getPath().startsWith(base) ? f : null;
    }

    private static String queryParam(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /**
     * Runs the device by hand on the ports of this build's settings (UDP 18090, HTTP 18080):
     * MifiDevice [deviceId] [version] [logDir]
     */
    public static void main(String[] args) throws Exception {
        String id = args.length > 0 ? args[0] : "8600CZMIFI01";
        String v = args.length > 1 ? args[1] : "1.0.0(1)";
        File dir = new File(args.length > 2 ? args[2] : "mifi-logs");
        MifiDevice d = new MifiDevice(id, v, 18090, 18080, dir);
        System.out.println("MiFi device " + id + " " + v + " on udp " + d.udpPort() + ", http " + d.httpPort() + ", logs " + dir.getAbsolutePath());
        Thread.currentThread().join();
    }
}
