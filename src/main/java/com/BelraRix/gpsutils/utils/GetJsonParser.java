/*
 * Sends one HTTP request to a URL and returns the response body as text, or one of two marker
 * strings. sendPostRequest opens the connection and branches on the status code, passing a 200
 * body to readStreamToString, which reads it line by line. Callers can tell the outcomes apart
 * only by the string they get back.
 */
package com.BelraRix.gpsutils.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetJsonParser {

    /**
     * Returns the body on 200 and "429" on HTTP 429. Any other status, or any exception such as a
     * malformed URL or a network failure, gives "Error Registering".
     */
    public String sendPostRequest(String requestURL) {
        String result = "Error Registering";
        try {
            URL url = new URL(requestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // getResponseCode sends the request and waits for the status; a connection failure
            // throws here and ends up in the outer catch.
            int serverResponseCode = conn.getResponseCode();

            try {
                switch (serverResponseCode) {
                    case HttpURLConnection.HTTP_OK:
                        result = readStreamToString(new BufferedInputStream(conn.getInputStream()));
                        break;
                    case 429:
                        result = "429";
                        break;
                    default:
                        result = "Error Registering";
                        break;
                }
            } finally {
                // Disconnects whether or not reading the body succeeded.
                conn.disconnect();
            }
        } catch (Exception e) {
            result = "Error Registering";
        }
        return result;
    }

    /**
     * Every line gets "\n" appended, so "a\r\nb" becomes "a\nb\n" and a non-empty body always ends
     * with a newline. On a read error the lines read so far are returned, and the stream is closed
     * in finally either way.
     */
    private String readStreamToString(InputStream in) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder result = new StringBuilder();
        String line = "";

        try {
            while ((line = reader.readLine()) != null) {
                result.append(line + "\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }
}
