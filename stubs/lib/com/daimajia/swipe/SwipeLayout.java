// Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe; the served build needs the
// pre-AndroidX support library). A FrameLayout whose last child is the surface: a horizontal drag
// slides the surface to reveal the view added for an edge (else the child below the surface),
// and close() slides it back.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    /** How the revealed view appears: lying under the surface, or pulled in beside it. */
    public enum ShowMode {
        LayDown,
        PullOut
    }

    /** The edge the revealed view sits at. */
    public enum DragEdge {
        Right
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    /** Horizontal offset of the surface: 0 when closed, -(revealed width) when fully open. */
    private float offset;
    private float downX;
    private float downOffset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        applyOffset();
    }

    /** Registers child as the view revealed from edge. */
    public void addDrag(DragEdge edge, View child) {
        dragViews.put(edge, child);
        applyOffset();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** The surface is the last child, drawn above the others. */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Slides the surface back over the revealed view. */
    public void close() {
        offset = 0f;
        applyOffset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || rightView() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downOffset = offset;
                return false;
            case MotionEvent.ACTION_MOVE:
                return Math.abs(ev.getX() - downX) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || rightView() == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(-revealWidth(), Math.min(0f, downOffset + ev.getX() - downX));
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles fully open past half the revealed width, otherwise closed.
                offset = offset < -revealWidth() / 2f ? -revealWidth() : 0f;
                applyOffset();
                return true;
            default:
                return true;
        }
    }

    /** The view added for the right edge, else the child just below the surface. */
    private View rightView() {
        View right = dragViews.get(DragEdge.Right);
        if (right == null && getChildCount() > 1) right = getChildAt(getChildCount() - 2);
        return right;
    }

    private float revealWidth() {
        View right = rightView();
        return right == null ? 0f : right.getWidth();
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface == null) return;
        surface.setTranslationX(offset);
        View right = rightView();
        if (right != null && right != surface) {
            // PullOut moves the revealed view in from beyond the right edge along with the
            // surface; LayDown leaves it in place under the surface.
            right.setTranslationX(showMode == ShowMode.PullOut ? right.getWidth() + offset : 0f);
        }
    }
}
