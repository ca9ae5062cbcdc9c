/* Stand-in for multi_image_selector (not served): the picker screen: a grid of the device's pictures (or videos)
   from the media store; a tap picks one (or toggles it in multi mode, up to the count) and
   "完成" returns the picked ones. */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /**
     * EXTRA_SHOW_CAMERA is never read in this stub, so the grid never has a camera cell, unlike
     * the library's picker, which can put one first.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_TYPE = "select_type";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<Image> images = new ArrayList<>();
    private final ArrayList<Image> selected = new ArrayList<>();
    private int max;
    private boolean multi;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        multi = getIntent().getBooleanExtra(EXTRA_SELECT_MODE, true);
        load(getIntent().getIntExtra(EXTRA_TYPE, 0) == 1);
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        for (Image image : images) {
            if (origin != null && origin.contains(image.path) && selected.size() < max) {
                selected.add(image);
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        root.addView(done);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(MultiImageSelectorActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Image image = images.get(position);
                view.setAlpha(selected.contains(image) ? 0.4f : 1f);
                Glide.with(view).load(image.path).into(view);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> pick(images.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        refresh();
    }

    private void pick(Image image) {
        if (!multi) {
            selected.clear();
            selected.add(image);
            finishWithResult();
            return;
        }
        if (selected.contains(image)) {
            selected.remove(image);
        } else if (selected.size() < max) {
            selected.add(image);
        }
        refresh();
    }

    private void refresh() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
        adapter.notifyDataSetChanged();
    }

    private void finishWithResult() {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : selected) {
            paths.add(image.path);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths).putExtra("mSelectedImages", selected));
        finish();
    }

    /**
     * Every picture (or video) in the media store lands in one grid here, while the library's
     * picker also groups them by folder and lets the user switch between folders, which this stub
     * does not offer.
     */
    private void load(boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        Cursor c = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (c == null) {
            return;
        }
        while (c.moveToNext()) {
            Image image = new Image();
            image.path = c.getString(0);
            image.size = c.getLong(1);
            image.width = c.getInt(2);
            image.height = c.getInt(3);
            if (video) {
                image.duration = c.getLong(4);
                image.videoImg = image.path;
            }
            images.add(image);
        }
        c.close();
    }
}
