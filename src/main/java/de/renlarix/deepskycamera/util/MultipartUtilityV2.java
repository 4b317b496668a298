/*
 * Sends text fields to a server as one multipart/form-data POST and returns the reply. The
 * constructor opens the connection and its body writer, addFormField writes one part per call, and
 * finish writes the closing boundary, reads the reply and disconnects. The boundary, connection
 * and writer are shared by all three, so calls must come in that order, with finish last and only
 * once.
 */
package de.renlarix.deepskycamera.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends text form fields to a server as one multipart/form-data POST and returns the server's
 * reply.
 */
public class MultipartUtilityV2 {

    private static final String LINE_FEED = "\r\n";
    private static final String CHARSET = "UTF-8";

    private final String boundary;
    private final HttpURLConnection httpConn;
    private final PrintWriter writer;

    /**
     * Opens the POST connection to the given address.
     */
    public MultipartUtilityV2(String requestURL) throws IOException {
        // The boundary is "===", the current time in milliseconds and "===" again; a field value
        // that contains it would split that field's part where the server reads it.
        boundary = "===" + System.currentTimeMillis() + "===";
        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // getOutputStream starts the request, so the method and Content-Type must be set before
        // this line.
        OutputStream outputStream = httpConn.getOutputStream();
        // Autoflush only acts on println, printf and format, not on append, so addFormField
        // flushes itself.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, CHARSET), true);
    }

    /**
     * Adds a text field to the request.
     */
    public void addFormField(String name, String value) {
        // Each part is "--" plus the boundary, two header lines, a blank line, then the value
        // followed by CRLF.
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the request and returns the reply body, its lines joined with '\n'. A status other
     * than 200 throws an IOException.
     */
    public String finish() throws IOException {
        StringBuilder response = new StringBuilder();
        // The closing delimiter ends in "--" and must follow every field.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer closes the request body, which has to be complete before the status
        // is read.
        writer.close();

        int status = httpConn.getResponseCode();
        // Any status but 200 throws, even another 2xx such as 201, and the body is not read.
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), CHARSET));
        String line;
        while ((line = reader.readLine()) != null) {
            // A newline goes only between lines: "ok" and "done" give "ok\ndone", with none at the
            // end, and an empty body gives "".
            if (response.length() > 0) {
                response.append('\n');
            }
            response.append(line);
        }
        reader.close();
        httpConn.disconnect();
        return response.toString();
    }
}
