/*
 * Shows a list of DLNA renderers and casts the current video to the one the user taps. When the
 * view is attached it shows a spinning search icon, registers itself with DLNACastManager for
 * device callbacks and starts discovery through ProjectionHelper. Device added and removed
 * callbacks are moved onto the main thread and kept in the adapter's list. A tap stores the
 * device's UDN in the static connectDeviceId so the row stays highlighted, casts the URL and hands
 * control to an InProjectionFunView through the player skin. Detaching stops the icon and
 * unregisters the listener.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.OnDeviceRegistryListener;
import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.CastableVideo;
import com.android.jsbcplayer.beans.DeviceBean;
import com.android.jsbcplayer.beans.convert.DeviceInfoConverter;
import com.android.jsbcplayer.dlna.ProjectionHelper;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.BaseViewHolder;

import java.util.List;

import org.fourthline.cling.model.meta.Device;

/**
 * 投屏功能界面
 */
public class ProjectionFunView extends FunctionView<DeviceBean> implements OnDeviceRegistryListener {
    private static final String TAG = "ProjectionFunView";

    /**
     * UDN of the device last cast to, shared by every instance; the empty string means no row is
     * highlighted.
     */
    public static String connectDeviceId = "";

    private BaseRecyclerViewAdapter<DeviceBean, DeviceVH> mDevicesAdapter;
    private LinearLayout mSearchLayout;
    private LinearLayout mSearchResultLayout;
    private ImageView mSearchStateIcon;
    private LinearLayout mSearchRefresh;
    /**
     * Bound to the main looper so that registry callbacks arriving on other threads are posted
     * to the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Device from the last tapped row; startProjection and initProjectionCtrlView both read it.
     */
    private Device<?, ?, ?> mDevice;

    /**
     * URL given at construction; when empty, startProjection falls back to the player's current
     * URL.
     */
    private String playUrl;

    public ProjectionFunView(Context context) {
        super(context);
    }

    public ProjectionFunView(Context context, String playUrl) {
        super(context);
        this.playUrl = playUrl;
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_projection");
    }

    @Override
    public void initView() {
        mSearchLayout = mContentView.findViewById(getWidgetId("search_layout"));
        mSearchResultLayout = mContentView.findViewById(getWidgetId("search_result_layout"));
        mSearchStateIcon = mContentView.findViewById(getWidgetId("search_state_icon"));

        mSearchRefresh = mContentView.findViewById(getWidgetId("search_refresh"));
        // Clicks reach onClick below, which restarts discovery.
        mSearchRefresh.setOnClickListener(this);
        mDevicesAdapter = getDeviceAdapter();
        // The adapter is built over mData, so the device callbacks below edit the same rows the
        // RecyclerView shows.
        mRecyclerView.setAdapter(mDevicesAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The searching state is set first; the first non-null device reported switches it to the
        // result list.
        searchingView();
        initData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSearchStateIcon.clearAnimation();
        // Unregistering here stops registry callbacks from reaching a view that is no longer on
        // screen.
        DLNACastManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The list is not cleared here, so devices already found stay; onDeviceAdded skips any
        // that are reported again.
        if (v == mSearchRefresh) {
            searchingView();
            ProjectionHelper.getInstance().search(null, 20);
        }
    }

    private BaseRecyclerViewAdapter<DeviceBean, DeviceVH> getDeviceAdapter() {
        return new BaseRecyclerViewAdapter<>(mData, new BaseRecyclerViewAdapter.IAdapter<DeviceBean, DeviceVH>() {
            @Override
            public int getItemLayoutId() {
                return Res.getLayoutID("item_text");
            }

            @Override
            public DeviceVH createVH(View view, int viewType) {
                return new DeviceVH(view);
            }

            @Override
            public void onBindVH(DeviceVH vh, DeviceBean data, int position) {
                Device device = data.getDevice();
                // A null device gives an empty id, which can never match because isSelect also
                // needs a non-empty connectDeviceId.
                String id = device == null ? "" : device.getIdentity().getUdn().getIdentifierString();
                boolean isSelect = !TextUtils.isEmpty(connectDeviceId) && connectDeviceId.equals(id);
                vh.tv.setTextColor(getContext().getResources().getColor(isSelect ? Res.getColorID("select_text") : R.color.white));
                vh.tv.setText(device == null ? "" : device.getDetails().getFriendlyName());
                vh.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDevice = device;
                        if (mDevice != null) {
                            // The id is stored before casting, and the full refresh after it
                            // clears the old row's highlight and colours the new one.
                            connectDeviceId = id;
                            startProjection();
                            mDevicesAdapter.notifyDataSetChanged();
                        } else {
                            showToast("播放设备为空");
                            Log.w(TAG, "startProjection: mDevice to play is empty");
                        }
                    }
                });
            }
        });
    }

    private void startProjection() {
        // The constructor URL takes priority; for example, with a null playUrl the player's
        // current URL is cast instead.
        String uri = TextUtils.isEmpty(playUrl) ? JSBCMediaPlayer.getInstance().getCurrentPlayUrl() : playUrl;
        if (TextUtils.isEmpty(uri)) {
            showToast("播放url为空");
            Log.w(TAG, "startProjection: url to play is empty");
            return;
        }
        if (mDevice != null) {
            // The title is the URL's bytes in Base64 on one line (NO_WRAP adds no line breaks);
            // for example, "abc" becomes "YWJj". getBytes uses the platform's default charset.
            String tittle = Base64.encodeToString(uri.getBytes(), Base64.NO_WRAP);
            DeviceBean deviceBean = new DeviceBean(mDevice);
            ProjectionHelper.getInstance().cast(deviceBean, new CastableVideo(uri, tittle, Build.MODEL));
            // The control view is opened right after cast is called, without waiting for any
            // result from the renderer.
            initProjectionCtrlView();
        } else {
            Log.w(TAG, "startProjection: mDevice is null");
        }
    }

    private void initData() {
        // The listener is registered before search starts, so devices found by this search are
        // delivered to this view.
        DLNACastManager.getInstance().registerDeviceListener(this);
        ProjectionHelper.getInstance().search(getContext());
    }

    private void startRotateAnim() {
        // One full turn about the icon's centre every 1000 ms, repeating until clearAnimation is
        // called in searchResultView or onDetachedFromWindow.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        mSearchStateIcon.setAnimation(rotateAnimation);
    }

    private void initProjectionCtrlView() {
        // The control view is handed the same mDevice that was just cast to.
        InProjectionFunView projectionFunView = new InProjectionFunView(getContext(), mDevice);
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().startTVProject(projectionFunView);
    }

    private void searchingView() {
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchResultLayout.setVisibility(View.GONE);
        startRotateAnim();
    }

    private void searchResultView() {
        mSearchLayout.setVisibility(View.GONE);
        mSearchResultLayout.setVisibility(View.VISIBLE);
        mSearchStateIcon.clearAnimation();
    }

    @Override
    public void onDeviceAdded(Device<?, ?, ?> device) {
        // Registry callbacks can arrive on other threads; the call is posted again to the main
        // looper so that the list and views are only touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> onDeviceAdded(device));
            return;
        }
        // Only a non-null device switches to the result list, but the conversion and contains
        // check below still run for null.
        if (device != null) {
            searchResultView();
        }
        List<DeviceBean> data = mDevicesAdapter.getData();
        DeviceInfoConverter deviceInfoConverter = new DeviceInfoConverter();
        DeviceBean deviceBean = deviceInfoConverter.convert(device);
        // contains relies on DeviceBean.equals, so a device reported twice is listed once only if
        // equals treats the two converted beans as equal.
        if (!data.contains(deviceBean)) {
            data.add(deviceBean);
            mDevicesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeviceUpdated(Device<?, ?, ?> device) {
        // Updates are only logged; the row keeps the name it was bound with.
        Log.i(TAG, "onDeviceUpdated: " + device);
    }

    @Override
    public void onDeviceRemoved(Device<?, ?, ?> device) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> onDeviceRemoved(device));
            return;
        }
        List<DeviceBean> data = mDevicesAdapter.getData();
        DeviceInfoConverter deviceInfoConverter = new DeviceInfoConverter();
        DeviceBean deviceBean = deviceInfoConverter.convert(device);
        // Removal uses the same equals match as onDeviceAdded; a bean that matches nothing leaves
        // the list and views unchanged.
        if (data.contains(deviceBean)) {
            data.remove(deviceBean);
            mDevicesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the single TextView with id "tv" from the item_text layout.
     */
    static class DeviceVH extends BaseViewHolder {
        TextView tv;

        public DeviceVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(Res.getWidgetID("tv"));
        }
    }

}
