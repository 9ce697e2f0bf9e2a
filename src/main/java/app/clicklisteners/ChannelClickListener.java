/*
 * Forwards any click to the holder's channel click listener with the fourth entry (index 3) of the
 * stored channel list, so the list must hold at least four channels.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;

import java.util.List;

public final class ChannelClickListener implements View.OnClickListener {
	public final ChannelEventHolder holder;
	public final List channels;

	@Override
	public final void onClick(View v) {
		ChannelEventHolder holder = this.holder;
		List channels = this.channels;
		holder.clickListener.onChannelClick(((Channel) channels.get(3)));
	}

	public ChannelClickListener(ChannelEventHolder holder, List channels) {
		this.holder = holder;
		this.channels = channels;
	}
}
