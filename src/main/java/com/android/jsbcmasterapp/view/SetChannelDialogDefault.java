/*
 * Copies the user and other channel lists from ChannelManage into two local lists, each bound by
 * its own adapter to a GridView, so a move just edits the lists and refreshes both grids. The
 * modified flag links move and save: save writes nothing unless a move happened since the last
 * save. Because dismiss is overridden to save first, every path through dismiss, including the tap
 * that opens a channel, saves pending moves.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen channel manager with the user's channels and the other channels in two grids, each
 * channel shown with its picture. Outside edit mode a tap on one of the user's channels opens it on
 * the home page. In edit mode a tap moves a channel to the other grid (the first channel stays);
 * leaving edit mode or closing saves the lists and tells the home page.
 */
public class SetChannelDialogDefault extends Dialog {
    /**
     * Shared with the adapters by reference; change them only through move so both grids refresh
     * and modified is set.
     */
    private final List<ChannelItem> userChannels = new ArrayList<>();
    private final List<ChannelItem> otherChannels = new ArrayList<>();
    private ChannelAdapter userAdapter, otherAdapter;
    private TextView tv_edit;
    /**
     * editing follows tv_edit; modified is true while a move has not been saved yet.
     */
    private boolean editing, modified;

    public SetChannelDialogDefault(Context context) {
        super(context, Res.getStyleID("DialogStyle"));
    }

    /** The layout of one channel cell: "tv_name", and "iv_pic" where the picture is shown. */
    protected String getItemLayoutName() {
        // Protected so a subclass can return another cell layout; getView copes with a layout that
        // has no iv_pic.
        return "set_channel_item";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("set_channel_dialog"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ChannelManage manage = ChannelManage.getManage(MyApplication.helper);
        userChannels.addAll(manage.getUserChannel());
        otherChannels.addAll(manage.getOtherChannel());
        userAdapter = new ChannelAdapter(userChannels);
        otherAdapter = new ChannelAdapter(otherChannels);
        GridView gv_user = (GridView) findViewById(Res.getWidgetID("gv_user"));
        GridView gv_other = (GridView) findViewById(Res.getWidgetID("gv_other"));
        gv_user.setAdapter(userAdapter);
        gv_other.setAdapter(otherAdapter);
        gv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editing) {
                    // Outside edit mode the tap sends action 100 with the tapped grid index, and
                    // the dismiss that follows saves any earlier moves.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                            .putExtra("action", 100).putExtra("index", position));
                    dismiss();
                } else if (position > 0) {
                    move(userChannels, otherChannels, position);
                }
            }
        });
        gv_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editing) {
                    // Any other channel can move; it is appended to the end of the user list.
                    move(otherChannels, userChannels, position);
                }
            }
        });
        tv_edit = (TextView) findViewById(Res.getWidgetID("tv_edit"));
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode saves; entering it only changes the label.
                editing = !editing;
                tv_edit.setText(Res.getStringID(editing ? "complete" : "edit"));
                if (!editing) {
                    save();
                }
            }
        });
        findViewById(Res.getWidgetID("iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Saving before super.dismiss also covers the back press and the close button, since both
        // end here.
        save();
        super.dismiss();
    }

    private void move(List<ChannelItem> from, List<ChannelItem> to, int position) {
        // remove returns the item, which is appended to the other list. Example: user [A, B, C],
        // other [D]; in edit mode tapping B (position 1) gives user [A, C] and other [D, B].
        to.add(from.remove(position));
        modified = true;
        userAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    /** Writes both lists off the main thread, then asks the home page to reload its channels. */
    private void save() {
        if (!modified) {
            return;
        }
        // Cleared before the write starts, so a second save with no new move returns at once.
        modified = false;
        // Snapshots are taken on the main thread, so moves made while the thread runs cannot
        // change what it writes.
        final List<ChannelItem> user = new ArrayList<>(userChannels);
        final List<ChannelItem> other = new ArrayList<>(otherChannels);
        // The application context outlives the dialog, which may already be dismissed when the
        // broadcast is sent.
        final Context context = getContext().getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // The write runs on a new thread, and the broadcast is posted to the main thread
                // only after the write returns, so the reload request follows the write.
                ChannelManage.getManage(MyApplication.helper).deleteAllChannel(user, other);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_channel_action"));
                    }
                });
            }
        }.start();
    }

    private class ChannelAdapter extends BaseAdapter {
        private final List<ChannelItem> list;

        ChannelAdapter(List<ChannelItem> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when channels move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when there is no recycled view to reuse.
                convertView = LayoutInflater.from(getContext()).inflate(Res.getLayoutID(getItemLayoutName()), parent, false);
            }
            ChannelItem item = list.get(position);
            ((TextView) convertView.findViewById(Res.getWidgetID("tv_name"))).setText(item.name);
            ImageView pic = (ImageView) convertView.findViewById(Res.getWidgetID("iv_pic"));
            if (pic != null) {
                if (TextUtils.isEmpty(item.nodePic)) {
                    // Visibility is set in both branches because a recycled cell may still be GONE
                    // from an earlier channel.
                    pic.setVisibility(View.GONE);
                } else {
                    pic.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(item.nodePic).into(pic);
                }
            }
            return convertView;
        }
    }
}
