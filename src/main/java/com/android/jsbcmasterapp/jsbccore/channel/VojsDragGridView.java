/*
 * Turns GridView's item click and long press into a small drag protocol. A long press on a movable
 * cell records dragPosition and dims the cell. onTouchEvent then consumes moves, and when the
 * finger lifts or the gesture is cancelled it reports either drop(from, to) or refreashUI,
 * clearing dragPosition in both cases. The view never reorders data itself; that is left to the
 * DropListener.
 */
package com.android.jsbcmasterapp.jsbccore.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid of the user's channels: a tap reports its position, a long press picks a channel up and
 * lifting the finger over another cell drops it there. Cells up to noMoveIndex (and the one given
 * to setNotMovePosition) neither move nor take a drop.
 */
public class VojsDragGridView extends GridView {

    public interface OnItemClickedListener {
        /**
         * Reports only the tapped position.
         */
        void onItemClick(int position);
    }

    public interface DropListener {
        /**
         * Called with source and target positions that differ and that both pass canMove.
         */
        void drop(int from, int to);

        /**
         * Called instead of drop when a drag is cancelled or ends off any cell, on its own cell or
         * on a fixed cell.
         */
        void refreashUI();
    }

    /**
     * Positions 0 through noMoveIndex are fixed; the default -1 fixes none.
     */
    public int noMoveIndex = -1;
    /**
     * One extra fixed position, where -1 means none.
     */
    private int notMovePosition = -1;
    private OnItemClickedListener onItemClickedListener;
    private DropListener dropListener;
    /**
     * The position picked up by a long press, or INVALID_POSITION while no drag is in progress.
     */
    private int dragPosition = INVALID_POSITION;

    public VojsDragGridView(Context context) {
        super(context);
        init();
    }

    public VojsDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClick(position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a drop listener, or on a fixed cell, the press is not consumed and the
                // grid treats it as usual.
                if (dropListener == null || !canMove(position)) {
                    return false;
                }
                dragPosition = position;
                // Only the pressed view is dimmed; this class does not undo the dimming, which is
                // left to whatever rebinds the cell.
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    private boolean canMove(int position) {
        // With noMoveIndex 1 and notMovePosition 5, positions 0, 1 and 5 are fixed and position 2
        // is movable.
        return position > noMoveIndex && position != notMovePosition;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public void setNotMovePosition(int notMovePosition) {
        this.notMovePosition = notMovePosition;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
        // Setting a listener abandons any drag in progress.
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Active only while a drag is in progress and a listener exists; otherwise the grid
        // scrolls and clicks as usual.
        if (dragPosition != INVALID_POSITION && dropListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The position under the finger at release, or INVALID_POSITION when it is over no
                // cell.
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                int from = dragPosition;
                // Cleared before the callbacks so that each drag is reported once.
                dragPosition = INVALID_POSITION;
                // Picked up at 3 and released on 6, with noMoveIndex 1, this calls drop(3, 6);
                // released on 0 or back on 3, or cancelled, it calls refreashUI.
                if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from && canMove(to)) {
                    dropListener.drop(from, to);
                } else {
                    dropListener.refreashUI();
                }
                return true;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                // Moves are consumed during a drag so the grid does not scroll under the finger.
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
