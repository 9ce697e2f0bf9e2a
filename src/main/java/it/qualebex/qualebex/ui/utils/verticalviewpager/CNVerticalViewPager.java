/*
 * The pager runs on ViewPager's horizontal paging logic. Touch events are mapped from the vertical
 * axis to the horizontal one before they reach the superclass, then mapped back. The default
 * VerticalPageTransformer stacks the pages vertically. canScroll repeats the same mapping so that
 * content which scrolls vertically can keep a swipe. With sensibility 0 or below, moves shorter
 * than a set number of touch slops are not intercepted.
 */
package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages vertically: touches reach ViewPager with x and y swapped, and the page
 * transformer puts the pages one under the other. Touch can be turned off, and with sensibility
 * 0 (pages such as ads that scroll themselves) a swipe must go further before it moves the pager.
 */
public class CNVerticalViewPager extends ViewPager {

    /** How many touch slops a swipe needs at sensibility 0. */
    public static final int LOW_SENSIBILITY_SLOPS = 6;

    /**
     * When false, the pager neither intercepts nor handles touches, so the pages get all of them.
     */
    public boolean touchEnabled = true;
    public int sensibility = 1;
    /**
     * The raw y of the last touch-down, taken before any swap, used for the low-sensibility check.
     */
    public float downY;
    public final int touchSlop;

    public CNVerticalViewPager(Context context) {
        this(context, null);
    }

    public CNVerticalViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Installs the vertical transformer from the start, so pages are stacked even before any
        // effect is set.
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Without an effect the pages keep their vertical places. */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, @Nullable PageTransformer transformer, int pageLayerType) {
        // A null transformer is replaced here, so the pages always get their vertical placement.
        super.setPageTransformer(reverseDrawingOrder, transformer != null ? transformer : new VerticalPageTransformer(), pageLayerType);
    }

    public void setSensibility(int sensibility) {
        // Any value of 0 or below counts as low sensibility. All positive values behave the same.
        this.sensibility = sensibility;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Maps the vertical position on the horizontal axis and back (the swap is its own inverse).
     */
    public final MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // The event is changed in place. With width 1000 and height 2000, a touch at (200,
            // 1500) becomes (750, 400), and a second call gives back (200, 1500). A pager with no
            // size is left unchanged.
            ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        // With a touch slop of 8 and low sensibility, a move shorter than 48 px from the down
        // point is left to the page.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && sensibility <= 0
                && Math.abs(ev.getY() - downY) < touchSlop * LOW_SENSIBILITY_SLOPS) {
            // The page keeps the short swipes.
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapped back because the same event object is then sent on to the children, which expect
        // their real coordinates.
        swapXY(ev);
        return intercepted;
    }

    /**
     * Whether a view under the touch scrolls the other way of the move: ViewPager asks with the
     * swapped position and move, and the page that scrolls vertically keeps the swipe.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dy, int x, int y) {
        // ViewPager passes its own position in swapped coordinates, so only at the pager itself is
        // it turned back into real x and y before the children are checked.
        if (v == this && getWidth() > 0 && getHeight() > 0) {
            int swappedX = x;
            x = y * getWidth() / getHeight();
            y = swappedX * getHeight() / getWidth();
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Converts to the child's coordinates, taking the parent's scroll into account.
                // Children are checked from the top of the drawing order down.
                int cx = x + v.getScrollX() - child.getLeft(), cy = y + v.getScrollY() - child.getTop();
                if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight() && canScroll(child, true, dy, cx, cy)) {
                    return true;
                }
            }
        }
        // ViewPager calls this with checkV false for itself, so only descendants are asked. A 30
        // px downward move over a list that is scrolled partway gives canScrollVertically(-30)
        // true, so the page keeps the swipe.
        return checkV && v.canScrollVertically(-dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        // Handled with swapped coordinates, then swapped back, as in onInterceptTouchEvent.
        boolean handled = super.onTouchEvent(swapXY(ev));
        swapXY(ev);
        return handled;
    }
}
