/*
 * Background task that turns picked content URIs into local file paths for upload. For each item
 * it reads the media store path column. When no path is stored, it copies a video or re-encodes an
 * image into the cache directory. It then checks the MIME type from the file extension: videos
 * must map to an mp4 type or become the FILE_NOT_SUPPORTED marker, and images whose type does not
 * end in jpg, jpeg, png or giff go through ImageLoader.convert. onPostExecute hands the collected
 * list to the listener on the UI thread.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UriResolver extends AsyncTask<UriResolver.UriContent, Void, List<String>> {

    /**
     * One picked item; isVideo chooses between the video copy and image compression paths, and
     * which extension check applies.
     */
    public static class UriContent {
        public final boolean isVideo;
        public final Uri uri;

        public UriContent(boolean isVideo, Uri uri){
            this.isVideo = isVideo;
            this.uri = uri;
        }
    }

    public interface OnResolveEnds {
        void onResolve(List<String> uris);
    }

    public final Context context;
    public final OnResolveEnds resolveListener;

    public UriResolver(Context context, OnResolveEnds resolveListener){
        this.context = context;
        this.resolveListener = resolveListener;
    }

    @Override
    public List<String> doInBackground(UriContent... uris1) {
        // Only items that resolve to a string are added, so the result can be shorter than the
        // input and its positions need not match the input's.
        List<String> uris = new ArrayList<>();
        for(UriContent c : uris1){
            String s = null;
            // A provider that rejects the query throws IllegalArgumentException; the catch below
            // skips that item.
            try {
                // media store file path column
                String[] proj = { "_data" };
                boolean isVideo = c.isVideo;
                Cursor cur = context.getContentResolver().query(c.uri, proj,
                        null, null, null);
                if (cur != null) {
                    // An empty cursor or a provider without the _data column gives -1, and the
                    // item is skipped.
                    int ind = cur.moveToFirst() ? cur.getColumnIndex(proj[0]) : -1;
                    if(ind >= 0) {
                        String path = cur.getString(ind);
                        // A null stored path falls back to a cache copy made from the URI itself.
                        if(path == null){
                            if(isVideo)
                                path = copyVideoToCache(c.uri);
                            else
                                path = compressImageToCache(c.uri);
                        }
                        cur.close();
                        if (path != null) {
                            if (isVideo) {
                                String ext;
                                String extension;


                                // The extension is the text after the last dot; a dot at index 0,
                                // or no dot at all, leaves ext null.
                                int dot_ind = path.lastIndexOf('.');
                                if (dot_ind > 0)
                                    ext = path.substring(dot_ind + 1);
                                else
                                    ext = null;

                                if (ext != null) {
                                    MimeTypeMap.getSingleton().hasMimeType(ext);
                                    extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                                } else {
                                    extension = null;
                                }
                                if (extension != null) {
                                    // Example: clip.mp4 maps to video/mp4 and the path is kept;
                                    // clip.mov maps to video/quicktime and yields
                                    // FILE_NOT_SUPPORTED, which is still added to the list.
                                    if (!extension.endsWith("mp4")) {
                                        s = "FILE_NOT_SUPPORTED";
                                    } else {
                                        s = path;
                                    }
                                } else {
                                    s = "FILE_NOT_SUPPORTED";
                                }
                            }
                            else{
                                String ext;
                                String extension;


                                int dot_ind = path.lastIndexOf('.');
                                if(dot_ind > 0)
                                    ext = path.substring(dot_ind + 1);
                                else
                                    ext = null;

                                if(ext != null){
                                    MimeTypeMap.getSingleton().hasMimeType(ext);
                                    extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                                }
                                else
                                    extension = null;
                                // The MIME type is checked, not the extension: photo.jpg gives
                                // image/jpeg, which ends with jpeg and is kept, while photo.webp
                                // gives image/webp and is converted.
                                if(extension == null || !extension.endsWith("jpg") &&
                                        !extension.endsWith("jpeg") &&
                                        !extension.endsWith("png") &&
                                        !extension.endsWith("giff"))
                                    s = ImageLoader.convert(context, Uri.parse(path));
                                else
                                    s = path;
                            }
                        }
                    }
                }
            }
            catch (IllegalArgumentException ignored) {}

            if(s != null)
                uris.add(s);
        }
        return uris;
    }

    @Override
    public void onPostExecute(List<String> uris) {
        this.resolveListener.onResolve(uris);
    }

    /**
     * Returns the absolute path of a full-quality JPEG copy in the cache directory, or null on any
     * failure; URIs without an authority return null at once.
     */
    public final String compressImageToCache(Uri imageUri){
        String s = null;
        String authority = imageUri.getAuthority();
        if(authority == null) return null;

        Bitmap selectedImage;
        InputStream imageStream = null;
        try {
            imageStream = context.getContentResolver().openInputStream(imageUri);
            // decodeStream returns null for data it cannot decode; compress then throws, the catch
            // swallows it, and the method returns null.
            selectedImage = BitmapFactory.decodeStream(imageStream);

            File outFile = File.createTempFile("temp_" + UUID.randomUUID().toString(), ".jpg", context.getCacheDir());
            OutputStream stream = new FileOutputStream(outFile);
            selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            s = outFile.getAbsolutePath();
        } catch (Exception ignored) {
        } finally {
            try {
                if(imageStream != null)
                    imageStream.close();
            } catch (IOException ignored) {
            }
        }

        return s;
    }

    /**
     * Returns the path of a byte-for-byte copy in the cache, or null if opening, reading or
     * writing fails.
     */
    public final String copyVideoToCache(Uri videoUri){
        String s = null;
        InputStream videoStream = null;
        try {
            videoStream = context.getContentResolver().openInputStream(videoUri);

            File outFile = File.createTempFile("temp_" + UUID.randomUUID().toString(), ".mp4", context.getCacheDir());
            OutputStream stream = new FileOutputStream(outFile);
            try {
                byte[] buffer = new byte[20480];
                int read;

                while ((read = videoStream.read(buffer)) != -1)
                    stream.write(buffer, 0, read);

                stream.flush();
                // The path is set only after the whole stream is copied and flushed, so a partial
                // copy returns null.
                s = outFile.getAbsolutePath();
            } finally {
                stream.close();
            }
        } catch (Exception ignored) {
        } finally {
            try {
                if (videoStream != null)
                    videoStream.close();
            } catch (IOException ignored) {}
        }
        return s;
    }
}
