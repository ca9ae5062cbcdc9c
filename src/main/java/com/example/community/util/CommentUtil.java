package com.example.community.util;

/**
 * The comment dialog's callback: the text written and the picture chosen (null or empty for
 * none).
 */
public class CommentUtil {

    public interface OnCommDialogListener {
        void setData(String content, String path);
    }
}
