/*
 * Single callback that follow settings screens use to reach their host, keyed by the follow's
 * FeedModel.FeedType.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.dataModels.FeedModel;

/**
 * Host of the follow settings: opens the editor of the given follow type.
 */
public interface SettingsFollowListener {

  void showEditFollow(FeedModel.FeedType feedType);
}
