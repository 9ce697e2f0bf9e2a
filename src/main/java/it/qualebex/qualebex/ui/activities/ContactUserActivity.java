/*
 * Form for writing a message to a comment's author. open packs the author id, display title and
 * object id into the intent. onCreate reads them back, or backs out when the author id is absent,
 * then sets up the message field with a remaining-character counter and the header text. It also
 * wires the container, cancel, confirm and status-dialog clicks to listener objects built with
 * this activity. showDialogError reuses the dialog container to show a message with an error icon.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.clicklisteners.MultiActionClickListener;
import app.listeners.DialogClickListener;
import app.listeners.SettingsClickListener2;
import app.listeners2.ClickActionListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreActivity;

public class ContactUserActivity extends CoreActivity {

    public static final String KEY_AUTHOR_NAME = "author-title";
    /**
     * The key begins with a space; open and onCreate both use this constant, so writer and reader
     * stay matched.
     */
    public static final String KEY_OBJECT_ID = " object_id";
    /**
     * Drives the counter only; this class sets no input limit on the field. Typing 12 characters
     * shows 500, and typing 520 shows -8.
     */
    public static final int MAX_MESSAGE_LENGTH = 512;

    public String commentAuthorId = "";
    public String authorTitle;
    public String objectId = "";

    public LinearLayout dialogContainer;
    public QualeBexTextView dialogText;
    public ImageView dialogStatusIcon;
    public EditText messageField;
    public KeyboardUtil keyboardUtil;
    public FeedCtrl feedCtrl;
    public boolean isSending;

    public static void open(Context ctx, String commentAuthorId, String authorTitle, String objectId) {
        Intent intent = new Intent(ctx, ContactUserActivity.class);
        intent.putExtra("comment-author-id", commentAuthorId);
        intent.putExtra(KEY_AUTHOR_NAME, authorTitle);
        intent.putExtra(KEY_OBJECT_ID, objectId);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_user);
        Intent data = getIntent();
        // Only the author id decides whether the screen opens. A missing title or object id is
        // read back as null rather than the empty defaults.
        if (data != null && data.hasExtra("comment-author-id")) {
            this.commentAuthorId = data.getStringExtra("comment-author-id");
            this.authorTitle = data.getStringExtra(KEY_AUTHOR_NAME);
            this.objectId = data.getStringExtra(KEY_OBJECT_ID);
        } else {
            // The return stops the remaining setup, so the views, keyboardUtil and feedCtrl stay
            // null on this path.
            onBackPressed();
            return;
        }

        CNToolbar.build(this)
                .showBack()
                .setTitle(R.string.contact_user_toolbar_title, CNToolbar.GRAVITY_CENTER);

        LinearLayout messageContainer = findViewById(R.id.contact_user_message_container);
        this.messageField = findViewById(R.id.contact_user_message);
        final QualeBexTextView messageCount = findViewById(R.id.contact_user_message_max_words);

        QualeBexTextView cancelAction = findViewById(R.id.contact_user_cancel_btn);
        QualeBexTextView confirmAction = findViewById(R.id.contact_user_confirm_btn);
        QualeBexTextView sendInfo = findViewById(R.id.contact_user_send_info);

        this.dialogContainer = findViewById(R.id.contact_user_dialog_container);
        this.dialogText = findViewById(R.id.contact_user_dialog);
        this.dialogStatusIcon = findViewById(R.id.contact_user_dialog_status_icon);

        // Joins the string resource and the author title with a space; a null title shows as
        // "null" through String.format.
        sendInfo.setText(String.format("%s %s", getString(R.string.contact_user_send), this.authorTitle));
        // Starts at the full 512 before any text is typed; the watcher then shows 512 minus the
        // current length after each edit.
        messageCount.setText(String.valueOf(MAX_MESSAGE_LENGTH));
        this.messageField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                messageCount.setText(String.valueOf(MAX_MESSAGE_LENGTH - s.length()));
            }
        });

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Roman.otf");
        this.messageField.setTypeface(typeface);

        this.keyboardUtil = new KeyboardUtil(this);
        messageContainer.setOnClickListener(new DialogClickListener(this, 1));
        cancelAction.setOnClickListener(new ClickActionListener(this, 0));
        confirmAction.setOnClickListener(new MultiActionClickListener(this, 1));
        this.dialogContainer.setOnClickListener(new SettingsClickListener2(this, 1));

        this.feedCtrl = new FeedCtrl(this);
    }

    /**
     * Swaps in the red error icon, sets the text and makes the dialog visible. It needs the views
     * assigned in onCreate, so it must not run before setup finishes or after the early back-out.
     */
    public void showDialogError(String message) {
        Drawable animationDrawable = ContextCompat.getDrawable(getContext(), R.drawable.round_error_red);
        this.dialogStatusIcon.setImageDrawable(animationDrawable);
        this.dialogText.setText(message);
        this.dialogContainer.setVisibility(View.VISIBLE);
    }
}
