/*
 * Value holder for one file part of a MultipartRequest body; a null mimeType is sent as
 * application/octet-stream.
 */
package it.qualebex.network.rest.multipart;

/**
 * One file part of a multipart body: its file name, content type and bytes.
 */
public class FileData {

    public final String fileName;
    public final String mimeType;
    public final byte[] data;

    public FileData(String fileName, String mimeType, byte[] data) {
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.data = data;
    }
}
