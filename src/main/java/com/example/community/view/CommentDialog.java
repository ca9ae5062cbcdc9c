/*
 * Bottom-sheet comment composer with a text box, an emoji and GIF panel, and an optional picked or
 * GIF image that is passed to a listener when the user sends. onCreate wires the views, sizes the
 * panel to the soft keyboard's height, and then loads emoji pages from an asset file and, when the
 * GIF tab is allowed, GIF pages from the local database into one shared ViewPager adapter. The two
 * tabs swap the adapter's page list and grid column count: 7 columns for emoji, 4 for GIF. The
 * chosen image URL or path sits in imageUrl until it is sent or cleared, and the context passed in
 * must be an Activity because it is cast to one for the keyboard, the picker and permission
 * requests.
 */
package com.example.community.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.UpPopBottomDialog;
import com.android.jsbcmasterapp.view.baseview.CEditText;
import com.bumptech.glide.Glide;
import com.example.community.R;
import com.example.community.adapter.ImageDialogAdapter;
import com.example.community.listener.SoftKeyBoardListener;
import com.example.community.model.CommDialogPhotoBean;
import com.example.community.model.biz.CommunityBiz;
import com.example.community.util.CommentUtil;
import com.example.community.util.FileUtil;
import com.qiniu.android.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.litepal.LitePal;

/**
 * Every tap except those on the text box and the grid cells goes through the single onClick below,
 * which branches on view id.
 */
public class CommentDialog extends UpPopBottomDialog implements View.OnClickListener {

    private CEditText reply_edittext;
    private LinearLayout llSelectImage;
    private LinearLayout llDialogBottom;
    private LinearLayout llExpression;
    private LinearLayout llTABBottom;
    private TextView tvSendOut;
    private TextView tvImage;
    private TextView tvGif;
    private CommentUtil.OnCommDialogListener listener;
    private ImageView ivSelectImage;
    /**
     * Holds either a GIF URL from the panel or a local file path from the image picker; it is
     * empty after delete and null if nothing was ever chosen.
     */
    private String imageUrl;
    /**
     * Current picker selection, handed back to the picker as its preselected paths and refilled by
     * setImageList.
     */
    public ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Request code passed to the picker; the result arrives in the host Activity, not in this
     * dialog.
     */
    public static final int REQUEST_IMAGE = 1;
    public static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private ViewPager viewPager;
    private ImageView ivShowPhoto;
    private ImageView ivShowImage;
    private ImageView ivShowKeyBoard;
    private MenuViewPagerAdapter menuViewPagerAdapter;

    private List<List<CommDialogPhotoBean>> listCommDialogPhotoBean;
    /**
     * True when the app config's isShowExpression is 0; then the GIF tab is hidden and GIF pages
     * are never loaded.
     */
    private boolean isShow;
    private Context context;
    /**
     * GIF pages of at most 8 items each; stays null until the database query in initData returns
     * rows.
     */
    private List<List<CommDialogPhotoBean>> valueList;

    public CommentDialog(Context context, CommentUtil.OnCommDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog's root content is forced to the app-wide width stored in MyApplication.width.
        setContentView(R.layout.comm_dialog_layout);
        View view = findViewById(R.id.main_content);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = MyApplication.width;
        view.setLayoutParams(lp);
        reply_edittext = findViewById(R.id.reply_edittext);
        // The cast requires the context to be an Activity, or a ClassCastException is thrown here.
        Utils.showSoftKeyBoard((Activity) context, reply_edittext);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.emptyviewaa).setOnClickListener(this);
        // ll_layout matches no branch in onClick, so its taps are taken but do nothing.
        findViewById(R.id.ll_layout).setOnClickListener(this);
        llSelectImage = findViewById(R.id.ll_select_image);
        ivSelectImage = findViewById(R.id.iv_select_image);
        viewPager = findViewById(R.id.viewpager);
        llDialogBottom = findViewById(R.id.ll_dialog_bottom);
        ivShowPhoto = findViewById(R.id.iv_show_photo);
        ivShowImage = findViewById(R.id.iv_show_image);
        ivShowKeyBoard = findViewById(R.id.iv_show_keyboard);
        tvImage = findViewById(R.id.tv_image);
        tvGif = findViewById(R.id.tv_gif);
        LinearLayout ll_gif = findViewById(R.id.ll_gif);
        llExpression = findViewById(R.id.ll_expression);
        llTABBottom = findViewById(R.id.ll_tab_bottom);
        tvSendOut = findViewById(R.id.tv_send_out);
        // Tapping the text box closes the emoji panel and shows the emoji icon again instead of
        // the keyboard icon.
        reply_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDialogBottom.setVisibility(View.GONE);
                clickKeyBoardOrEdit();
            }
        });
        reply_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when the text holds a non-space character, so an image
                // alone cannot be sent.
                if (!StringUtils.isBlank(s.toString())) {
                    tvSendOut.setEnabled(true);
                    tvSendOut.setTextColor(Color.parseColor("#F54343"));
                } else {
                    tvSendOut.setEnabled(false);
                    tvSendOut.setTextColor(Color.parseColor("#B8B7B7"));
                }
            }
        });
        SoftKeyBoardListener.setListener((Activity) context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Each time the keyboard appears, its height is used to size the emoji panel so
                // that switching between the two keeps the layout still.
                sendHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
        AppVersionBean appVersionBean = MyApplication.appVersionBean;
        if (appVersionBean != null) {
            isShow = appVersionBean.isShowExpression == 0;
            if (isShow) {
                ll_gif.setVisibility(View.GONE);
            }
        }
        // The adapter must exist before initData, because initData calls setList on it.
        initViewPager();
        initData();

        tvSendOut.setOnClickListener(this);
        tvImage.setOnClickListener(this);
        tvGif.setOnClickListener(this);
        ivShowPhoto.setOnClickListener(this);
        ivShowImage.setOnClickListener(this);
        ivShowKeyBoard.setOnClickListener(this);
    }

    /**
     * Loads emoji pages at once and, unless GIFs are hidden, starts the GIF request, then builds
     * GIF pages from the database rather than from the callback's own arguments.
     */
    private void initData() {
        //从Json文件得到表情数据
        listCommDialogPhotoBean = CommunityBiz.getInstance()
                .getListCommDialogPhotoBean(FileUtil.readAssetsFile(context, "EmojiList.json"));
        // Emoji pages are shown first, in a 7-column grid.
        menuViewPagerAdapter.setList(listCommDialogPhotoBean, 7);
        tvGif.setEnabled(true);

        //如果支持Gif
        if (!isShow) {
            CommunityBiz.getInstance().getAppemoticons(context, new OnHttpRequestListener<List<CommDialogPhotoBean>>() {
                @Override
                public void onResult(int code, String errorMsg, List<CommDialogPhotoBean> value) {
                    // The callback ignores code, errorMsg and value and reads stored emoticons
                    // ordered by orderIndex, so pages are built from whatever is saved locally
                    // even if the request failed.
                    List<CommDialogPhotoBean> list = LitePal.order("orderIndex asc").find(CommDialogPhotoBean.class);
                    if (list != null && list.size() > 0) {
                        valueList = new ArrayList<>();
                        int lastPageSize = 0;
                        int pageCount = 0;
                        // Splits the stored emoticons into pages of 8. For 19 items: pageCount 3,
                        // lastPageSize 3, slices [0,8), [8,16), [16,19). Exactly 8 or fewer items give one
                        // page holding the whole list.
                        if (list.size() % 8 == 0) {
                            pageCount = list.size() / 8;
                        } else {
                            pageCount = list.size() / 8 + 1;
                            lastPageSize = list.size() % 8;
                        }
                        if (pageCount > 1) {
                            int end = 0;
                            int start = 0;
                            for (int i = 0; i < pageCount; i++) {
                                if (i == pageCount - 1 && lastPageSize != 0) {
                                    end = end + lastPageSize;
                                } else {
                                    end = end + 8;
                                }
                                // subList returns views backed by list, so each page shares items
                                // with the query result.
                                valueList.add(list.subList(start, end));
                                start = start + 8;
                            }
                        } else {
                            valueList.add(list);
                        }
                    }

                }
            });
        }

    }

    /**
     * Last keyboard height applied, so sendHeight redoes the layout only when the height changes.
     */
    private int layoutHeight = 0;

    /**
     * Splits the keyboard height into the emoji area and the tab bar at a 426 to 108 ratio of 534
     * with integer division. For height 800: 800*426/534 = 638 and 800*108/534 = 161, so
     * truncation can leave the sum one pixel short; a height of 0 is ignored.
     */
    private void sendHeight(int height) {
        if (height != 0 && height != layoutHeight) {
            layoutHeight = height;
            setHeight(llExpression, height * 426 / 534);
            setHeight(llTABBottom, height * 108 / 534);
        }
    }

    /**
     * Views with no layout params yet are left unchanged.
     */
    private void setHeight(LinearLayout linearLayout, int heightll) {
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = heightll;
            linearLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Keyboard or text mode: shows the emoji icon and hides the keyboard icon.
     */
    private void clickKeyBoardOrEdit() {
        ivShowImage.setVisibility(View.VISIBLE);
        ivShowKeyBoard.setVisibility(View.GONE);
    }

    /**
     * Panel mode: shows the keyboard icon so the user can switch back.
     */
    private void clickGif() {
        ivShowImage.setVisibility(View.GONE);
        ivShowKeyBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.emptyviewaa) {
            dismiss();
        } else if (viewId == R.id.tv_send_out) {
            // Passes the raw text and imageUrl as they stand; the dialog is not dismissed here.
            listener.setData(reply_edittext.getText().toString(), imageUrl);
        } else if (viewId == R.id.iv_show_keyboard) {
            llDialogBottom.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) reply_edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state rather than forcing it open.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            clickKeyBoardOrEdit();
        } else if (viewId == R.id.iv_show_photo) {
            pickImage();
        } else if (viewId == R.id.iv_show_image) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before showing the panel so the two do not stack.
            imm.hideSoftInputFromWindow(reply_edittext.getWindowToken(), 0);
            llDialogBottom.setVisibility(View.VISIBLE);
            clickGif();
        } else if (viewId == R.id.tv_image) {
            // Emoji tab: 7 columns over listCommDialogPhotoBean.
            setRadioEnabled(false, 7);
        } else if (viewId == R.id.tv_gif) {
            // GIF tab: 4 columns, so an 8-item page fills two rows.
            setRadioEnabled(true, 4);
        } else if (viewId == R.id.iv_delete) {
            // Clears the chosen image and its picker selection and restores the placeholder
            // preview.
            llSelectImage.setVisibility(View.GONE);
            imageUrl = "";
            mSelectPath.clear();
            ivSelectImage.setImageResource(Res.getMipMapID("img_default"));

        }
    }

    private void initViewPager() {
        // valueList is usually still null here, so the pager starts with zero pages until initData
        // calls setList.
        menuViewPagerAdapter = new MenuViewPagerAdapter(valueList, 7);
        viewPager.setAdapter(menuViewPagerAdapter);
    }

    /**
     * The flag disables the tab being chosen and enables the other; spanNum 7 selects the emoji
     * pages, and any other value selects the GIF pages.
     */
    public void setRadioEnabled(boolean isTGif, int spanNum) {//TRUE为GIF
        tvGif.setEnabled(!isTGif);
        tvImage.setEnabled(isTGif);
        if (spanNum == 7) {
            menuViewPagerAdapter.setList(listCommDialogPhotoBean, spanNum);
        } else {
            menuViewPagerAdapter.setList(valueList, spanNum);
        }
    }

    /**
     * One page per inner list; each page is a non-scrolling grid plus a row of dots marking the
     * current page.
     */
    public class MenuViewPagerAdapter extends PagerAdapter {

        private List<List<CommDialogPhotoBean>> mList;
        private int spanNum;

        public MenuViewPagerAdapter(List<List<CommDialogPhotoBean>> list, int spanNum) {
            this.mList = list;
            this.spanNum = spanNum;

        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages, so instantiateItem, which reads mList
            // directly, is never called in that case.
            if (mList != null && mList.size() > 0) {
                return mList.size();
            }
            return 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh view is inflated for each page; destroyItem removes it and nothing is
            // reused.
            View view = LayoutInflater.from(context).inflate(Res.getLayoutID("comm_dialog_viewpager_layout"), null, false);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
            LinearLayout llDot = view.findViewById(R.id.ll_dot);
            llDot.removeAllViews();
            // Draws one dot per page, marking the dot at this page's index as selected, so three
            // pages give three dots.
            for (int i = 0; i < mList.size(); i++) {

                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 0);
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(position != i ? R.drawable.comm_dialog_unselect_dot : R.drawable.comm_dialog_select_dot);
                if (llDot != null) {
                    llDot.addView(imageView);
                }
            }
            // Vertical scrolling is disabled so the page size alone limits what is shown.
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanNum) {
                @Override
                public boolean canScrollVertically() {//设置Item不可滑动
                    return false;
                }
            });
            ImageDialogAdapter sampleAdapter = new ImageDialogAdapter(context, spanNum) {
                @Override
                public void selectImage(String url, String text, int position) {
                    // Non-blank text marks an emoji: it is appended to the end of the text box and
                    // the cursor is moved after it. Otherwise the cell is a GIF and its URL
                    // becomes the image to send.
                    if (!StringUtils.isBlank(text)) {
                        reply_edittext.setText(reply_edittext.getText().toString() + text);
                        reply_edittext.setSelection(reply_edittext.getText().length());
                    } else {
                        llSelectImage.setVisibility(View.VISIBLE);
                        imageUrl = url;
                        Glide.with(context).load(imageUrl).placeholder(Res.getMipMapID("img_default"))
                                .error(Res.getMipMapID("img_default")).into(ivSelectImage);

                    }
                }

            };
            recyclerView.setAdapter(sampleAdapter);
            // The adapter's items are set after it is attached, from the page at this position.
            sampleAdapter.mList = mList.get(position);
            container.addView(view);
            return view;
        }

        /**
         * Swaps both the page lists and the column count, then refreshes the pager.
         */
        public void setList(List<List<CommDialogPhotoBean>> mList, int spanNum) {
            this.mList = mList;
            this.spanNum = spanNum;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a tab switch redraws
            // the grids with the new column count.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Asks for storage read access on API 16 and later if it is missing; otherwise opens the
     * picker limited to one image, with the current selection preselected.
     */
    private void pickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    context.getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            MultiImageSelector selector = MultiImageSelector.create(context);
            selector.count(1);
            selector.multi();
            selector.origin(mSelectPath);
            selector.start((Activity) context, REQUEST_IMAGE);
        }
    }

    /**
     * If the system says a rationale should be shown, a dialog explains the request first and asks
     * only on OK; Cancel does nothing. Otherwise the system prompt appears directly, and the
     * answer goes to the Activity under the given request code.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
    }

    /**
     * Replaces the selection with the given paths and previews the first one as a local file; a
     * null list just clears the selection, and an empty list throws at get(0).
     */
    public void setImageList(List<String> list) {
        mSelectPath.clear();
        if (list != null) {
            mSelectPath.addAll(list);
            imageUrl = mSelectPath.get(0);
            llSelectImage.setVisibility(View.VISIBLE);
            // Paths are treated as local files, so they are wrapped in a file Uri before loading.
            Uri uri = Uri.fromFile(new File(imageUrl));
            Glide.with(context).load(uri).centerCrop()
                    .thumbnail(0.1f).placeholder(Res.getMipMapID("img_default"))
                    .error(Res.getMipMapID("img_default")).into(ivSelectImage);
        }
    }

}
