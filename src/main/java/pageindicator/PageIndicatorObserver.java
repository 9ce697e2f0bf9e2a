/*
 * Watches an adapter's data set for change notices and, on each one, calls h on the
 * PageIndicatorView it was given.
 */
package pageindicator;

import android.database.DataSetObserver;

import com.rd.PageIndicatorView;

public class PageIndicatorObserver extends DataSetObserver {

    public final PageIndicatorView indicator;

    public PageIndicatorObserver(PageIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        // Only onChanged is overridden, so invalidation notices do not reach the indicator.
        this.indicator.h();
    }
}
