/*
 * Shows a consent dialog that cannot be cancelled. Its body text is built from five string
 * resources, two of which are tappable links that open web pages in WebJSActivity. The constructor
 * only stores the context and text. onCreate then inflates the layout and runs initView, initData
 * and initListener in that order, because the later steps use the views that initView finds. Both
 * buttons dismiss the dialog first and then report the choice through the public
 * onSureClickListener field, which the caller sets and may leave null.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;

import demo.android.com.devlib.ShapeTextview;

import java.util.ArrayList;
import java.util.List;

public class SecretDialog extends Dialog {

    private String content;
    private SpanTextView tv_content;
    private TextView tv_exit;
    private ShapeTextview tv_sure;
    public OnSureClickListener onSureClickListener;

    private Context context;

    public SecretDialog(Context context, String content) {
        super(context, Res.getStyleID("DialogStyle"));
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_secret);
        // With both calls false, neither the back key nor a tap outside closes the dialog, so it
        // goes away only through one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureClickListener != null) {
                    onSureClickListener.onExit();
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureClickListener != null) {
                    onSureClickListener.onSure();
                }
            }
        });

        // This runs after initData, so the span list is the last text given to tv_content.
        // Positions 1 and 3 match the indexes of the two ClickSpanModel entries that
        // createSpanTexts builds (the p2 and p4 strings). Taps reported with any other position do
        // nothing.
        tv_content.setText(createSpanTexts(), new SpanTextView.SpanClickListener() {
            @Override
            public void OnClickListener(int position) {
                switch (position) {
                    case 1:
                        openWeb("info/privacy/index.html");
                        break;
                    case 3:
                        openWeb("info/agreement/index.html");
                        break;
                }
            }
        });
    }

    /**
     * Prefixes Urls.WEBDOMAIN to the relative path, such as "info/agreement/index.html", and opens
     * the result with sharing off and loadType 1. It starts the activity from the stored context
     * and leaves the dialog open.
     */
    private void openWeb(String url) {
        Intent intent = new Intent(context, WebJSActivity.class);
        intent.putExtra("url", Urls.WEBDOMAIN + url);
        intent.putExtra("showShare", false);
        intent.putExtra("loadType", 1);
        context.startActivity(intent);
    }

    private void initView() {
        tv_content = (SpanTextView) findViewById(Res.getWidgetID("tv_content"));
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        View content_scrollview = findViewById(Res.getWidgetID("content_scrollview"));
        // The scroll area is fixed at two fifths of the screen height, so long text scrolls inside
        // it; for example, 1920 px gives 1920 * 2 / 5 = 768 px.
        content_scrollview.getLayoutParams().height = MyApplication.height * 2 / 5;
        tv_sure = (ShapeTextview) findViewById(Res.getWidgetID("tv_sure"));
        tv_exit = (TextView) findViewById(Res.getWidgetID("tv_exit"));
        // When a safe URL is configured, only the exit button's label changes; its click behaviour
        // stays the same.
        if (!TextUtils.isEmpty(AppSettingConfig.safeUrl)){
            tv_exit.setText(R.string.secret_disagree_safeurl);
        }
        View view = findViewById(Res.getWidgetID("item"));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The card spans the screen width less 80 dp; for example, 1080 px minus 240 px at 3x
        // density gives 840 px.
        params.width = BaseApplication.width - Utils.dip2px(context, 80);
        view.setLayoutParams(params);

        //页面按钮配色
        tv_sure.setBgStyle(AppSettingConfig.getButtonColor(), 64, 0, 0);
    }

    private void initData() {
        tv_content.setText(content);
    }

    public interface OnSureClickListener {
        void onSure();

        void onExit();
    }

    /**
     * Alternates plain and clickable pieces: indexes 0, 2 and 4 are TextSpanModel, and indexes 1
     * and 3 are ClickSpanModel. Changing the order or the count shifts the positions that the
     * click handler in initListener switches on.
     */
    public List<SpanTextView.BaseSpanModel> createSpanTexts() {
        List<SpanTextView.BaseSpanModel> data = new ArrayList<>();
        SpanTextView.TextSpanModel model = new SpanTextView.TextSpanModel();
        model.setContent(Res.getString("secret_text_p1"));
        data.add(model);
        SpanTextView.ClickSpanModel model1 = new SpanTextView.ClickSpanModel();
        model1.setContent(Res.getString("secret_text_p2"));
        data.add(model1);

        SpanTextView.TextSpanModel model2 = new SpanTextView.TextSpanModel();
        model2.setContent(Res.getString("secret_text_p3"));
        data.add(model2);
        SpanTextView.ClickSpanModel model3 = new SpanTextView.ClickSpanModel();
        model3.setContent(Res.getString("secret_text_p4"));
        data.add(model3);

        SpanTextView.TextSpanModel model4 = new SpanTextView.TextSpanModel();
        model4.setContent(Res.getString("secret_text_p5"));
        data.add(model4);

        return data;
    }
}
