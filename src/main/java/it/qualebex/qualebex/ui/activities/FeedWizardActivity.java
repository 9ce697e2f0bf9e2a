/*
 * Runs a three-step onboarding wizard where the user picks feeds to follow, then reports
 * completion and closes. The `step` field drives `updateStep`, which reconfigures the shared
 * adapter, the two recyclers, the step indicators and the description text for the current step,
 * and starts the data request that step needs. Data comes back through listener objects that
 * receive this activity, such as the wizard list, suggestion and search listeners; `setFeedData`
 * is the entry point that loads suggestion lists into the adapter. Item taps go through
 * `onItemClick`, which keeps `selectedFeeds` in step with the button state and sends follow or
 * unfollow calls at once.
 */
package it.qualebex.qualebex.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import requestlisteners.SubscriptionSearchListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataAdapters.FeedWizardAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.listeners.EventClickListener;
import app.listeners.FeedClickListener;

import app.listeners2.KeyboardHeightListener;
import app.listeners2.WizardDataCallback;
import app.listeners2.FeedListResponseListener;
import app.listeners2.WizardCompleteListener;
import app.listeners2.WizardNoopResponseListener;
import app.listeners2.WizardStringResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedWizardActivity extends CoreActivity implements FeedWizardAdapter.OnWizardClickListener
{
    /**
     * Title of the extra entry that `createSkipModel` builds; `onItemClick` compares titles
     * against it, ignoring case, to tell that entry apart from real feeds.
     */
    public static final String SKIP_BTN_LABEL = "NON MI INTERESSA";

    /**
     * True while the skip entry is the active choice; it is set when that entry is tapped and
     * cleared when any other item is tapped.
     */
    public boolean skipSelected;
    /**
     * Current wizard step: 0, 1 and 2 are screens, 3 completes and finishes, and any other value
     * makes `updateStep` do nothing.
     */
    public int step = 0;
    public Handler handler;
    public KeyboardUtil keyboardUtil;

    public FeedCtrl feedCtrl;
    /**
     * Set after the first search and never cleared in this class. From then on, every keystroke
     * goes through the 50 ms delayed post instead of searching at once.
     */
    public boolean searching;

    /**
     * Zone list used in step 1; this class never assigns it, so step 1 only fills the adapter
     * after another object has set it.
     */
    public ArrayList<FeedModel> zoneFeeds;
    public ArrayList<FeedModel> selectedFeeds;
    public ArrayList<FeedModel> subscribedFeeds;
    public ArrayList<FeedModel> pendingFeeds;

    public View feedWizardContainer;
    public CNToolbar toolbar;
    public View skipButton;
    public RecyclerView flexRecycler;
    public RecyclerView recycler;
    public View recyclerContainer;
    public View progressContainer;
    public QualeBexTextView descText;
    public View stepDesc1;
    public View stepDesc2;
    public View stepDesc3;
    public ProgressBar divider1;
    public ProgressBar divider2;
    public FeedWizardAdapter adapter;
    public QualeBexTextView buttonText;
    public AppCompatImageView buttonIcon;
    public View buttonContainer;

    //region ACTIVITY LIFECYCLE
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_wizard);

        //TOOLBAR
        toolbar = CNToolbar.build(this);
        toolbar.setMinSearchLength(1);
        // `handler` is assigned further down in `onCreate`, so these callbacks rely on running
        // only after `onCreate` returns.
        toolbar.enableStikySearch(R.string.search_arguments).setOnSearchListener(new CNToolbar.OnSearchListener() {
            @Override
            public void onType(String text) {

                // Pending requests and posted searches are cancelled on every keystroke, before a
                // new request is issued for the current text.
                cancelAllRequests();
                // Drops any search still waiting in the 50 ms delay, so only the latest text is
                // searched. For example, if "ro" is posted and "rom" is typed within 50 ms, only
                // "rom" is searched.
                handler.removeCallbacksAndMessages(null);

                // Clearing the field goes back to the suggestion lists instead of searching for an
                // empty string.
                if(text.isEmpty())
                {
                    requestSuggestions();
                }
                else
                {
                    if(!searching)
                    {
                        searchSubscriptions(text);
                        searching = true;
                    }
                    else
                    {
                        handler.postDelayed(() -> searchSubscriptions(text), 50);
                    }
                }
            }

            @Override
            public void onSubmit(String query) {
                // A submitted query is not searched; it resets the field and closes search mode.
                toolbar.setSearchValue("");
                toolbar.endSearch();
            }
        });

        handler = new Handler();
        keyboardUtil = new KeyboardUtil(this);

        feedCtrl = new FeedCtrl(this);
        selectedFeeds = new ArrayList<>();
        subscribedFeeds = new ArrayList<>();

        // A single adapter serves both the flex recycler (steps 0 and 1) and the plain recycler
        // (step 2). `setIsFlexRecycler` switches its mode, and stable ids let the lists keep item
        // identity across data changes.
        adapter = new FeedWizardAdapter();
        adapter.setHasStableIds(true);
        adapter.setOnCategoryClickListener(this);

        feedWizardContainer = findViewById(R.id.feed_wizard_container);

        descText = findViewById(R.id.feed_wizard_desc);
        stepDesc1 = findViewById(R.id.feed_wizard_step_desc_1);
        stepDesc2 = findViewById(R.id.feed_wizard_step_desc_2);
        stepDesc3 = findViewById(R.id.feed_wizard_step_desc_3);

        divider1 = findViewById(R.id.feed_wizard_step_divider_1);
        divider2 = findViewById(R.id.feed_wizard_step_divider_2);

        recyclerContainer = findViewById(R.id.feed_wizard_recycler_container);
        progressContainer = findViewById(R.id.progress_container);
        skipButton = findViewById(R.id.toolbar_skip_btn);
        skipButton.setOnClickListener(new FeedClickListener(this, 1));

        flexRecycler = findViewById(R.id.feed_wizard_flex_recycler);
        FlexboxLayoutManager flexLM = new FlexboxLayoutManager(flexRecycler.getContext());
        flexLM.setAlignItems(AlignItems.CENTER);
        flexLM.setFlexDirection(FlexDirection.ROW);
        flexLM.setJustifyContent(JustifyContent.CENTER);
        flexRecycler.setLayoutManager(flexLM);
        flexRecycler.setAdapter(adapter);

        recycler = findViewById(R.id.feed_wizard_recycler);
        recycler.setAdapter(adapter);

        buttonText = findViewById(R.id.feed_wizard_btn);
        buttonIcon = findViewById(R.id.feed_wizard_btn_icon);
        buttonContainer = findViewById(R.id.feed_wizard_btn_container);
        buttonContainer.setOnClickListener(new EventClickListener(this, 2));
        // Shows step 0 and, through it, requests the first list. `selectedFeeds` must already
        // exist here because the following line reads it.
        updateStep();
        setButtonEnabled(!selectedFeeds.isEmpty());

        keyboardUtil.addOnKeyboardActionListener(new KeyboardHeightListener(this));

        ((MainAppLauncher) getApplicationContext()).getAnalytics()
                .trackEvent(15, 46, "");
    }
    //endregion

    //region PUBLIC METHODS
    public static void open(Context context)
    {
        context.startActivity(new Intent(context, FeedWizardActivity.class));
    }
    //endregion

    @Override
    public void onItemClick(@NonNull FeedModel item)
    {
        // Toggles membership using `equals` on the model, so a second tap on the same item removes
        // it again.
        if(selectedFeeds.contains(item))
        {
            selectedFeeds.remove(item);
        }
        else
        {
            selectedFeeds.add(item);
        }

        // Steps 0 and 1 need at least one selection to go on, while step 2 always allows saving,
        // even with nothing picked.
        if(step <= 1)
        {
            setButtonEnabled(!selectedFeeds.isEmpty());
        }
        else
        {
            setButtonEnabled(true);
        }

        //Se non è skip lo aggiungo o tolgo dai miei feed
        if(!item.getTitle().equalsIgnoreCase(SKIP_BTN_LABEL))
        {
            // The follow or unfollow call is chosen from the item's own `isSubscribe` flag, which
            // this method does not change. A later tap on the same model object therefore repeats
            // the same kind of call.
            if(!item.isSubscribe())
            {
                feedCtrl.onFollowSubscription(item.getDomain(), item.getTypeName(), item.getObject().getId(), item.getObject().getName(), new WizardNoopResponseListener(this));
            }
            else
            {
                feedCtrl.onRemoveSubscription(item.getDomain(), item.getTypeName(), item.getObject().getId(), item.getObject().getName(), new WizardStringResponseListener(this));
            }

            // Picking a real feed replaces a previous skip choice in the adapter.
            if(skipSelected)
            {
                adapter.removeSkipData();
                skipSelected = false;
            }
        }
        else
        {
            // The skip entry sends no server call; it only marks skip as active in the adapter and
            // here.
            adapter.setSkipData();
            skipSelected = true;
        }

    }

    @Override
    public void onListClick(@NonNull FeedModel item)
    {
        // Membership is tested against `subscribedFeeds` (rebuilt by `setFeedData`), while only
        // `selectedFeeds` is changed. No follow or unfollow call is sent from here.
        if(subscribedFeeds.contains(item))
        {
            selectedFeeds.remove(item);
        }
        else
        {
            selectedFeeds.add(item);
        }

    }

    public final void setButtonEnabled(boolean enabled)
    {
        // Does nothing while the button views are not yet bound.
        if(buttonText != null && buttonContainer != null)
        {
            int color;
            if(enabled)
            {
                buttonText.setTextColor(ContextCompat.getColor(buttonText.getContext(), R.color.buttonActiveTextColor));
                // The colour resource is kept so the icon tint below matches the text colour in
                // both states.
                color = R.color.buttonActiveTextColor;
                buttonContainer.setBackground(ContextCompat.getDrawable(buttonContainer.getContext(), R.drawable.button_active));
            }
            else
            {
                buttonText.setTextColor(ContextCompat.getColor(buttonText.getContext(), R.color.buttonDeactivatedTextColor));
                color = R.color.buttonDeactivatedTextColor;
                buttonContainer.setBackground(ContextCompat.getDrawable(buttonContainer.getContext(), R.drawable.button_deactivated));
            }

            DrawableCompat.setTint(buttonIcon.getDrawable(), ContextCompat.getColor(buttonIcon.getContext(), color));
        }
    }

    public final void updateStep()
    {
        // Counter shared with the progress runnables below; an `AtomicInteger` lets the anonymous
        // classes change it.
        final AtomicInteger progress = new AtomicInteger();
        switch(step)
        {
            case 0:
                toolbar.setVisibility(View.GONE);
                flexRecycler.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
                Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Heavy.otf");
                // Step 0 shows a fixed place name in bold after the localized description.
                String text = String.format("%s%s", "a".toUpperCase(), "ncona");
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(new CustomTypefaceSpan(boldFont), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(getString(R.string.feed_wizard_desc_1));
                builder.append(" ");
                builder.append(spannable);
                descText.setText(builder);

                adapter.setIsFlexRecycler(true);

                // Step 0 asks the controller for the wizard subscription list; results arrive
                // through `FeedListResponseListener`.
                feedCtrl.getSubscriptionWizard(new FeedListResponseListener(this));

                divider1.setProgress(0);
                divider2.setProgress(0);

                stepDesc1.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_shape_blue));
                stepDesc2.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_shape_gray));
                stepDesc3.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_shape_gray));

                AnimUtils.bounce(stepDesc1);
                break;

            case 1:
                toolbar.setVisibility(View.GONE);
                flexRecycler.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
                boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Heavy.otf");
                SpannableString spannableDesc2 = new SpannableString(getString(R.string.feed_wizard_desc_desc_2));
                spannableDesc2.setSpan(new CustomTypefaceSpan(boldFont), 0, spannableDesc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder builderDesc2 = new SpannableStringBuilder();
                builderDesc2.append(getString(R.string.feed_wizard_desc_2));
                builderDesc2.append(spannableDesc2);
                descText.setText(builderDesc2);

                adapter.setIsFlexRecycler(true);
                // Pre-selects every zone feed the user already follows, so the button is enabled
                // when at least one exists.
                if(adapter != null && zoneFeeds != null && !zoneFeeds.isEmpty())
                {
                    selectedFeeds.clear();
                    for (FeedModel item : zoneFeeds)
                    {
                        if(item.isSubscribe())
                        {
                            selectedFeeds.add(item);
                        }
                    }
                    setButtonEnabled(!selectedFeeds.isEmpty());
                    // Appends a new skip entry to `zoneFeeds` itself each time step 1 runs;
                    // `createSkipModel` returns null if building its JSON fails.
                    zoneFeeds.add(createSkipModel());
                    adapter.setData(zoneFeeds);
                }

                progress.set(0);
                divider2.setProgress(0);
                // `updateStep` runs on the UI thread, where `runOnUiThread` executes the runnable
                // at once. Each pass therefore raises the bar by one until it reads 100; for
                // example, starting from 0, it takes 100 passes.
                while (divider1.getProgress() < 100)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progress.set(progress.get() + 1);
                            divider1.setProgress(progress.get());
                        }
                    });
                }

                stepDesc1.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_shape_blue));
                stepDesc2.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_shape_blue));
                stepDesc3.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_shape_gray));

                AnimUtils.bounce(stepDesc2);
                break;

            case 2:
                toolbar.setVisibility(View.VISIBLE);

                flexRecycler.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);

                descText.setText(getString(R.string.feed_wizard_desc_3));

                adapter.setIsFlexRecycler(false);

                // The spinner stays visible until `setFeedData` hides it after the suggestions
                // arrive.
                progressContainer.setVisibility(View.VISIBLE);
                requestSuggestions();
                progress.set(0);
                // Pins the first bar to full even if step 1 was not passed through in this
                // instance.
                divider1.setProgress(100);

                while (divider2.getProgress() < 100)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progress.set(progress.get() + 1);
                            divider2.setProgress(progress.get());
                        }
                    });
                }

                stepDesc1.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_shape_blue));
                stepDesc2.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_shape_blue));
                stepDesc3.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_shape_blue));

                AnimUtils.bounce(stepDesc3);
                buttonText.setText(getString(R.string.salva));
                break;

            case 3:
                // Reports completion and sets the feed fragment's wizard flag before closing; the
                // result arrives through `WizardCompleteListener` after `finish()`.
                feedCtrl.completeSubscriptionWizard(new WizardCompleteListener(this));
                FeedFragment.setIsNeedWizard(true);
                finish();
                break;

            default:
                break;

        }
    }

    public final void requestSuggestions()
    {
        // Builds three controller requests named by method; the last two call the same method and
        // differ only in feed type (ZONE against AREA).
        final MultipleCoreRequests.CtrlRequest localSuggestedRequest = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getUserWizardSubscriptionList", "" , FeedModel.getFeedType(FeedModel.FeedType.ZONE));

        final MultipleCoreRequests.CtrlRequest nationalSuggestedRequest = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getWizardSubscriptionSuggested", "", FeedModel.getFeedType(FeedModel.FeedType.ZONE));
        final MultipleCoreRequests.CtrlRequest zoneSuggestedRequest = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getWizardSubscriptionSuggested", "", FeedModel.getFeedType(FeedModel.FeedType.AREA));

        // Runs the three requests together. The callback gets them in the same order in which they
        // were passed here.
        MultipleCoreRequests multipleCoreRequests = new MultipleCoreRequests(localSuggestedRequest, nationalSuggestedRequest, zoneSuggestedRequest);
        multipleCoreRequests.start(new WizardDataCallback(this, localSuggestedRequest, nationalSuggestedRequest, zoneSuggestedRequest));
    }

    public final String getScopeName(int position)
    {
        // Maps a step index to the analytics label sent in `onBackPressed`. For example, step 1
        // gives "national", and step 3 or any other value gives "".
        switch(position)
        {
            case 0:
                return "local";

            case 1:
                return "national";

            case 2:
                return "zones";
        }

        return "";
    }

    @SuppressLint("NotifyDataSetChanged")
    @SafeVarargs
    public final void setFeedData(List<FeedModel>... data)
    {
        // Joins every list in argument order and skips null lists. For example, lists of 2 and 3
        // items plus a null give 5 items.
        ArrayList<FeedModel> providerList = new ArrayList<>();

        for (List<FeedModel> array : data)
        {
            if (array != null) providerList.addAll(array);
        }

        if(adapter != null)
        {
            adapter.setZoneData(providerList);
            // Full refresh, since the adapter's contents are replaced wholesale; hiding the
            // spinner ends the wait started in step 2.
            adapter.notifyDataSetChanged();
            progressContainer.setVisibility(View.GONE);
        }

        // Rebuilds the already-followed set from the new data; `onListClick` reads it.
        subscribedFeeds.clear();
        for(FeedModel item : providerList)
        {
            if(item.isSubscribe())
            {
                subscribedFeeds.add(item);
            }
        }
    }

    // Builds the extra "skip" entry shown at the end of the zone list
    public final FeedModel createSkipModel()
    {
        FeedModel item = null;
        try
        {
            JSONObject json = new JSONObject();
            json.put("domain", "qualebex-romatoday")
                    .put("title", SKIP_BTN_LABEL)
                    .put("subscribed", false);

            // The model is parsed from a hand-built JSON object, so it goes through the same
            // constructor as server data.
            item = new FeedModel(json);
        }
        catch(JSONException e){}

        return item;
    }

    public final void searchSubscriptions(String text)
    {
        // Searches zone-type subscriptions for the typed text; each call is a separate batch of
        // one request.
        final MultipleCoreRequests.CtrlRequest searchRequest = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "subscriptionWizardSearch", "", text, FeedModel.getFeedType(FeedModel.FeedType.ZONE));
        MultipleCoreRequests multipleCoreRequests = new MultipleCoreRequests(searchRequest);
        multipleCoreRequests.start(new SubscriptionSearchListener(this, searchRequest, 3));
    }

    @Override
    public void onBackPressed()
    {
        ((MainAppLauncher) getApplicationContext()).getAnalytics()
                .trackEvent(15,
                        50,
                        getScopeName(step));
        // The step's label is tracked before the default back handling closes the activity.
        super.onBackPressed();
    }
}
