/*
 * Stand-in for the server that publishes the list of supported phones (read by the app's
 * LoadFocusValues from R.string.unterstuetzte_smartphones_url). A small HTTPS file server on
 * localhost: GET /<name> answers the file <name> from a folder, 404 when it is missing. The
 * certificate is the self-signed one the build writes into target/stub-certs.
 *
 * Settings (system properties): deepskycamera.phones.port (default 8443),
 * deepskycamera.phones.dir (default stubs/host/phones), deepskycamera.phones.keystore (default
 * target/stub-certs/server.p12), deepskycamera.phones.storepass (default changeit).
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SupportedPhonesServer {

    private SupportedPhonesServer() {
    }

    public static HttpsServer start(int port, File dir) throws Exception {
        String storePass = System.getProperty("deepskycamera.phones.storepass", "changeit");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(
                System.getProperty("deepskycamera.phones.keystore", "target/stub-certs/server.p12"))) {
            keyStore.load(in, storePass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, storePass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> serve(exchange, dir));
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, File dir) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File file = new File(dir, name);
        boolean found = "GET".equals(exchange.getRequestMethod()) && name.matches("[\\w.-]+") && file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("deepskycamera.phones.port", 8443);
        File dir = new File(System.getProperty("deepskycamera.phones.dir", "stubs/host/phones"));
        start(port, dir);
        System.out.println("supported-phones server: https://localhost:" + port + "/ serving " + dir.getAbsolutePath());
    }
}
