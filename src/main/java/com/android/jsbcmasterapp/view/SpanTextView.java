/*
 * Joins a list of text pieces into one spannable string in list order and marks the range of each
 * ClickSpanModel with a clickable span drawn in the model's colour without underline.
 * LinkMovementMethod routes taps to those spans, and a tap reports the piece's index in the given
 * list, plain pieces counted. BaseSpanModel carries the text and TextSpanModel is a plain piece.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.jsbcmasterapp.utils.AppSettingConfig;

import java.util.List;

/**
 * TextView built from pieces of plain and clickable text; a tap on a clickable piece reports the
 * piece's index in the list.
 */
public class SpanTextView extends AppCompatTextView {

    public interface SpanClickListener {
        void OnClickListener(int position);
    }

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(List<BaseSpanModel> models, final SpanClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < models.size(); i++) {
            BaseSpanModel model = models.get(i);
            // Start offset of this piece in the joined text; a null content appends nothing, so
            // its span covers an empty range.
            int start = builder.length();
            builder.append(model.getContent() == null ? "" : model.getContent());
            if (model instanceof ClickSpanModel) {
                // Copied to a final local so each span keeps its own index; e.g. pieces [plain,
                // click, click] report 1 and 2.
                final int position = i;
                final int color = ((ClickSpanModel) model).color;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.OnClickListener(position);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The transparent highlight stops a tapped span from flashing the system highlight colour;
        // without the movement method no ClickableSpan would receive onClick.
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }

    public static class BaseSpanModel {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class TextSpanModel extends BaseSpanModel {
    }

    /** A clickable piece, drawn in the given color (the theme's button color by default). */
    public static class ClickSpanModel extends BaseSpanModel {
        final int color;

        public ClickSpanModel() {
            // The button colour is read once, when the model is created, and kept in the final
            // field.
            this(AppSettingConfig.getButtonColor());
        }

        public ClickSpanModel(int color) {
            this.color = color;
        }
    }
}
