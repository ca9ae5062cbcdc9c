/* Stand-in for picture_selector (no public coordinates): the picker screen: a list of the device's
   pictures and/or videos from the media store; a tap picks one (up to the count) and "完成"
   returns the picked paths as "selectItems". */
package com.cl.picture_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SHOW_IMAGE = "showImage";
    static final String EXTRA_SHOW_VIDEO = "showVideo";
    static final String EXTRA_MAX_COUNT = "maxCount";
    static final String EXTRA_DEFAULT = "imagePaths";

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int max;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        max = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_IMAGE, true)) {
            load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_VIDEO, true)) {
            load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_DEFAULT);
        if (origin != null) {
            selected.addAll(origin);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(v -> finishWithResult());
        root.addView(done);
        ListView list = new ListView(this);
        // Rows show bare paths as text; this stub never uses the ImageLoader passed to
        // ImagePicker, so no thumbnails or previews are drawn.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = paths.get(position);
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() < max) {
                selected.add(path);
            }
            if (max == 1 && selected.size() == 1) {
                finishWithResult();
            } else {
                refresh();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        refresh();
    }

    private void refresh() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, new ArrayList<>(selected)));
        finish();
    }

    private void load(Uri uri) {
        Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (c == null) {
            return;
        }
        while (c.moveToNext()) {
            paths.add(c.getString(0));
        }
        c.close();
    }
}
