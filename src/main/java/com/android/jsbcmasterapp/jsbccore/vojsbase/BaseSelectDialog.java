/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a vertical list of
 * single-choice rows and a close button that only dismisses it. Callers set the title, cancel
 * text, items and selected index; the title and cancel text are read once, when onCreate builds
 * the views, while list and index changes reach the adapter if it already exists. Tapping a row
 * flags that row's bean as the only selected one, refreshes the adapter and then hands the
 * position and bean to the select callback. listBean is the list the adapter is built on, and both
 * the tap handler and the setters rewrite it.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.databinding.DialogBaseSelectBinding;
import com.android.jsbcmasterapp.jsbccore.vojsbase.bean.SingleSelectBean;
import com.android.jsbcmasterapp.view.UpPopBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseSelectDialog extends UpPopBottomDialog implements View.OnClickListener {

    private DialogBaseSelectBinding binding;
    /**
     * Cleared and refilled in place rather than replaced, since it is final and is the list handed
     * to the adapter when it is built.
     */
    private final List<SingleSelectBean> listBean = new ArrayList<>();
    private BaseWrapAdapter<SingleSelectVH, SingleSelectBean> adapter;
    private OnSelectCallback<SingleSelectBean> mOnSelectCallback;
    private String cancelText;
    private String titleText;

    /**
     * Not bounds-checked: an index outside the list, such as -1, leaves every bean unselected.
     */
    private int currentSelectIndex;

    /**
     * Fixed at construction and passed to every row holder to show or hide its checkbox.
     */
    private boolean showSelect = true; // 是否显示选择

    public BaseSelectDialog(Context context) {
        this(context,true);
    }
    public BaseSelectDialog(Context context,boolean showSelect) {
        super(context);
        this.showSelect = showSelect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_base_select, null, false);
        setContentView(binding.getRoot());

        binding.getRoot().setBackgroundResource(R.drawable.shape_dialog_bg);
        // Runs after setContentView because initView and initDialog need the inflated binding and
        // the window content.
        initView();
    }

    private void initView() {
        initDialog();

        // The adapter exists only from here on, so items set before the dialog is shown sit in
        // listBean and are picked up when the adapter is built.
        adapter = new BaseWrapAdapter<>(listBean, new BaseWrapAdapter.VhProvider<SingleSelectVH>() {
            @Override
            public SingleSelectVH createVH(ViewGroup parent, int viewType) {
                SingleSelectVH singleVH = new SingleSelectVH(parent);
                singleVH.addItemClickListener(new OnItemClickListener<SingleSelectBean>() {
                    @Override
                    public void onItemClick(View view, int position, SingleSelectBean bean) {
                        // With three rows, tapping position 1 sets the flags to false, true,
                        // false, so exactly one bean is marked.
                        currentSelectIndex = position;
                        for(int i=0; i<listBean.size(); i++) {
                            listBean.get(i).setDefaultSelect(i == currentSelectIndex);
                        }
                        // The list is refreshed before the callback runs, so the new selection is
                        // already on screen when the caller reacts.
                        adapter.updateData(listBean);
                        if(mOnSelectCallback != null) {
                            mOnSelectCallback.onSelect(position, bean);
                        }
                    }
                });
                singleVH.setShowSelectBox(showSelect);
                return singleVH;
            }
        });
        binding.rv.setAdapter(adapter);
        binding.rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.closeList.setOnClickListener(this);
        // An empty or null cancel text keeps the layout's own button text.
        if(!TextUtils.isEmpty(cancelText)) {
            binding.closeList.setText(cancelText);
        }
        if(!TextUtils.isEmpty(titleText)) {
            // The title is made visible only when a non-empty title was set before onCreate.
            binding.title.setText(titleText);
            binding.title.setVisibility(View.VISIBLE);
        }
    }


    private void initDialog() {
        Window window = getWindow();
        if(window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            window.setGravity(Gravity.BOTTOM);
            // The window resizes for the soft keyboard, and below it is set to full width and to
            // the height of its content.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == binding.closeList) {
            dismiss();
        }
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }
    public void setTitle(String titleText) {
        this.titleText = titleText;
    }

    /**
     * Items are copied into listBean, but an existing adapter is updated with the caller's list. A
     * null list makes addAll throw a NullPointerException.
     */
    public void setSelectList(List<SingleSelectBean> list) {
        listBean.clear();
        listBean.addAll(list);
        if(adapter != null) {
            adapter.updateData(list);
        }
    }
    /**
     * Each string becomes a new bean with only its name set. currentSelectIndex is not applied to
     * these beans, so call setCurrentSelectIndex afterwards to mark one.
     */
    public void setSelectList(String[] list) {
        List<SingleSelectBean> listSingle = new ArrayList<>();
        for(String name: list) {
            SingleSelectBean selectBean = new SingleSelectBean();
            selectBean.setItemName(name);
            listSingle.add(selectBean);
        }

        listBean.clear();
        listBean.addAll(listSingle);
        if(adapter != null) {
            adapter.updateData(listBean);
        }
    }
    /**
     * With four items and index 2, only the third bean is flagged. The select callback is not
     * called here.
     */
    public void setCurrentSelectIndex(int index) {
        currentSelectIndex = index;
        for(int i=0;i<listBean.size();i++) {
            listBean.get(i).setDefaultSelect(i == currentSelectIndex);
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Before onCreate the binding is null and this does nothing. The text is not stored, so
     * onCreate will not apply it later.
     */
    public void setCancelStyle(String text, Drawable drawable) {
        if(binding != null) {
            if(binding.closeList != null) {
                binding.closeList.setText(text);
            }
        }
    }

    public void setOnSelectCallback(OnSelectCallback<SingleSelectBean> mOnSelectCallback) {
        this.mOnSelectCallback = mOnSelectCallback;
    }
}
