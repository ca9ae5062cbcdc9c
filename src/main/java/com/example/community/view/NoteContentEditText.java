package com.example.community.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text box of a post's text block; it reports each move of the cursor to its listener, so the
 * posting screen knows where a picture is to be inserted.
 */
public class NoteContentEditText extends AppCompatEditText {
    private InsertListener selectionListener;

    public NoteContentEditText(Context context) {
        super(context);
    }

    public NoteContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteContentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectionListener(InsertListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListener != null) {
            selectionListener.insert(selStart);
        }
    }

    public interface InsertListener {
        void insert(int selectionStart);
    }
}
