/*
 * Stand-in for the server that receives the phone report (the multipart/form-data POST that the
 * app's ReportYourPhoneActivity sends through MultipartUtilityV2). A small HTTP server on
 * localhost: each POST gets its own numbered folder (1, 2, ...) under the report folder, holding
 * one file per form field, named after the field; the reply is "OK".
 *
 * Settings (system properties): deepskycamera.report.port (default 8081),
 * deepskycamera.report.dir (default target/reports). The app reads the address from the setting
 * deepskycamera.report.url, e.g. http://localhost:8081/report.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReportServer {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private ReportServer() {
    }

    public static HttpServer start(int port, File dir) throws IOException {
        String[] earlier = dir.list();
        AtomicInteger count = new AtomicInteger(earlier == null ? 0 : earlier.length);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> receive(exchange, new File(dir, String.valueOf(count.incrementAndGet()))));
        server.start();
        return server;
    }

    private static void receive(HttpExchange exchange, File reportDir) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher m = contentType == null ? null : BOUNDARY.matcher(contentType);
        int status = 400;
        if ("POST".equals(exchange.getRequestMethod()) && m != null
                && contentType.startsWith("multipart/form-data") && m.find()) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String boundary = m.group(1) != null ? m.group(1) : m.group(2);
            reportDir.mkdirs();
            storeParts(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), reportDir);
            status = 200;
        }
        byte[] reply = (status == 200 ? "OK" : "bad request").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Splits the body at the delimiters and writes each named part's content to a file. */
    private static void storeParts(byte[] body, byte[] delimiter, File reportDir) throws IOException {
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after a delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                return;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd >= 0 && headersEnd < next) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                Matcher name = NAME.matcher(headers);
                // the content ends with the CRLF that comes before the next delimiter
                int contentEnd = Math.max(headersEnd + 4, next - 2);
                if (name.find() && name.group(1).matches("[\\w.-]+")) {
                    Files.write(new File(reportDir, name.group(1)).toPath(),
                            Arrays.copyOfRange(body, headersEnd + 4, contentEnd));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("deepskycamera.report.port", 8081);
        File dir = new File(System.getProperty("deepskycamera.report.dir", "target/reports"));
        start(port, dir);
        System.out.println("report server: http://localhost:" + port + "/report storing into " + dir.getAbsolutePath());
    }
}
