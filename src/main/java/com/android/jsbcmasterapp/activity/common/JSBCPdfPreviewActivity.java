package com.android.jsbcmasterapp.activity.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows a downloaded PDF ("filepath"), its pages one under the other.
 */
public class JSBCPdfPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages);
        setContentView(scrollView);
        String path = getIntent().getStringExtra("filepath");
        if (path == null) {
            return;
        }
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int height = width * page.getHeight() / Math.max(1, page.getWidth());
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "文件打开失败", Toast.LENGTH_LONG).show();
        }
    }
}
