/*
 * A TextView that builds its text from a tag list and a content string. setContentAndTag wraps
 * each tag in spaces, paints that run white on a red background, and adds one unpainted space
 * after it. The content follows all the tags, and the result replaces the view's text.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * Title text led by its tags: each non-empty tag drawn white on red before the content.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentAndTag(String content, List<String> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                // Null or empty tags are skipped, so they add neither a coloured run nor a spacer.
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                int start = builder.length();
                // For example, tags ["new"] and content "Title" give " new " painted over
                // positions 0 to 5. A plain space follows at 5, then the content, so the text
                // reads " new  Title".
                builder.append(' ').append(tag).append(' ');
                // Exclusive-exclusive spans do not grow when text is appended at their end, so the
                // spacer and the content stay unpainted.
                builder.setSpan(new BackgroundColorSpan(Color.parseColor("#F54343")), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(' ');
            }
        }
        // Null content adds nothing. With null tags as well, the view is set to empty text.
        if (content != null) {
            builder.append(content);
        }
        setText(builder);
    }
}
