// Stand-in for the crash-trace collector server that NotificationsUtils.sendDebugMessage posts to
// (http://trace-collector.example:8080/wordcup2014/manage/saveTraceGame): a small working
// replacement on 127.0.0.1:8080. It accepts the plain-text POST on that path and keeps each report
// in memory (reports()) and, when given a file, appends it there too.
// By hand: java -cp target/classes collector.TraceCollector [file], with the app's JVM run with
// -Djdk.net.hosts.file=<a file holding "127.0.0.1 trace-collector.example">.
package collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TraceCollector {
    public static final int PORT = 8080;
    public static final String PATH = "/wordcup2014/manage/saveTraceGame";

    private final File file;
    private final List<String> reports = new ArrayList<String>();
    private HttpServer server;

    /** file: where each report is appended as well; null keeps them in memory only. */
    public TraceCollector(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if (!"POST".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
                        exchange.sendResponseHeaders(404, -1);
                        return;
                    }
                    keep(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                    byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/plain");
                    exchange.sendResponseHeaders(200, answer.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(answer);
                    out.close();
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The reports kept so far, oldest first. */
    public synchronized List<String> reports() {
        return new ArrayList<String>(reports);
    }

    /** Waits up to timeoutMillis until at least count reports are kept; returns those kept. */
    public synchronized List<String> awaitReports(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (reports.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return reports();
    }

    private synchronized void keep(String report) throws IOException {
        reports.add(report);
        if (file != null) {
            FileOutputStream out = new FileOutputStream(file, true);
            try {
                out.write((report + "\n").getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        }
        notifyAll();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        File file = new File(args.length > 0 ? args[0] : "traces.log");
        new TraceCollector(file).start();
        System.out.println("Trace collector on http://127.0.0.1:" + PORT + PATH + ", reports appended to " + file.getAbsolutePath());
    }
}
