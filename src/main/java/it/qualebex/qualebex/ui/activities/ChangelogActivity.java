/*
 * Shows a changelog screen using the dialog_changelog layout. The title is a fixed app name and
 * version string, the body comes from a string resource, and the confirm button gets an
 * ArticleClickListener built with this activity and the value 1.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.listeners.ArticleClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreActivity;

public class ChangelogActivity extends CoreActivity {
    public static final int zeroValue = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangelogActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_changelog);

        QualeBexTextView title = findViewById(R.id.changelog_title);
        QualeBexTextView desc = findViewById(R.id.changelog_desc);

        // "%s %s" joins the two literal parts with a single space.
        title.setText(String.format("%s %s", "AnconaToday", "7.0.4.1"));
        desc.setText(R.string.changelog);

        QualeBexTextView confirmBtn = findViewById(R.id.changelog_confirm_btn);
        confirmBtn.setOnClickListener(new ArticleClickListener(this, 1));
    }

}
