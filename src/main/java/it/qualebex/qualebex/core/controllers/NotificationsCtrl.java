/*
 * Fetches the user's notifications in pages, and keeps every fetched page in an in-memory list
 * until resetCache clears it. It also relays push arrivals as a local "NEW_NOTIFICATION"
 * broadcast. onPushNotificationReceived sends that broadcast only while the session is logged in.
 * Screens register and unregister their receivers through this controller, which uses the view's
 * context.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsCtrl extends UICtrl {

    public final List<Notification> notifications;
    /**
     * Every notification request asks for this many items.
     */
    public static final int PAGE_SIZE = 10;

    public NotificationsCtrl(VolleyUi view) {
        super(view);
        notifications = new ArrayList<>();
    }


    /**
     * Counts the items whose isRead is false, but only within the first page, so the result is at
     * most PAGE_SIZE, which is 10.
     */
    public void haveUnreadedNotifications(final ParsedResponse<Integer> callback) {
        getPage(0, new ParsedResponse<List<Notification>>(){

            @Override
            public void onSuccess(List<Notification> data) {
                int readed = 0;
                for (Notification n : data){
                    if (!n.isRead())
                        readed++;
                }
                callback.onSuccess(readed);
            }

            @Override
            public void onError(String err) {
                callback.onError(err);
            }
        });
    }

    public void getPage(final int page, final ParsedResponse<List<Notification>> callback) {
        // The argument is an item offset, turned into a page index by integer division: offsets 0
        // to 9 request page 0, and offset 25 requests page 2.
        rest.getNotifications(page / PAGE_SIZE, PAGE_SIZE, getToken(), new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                ArrayList<Notification> notificationList = new ArrayList<>();
                JSONArray array = response.getJSONArray("response");
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject obj = array.getJSONObject(i);
                    Notification notification = new Notification(obj);
                    notificationList.add(notification);
                }
                // Each reply is appended, so fetching the same page twice stores its items twice
                // until resetCache runs.
                notifications.addAll(notificationList);
                callback.onSuccess(notificationList);
            }
        });

    }

    public static void onPushNotificationReceived(Context context) {
        if (QualeBexSession.getInstance(context).isLoggedIn()) {
            // This action string must match the IntentFilter in addNotificationReceiver, or
            // registered receivers never fire.
            Intent intent = new Intent("NEW_NOTIFICATION");
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent);
        }
    }

    public void addNotificationReceiver(BroadcastReceiver receiver){
        LocalBroadcastManager.getInstance(getView().getContext())
                .registerReceiver(receiver, new IntentFilter("NEW_NOTIFICATION"));
    }

    public void removeNotificationReceiver(BroadcastReceiver receiver){
        // Each receiver passed to addNotificationReceiver should be passed here when its screen
        // goes away.
        LocalBroadcastManager.getInstance(getView().getContext()).unregisterReceiver(receiver);
    }

    public void resetCache(){
        notifications.clear();
    }

}
