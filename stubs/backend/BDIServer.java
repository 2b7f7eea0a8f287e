/*
 * Stand-in for the BDI log server, which can't be had: a small HTTP server that takes what the app's
 * BDI logger (com.htc.studio.software.BDILogger) sends.
 *   POST /log     a HandsetLogPKT; each payload of category BDIPayload is decoded and kept. Answered
 *                 200, or 400 when the packet can't be read or its check sum (the CRC-32 of the
 *                 attachments in order) is wrong, in which case the logger keeps the hits.
 *   GET /policy   the logging policy, {"logEnabled":true} ({"logEnabled":false} when started with
 *                 --disable-logging).
 * Each hit taken is printed on a line of its own.
 * Start: java backend.BDIServer [port] [--disable-logging] (port 8089 by default); the app is pointed
 * at it with the system property bdi.server=http://localhost:<port>.
 */
package backend;

import com.htc.studio.bdi.log.BDIPayload;
import com.htc.studio.pomelo.log.HandsetLogPKT;
import com.htc.studio.pomelo.log.LogPayload;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

public class BDIServer {
    private static final Wire WIRE = new Wire();

    private final boolean logEnabled;
    private final List<BDIPayload> hits = new ArrayList<>();
    private HttpServer server;

    public BDIServer(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /** Starts serving on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/log", this::log);
        server.createContext("/policy", this::policy);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The hits taken so far, oldest first. */
    public synchronized List<BDIPayload> hits() {
        return new ArrayList<>(hits);
    }

    private void log(HttpExchange exchange) throws IOException {
        List<BDIPayload> taken = new ArrayList<>();
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            HandsetLogPKT packet = WIRE.parseFrom(in, HandsetLogPKT.class);
            CRC32 crc = new CRC32();
            for (LogPayload payload : packet.payload) {
                if (payload.attachment == null) continue;
                crc.update(payload.attachment.toByteArray());
                if ("BDIPayload".equals(payload.category)) {
                    taken.add(WIRE.parseFrom(payload.attachment.toByteArray(), BDIPayload.class));
                }
            }
            if (packet.check_sum == null || packet.check_sum != (int) crc.getValue()) {
                System.out.println("BDI server: check sum mismatch, packet refused");
                status = 400;
            }
        } catch (IOException e) {
            System.out.println("BDI server: unreadable packet: " + e);
            status = 400;
        }
        if (status == 200) {
            synchronized (this) {
                hits.addAll(taken);
            }
            for (BDIPayload hit : taken) {
                System.out.println("BDI hit: " + hit);
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private void policy(HttpExchange exchange) throws IOException {
        byte[] body = ("{\"logEnabled\":" + logEnabled + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        List<String> arguments = Arrays.asList(args);
        int port = args.length > 0 && !args[0].startsWith("--") ? Integer.parseInt(args[0]) : 8089;
        int bound = new BDIServer(!arguments.contains("--disable-logging")).start(port);
        System.out.println("BDI server stand-in on http://localhost:" + bound);
    }
}
