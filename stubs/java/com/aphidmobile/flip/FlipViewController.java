// Stand-in for the page-flip view library's FlipViewController: a view that shows its adapter's
// views one page at a time and turns to the next or previous page when the user swipes (left/right
// when made HORIZONTAL, up/down otherwise). Pages change at once, without the library's 3D
// flip animation.
package com.aphidmobile.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlipViewController extends FrameLayout {

    public static final int HORIZONTAL = 1;

    private final int flipOrientation;
    private final int touchSlop;
    private Adapter adapter;
    private int position;
    private View page;
    private float downX, downY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage(Math.min(position, adapter.getCount() - 1));
        }

        @Override
        public void onInvalidated() {
            showPage(0);
        }
    };

    public FlipViewController(Context context, int flipOrientation) {
        super(context);
        this.flipOrientation = flipOrientation;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows the adapter's first page. */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        page = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showPage(0);
    }

    /** The library pauses its drawing surface here; the pages of this stand-in need no pausing. */
    public void onPause() {
    }

    /** The library resumes its drawing surface here; the pages of this stand-in need no resuming. */
    public void onResume() {
    }

    private void showPage(int index) {
        removeAllViews();
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            page = null;
            return;
        }
        position = index;
        // the page shown so far is handed back for reuse, as an adapter view would
        page = adapter.getView(index, page, this);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Distance moved along the flip direction since the finger went down. */
    private float along(MotionEvent event) {
        return flipOrientation == HORIZONTAL ? event.getX() - downX : event.getY() - downY;
    }

    private float across(MotionEvent event) {
        return flipOrientation == HORIZONTAL ? event.getY() - downY : event.getX() - downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        // a swipe along the flip direction is taken from the page; taps and other moves stay with it
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(along(event)) > touchSlop && Math.abs(along(event)) > Math.abs(across(event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float distance = along(event);
                if (Math.abs(distance) > touchSlop && adapter != null) {
                    int next = position + (distance < 0 ? 1 : -1);
                    if (next >= 0 && next < adapter.getCount()) {
                        showPage(next);
                    }
                }
                break;
        }
        return true;
    }
}
