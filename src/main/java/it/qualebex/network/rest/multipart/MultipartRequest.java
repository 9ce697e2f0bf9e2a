/*
 * Base Volley request that builds a multipart/form-data body by hand. getBodyContentType names the
 * same boundary field that getBody writes between parts. Parsing keeps the raw NetworkResponse,
 * and each subclass decides in deliverResponse how to hand it on.
 */
package it.qualebex.network.rest.multipart;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.qualebex.network.uielements.CoreActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A request whose body is multipart/form-data: one part for each form field, then one for each
 * file. The subclasses check the reply for an expired guest token and deliver it to their
 * listener.
 */
public abstract class MultipartRequest extends Request<NetworkResponse> {

    public final Map<String, String> headers;
    public final Map<String, String> stringParams;
    public final Map<String, FileData> fileParams;
    /**
     * A new random boundary for each request, so part contents are unlikely to contain it.
     */
    public final String boundary = "qualebex-" + UUID.randomUUID();

    public MultipartRequest(int method, String url, Map<String, String> headers, Map<String, String> stringParams, Map<String, FileData> fileParams, Response.ErrorListener errorListener, CoreActivity.OnRefreshToken tokenRefresher) {
        super(method, url, errorListener);
        // Null maps become empty ones, so getHeaders never returns null and the loops in getBody
        // need no null checks.
        this.headers = headers != null ? headers : new HashMap<>();
        this.stringParams = stringParams != null ? stringParams : new HashMap<>();
        this.fileParams = fileParams != null ? fileParams : new HashMap<>();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // Text fields are written first, in map iteration order, each as a UTF-8 text part.
            for (Map.Entry<String, String> field : stringParams.entrySet()) {
                // For a field title=Hi and boundary B, this writes --B, the disposition line with
                // name title, the content type line, a blank line, then Hi followed by CRLF.
                write(body, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + field.getValue() + "\r\n");
            }
            for (Map.Entry<String, FileData> file : fileParams.entrySet()) {
                FileData data = file.getValue();
                write(body, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + data.fileName + "\"\r\n"
                        + "Content-Type: " + (data.mimeType != null ? data.mimeType : "application/octet-stream") + "\r\n\r\n");
                // File bytes are written unchanged, and the CRLF after them ends the part.
                body.write(data.data);
                write(body, "\r\n");
            }
            // The closing delimiter adds -- after the boundary. With no fields and no files, the
            // body consists of this line only.
            write(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // ByteArrayOutputStream does not fail on write; this catch exists only because
            // IOException is a checked exception.
            throw new IllegalStateException(e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // Part headers and text are written as UTF-8 bytes, including non-ASCII field and file
        // names.
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public abstract void deliverResponse(NetworkResponse response);
}
