/*
 * Bottom-sheet dialog that shows a map and a paged, searchable list of places around the device's
 * position. The position arrives from LocalService as a local broadcast and can also be read from
 * its static fields. Each position update, search, pull-to-refresh or load-more calls getAddress,
 * which queries LocationAddressUtil with the coordinates, page and keyword. A successful result is
 * stored and handed through mHandler to upDate, which merges it into the list. The map camera
 * moves once both the map has loaded and a position is known. The receiver is registered in
 * onCreate and unregistered in dismiss.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.LocationAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.utils.search.LocationAddressUtil;
import com.android.jsbcmasterapp.utils.search.Pois;
import com.android.jsbcmasterapp.utils.search.ResultAdress;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class MapAddressDialog extends UpPopBottomDialog {
    /**
     * True while the current request is a load-more. upDate then appends instead of replacing, and
     * the matching recycler completion call is chosen from it.
     */
    public boolean isMore;
    public String keyword = "";
    public int index = 0;
    public ImageView iv_close;
    public EditText et_search;
    public ImageView iv_delete;
    public TextView tv_cancel;
    public TextView tv_no_show_adress;
    public RelativeLayout rl_search_image;
    /**
     * Page number starting at 1. It resets to 1 on a new search or refresh, goes up before a
     * load-more and goes back down when that load-more fails.
     */
    public int pager = 1;
    public int pagerSize = 25;
    /**
     * These stay 0 until LocalService reports a positive longitude.
     */
    public double latitude;
    public double longitude;
    private ResultAdress resultAdress;
    public ArrayList<Pois> list = new ArrayList<>();
    /**
     * Built without a Looper argument, so messages run on the thread that creates the dialog. Only
     * the message code sent by onGetSuccess is handled.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 13106:

                    upDate();
                    break;
            }
        }
    };
    private LocationAdapter locationAdapter;
    private Activity context;
    private XRecyclerView location_recyclerview;
    private MapView mapView;
    private boolean mapLoaded;
    ProgressDialog progressDialog;
    private AMap aMap;
    private View edittext_layout;


    public MapAddressDialog(Context context) {
        super(context);
        this.context = (Activity) context;
    }

    /**
     * Positions are taken only when the longitude is positive. Each one starts a new search with
     * the current keyword and page, which are not reset here. If the map has already loaded,
     * moveMap adds another marker.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocalService.longitude > 0) {
                latitude = LocalService.latitude;
                longitude = LocalService.longitude;
                getAddress();
                if (mapLoaded) {
                    moveMap();
                }
            }
        }
    };

    public OnClickItemListener onClickItemListener;
    public OnClickNoShowAdressListener onClickNoShowAdressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.android.jsbcmasterapp.LOCALSERVICE_ACTION"));
        context.startService(new Intent(context, LocalService.class));

        Window window = getWindow();
        setContentView(Res.getLayoutID("comm_popup_posting_location"));
        window.setGravity(Gravity.BOTTOM);
        // -1 is MATCH_PARENT for the width. The height is a fixed share of MyApplication.height,
        // with the multiplication done first and integer division after it: a height of 2400 gives
        // 2400*1213/1334 = 2182.
        window.setLayout(-1, MyApplication.height * 1213 / 1334);
        location_recyclerview = findViewById(Res.getWidgetID("location_recyclerview"));
        iv_close = findViewById(Res.getWidgetID("iv_close"));
        rl_search_image = findViewById(Res.getWidgetID("rl_search_image"));
        iv_delete = findViewById(Res.getWidgetID("iv_delete"));
        tv_cancel = findViewById(Res.getWidgetID("tv_cancel"));
        et_search = findViewById(Res.getWidgetID("et_search"));
        edittext_layout = findViewById(Res.getWidgetID("edittext_layout"));
        tv_no_show_adress = findViewById(Res.getWidgetID("tv_no_show_adress"));
        ViewTool.setListviewStyleVertical(context, location_recyclerview);
        mapView = findViewById(Res.getWidgetID("map_view"));
        // The MapView needs the dialog's lifecycle forwarded to it. This onCreate is paired with
        // the onDestroy call in dismiss.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Copies an already known position, but no search starts here. The first search comes from
        // a broadcast, a refresh or a user search.
        if (LocalService.longitude > 0) {
            longitude = LocalService.longitude;
            latitude = LocalService.latitude;
        }

        initViews();
        initListener();
        LocationAddressUtil.initMapKey("YOUR_AMAP_KEY");
        initData();
    }

    private void initData() {
        // Picking a row hides the keyboard and forwards the location to onClickItemListener if one
        // is set. The dialog itself stays open.
        locationAdapter = new LocationAdapter(context) {
            @Override
            public void setLocation(String location) {
                hideKeyBoard();
                if (onClickItemListener != null) {
                    onClickItemListener.onclick(location);
                }
            }
        };
        location_recyclerview.setAdapter(locationAdapter);
    }

    /**
     * Centres the camera, then sets zoom 18, and adds a new marker on every call without removing
     * older ones. The anchor is a fraction of the icon's size, so (1.3, 1.5) puts the anchor point
     * outside the bitmap and draws the icon up and to the left of the position.
     */
    private void moveMap() {
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(1.3f, 1.5f)
                .icon(BitmapDescriptorFactory.fromResource(com.android.jsbcmasterapp.R.drawable.icon_maplocal)));
    }

    @Override
    public void dismiss() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Paired with the registration in onCreate. mapView.onDestroy above pairs with
        // mapView.onCreate.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        super.dismiss();
    }

    private void initListener() {
        // Map loading and the first position can arrive in either order. This listener covers a
        // position that arrived first, and the receiver covers a map that loaded first.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                if (latitude > 0) {
                    moveMap();
                }
            }
        });

        tv_no_show_adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickNoShowAdressListener != null) {
                    onClickNoShowAdressListener.noShowAddress();
                }
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
            }
        });


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard();
                et_search.setText("");
            }
        });
        // Swaps the search icon for the text field and opens the keyboard on it. Nothing happens
        // if the field's layout was not found.
        rl_search_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edittext_layout != null) {
                    edittext_layout.setVisibility(View.VISIBLE);
                    rl_search_image.setVisibility(View.GONE);
                    Utils.showSoftKeyBoard(context, et_search);
                }
            }
        });
        // A blank or whitespace-only keyword only shows a toast. Returning false leaves the
        // default editor handling in place.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideKeyBoard();
                        String searchText = et_search.getText().toString();
                        if ("".equals(searchText.trim())) {
                            ToastUtils.showShort(context, Res.getString("search_keyword_empty"), Gravity.CENTER);
                        } else {
                            isMore = false;
                            pager = 1;
                            keyword = searchText;
                            getAddress();
                        }
                        break;
                }

                return false;
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Refresh returns to page 1 and replaces the list. Load-more asks for the next page and
        // appends it.
        location_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isMore = false;
                pager = 1;
                getAddress();
            }

            @Override
            public void onLoadMore() {
                isMore = true;
                pager++;
                getAddress();
            }
        });
    }

    private void initViews() {
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //判断键盘是否在显示
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        }
    }

    /**
     * Both branches end the recycler's refresh or load-more indicator. A refresh clears the list
     * before adding, so a null result or a null pois list leaves it empty. A load-more with no
     * result leaves the list unchanged.
     */
    private void upDate() {
        if (!isMore) {
            list.clear();
            location_recyclerview.refreshComplete();
        } else {
            location_recyclerview.loadMoreComplete();
        }
        if (resultAdress != null) {
            if (resultAdress.pois != null) {
                list.addAll(resultAdress.pois);
                locationAdapter.setData(list);
            }
        }
    }

    /**
     * Dismisses the progress dialog only while the activity is not finishing. The reference is
     * kept, so later calls may dismiss the same dialog again.
     */
    private void closeDialog() {
        if (context != null) {
            if (!context.isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }


    public void getAddress() {
        // Closes any earlier progress dialog first, so a new request does not leave the previous
        // one on screen.
        closeDialog();
        progressDialog = ProgressDialog.show(context, null, "正在搜索...");
        // An empty keyword or either literal here selects the query without a keyword. For
        // example, keyword "all" on page 2 asks for 25 nearby results with no keyword filter.
        if (TextUtils.isEmpty(keyword) || keyword.equals("全部") || keyword.equals("all")) {
            LocationAddressUtil.getAdressesForCoordinateKeyWords(context, longitude, latitude, pager, pagerSize, addressListener);
        } else {
            LocationAddressUtil.getAdressesForCoordinateKeyWords(context, longitude, latitude, pager, pagerSize, addressListener, keyword);
        }
    }

    LocationAddressUtil.OnResultAddressListener addressListener = new LocationAddressUtil.OnResultAddressListener() {
        @Override
        public void onGetError(String message) {
            // This runs on the search's worker thread, where no toast can be shown, so the toast
            // goes to the dialog's thread. It is shown only while the activity is alive. There the
            // list's indicator stops too, and a failed load-more gives its page back, so the next
            // one asks for that page again. The progress dialog is closed in both cases.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (context == null || context.isFinishing()) {
                    } else {
                        ToastUtils.showShort(context, "搜索失败", Gravity.CENTER);
                    }
                    if (isMore) {
                        pager--;
                        location_recyclerview.loadMoreComplete();
                    } else {
                        location_recyclerview.refreshComplete();
                    }
                }
            });
            closeDialog();
        }

        @Override
        public void onGetSuccess(ResultAdress adress) {
            closeDialog();
            resultAdress = adress;
            mHandler.sendEmptyMessage(13106);
        }
    };

    /**
     * Receives the location text of the row the user picked.
     */
    public interface OnClickItemListener {
        void onclick(String location);
    }
    public interface OnClickNoShowAdressListener {
        void noShowAddress();
    }

    /**
     * The listener is read only when a row is picked, so it can be set before or after the dialog
     * is shown.
     */
    public void setOnClickItem(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }
    public void setOnClickNoShowAdress(OnClickNoShowAdressListener onClickNoShowAdressListener) {
        this.onClickNoShowAdressListener = onClickNoShowAdressListener;
    }
}
