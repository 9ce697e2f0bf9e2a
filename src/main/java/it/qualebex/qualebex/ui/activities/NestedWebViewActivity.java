/*
 * Shows a URL in an in-app WebView under a toolbar with a back button, fading out a progress view
 * once the first page finishes. When a page asks for a file, a chooser combines the image gallery
 * with a camera capture, and the chosen or captured URI comes back through onActivityResult to the
 * WebView's pending callback. filePathCallback and cameraImagePath carry that state from
 * onShowFileChooser to onActivityResult. Web permission requests are granted only to pages whose
 * host and scheme match the launch URL.
 */
package it.qualebex.qualebex.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import app.listeners2.AnimationVisibilityListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class NestedWebViewActivity extends CoreActivity {
    /**
     * Request code shared by the chooser launch and onActivityResult; results with other codes go
     * to the superclass.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;

    private static final String URL_DATA_KEY = "nested_web_view_url_data";

    public View progressView;
    /**
     * "file:" URI of the last camera target file, used when the picker returns no content URI.
     */
    public String cameraImagePath;
    /**
     * Pending WebView callback; each one must be answered once, and it is null when no chooser is
     * open.
     */
    public ValueCallback<Uri[]> filePathCallback;

    public static File createImageFile(NestedWebViewActivity activity) throws IOException {
        // A null activity fails here with NullPointerException before any file is created.
        Objects.requireNonNull(activity);
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ITALY).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        // createTempFile adds a unique part between prefix and suffix, giving names of the form
        // JPEG_yyyyMMdd_HHmmss_<unique>.jpg in the public pictures directory, and throws
        // IOException when the file cannot be created.
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

    }

    public static void launch(String url, Context context) {
        // The intent is built from the application context, and the URL travels as the
        // URL_DATA_KEY extra that onCreate and isLaunchOrigin read.
        Intent intent = new Intent(context.getApplicationContext(), NestedWebViewActivity.class);
        intent.putExtra(URL_DATA_KEY, url);
        context.startActivity(intent);
    }

    private boolean isLaunchOrigin(Uri origin) {
        Intent intent = getIntent();
        String url = intent != null ? intent.getStringExtra(URL_DATA_KEY) : null;
        if (url == null || origin == null) {
            return false;
        }
        Uri launchUri = Uri.parse(url);
        // Only host and scheme are compared, both ignoring case; ports and paths are not. A
        // missing launch URL or origin, or a launch URL without host or scheme, gives false.
        return launchUri.getHost() != null && launchUri.getScheme() != null
                && launchUri.getHost().equalsIgnoreCase(origin.getHost())
                && launchUri.getScheme().equalsIgnoreCase(origin.getScheme());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INPUT_FILE_REQUEST_CODE && filePathCallback != null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // Without intent data the camera path is used, since the camera writes to the
                // EXTRA_OUTPUT file and may return no data.
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraImagePath != null)
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                }else{
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }else{
                        if (cameraImagePath != null)
                            results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            // Clearing the callback after answering lets the next onShowFileChooser know nothing
            // is pending.
            filePathCallback = null;
        } else
            super.onActivityResult(requestCode,resultCode,data);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nested_web_view);
        CNToolbar.build(this)
                .setTitle(R.string.app_name, CNToolbar.GRAVITY_CENTER)
                .showBack();

        WebView nestedWebView = (WebView) findViewById(R.id.nested_web_view);
        progressView = findViewById(R.id.progress);

        WebSettings webSettings = nestedWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setUserAgentString(AdWebViewCtrl.appendUserAgent(webSettings.getUserAgentString()));

        nestedWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The tag is null until the first page finishes and false after it, so the
                // fade-out runs once per activity instance and later navigations leave the
                // progress view alone.
                if (progressView.getTag() == null || (Boolean) progressView.getTag()) {
                    progressView.setTag(false);
                    progressView.setVisibility(View.VISIBLE);

                    Animation animation = new AlphaAnimation(1f, 0f);
                    animation.setDuration(200);
                    animation.setFillAfter(false);

                    animation.setAnimationListener(new AnimationVisibilityListener(NestedWebViewActivity.this, false));
                    progressView.startAnimation(animation);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is loaded into this same WebView.
                view.loadUrl(url);
                return false;
            }
        });

        nestedWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCb, WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser still pending is answered with null first, so the WebView is never
                // left waiting on a dropped callback.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = filePathCb;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera is offered only if some app handles image capture and the target file
                // was created; otherwise the chooser shows just the gallery.
                if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile(NestedWebViewActivity.this);

                        takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                    } catch (IOException ex) {
                        Log.e("", "Unable to create Image File", ex);
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        cameraImagePath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }

                // The gallery intent asks for openable image content; the camera intent, when
                // present, is added as an extra initial choice in the system chooser.
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray = takePictureIntent != null ? new Intent[]{takePictureIntent} : new Intent[0];

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                ActivityCompat.startActivityForResult(NestedWebViewActivity.this, chooserIntent, INPUT_FILE_REQUEST_CODE, new Bundle());

                // Returning true tells the WebView the request is handled and the result will come
                // through filePathCallback.
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("WebChrome", cm.message());
                // Returning true marks the message as handled once it is logged under "WebChrome".
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.d("WebChromeClient", title);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                Log.d("Permissoion", "permission");
                // Every requested resource is granted only to pages on the launch URL's host and
                // scheme; any other origin is denied.
                if (isLaunchOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });

        Intent intent = getIntent();
        // Nothing is loaded unless the URL extra is present and non-null.
        if (intent != null && intent.hasExtra(URL_DATA_KEY)) {
            String url = intent.getStringExtra(URL_DATA_KEY);

            if (url != null) {
                nestedWebView.loadUrl(url);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
