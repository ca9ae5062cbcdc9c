package com.android.jsbcmasterapp.lichicore.lichinewhome.scroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Once a drag or fling stops, scrolls the nearest item to the centre and reports the idle state.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    private boolean mAutoSet = true;
    private final OnScrollerStateCallBack callBack;

    public CenterScrollListener(OnScrollerStateCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (!(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) {
            mAutoSet = true;
            return;
        }
        CarouselLayoutManager layoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        if (!mAutoSet && newState == RecyclerView.SCROLL_STATE_IDLE) {
            int scrollNeed = layoutManager.getOffsetCenterView();
            if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                recyclerView.scrollBy(scrollNeed, 0);
            } else {
                recyclerView.scrollBy(0, scrollNeed);
            }
            mAutoSet = true;
            if (callBack != null) {
                callBack.onState(newState);
            }
        }
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
            mAutoSet = false;
        }
    }
}
