/*
 * The chained setters configure the dialog and onCreate reads what they stored, so they must run
 * before the dialog is first shown. A playRow of 1 shows only the summary and makes no request.
 * Any other value hides the summary and builds an adapter that knows the playing id. It then loads
 * the channel's album asynchronously into mlist and the adapter. Taps pass through a wrapper that
 * forwards to the caller's listener and then dismisses.
 */
package com.android.jsbcmasterapp.videodetail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.biz.VideoDeailBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.videodetail.adapter.VideoAlbumAdapter;
import com.android.jsbcmasterapp.view.UpPopBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel over the lower part of an album: row 1 shows the album's brief, rows 2 and 3 list all
 * the videos of the channel, the playing one marked; a tap hands the video to the listener and
 * closes the panel.
 */
public class VideoAlbumMoreVideoDialog extends UpPopBottomDialog {
    private final Context context;
    /**
     * Only the value 1 is tested: 1 selects the summary-only view and every other value selects
     * the video list.
     */
    private final int playRow;
    /**
     * These are read only in onCreate, so setting them after the dialog has been created does not
     * change what it shows.
     */
    private String globalId;
    private String channelId;
    private String summary;
    private VideoAlbumAdapter.ChangePerspectiveListener changePerspectiveListener;
    /**
     * Replaced, not appended to, by the response's article list. It stays empty until the response
     * arrives, or when the response has no articles.
     */
    private List<NewsListBean> mlist = new ArrayList<>();

    public VideoAlbumMoreVideoDialog(Context context, int playRow) {
        super(context);
        this.context = context;
        this.playRow = playRow;
    }

    public VideoAlbumMoreVideoDialog setGlobalId(String globalId) {
        this.globalId = globalId;
        return this;
    }

    public VideoAlbumMoreVideoDialog setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public VideoAlbumMoreVideoDialog setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public VideoAlbumMoreVideoDialog setChangePerspectiveListener(VideoAlbumAdapter.ChangePerspectiveListener listener) {
        this.changePerspectiveListener = listener;
        return this;
    }

    /** The videos the panel lists, once loaded. */
    public List<NewsListBean> getMlist() {
        // Returns the current reference, so a reference taken before loading finishes still points
        // at the old empty list.
        return mlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("video_album_more_dialog"));
        ((TextView) findViewById(Res.getWidgetID("tv_summary"))).setText(summary);
        findViewById(Res.getWidgetID("image_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView list = findViewById(Res.getWidgetID("recycler_more"));
        // Summary mode stops here: no adapter is set and no album request is made.
        if (playRow == 1) {
            list.setVisibility(View.GONE);
            return;
        }
        findViewById(Res.getWidgetID("tv_summary")).setVisibility(View.GONE);
        list.setLayoutManager(new LinearLayoutManager(context));
        final VideoAlbumAdapter adapter = new VideoAlbumAdapter(context, 1);
        adapter.type = 1;
        adapter.onPlayVideoId = globalId;
        // Wraps the caller's listener so that every tap also closes the panel, even when no
        // listener was set.
        adapter.changePerspectiveListener = new VideoAlbumAdapter.ChangePerspectiveListener() {
            @Override
            public void changePerspective(NewsListBean bean, int position) {
                if (changePerspectiveListener != null) {
                    changePerspectiveListener.changePerspective(bean, position);
                }
                dismiss();
            }
        };
        list.setAdapter(adapter);
        // The list shows empty until this asynchronous callback delivers. A null result or null
        // articles leaves it empty, and code and msg are not checked.
        VideoDeailBiz.getInstance().obtainAlbumPage(context, channelId, 0, 100, AppSettingConfig.appID, new OnHttpRequestListener<VideoDetailBean>() {
            @Override
            public void onResult(int code, String msg, VideoDetailBean result) {
                if (result != null && result.articles != null) {
                    mlist = result.articles;
                    adapter.setList(mlist);
                }
            }
        });
    }
}
