/*
 * Reads the room's ids and show type from the fragment arguments and builds the matching
 * LiveVideoAssist. The assist is stored both in liveAssist and in the base class's assist field.
 * The assist then supplies the layout to inflate and receives the created view. The fragment
 * itself holds no room logic.
 */
package com.android.jsbcmasterapp.livehddetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.android.jsbcmasterapp.base.BaseLiveFragment;
import com.android.jsbcmasterapp.livehddetail.model.LiveVideoAssist;
import com.android.jsbcmasterapp.livehddetail.model.LiveVideoDefaultAssit;
import com.android.jsbcmasterapp.livehddetail.model.LiveVideoProtraitAssit;
import com.android.jsbcmasterapp.livehddetail.model.LiveVideoSlowAssist;

/**
 * The live room opened by LiveVideoActivity. The room's liveShowType picks the assist that builds
 * the screen: 2 the portrait live, 3 the slow live (camera with background music), any other
 * value the default room with chat, graphic live and introduction tabs.
 */
public class LiveVideoDetailFragment extends BaseLiveFragment {

    /**
     * Show-type values read from the "liveShowType" argument; any other value, including a missing
     * one read as 0, falls to the default assist.
     */
    public static final int SHOW_TYPE_PROTRAIT = 2;
    public static final int SHOW_TYPE_SLOW = 3;

    private LiveVideoAssist liveAssist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments become an empty bundle. The ids are then null and the show type 0, so
        // the default assist is built.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        String globalId = bundle.getString("id");
        String roomId = bundle.getString("roomId");
        // The host must be an AppCompatActivity; the cast throws ClassCastException otherwise.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        switch (bundle.getInt("liveShowType")) {
            case SHOW_TYPE_PROTRAIT:
                liveAssist = new LiveVideoProtraitAssit(activity, globalId, roomId);
                break;
            case SHOW_TYPE_SLOW:
                liveAssist = new LiveVideoSlowAssist(activity, globalId, roomId);
                break;
            default:
                liveAssist = new LiveVideoDefaultAssit(activity, globalId, roomId);
                break;
        }
        // The window-click flag, which defaults to false, and the back reference are set before
        // onCreate is called, so they are in place during it.
        liveAssist.isWindowClick = bundle.getBoolean("isWindowClick", false);
        liveAssist.liveVideoDetailFragment = this;
        assist = liveAssist;
        liveAssist.onCreate();
        // The layout resource comes from the assist and is inflated without attaching to the
        // container, as onCreateView requires.
        return inflater.inflate(liveAssist.getContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Forwards the created view to the assist, which was built in onCreateView.
        liveAssist.onViewCreated(view);
    }

}
