package com.android.jsbcmasterapp.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * List helpers for news channels.
 */
public class NewsTools {

    /**
     * When a push path (RedirectUtil.showPaths) leads to channel {@code channelId}, scrolls the list to the
     * pushed article (RedirectUtil.globalId), clears the path and returns the article's index; otherwise -1.
     */
    public static int findPushShowPos(RecyclerView recyclerView, List<NewsListBean> list, String channelId) {
        String pathChannel = RedirectUtil.getShowPath(1);
        if (pathChannel == null || !pathChannel.equals(channelId) || list == null || RedirectUtil.globalId == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (RedirectUtil.globalId.equals(list.get(i).globalId)) {
                // Rows ahead of the articles in the list's adapter: headers, less the trailing footer.
                int headers = recyclerView.getAdapter() == null ? 0
                        : Math.max(0, recyclerView.getAdapter().getItemCount() - list.size() - 1);
                recyclerView.scrollToPosition(i + headers);
                RedirectUtil.clearShowPath();
                return i;
            }
        }
        return -1;
    }
}
