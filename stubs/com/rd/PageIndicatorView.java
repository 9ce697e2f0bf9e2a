// Replacement for com.romandanylyk:pageindicatorview (not served): draws one dot for each page of
// its ViewPager, the selected page's dot darker, and follows page and adapter changes.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import pageindicator.PageIndicatorObserver;

public class PageIndicatorView extends View {

    private static final int SELECTED_COLOR = 0xFF424242;
    private static final int UNSELECTED_COLOR = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 3 * getResources().getDisplayMetrics().density;
    private final PageIndicatorObserver observer = new PageIndicatorObserver(this);
    private ViewPager viewPager;
    private int count;
    private int selected;

    public PageIndicatorView(Context context) {
        super(context);
    }

    /**
     * The attributes are ignored here, while the library's view reads its piv_ attributes such as
     * count, radius and colours. This one always uses a 3 dp radius and two fixed greys.
     */
    public PageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows pager: its page changes move the selection, its adapter gives the count. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selection jumps at once, while the library's view animates between the dots
                // as the pager moves.
                selected = position;
                invalidate();
            }
        });
        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                if (oldAdapter != null) {
                    oldAdapter.unregisterDataSetObserver(observer);
                }
                if (newAdapter != null) {
                    newAdapter.registerDataSetObserver(observer);
                }
                h();
            }
        });
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(observer);
            h();
        }
    }

    public void setCount(int count) {
        this.count = count;
        selected = Math.min(selected, Math.max(count - 1, 0));
        requestLayout();
        invalidate();
    }

    /** Takes the count from the pager's adapter and the selection from its current page. */
    public void h() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        setCount(adapter != null ? adapter.getCount() : 0);
        if (viewPager != null && viewPager.getCurrentItem() < count) {
            selected = viewPager.getCurrentItem();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(Math.max(count * 4 - 2, 0) * radius);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float start = (getWidth() - Math.max(count * 4 - 2, 0) * radius) / 2f + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(start + i * 4 * radius, y, radius, paint);
        }
    }
}
