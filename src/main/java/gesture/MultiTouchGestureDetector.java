/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener. Each
 * event goes first to a ScaleGestureDetector, then through tracking of one active pointer that
 * reports drags beyond the touch slop and, on release, flings above the minimum fling velocity.
 * Pointer id and index, last position and velocity tracker persist across calls, so events must
 * arrive in order starting with ACTION_DOWN.
 */
package gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class MultiTouchGestureDetector {

  private static final int INVALID_POINTER_ID = -1;
  public int activePointerId;
  /**
   * Index of the active pointer in the current event, recomputed at the end of every onTouchEvent
   * since indices can shift between events.
   */
  public int activePointerIndex;
  public final float minFlingVelocity;
  public final float touchSlop;
  public float lastX;
  public float lastY;
  public final ScaleGestureDetector scaleDetector;
  public boolean isDragging;
  public GestureListener listener;
  public VelocityTracker velocityTracker;

  public MultiTouchGestureDetector(final Context context, final GestureListener gestureListener) {
    activePointerId = INVALID_POINTER_ID;
    activePointerIndex = 0;
    final ViewConfiguration configuration = ViewConfiguration.get(context);
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    touchSlop = configuration.getScaledTouchSlop();
    listener = gestureListener;

    final ScaleGestureDetector.OnScaleGestureListener onScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
      @Override
      public boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
        final float scaleFactor = scaleGestureDetector.getScaleFactor();
        // NaN or infinite factors are dropped before reaching the listener.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
          return false;
        }
        listener.onScale(scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());

        return true;
      }

      @Override
      public boolean onScaleBegin(final ScaleGestureDetector scaleGestureDetector) {
        return true;
      }

      @Override
      public void onScaleEnd(final ScaleGestureDetector scaleGestureDetector) {
      }
    };
    scaleDetector = new ScaleGestureDetector(context, onScaleListener);
  }

  /**
   * If the indexed read throws, for example when the stored index is invalid for this event, the
   * first pointer's X is used.
   */
  public final float getActiveX(final MotionEvent event) {
    try {
      return event.getX(activePointerIndex);
    } catch (final Exception ex) {
      return event.getX();
    }
  }

  public final float getActiveY(final MotionEvent event) {
    try {
        return event.getY(activePointerIndex);
    } catch (final Exception ex) {
      return event.getY();
    }
  }

  public boolean isScaling() {
    return scaleDetector.isInProgress();
  }

  public final boolean onTouchEvent(final MotionEvent event) {
    scaleDetector.onTouchEvent(event);
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = event.getPointerId(0);
        velocityTracker = VelocityTracker.obtain();
        if (velocityTracker != null) {
          velocityTracker.addMovement(event);
        }
        lastX = getActiveX(event);
        lastY = getActiveY(event);
        isDragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        final float x = getActiveX(event);
        final float y = getActiveY(event);
        final float dx = x - lastX;
        final float dy = y - lastY;
        if (!isDragging) {
          // Dragging starts once the straight-line distance from the last position reaches the
          // slop, and lastX/lastY do not move until then, so small moves add up: dx 3, dy 4 gives
          // 5, which starts a drag only if the slop is 5 or less.
          isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
        }
        if (isDragging) {
          listener.onDrag(dx, dy);
          lastX = x;
          lastY = y;
          if (velocityTracker != null) {
            velocityTracker.addMovement(event);
          }
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        activePointerId = INVALID_POINTER_ID;
        if (velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;
      case MotionEvent.ACTION_UP:
        activePointerId = INVALID_POINTER_ID;
        if (isDragging && velocityTracker != null) {
          lastX = getActiveX(event);
          lastY = getActiveY(event);
          velocityTracker.addMovement(event);
          // Velocities come out in pixels per second; the fling fires when either axis reaches the
          // minimum, and both are negated. Example: vX -1200, vY 300 against a minimum of 150
          // gives onFling(x, y, 1200, -300).
          velocityTracker.computeCurrentVelocity(1000);
          final float vX = velocityTracker.getXVelocity();
          final float vY = velocityTracker.getYVelocity();
          if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
            listener.onFling(lastX, lastY, -vX, -vY);
          }
        }
        if (velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (event.getPointerId(pointerIndex) == activePointerId) {
          // If the active pointer lifts, the other of the first two pointers takes over, and
          // lastX/lastY jump to it so the next move does not report a jump.
          final int newActivePointerIndex = pointerIndex == 0 ? 1 : 0;
          activePointerId = event.getPointerId(newActivePointerIndex);
          lastX = event.getX(newActivePointerIndex);
          lastY = event.getY(newActivePointerIndex);
        }
        break;
    }
    // When no pointer is active, pointer id 0 is looked up instead; a -1 result from
    // findPointerIndex is covered by the fallbacks in getActiveX and getActiveY.
    activePointerIndex = event.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
    // Always true, so every event is reported as consumed.
    return true;
  }
}
