/*
 * Hosts a live-video detail screen: it reads the room identifiers from the launching intent, asks
 * LiveHddetailBiz for the room info, and only when that returns data does it put a
 * LiveVideoDetailFragment into the "content" container with the room values as arguments. The
 * fragment is also stored as baseFragment, which receives back presses. A network-change receiver
 * registered in initViews pauses the fragment when the reported state is NET_MOBILE.
 */
package com.android.jsbcmasterapp.livehddetail;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseLiveActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.livehddetail.model.VideoLiveBean;
import com.android.jsbcmasterapp.utils.NetTools;

public class LiveVideoActivity extends BaseLiveActivity  {
    private LiveVideoDetailFragment detailFragment;
    public int roomStatus;
    public boolean isWindowClick;
    public int liveShowType;

    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class runs its
        // own creation steps.
        this.isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {
        registerNetChangeReceiver();
    }

    @Override
    public void netChangeResult() {
        // The fragment exists from initData onward, but it is only attached once room info has
        // arrived, so this can call onPause on a fragment that is not yet shown.
        if ( this.detailFragment != null &&  NetTools.NET_MOBILE==NetTools.getInstance().getNetworkState(this)){
            detailFragment.onPause();//网络已断开
        }
    }

    @Override
    protected void initAssist() {

    }

    @Override
    protected void initData() {
        final String globalId = getIntent().getStringExtra("globalId_string");
        roomId = getIntent().getStringExtra("roomId");
        // The intent value (0 when absent) is a starting value only; a successful room-info
        // response overwrites it with the server's roomStatus.
        roomStatus = getIntent().getIntExtra("roomStatus", 0);
        isWindowClick = getIntent().getBooleanExtra("isWindowClick", false);

        // The fragment arguments take liveShowType from the server response, not from this intent
        // value.
        liveShowType =getIntent().getIntExtra("liveShowType", 0);
        detailFragment = new LiveVideoDetailFragment();

        LiveHddetailBiz.getInstance().getRoomInfo(this, roomId, globalId, new OnHttpRequestListener<VideoLiveBean>() {
            @Override
            public void onResult(int code, String msg, VideoLiveBean data) {
                // A null response leaves the screen without any fragment, and baseFragment stays
                // unset.
                if (data != null) {
                    roomStatus = data.roomStatus;

                    Bundle bundle = new Bundle();
                    bundle.putString("id", globalId);
                    bundle.putString("roomId", roomId);
                    bundle.putInt("roomStatus",roomStatus);
                    bundle.putInt("liveShowType", data.liveShowType);
                    bundle.putBoolean("isWindowClick", isWindowClick);
                    detailFragment.setArguments(bundle);
                    baseFragment = detailFragment;
                    // commitAllowingStateLoss lets the replace go through even if the response
                    // arrives after the activity's state was saved.
                    getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), detailFragment).commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the fragment alone decides what back does, and
        // back does nothing while no fragment is set.
        if (baseFragment!=null){
            baseFragment.onBackPress();
        }
    }

    @Override
    protected void initListener() {

    }
}
