/*
 * Declares one method that turns an OkHttp request into its response, possibly throwing
 * IOException.
 */
package app.http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpExecutor {

    Response execute(Request request) throws IOException;
}
