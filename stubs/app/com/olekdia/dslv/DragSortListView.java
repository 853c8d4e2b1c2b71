// Stand-in for com.olekdia.dslv.DragSortListView (the drag-sort list library, not served here): a
// ListView that, while drag is enabled, reports a touch drag from one row to another as a drop.
package com.olekdia.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {
    private boolean dragEnabled;
    private DropListener dropListener;
    private int dragFrom = INVALID_POSITION;

    public interface DropListener {
        void drop(int from, int to, View dragView);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragEnabled && dropListener != null) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragFrom = position;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragFrom != INVALID_POSITION
                    && position != INVALID_POSITION && position != dragFrom) {
                View dragView = getChildAt(dragFrom - getFirstVisiblePosition());
                // The rows and the list see the gesture end without a click.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
                dropListener.drop(dragFrom, position, dragView);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
