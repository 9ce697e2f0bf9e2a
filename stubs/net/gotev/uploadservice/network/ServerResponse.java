// Replacement for net.gotev uploadservice 4.x (not served): the server's answer to an upload.
package net.gotev.uploadservice.network;

public class ServerResponse {
    private final int code;
    private final String bodyString;

    public ServerResponse(int code, String bodyString) {
        this.code = code;
        this.bodyString = bodyString;
    }

    public int getCode() {
        return code;
    }

    public String getBodyString() {
        return bodyString;
    }
}
