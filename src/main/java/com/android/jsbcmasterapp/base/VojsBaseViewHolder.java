package com.android.jsbcmasterapp.base;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * Base holder of the vojs lists: keeps the search keyword and whether the title line shows, and
 * marks the keyword in a title.
 */
public abstract class VojsBaseViewHolder extends BaseViewHolder {

    public String keyword;
    public boolean showTitleBottomLine = true;
    /** The strip under a block's title, when the layout has one. */
    public View vojs_view_bg;
    /** The whole result list a search holder belongs to. */
    public List<NewsListBean> listaudiolive;

    public VojsBaseViewHolder(Context context, View item) {
        super(context, item);
        vojs_view_bg = item.findViewById(Res.getWidgetID("vojs_view_bg"));
    }

    @Override
    public void refreshUi(int position, BaseBean model) {
    }

    /**
     * Sets the text and colours every place of the keyword in it.
     */
    public void searchKey(TextView textView, String text, String key) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            textView.setText(text);
            return;
        }
        SpannableString ss = new SpannableString(text);
        int from = text.indexOf(key);
        while (from >= 0) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#276ADF")), from, from + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = text.indexOf(key, from + key.length());
        }
        textView.setText(ss);
    }
}
