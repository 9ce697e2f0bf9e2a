/*
 * Static helpers that turn images into bitmaps for views and files. They decode local files into
 * masked views with EXIF rotation, re-encode content Uris as JPEG files in the external cache, and
 * drive Glide loads with optional listeners. compress and convert call readExifAttributes before
 * writeExifAttributes, and the tags pass between them through the shared static exifAttributes, so
 * those two steps must not interleave for different images. compress also uses the static
 * tempFile, deleting the previous one before writing the next, so at most one compressed file is
 * tracked at a time.
 */
package it.qualebex.qualebex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import imageloading.ImageSizeCallback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader
{
    /**
     * Returned by convert when any step fails, so callers can tell it apart from a file path.
     */
    public final static String FILE_NOT_SUPPORTED = "FILE_NOT_SUPPORTED";

    /**
     * Last file written by compress and the only file deleteCacheFiles removes; files written by
     * convert are never stored here.
     */
    public static File tempFile;

    /**
     * Starts null and is replaced on each readExifAttributes call, so it holds only the tags of
     * the last file read.
     */
    public static Map<String, String> exifAttributes;

    /**
     * Keeps only the listed tags that have a value in the file, so the map can end up empty; an
     * unreadable file raises IOException before the map is replaced.
     */
    public static void readExifAttributes(String filePath) throws IOException
    {
        ExifInterface exifInterface = new ExifInterface(filePath);
        // A fresh map on each call keeps tags from the previous image from being written onto the
        // next one.
        exifAttributes = new HashMap<>();

        ArrayList<String> attrs = new ArrayList<>();
        attrs.add(ExifInterface.TAG_APERTURE_VALUE);
        attrs.add(ExifInterface.TAG_MAX_APERTURE_VALUE);
        attrs.add(ExifInterface.TAG_DATETIME);
        attrs.add(ExifInterface.TAG_EXPOSURE_TIME);
        attrs.add(ExifInterface.TAG_FLASH);
        attrs.add(ExifInterface.TAG_FOCAL_LENGTH);
        attrs.add(ExifInterface.TAG_GPS_ALTITUDE);
        attrs.add(ExifInterface.TAG_GPS_ALTITUDE_REF);
        attrs.add(ExifInterface.TAG_GPS_DATESTAMP);
        attrs.add(ExifInterface.TAG_GPS_LATITUDE);
        attrs.add(ExifInterface.TAG_GPS_LATITUDE_REF);
        attrs.add(ExifInterface.TAG_GPS_LONGITUDE);
        attrs.add(ExifInterface.TAG_GPS_LONGITUDE_REF);
        attrs.add(ExifInterface.TAG_GPS_PROCESSING_METHOD);
        attrs.add(ExifInterface.TAG_GPS_TIMESTAMP);
        attrs.add(ExifInterface.TAG_ISO_SPEED);
        attrs.add(ExifInterface.TAG_MAKE);
        attrs.add(ExifInterface.TAG_MODEL);
        attrs.add(ExifInterface.TAG_ORIENTATION);
        attrs.add(ExifInterface.TAG_WHITE_BALANCE);

        for (String attr : attrs) {
            String value = exifInterface.getAttribute(attr);
            if (null != value) {
                exifAttributes.put(attr, value);
            }
        }
    }

    /**
     * A null or empty path returns before the mask is set; otherwise the mask is applied even when
     * decoding later fails.
     */
    public static void loadPathWithMask(String path, Context context, ImageViewWithMask target)
    {
        if (null == path || path.isEmpty()) {
            return;
        }

        // The mask's size becomes the size of the displayed bitmap.
        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder_mask_80);
        target.setImageMask(mask);

        int maskWidth  = mask.getWidth();
        int maskHeight = mask.getHeight();

        Bitmap resultBitmap = null;

        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three rotation orientations are handled (270 as -90, which is the same
            // turn); flips, transposes and missing tags leave rotate at 0.
            int rotate = 0;
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:  rotate=90;  break;
                case ExifInterface.ORIENTATION_ROTATE_180: rotate=180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: rotate=-90; break;
            }

            Bitmap   originalBitmap = BitmapFactory.decodeFile(path);
            // Scaling comes before rotation, so a 90-degree photo with an 80x100 mask ends up
            // 100x80, with the mask's sides swapped.
            Bitmap   scaledBitmap   = Bitmap.createScaledBitmap(originalBitmap, maskWidth, maskHeight, true);
            Matrix   matrix         = new Matrix();
            matrix.setRotate(rotate);

            resultBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            // Any exception while reading EXIF or decoding is only logged; resultBitmap stays null
            // and the view keeps its previous image.
            Log.e("ImageLoader", "Unable to create bitmap", e);
        }

        if (null != resultBitmap) {
            target.setImageBitmap(resultBitmap);
        }
    }

    /**
     * Returns true when nothing was created yet; otherwise returns the result of deleting
     * tempFile, after emptying it first if it is a directory.
     */
    public static boolean deleteCacheFiles()
    {
        if (null == tempFile) {
            return true;
        }

        if (tempFile.isDirectory()) {
            File[] files = tempFile.listFiles();
            if (null != files) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteCacheFiles();
                    } else {
                        file.delete();
                    }
                }
            }
        }

        return tempFile.delete();
    }

    /**
     * Resolves a content Uri through the MediaStore DATA column and returns null when the query
     * has no rows. A null cursor makes getColumnIndexOrThrow throw NullPointerException, which
     * compress and convert catch to fall back to the Uri's own path. The finally block closes the
     * cursor on every path.
     */
    @SuppressWarnings("deprecation")
    public static String getRealPathFromUri(Context context, Uri contentUri)
    {
        Cursor cursor = null;

        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(column_index) : null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static String compress(Context context, Uri imageFile)
    {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes a subsampled bitmap, which reduces memory before the JPEG passes below.
            options.inSampleSize = 3;
            options.inJustDecodeBounds = false;
            Bitmap image;

            try {
                image = BitmapFactory.decodeFile(ImageLoader.getRealPathFromUri(context, imageFile), options);
                readExifAttributes(ImageLoader.getRealPathFromUri(context, imageFile));
            } catch (NullPointerException e) {
                image = BitmapFactory.decodeFile(imageFile.getPath(), options);
                readExifAttributes(imageFile.getPath());
            }

            // Re-encodes at falling quality until the output is under 4 MB (whole megabytes by
            // integer division) or quality has gone below 25. The first pass is at 100 and the
            // last possible pass is at 25. For example, 5 MB at 100 and 3 MB at 95 stops after two
            // passes and keeps the 95 result.
            int quality = 100;
            do {
                out.reset();
                image.compress(Bitmap.CompressFormat.JPEG, quality, out);
                quality -= 5;
            } while ((out.toByteArray().length / 1024 / 1024) >= 4 && quality >= 25);

            Log.d("ImageLoader", "Compress image: " + out.toByteArray().length / 1024 + "KB");

            // The previous compressed file is removed first; if it cannot be deleted and still
            // exists, the method returns "" without writing a new one.
            if (null != tempFile) {
                if (!deleteCacheFiles() && tempFile.exists()) {
                    return "";
                }
            }

            // File.createTempFile needs a prefix of at least three characters, so a shorter last
            // segment throws IllegalArgumentException and the method returns "".
            tempFile = File.createTempFile(imageFile.getLastPathSegment(), ".jpg", context.getExternalCacheDir());
            FileOutputStream fOut      = new FileOutputStream(tempFile.getPath());
            BufferedOutputStream stream = new BufferedOutputStream(fOut);
            stream.write(out.toByteArray());
            stream.flush();
            stream.close();

            // Re-encoding through Bitmap leaves the new file without the source metadata, so the
            // tags read above are copied back onto it.
            writeExifAttributes(tempFile.getPath());

            return tempFile.getPath();
        } catch (IOException|IllegalArgumentException|NullPointerException e) {
            Log.e("ImageLoader", "Unable to compress image file", e);
        }

        return "";
    }

    /**
     * Follows the same decode and EXIF steps as compress, but encodes once at quality 100 into a
     * cache file named after the Uri's last segment. A later call with the same name overwrites
     * that file, and tempFile does not track it. Any failure returns FILE_NOT_SUPPORTED.
     */
    public static String convert(Context context, Uri imageFile) {

        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            options.inJustDecodeBounds = false;
            Bitmap image;

            try {
                image = BitmapFactory.decodeFile(ImageLoader.getRealPathFromUri(context, imageFile), options);
                readExifAttributes(ImageLoader.getRealPathFromUri(context, imageFile));
            } catch (NullPointerException e) {
                image = BitmapFactory.decodeFile(imageFile.getPath(), options);
                readExifAttributes(imageFile.getPath());
            }

            image.compress(Bitmap.CompressFormat.JPEG, 100, out);

            Log.d("ImageLoader", "Compress image: " + out.toByteArray().length / 1024 + "KB");

            // Strip the extension, if the last segment has one
            String lastSegment = imageFile.getLastPathSegment();
            // indexOf finds the first dot, so "photo.final.png" becomes "photo"; a null segment
            // throws NullPointerException, which the outer catch turns into FILE_NOT_SUPPORTED.
            int dotIndex = lastSegment.indexOf(".");
            String filename = dotIndex >= 0 ? lastSegment.substring(0, dotIndex) : lastSegment;

            File newFile = new File(context.getExternalCacheDir(), (filename + ".jpg"));

            FileOutputStream fOut      = new FileOutputStream(newFile.getPath());
            BufferedOutputStream stream = new BufferedOutputStream(fOut);
            image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();

            writeExifAttributes(newFile.getPath());

            return newFile.getPath();
        } catch (IOException|IllegalArgumentException|NullPointerException e) {
            Log.e("ImageLoader", "Unable to compress image file", e);
        }

        return ImageLoader.FILE_NOT_SUPPORTED;
    }

    /**
     * Needs readExifAttributes to have run first, since exifAttributes starts null; each stored
     * tag is set and the file rewritten.
     */
    public static void writeExifAttributes(String filePath) throws IOException
    {
        ExifInterface exifInterface = new ExifInterface(filePath);
        for (Map.Entry<String, String> entry : exifAttributes.entrySet()) {
            exifInterface.setAttribute(entry.getKey(), entry.getValue());
            exifInterface.saveAttributes();
        }
    }

    public static void load(@Nullable ContentImage contentImage, ImageView destination){
        load(contentImage,destination,null);
    }

    /**
     * A null image is reported as an error without touching the view. Otherwise
     * MeasureView.measureIfNeeded receives an ImageSizeCallback built from the image, view and
     * listener.
     */
    public static void load(ContentImage contentImage, ImageView destination,@Nullable ImageLoadListener listener){
        if(contentImage==null) {
            if(listener!=null)
                listener.onError();
            return;
        }
        MeasureView.measureIfNeeded(destination,new ImageSizeCallback(contentImage,destination,listener));
    }

    public static void load(String source, ImageView destination){
        // The DATA strategy keeps the source bytes on disk, and the memory cache stays enabled.
        Glide.with(destination.getContext())
                .load(source)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .into(destination);
    }

    /**
     * Uses the caller's cache strategy and hides the view on failure after setting the
     * default_user drawable. Returning true marks the failure as handled, so Glide applies no
     * error drawable. A later success makes the view visible again, and returning false there lets
     * Glide display the result.
     */
    public static void load(String source, ImageView destination,DiskCacheStrategy cacheStrategy){
        Glide.with(destination.getContext())
                .load(source)
                .diskCacheStrategy(cacheStrategy)
                .skipMemoryCache(false)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        destination.setImageDrawable(ContextCompat.getDrawable(destination.getContext(),R.drawable.default_user));
                        destination.setVisibility(View.INVISIBLE);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        destination.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(destination);
    }

    @SuppressLint("CheckResult")
    public static void load(String source, ImageView destination, @Nullable final ImageLoadListener listener){
        // The application context keeps the request from being bound to the lifecycle of the
        // view's activity.
        RequestBuilder<Drawable> builder = Glide.with(destination.getContext().getApplicationContext())
                .load(source)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false);

        if(listener!=null){
            // The listener is attached to the builder in place and its return value is ignored,
            // which the CheckResult suppression covers.
            builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onSuccess();
                    return false; //true to prevent target view update
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    listener.onError();
                    return false; //true to prevent error drawable on the target view
                }
            });
        }

        builder.into(destination);
    }

    /**
     * Requests a 10% thumbnail before the full bitmap, so onLoaded can run once for the thumbnail
     * and again for the full image. The arguments are height first, then width, matching
     * PictureLoadedListener.
     */
    public static void load(String source, ImageView destination, PictureLoadedListener listener){
        Glide.with(destination.getContext())
                .asBitmap()
                .load(source)
                .thumbnail(0.1f)
                .into(new BitmapImageViewTarget(destination){
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(bitmap, transition);
                        listener.onLoaded(bitmap.getHeight(),bitmap.getWidth());
                    }
                });
    }

    /**
     * Returns the path of a fixed "image.jpg" in the files directory as soon as the request
     * starts. The file is written later in onResourceReady, so when the method returns it may be
     * absent or still hold an earlier image. Glide is asked for a bitmap at the mask's size with
     * disk caching off.
     */
    public static String loadUrlToFileWithMask(String url, final Context context, int mask, int placeholder, final ImageViewWithMask target)
    {
        final File dstFile = new File(context.getFilesDir(), "image.jpg");

        final Bitmap maskBitmap = BitmapFactory.decodeResource(context.getResources(), mask);
        target.setImageMask(maskBitmap);

        // Show the placeholder, scaled to the mask size, until the image is loaded
        target.setImageBitmap(
                getPlaceHolderMaskImage(context, placeholder, maskBitmap.getWidth(), maskBitmap.getHeight())
        );

        Glide
            .with          (context)
            .asBitmap      ()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(false)
            .load          (url)
            .into          (new CustomTarget<Bitmap>(maskBitmap.getWidth(), maskBitmap.getHeight()) {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    target.setImageBitmap(bitmap);
                    try {
                        // A write failure is only logged; the view has already been updated above.
                        OutputStream outputStream = new FileOutputStream(dstFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                    } catch (Exception e) {
                        Log.e("ImageLoader", "Unable to create image file", e);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {
                    // When Glide releases the bitmap, the placeholder is shown again so the view
                    // never keeps a recycled bitmap.
                    target.setImageBitmap(getPlaceHolderMaskImage(context, placeholder, maskBitmap.getWidth(), maskBitmap.getHeight()));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Fall back to the placeholder
                    target.setImageBitmap(getPlaceHolderMaskImage(context, placeholder, maskBitmap.getWidth(), maskBitmap.getHeight()));
                }
        });

        return dstFile.getPath();
    }

    /**
     * Same placeholder and mask flow as loadUrlToFileWithMask, without writing a file.
     */
    public static void loadUrlWithMask(String url, final Context context, int mask, int placeholder, final ImageViewWithMask target)
    {
        final Bitmap maskBitmap = BitmapFactory.decodeResource(context.getResources(), mask);
        target.setImageMask(maskBitmap);

        target.setImageBitmap(
            getPlaceHolderMaskImage(context, placeholder, maskBitmap.getWidth(), maskBitmap.getHeight())
        );

        Glide
            .with          (context)
            .asBitmap      ()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(false)
            .load          (url)
            .into          (new CustomTarget<Bitmap>(maskBitmap.getWidth(), maskBitmap.getHeight()) {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    target.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {
                    target.setImageBitmap(getPlaceHolderMaskImage(context, placeholder, maskBitmap.getWidth(), maskBitmap.getHeight()));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Fall back to the placeholder
                    target.setImageBitmap(getPlaceHolderMaskImage(context, placeholder, maskBitmap.getWidth(), maskBitmap.getHeight()));
                }
        });
    }

    /**
     * Shows no placeholder and reports every outcome through the listener, so listener must not be
     * null. A cleared load counts as an error, just like a failed one.
     */
    public static void loadUrlWithMask(String url, final Context context, int mask, final ImageViewWithMask target, final ImageLoadListener listener)
    {
        final Bitmap maskBitmap = BitmapFactory.decodeResource(context.getResources(), mask);
        target.setImageMask(maskBitmap);

        Glide
                .with          (context)
                .asBitmap      ()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .load          (url)
                .into          (new CustomTarget<Bitmap>(maskBitmap.getWidth(), maskBitmap.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        listener.onSuccess();
                        target.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        listener.onError();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onError();
                    }
                });
    }

    /**
     * Decodes the placeholder resource and scales it to the given size; the zero rotation leaves
     * the scaled image unchanged.
     */
    public static Bitmap getPlaceHolderMaskImage(Context context, int placeholderId, int width, int height)
    {
        Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), placeholderId);
        Bitmap scaledBitmap   = Bitmap.createScaledBitmap(originalBitmap, width, height, true);

        Matrix matrix = new Matrix();
        matrix.setRotate(0);

        return Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
    }

    /**
     * Receives the loaded bitmap's size, height first.
     */
    public interface PictureLoadedListener{
        void onLoaded(int height,int width);
    }


    /**
     * Outcome callbacks for the listener-based load methods.
     */
    public interface ImageLoadListener{
        void onSuccess();
        void onError();
    }
}
