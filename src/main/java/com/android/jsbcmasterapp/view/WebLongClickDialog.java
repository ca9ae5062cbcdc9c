/*
 * Builds a bottom dialog at creation time with one row per action: save the picture at imgUrl,
 * view it full size when isShowBigPic is set, and cancel. Each row closes the dialog before
 * running its action. Rows are built in onCreate, so isShowBigPic must be set before the dialog is
 * first shown.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.activity.common.FullImagesActivity;
import com.android.jsbcmasterapp.utils.SavePicUtils;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;

/**
 * Shown on a long press on a page's picture: save it, or (with isShowBigPic) view it full size.
 */
public class WebLongClickDialog extends UpPopBottomDialog {

    public boolean isShowBigPic;
    private String imgUrl;

    public WebLongClickDialog(Context context) {
        super(context);
    }

    public WebLongClickDialog(Context context, String imgUrl) {
        super(context);
        this.imgUrl = imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // imgUrl is read when the row is tapped, so a later setImgUrl is used.
        addItem(root, "保存图片", v -> new SavePicUtils(getContext()).downloadImage(getContext(), imgUrl));
        if (isShowBigPic) {
            addItem(root, "查看大图", v -> {
                ArrayList<String> images = new ArrayList<>();
                images.add(imgUrl);
                // Opens the full-image screen with a one-picture list and that picture selected.
                getContext().startActivity(new Intent(getContext(), FullImagesActivity.class).putExtra("images", images).putExtra("select_index", 0));
            });
        }
        // Cancel has no action of its own; the dismiss in addItem closes the dialog.
        addItem(root, "取消", v -> {
        });
        setContentView(root);
    }

    private void addItem(LinearLayout root, String text, View.OnClickListener l) {
        TextView item = new TextView(getContext());
        int pad = Utils.dip2px(getContext(), 14);
        item.setPadding(pad, pad, pad, pad);
        item.setText(text);
        item.setOnClickListener(v -> {
            // Dismiss runs first, then the row's action.
            dismiss();
            l.onClick(v);
        });
        root.addView(item);
    }
}
