// Replacement for net.gotev uploadservice 4.x (not served): a multipart/form-data POST of the
// given parameters and files to the given URL, with the given headers, run on a background thread.
// Progress, the server's answer or the error, then completion go to the app's observer on the main
// thread.
package net.gotev.uploadservice.protocols.multipart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function2;

public class MultipartUploadRequest {

    /** One form field: a text value, or a file when file is set. */
    private static final class Part {
        final String name;
        final String value;
        final File file;

        Part(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }

    private final Context context;
    private final String serverUrl;
    private final List<Part> parts = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final String boundary = "-------" + UUID.randomUUID().toString().replace("-", "");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Function2<Context, String, UploadNotificationConfig> notificationConfig;

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parts.add(new Part(name, value, null));
        return this;
    }

    /** Throws when filePath names no readable file; nothing is sent then. */
    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName) throws FileNotFoundException {
        File file = new File(filePath);
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException("Could not find file at path: " + filePath);
        }
        parts.add(new Part(parameterName, null, file));
        return this;
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(Function2<Context, String, UploadNotificationConfig> notificationConfig) {
        this.notificationConfig = notificationConfig;
        return this;
    }

    /** Starts the upload; delegate hears of it on the main thread while lifecycleOwner is not destroyed. */
    public void subscribe(Context context, LifecycleOwner lifecycleOwner, RequestObserverDelegate delegate) {
        String uploadId = UUID.randomUUID().toString();
        if (notificationConfig != null) {
            // The config is built here but its result is dropped, so no notification is shown,
            // unlike the library, which runs each upload in a foreground service with a
            // notification for each status.
            notificationConfig.invoke(this.context, uploadId);
        }
        new Thread(() -> upload(uploadId, context, lifecycleOwner, delegate), "upload-" + uploadId).start();
    }

    private void upload(String uploadId, Context context, LifecycleOwner owner, RequestObserverDelegate delegate) {
        List<byte[]> heads = new ArrayList<>();
        long total = 0;
        for (Part part : parts) {
            byte[] head = partHead(part);
            heads.add(head);
            total += head.length + (part.file != null ? part.file.length() : part.value.getBytes(StandardCharsets.UTF_8).length) + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        total += tail.length;

        long sent = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            try (OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[64 * 1024];
                for (int i = 0; i < parts.size(); i++) {
                    Part part = parts.get(i);
                    out.write(heads.get(i));
                    sent += heads.get(i).length;
                    if (part.file != null) {
                        try (InputStream in = new FileInputStream(part.file)) {
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                                sent += n;
                                post(owner, delegate, context, new UploadInfo(uploadId, sent, total), null, null, false);
                            }
                        }
                    } else {
                        byte[] value = part.value.getBytes(StandardCharsets.UTF_8);
                        out.write(value);
                        sent += value.length;
                    }
                    out.write(new byte[]{'\r', '\n'});
                    sent += 2;
                }
                out.write(tail);
                sent += tail.length;
            }
            UploadInfo info = new UploadInfo(uploadId, sent, total);
            post(owner, delegate, context, info, null, null, false);

            int code = connection.getResponseCode();
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ServerResponse response = new ServerResponse(code, body == null ? "" : readAll(body));
            if (code >= 400) {
                // A failing status gives a plain IOException that names only the code, without the
                // server's answer, where the library hands onError an UploadError that carries the
                // ServerResponse.
                post(owner, delegate, context, info, null, new IOException("Upload failed: HTTP " + code), true);
            } else {
                post(owner, delegate, context, info, response, null, true);
            }
        } catch (IOException e) {
            // There is one attempt only: a failed connection or write ends the upload at once,
            // where the library retries as its retry policy sets.
            post(owner, delegate, context, new UploadInfo(uploadId, sent, total), null, e, true);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private byte[] partHead(Part part) {
        StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
        if (part.file != null) {
            String type = URLConnection.guessContentTypeFromName(part.file.getName());
            head.append("; filename=\"").append(part.file.getName()).append("\"\r\n")
                    .append("Content-Type: ").append(type != null ? type : "application/octet-stream");
        }
        return head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Hands one event to the delegate on the main thread: progress, or (when last) the success or
     * error followed by onCompleted. Once the owner is destroyed only the end is told, through
     * onCompletedWhileNotObserving.
     */
    private void post(LifecycleOwner owner, RequestObserverDelegate delegate, Context context, UploadInfo info,
                      ServerResponse response, Throwable error, boolean last) {
        mainHandler.post(() -> {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                if (last) {
                    delegate.onCompletedWhileNotObserving();
                }
                return;
            }
            if (!last) {
                delegate.onProgress(context, info);
                return;
            }
            if (error != null) {
                delegate.onError(context, info, error);
            } else {
                delegate.onSuccess(context, info, response);
            }
            delegate.onCompleted(context, info);
        });
    }
}
