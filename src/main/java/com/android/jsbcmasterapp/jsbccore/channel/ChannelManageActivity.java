/*
 * Shows the user's channels in a drag grid and the remaining channels in a second grid. It reads
 * the table name, table type and the two minimums from intent extras, then loads both lists
 * through ChannelManage. An edit toggle decides what a tap does. In edit mode, taps move channels
 * between the grids and drags reorder them, and leaving edit mode saves both lists on a background
 * task and broadcasts an update. Outside edit mode, tapping a channel broadcasts its index and
 * closes the screen.
 */
package com.android.jsbcmasterapp.jsbccore.channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.databinding.ActivityChannelManageBinding;
import com.android.jsbcmasterapp.jsbccore.vojsbase.BaseBindActivity;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.utils.ToastUtils;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理  拖动
 */
public class ChannelManageActivity extends BaseBindActivity<ActivityChannelManageBinding> implements View.OnClickListener {
    private static final String TAG = "ChannelManageActivity";
    /**
     * Intent extra keys read in init; the table name and type are also copied into both outgoing
     * broadcasts.
     */
    public static final String TABLE_NAME = "table_name";
    public static final String TABLE_TYPE = "table_type";
    public static final String MIN_NAV_NUM = "min_nav_num";
    public static final String MIN_IMMOBILIZATION_NUM = "min_immobilization_num";
    private String table_name;
    private String table_type;
    /**
     * Number of leading channels that can be neither removed by tapping nor dragged.
     */
    private int minImmobilizationNum;
    /**
     * Fewest channels the user list may keep; init raises any value below 1 to 1.
     */
    private int minNavNum;

    /**
     * True only while in edit mode; edit() toggles it and copies it into both adapters, and both
     * tap handlers check it to choose between moving and selecting.
     */
    public boolean edit_flag = false;
    /*
     * 用户栏目的GRIDVIEW
     */
    private List<ChannelItem> list = new ArrayList<ChannelItem>();
    /*
     * 推荐栏目的GRIDVIEW
     */
    private List<ChannelItem> listMore = new ArrayList<ChannelItem>();

    public static final String ACTION_CHANNEL_ORDER_CHANGE = "action_channel_order_change";
    /**
     * Position passed to the drag adapter, taken from the "currentItem" extra with a default of 0.
     */
    private int currentItemIndex;
    /**
     * Set by every add, remove or drop; saveChannel writes to the database only when this is true.
     */
    private boolean isModify;
    private VojsDragChannelAdapter mAdapter = null;
    private VojsTagAdapter mAdapterMore = null;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_manage;
    }

    @Override
    protected void init() {
        // Extras must be read before loadData, which uses the table name, type and minimums to
        // query channels and configure the grid.
        table_name = getIntent().getStringExtra(ChannelManageActivity.TABLE_NAME);
        table_type = getIntent().getStringExtra(ChannelManageActivity.TABLE_TYPE);
        minNavNum = getIntent().getIntExtra(ChannelManageActivity.MIN_NAV_NUM, 1);
        // Both minimums default to 1 when the extra is absent, but only minNavNum is clamped
        // below.
        minImmobilizationNum = getIntent().getIntExtra(ChannelManageActivity.MIN_IMMOBILIZATION_NUM, 1);
        if (minNavNum < 1) minNavNum = 1;
        if (TextUtils.isEmpty(table_name)) table_name = "channel";
        currentItemIndex = getIntent().getIntExtra("currentItem", 0);
        initView();
        loadData();
    }

    protected void initView() {
        setImmersiveStatusBar(mViewBinding.getRoot());
        mViewBinding.imageBack.setOnClickListener(this);
        mViewBinding.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When DevConfig.isFilter is set, the edit label is drawn in black.
        if (DevConfig.isFilter){
            mViewBinding.edit.setTextColor(Color.BLACK);
        }
        mViewBinding.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
    }

    protected void loadData() {
        // Both results are cast to ArrayList; a null other-channel list is replaced by an empty
        // one, but the user list gets no such check.
        list = (ArrayList<ChannelItem>) ChannelManage.getManage(MyApplication.helper).setTableName(table_name).setTableType(table_type).getUserChannel();
        listMore = (ArrayList<ChannelItem>) ChannelManage.getManage(MyApplication.helper).setTableName(table_name).setTableType(table_type).getOtherChannel();
        if (listMore == null) listMore = new ArrayList<>();
        // The adapters receive these same list objects, so the tap handlers change list and
        // listMore directly and then only need to notify.
        mAdapter = new VojsDragChannelAdapter(this, list);
        mAdapter.currentIndex = currentItemIndex;
        mAdapter.minImmobilizationNum = minImmobilizationNum;
        mAdapterMore = new VojsTagAdapter(ChannelManageActivity.this, listMore);

        // With the default of 1, noMoveIndex becomes 0 and only the first cell is pinned; with 3
        // it becomes 2. A value of 0 or less leaves the view's own setting.
        if (minImmobilizationNum > 0){
            mViewBinding.mGridchannel.noMoveIndex = minImmobilizationNum - 1;
        }
        mViewBinding.mGridchannel.setAdapter(mAdapter);
        mViewBinding.gridViewMore.setAdapter(mAdapterMore);
        mViewBinding.mGridchannel.setOnItemClickedListener(onItemClickedListener);
        mViewBinding.mGridchannel.setNotMovePosition(0);
        mViewBinding.gridViewMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode, taps on other channels are ignored; in edit mode the tapped
                // channel moves to the end of the user list.
                if (!edit_flag) return;
                isModify = true;
                list.add(listMore.get(position));
                listMore.remove(position);
                mAdapter.notifyDataSetChanged();
                mAdapterMore.notifyDataSetChanged();
            }
        });
    }

    public VojsDragGridView.OnItemClickedListener onItemClickedListener = new VojsDragGridView.OnItemClickedListener() {
        @Override
        public void onItemClick(int position) {
            // Outside edit mode a tap is a selection: it sends action 100 with the tapped index
            // and the table keys, then closes.
            if (!edit_flag) {
                LocalBroadcastManager.getInstance(ChannelManageActivity.this).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 100).putExtra("index", position).putExtra(TABLE_NAME, table_name).putExtra(TABLE_TYPE, table_type));
                finish();
                return;
            }
            // Fixed leading positions ignore taps; for example, with minImmobilizationNum 2, taps
            // on positions 0 and 1 do nothing.
            if (position < minImmobilizationNum)return;
            list.get(position).getId();
            // Removal needs strictly more than minNavNum items. With minNavNum 3 and three
            // channels, the toast is shown instead, so the list never drops below the minimum.
            if (list.size() > minNavNum) {
                isModify = true;
                listMore.add(list.get(position));
                list.remove(position);
                mAdapter.notifyDataSetChanged();
                mAdapterMore.notifyDataSetChanged();
            } else {
                ToastUtils.showShort(ChannelManageActivity.this, "至少保留" + minNavNum + "个栏目哦");
            }
        }
    };

    /**
     * Each call flips edit mode, and only the switch from editing to not editing saves. The
     * adapters and the grid are then updated to match the new mode.
     */
    private void edit(){
        if (edit_flag) {
            edit_flag = false;
            mViewBinding.edit.setText(Res.getStringID("edit"));
            saveChannel();
        }else{
            edit_flag = true;
            mViewBinding.edit.setText(Res.getStringID("complete"));
        }
        mAdapter.edit_flag = edit_flag;
        mAdapterMore.edit_flag = edit_flag;
        // The drop listener is attached only during edit mode and cleared otherwise.
        mViewBinding.mGridchannel.setDropListener(edit_flag? onDropListener:null);
        mAdapter.notifyDataSetChanged();
        mAdapterMore.notifyDataSetChanged();
    }

    private VojsDragGridView.DropListener onDropListener = new VojsDragGridView.DropListener() {
        // Moves the item at from to index to: it is removed first and then inserted at to in the
        // shortened list, and the change is marked for saving.
        public void drop(int from, int to) {
            isModify = true;
            ChannelItem moved = (ChannelItem) mAdapter.getItem(from);
            ChannelItem displaced = (ChannelItem) mAdapter.getItem(to);
            mAdapter.remove(moved);
            mAdapter.addData(to,moved);
            mAdapter.notifyDataSetChanged();
            mViewBinding.mGridchannel.setAdapter(mAdapter);
        }

        @Override
        public void refreashUI() {
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Does nothing unless something changed. Otherwise it passes both adapters' lists to
     * deleteAllChannel off the main thread, then broadcasts the update on the main thread.
     */
    public void saveChannel() {
        if (isModify){
            new AsyncTask<String,Integer,String>(){
                @Override
                protected String doInBackground(String... strings) {
                    if (mAdapter.list != null && mAdapter.list.size() > 0){
                        ChannelManage.getManage(MyApplication.helper).setTableName(table_name).setTableType(table_type).deleteAllChannel(mAdapter.list, mAdapterMore.list);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    // The update broadcast is sent even when the write was skipped because the
                    // user list was empty.
                    LocalBroadcastManager.getInstance(ChannelManageActivity.this).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_channel_action").putExtra(ChannelManageActivity.TABLE_NAME, table_name).putExtra(ChannelManageActivity.TABLE_TYPE, table_type));
                    super.onPostExecute(s);
                }
            }.execute("");
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first; only the back image closes the screen here.
        super.onClick(v);
        if (v.getId() == R.id.image_back){
            finish();
        }
    }
    /**
     * Opens this screen, copying any non-null bundle into the intent extras; the keys init reads
     * are the constants above and "currentItem".
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ChannelManageActivity.class);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
