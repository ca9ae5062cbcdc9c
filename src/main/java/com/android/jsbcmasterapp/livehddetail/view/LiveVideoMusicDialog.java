/*
 * Draws the tracks as text rows in refresh, which runs from setMusicList, setSelectIndex and
 * onCreate; until onCreate has found the list layout, the setters only store their values. A tap
 * marks the row and asks the shared MusicPlayUtils to play that track's url.
 */
package com.android.jsbcmasterapp.livehddetail.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.livehddetail.model.MusicBean;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

/**
 * The background music list of the slow live; the track playing is marked red, and a tap on a
 * track plays it.
 */
public class LiveVideoMusicDialog extends Dialog {

    private List<MusicBean> musicList;
    /**
     * Index in musicList of the row drawn red; it starts at 0, so the first row is red before any
     * choice, and an index outside the list marks no row.
     */
    private int selectIndex;
    private LinearLayout listLayout;

    public LiveVideoMusicDialog(Context context) {
        super(context);
    }

    public void setMusicList(List<MusicBean> musicList) {
        this.musicList = musicList;
        refresh();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Res.getLayoutID("live_list_dialog"));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(Res.getWidgetID("list_dialog_title"))).setText("背景音乐");
        listLayout = findViewById(Res.getWidgetID("list_dialog_content"));
        refresh();
    }

    private void refresh() {
        if (listLayout == null) {
            return;
        }
        // The rows are rebuilt from scratch on each call, so their colours and click listeners
        // always follow the current list and selection.
        listLayout.removeAllViews();
        if (musicList == null) {
            return;
        }
        for (int i = 0; i < musicList.size(); i++) {
            final int index = i;
            final MusicBean bean = musicList.get(i);
            TextView item = new TextView(getContext());
            int p = Utils.dip2px(getContext(), 12);
            item.setPadding(p, p, p, p);
            String url = bean.url == null ? "" : bean.url;
            // Shows the text after the last slash, so "a/b/c.mp3" gives "c.mp3"; with no slash
            // lastIndexOf returns -1 and the whole url shows, and a null url gives an empty row.
            item.setText(url.substring(url.lastIndexOf('/') + 1));
            item.setTextColor(i == selectIndex ? Color.parseColor("#EF3939") : Color.parseColor("#333333"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the row rebuilds every row; the shared player then releases its
                    // current track and starts this one from the beginning.
                    setSelectIndex(index);
                    MusicPlayUtils.getInstance().play(bean.url);
                }
            });
            listLayout.addView(item);
        }
    }
}
