/*
 * Hosts the paginated notification list. The controller, taken from MainActivity or created later,
 * fetches pages into a NotificationsAdapter. onCreate looks up the controller and onCreateView
 * marks the next first-page request as the first load. The notification receiver is registered in
 * onViewCreated and removed in onDestroyView. Any broadcast it receives reloads the first page.
 */
package it.qualebex.qualebex.ui.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.network.CoreController;

import java.util.List;

import app.listeners.DialogClickListener2;

public class NotificationsFragment extends RecyclerFragment
{
	public NotificationsCtrl notificationsCtrl;
	public NotificationsAdapter adapter;
	/**
	 * When true, the next page-0 request keeps the controller's cache. Each later page-0 request
	 * clears the cache first.
	 */
	public boolean firstLoad = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MainActivity activity = (MainActivity) getActivity();
		if (activity != null)
		{
			// If the activity is absent, the controller stays null until onViewCreated creates
			// one.
			notificationsCtrl = activity.getNotificationsCtrl();
		}
		UXCam.tagScreenName("NOTIFICATION LIST");
		((MainAppLauncher) getActivity().getApplicationContext()).getAnalytics().trackScreen("NOTIFICATION LIST");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_notifications, container, false);

		ImageView icon = view.findViewById(R.id.icon_notifications);
		icon.setOnClickListener(new DialogClickListener2(this, 8));

		initView(view);
		firstLoad = true;
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Pairs with the registration in onViewCreated, so a destroyed view never receives reload
		// broadcasts.
		notificationsCtrl.removeNotificationReceiver(notificationReceiver);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		if (notificationsCtrl == null)
		{
			notificationsCtrl = new NotificationsCtrl(this);
		}
		notificationsCtrl.addNotificationReceiver(notificationReceiver);
	}

	@Override
	public RecyclerView.Adapter getAdapter()
	{
		// Created lazily and kept across view recreations, so existing items survive until the
		// next page-0 load clears them.
		if (adapter == null)
		{
			adapter = new NotificationsAdapter();
		}
		return adapter;
	}

	@Override
	public boolean getPage(final int page)
	{
		if (page == 0)
		{
			if (firstLoad)
			{
				firstLoad = false;
			}
			else
			{
				notificationsCtrl.resetCache();
			}
		}

		// A request is issued only for page numbers divisible by 10, for example 0, 10 and 20.
		// Page 5 returns false. The return value is true only when a request was issued.
		if (notificationsCtrl != null && page % 10 == 0)
		{
			notificationsCtrl.getPage(page, new CoreController.ParsedResponse()
			{
				@Override
				public void onSuccess(Object parsedResponse)
				{
					List<Notification> notifications = (List<Notification>) parsedResponse;
					if (page == 0)
					{
						// Page 0 replaces the list rather than appending to it. An empty first
						// page shows the empty message and returns without notifying the adapter.
						adapter.clear();
						if (notifications.size() == 0)
						{
							showEmptyMessage(R.string.no_notifications_description, R.string.no_notifications_to_show, null);
							return;
						}
					}
					adapter.addAll(notifications);
					notifyAdapter();
				}

				@Override
				public void onError(String error)
				{
					// A failed first page shows the full error state. A failed later page only
					// shows a toast and refreshes the list, keeping the rows already loaded.
					if (page == 0)
					{
						showError();
					}
					else
					{
						Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
						notifyAdapter();
					}
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Any broadcast that reaches this receiver reloads from page 0.
	 */
	public final BroadcastReceiver notificationReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			requestFirstPage();
		}
	};
}
