/*
 * Shows a page of CommDialogPhotoBean in one of two modes chosen by spanNum. A value of 7 means
 * emoji mode: the text is built from the bean's unicode code point. Any other value means picture
 * mode: the image is loaded from the bean's url. A tap calls selectImage with the bean's url, the
 * emoji text (or null in picture mode) and the position. The caller assigns mList directly.
 */
package com.example.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.example.community.model.CommDialogPhotoBean;
import com.example.community.util.Utils;

import java.util.List;

/**
 * One page of the comment dialog's emoticons: emojis (spanNum 7, shown from their unicode) or
 * pictures; a tap hands the emoji's text or the picture's url to selectImage.
 */
public abstract class ImageDialogAdapter extends BaseViewHolderAdapter {
    public List<CommDialogPhotoBean> mList;
    /**
     * Fixed per adapter and only compared with 7, so every item of one adapter uses the same mode.
     */
    private final int spanNum;

    public ImageDialogAdapter(Context context, int spanNum) {
        super(context);
        this.spanNum = spanNum;
    }

    public abstract void selectImage(String url, String text, int position);

    static String emoji(CommDialogPhotoBean bean) {
        // Character.toChars builds a two-char surrogate pair for code points above 0xFFFF, such as
        // 0x1F600, and one char otherwise. It throws IllegalArgumentException for values beyond
        // the Unicode range. Zero or negative values give null, which shows as empty text.
        return bean.unicode > 0 ? new String(Character.toChars(bean.unicode)) : null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Res.getLayoutID("comm_dialog_image_item"), parent, false);
        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final CommDialogPhotoBean bean = mList.get(position);
        // A null model is passed because the holder reads mList by position itself.
        holder.refreshUi(position, null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In emoji mode the url is still passed along with the text; in picture mode the
                // text is null.
                selectImage(bean.url, spanNum == 7 ? emoji(bean) : null, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null mList counts as empty.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends BaseViewHolder {
        private final TextView tvEmoji;
        private final ImageView ivImage;

        ViewHolder(Context context, View view) {
            super(context, view);
            tvEmoji = (TextView) getView(view, Res.getWidgetID("tv_emoji"));
            ivImage = (ImageView) getView(view, Res.getWidgetID("iv_image"));
        }

        @Override
        public void refreshUi(int position, BaseBean model) {
            CommDialogPhotoBean bean = mList.get(position);
            // Both views get their visibility set explicitly, so the holder never depends on the
            // state left by an earlier bind.
            if (spanNum == 7) {
                tvEmoji.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                tvEmoji.setText(emoji(bean));
            } else {
                tvEmoji.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                Utils.setGlide(context, ivImage, bean.url);
            }
        }
    }
}
