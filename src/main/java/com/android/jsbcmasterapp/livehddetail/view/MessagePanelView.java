package com.android.jsbcmasterapp.livehddetail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of chat messages. On the portrait live (after init) its top edge fades out over the
 * video, so older messages vanish softly.
 */
public class MessagePanelView extends RecyclerView {

    private Paint fadePaint;

    public MessagePanelView(Context context) {
        super(context);
    }

    public MessagePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagePanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Turns on the faded top edge used over the portrait video. */
    public void init(Activity activity) {
        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (fadePaint != null && getHeight() > 0) {
            int fade = getHeight() / 5;
            fadePaint.setShader(new LinearGradient(0, 0, 0, fade, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), fade, fadePaint);
        }
    }
}
