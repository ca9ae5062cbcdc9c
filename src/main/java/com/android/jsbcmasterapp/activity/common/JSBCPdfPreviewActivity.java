/*
 * Renders a PDF file named by the "filepath" extra into a ListView, one full-width bitmap per
 * page, using the platform PdfRenderer. onCreate opens a read-only file descriptor and a renderer,
 * both held in fields. The adapter opens, renders and closes a page each time the list asks for
 * that row. onDestroy closes the renderer and then the descriptor. If the path is missing or the
 * file fails to open, no adapter is set and the list stays empty.
 */
package com.android.jsbcmasterapp.activity.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows a downloaded PDF ("filepath"), its pages one under the other. A page is rendered when the
 * list shows it, so a long document holds only the shown pages' bitmaps.
 */
public class JSBCPdfPreviewActivity extends Activity {
    private ParcelFileDescriptor fd;
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView pages = new ListView(this);
        setContentView(pages);
        String path = getIntent().getStringExtra("filepath");
        if (path == null) {
            return;
        }
        try {
            // If the renderer constructor throws, fd may already be open while renderer stays
            // null; onDestroy still closes fd.
            fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "文件打开失败", Toast.LENGTH_LONG).show();
            return;
        }
        final int width = getResources().getDisplayMetrics().widthPixels;
        pages.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return renderer.getPageCount();
            }

            @Override
            public Object getItem(int i) {
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                // PdfRenderer allows only one page to be open at a time, so the page is closed
                // before this method returns.
                PdfRenderer.Page page = renderer.openPage(i);
                // Keeps the page's aspect ratio at screen width, using integer division; e.g.
                // width 1080 and a 595×842 page give 1080*842/595 = 1528. The Math.max calls guard
                // a zero page width and a zero height.
                int height = width * page.getHeight() / Math.max(1, page.getWidth());
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
                // The bitmap is filled white before rendering, because PDF pages may leave their
                // background transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                // A recycled row is reused when it is an ImageView, but a new bitmap is still
                // created on every call.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(JSBCPdfPreviewActivity.this);
                imageView.setImageBitmap(bitmap);
                return imageView;
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            // The descriptor is closed only after the renderer that reads from it.
            if (fd != null) {
                fd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
