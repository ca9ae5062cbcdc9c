/*
 * Lists history news items with a selection checkbox beside each row for batch choosing. The
 * parent adapter's holder is created as usual. Its view is then wrapped in a horizontal row with a
 * hidden checkbox on the left and returned inside a UserCheckBoxViewHolder that forwards refreshUi
 * to it. Each bean records whether its checkbox shows and whether it is selected, so the state
 * survives view recycling. Every check change is reported to the listener set on the adapter, and
 * tapping a row routes to the item at the holder's current position.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.user.R;
import com.android.jsbcmasterapp.utils.Utils;

public class UserHistoryNewsAdapter extends NewsAdapter {
    private CheckBox checkBox;

    public UserHistoryNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = holderUtils.getViewHolderByViewType(context, parent, viewType, start);
        // Copies the adapter's display flags onto the content holder before it is wrapped.
        if (holder != null) {
            holder.isGridView = isGridView;
            holder.isDirectAccess = isDirectAccess;
            holder.isShowRightMore = isShowRightMore;
        }
        ViewGroup view = (ViewGroup) holder.itemView;
        LinearLayout container = new LinearLayout(parent.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox = new CheckBox(parent.getContext());
        // This id is how UserCheckBoxViewHolder finds the box again in its constructor.
        checkBox.setId(R.id.dynamic_checkbox_blue);
        // The box is 58 by 83 dp and centred vertically. Its selection drawable is drawn as a left
        // compound image in place of the default button, and the box stays hidden until a bound
        // bean asks for it.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Utils.dip2px(parent.getContext(), 58), Utils.dip2px(parent.getContext(), 83));
        param.gravity = Gravity.CENTER_VERTICAL;
        checkBox.setLayoutParams(param);
        checkBox.setButtonDrawable(null);
        checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_select_red, 0, 0, 0);
        checkBox.setPadding(Utils.dip2px(parent.getContext(), 15), Utils.dip2px(parent.getContext(), 30), Utils.dip2px(parent.getContext(), 15), Utils.dip2px(parent.getContext(), 30));
        checkBox.setVisibility(View.GONE);

        container.addView(checkBox);
        // The content view gets a fixed width from MyApplication.width rather than filling the
        // rest of the row.
        container.addView(view, new ViewGroup.LayoutParams(MyApplication.width, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentHolder = holder;
        UserCheckBoxViewHolder checkBoxHolder = new UserCheckBoxViewHolder(container, holder);
        // The listener is copied into a holder only when the holder is created.
        // setCheckAllChooseListener must therefore run before holders are created, or they will
        // not report check changes.
        checkBoxHolder.setBlueCheckAllChooseListener(checkAllChooseListener);
        return checkBoxHolder;
    }

    CheckAllChooseListener checkAllChooseListener;
    @Override
    public void setCheckAllChooseListener(CheckAllChooseListener listener){
        checkAllChooseListener=listener;
    }

    private BaseViewHolder contentHolder;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position is read at click time because the bound position can go stale. A value of
        // -1 means the holder no longer maps to an item, and null list entries are skipped as
        // well.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int postion = holder.getAdapterPosition();
                if (postion == -1) {
                    return;
                }
                if (list.get(postion) == null){
                    return;
                }
                NewsListBean newsItem=list.get(postion);
                // Records the item's list position on it, then lets the item route itself.
                newsItem.setPosInList(postion).Route(context, newsItem);
            }
        });
        holder.itemView.setBackgroundColor(Color.WHITE);
        super.onBindViewHolder(holder, position);
    }

    public static class UserCheckBoxViewHolder extends BaseViewHolder {
        private CheckBox cb_select;
        BaseViewHolder contentHolder;

        public UserCheckBoxViewHolder(View itemView, BaseViewHolder holder) {
            super(itemView);
            cb_select = itemView.findViewById(R.id.dynamic_checkbox_blue);
            contentHolder = holder;
        }

        @Override
        public void refreshUi(int position, BaseBean item) {
            // The wrapped holder draws the content, and only NewsListBean items get checkbox
            // handling.
            contentHolder.refreshUi(position, item);
            if (item instanceof NewsListBean) {
                setCheckedLogic((NewsListBean) item,blueCheckAllChooseListener);
            }
        }
        public CheckAllChooseListener blueCheckAllChooseListener;
        public void setBlueCheckAllChooseListener(CheckAllChooseListener listener){
            blueCheckAllChooseListener=listener;
        }

        public void setCheckedLogic(NewsListBean bean, CheckAllChooseListener checkAllChooseListener) {
            if (bean.isHistorySelectVisible) {
                cb_select.setVisibility(View.VISIBLE);
            } else {
                cb_select.setVisibility(View.GONE);
            }

            // The listener is replaced before the checked state is restored, so the setChecked
            // call below writes to this bean rather than to the bean bound earlier to this
            // recycled view. The new listener still fires when that call changes the state.
            cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the choice back to the bean so it is kept when the row is rebound,
                    // then passes it to the listener.
                    if (isChecked) {
                        bean.isSelected = true;
                    } else {
                        bean.isSelected = false;
                    }
                    if (blueCheckAllChooseListener != null) {
                        blueCheckAllChooseListener.checkAllChoose(isChecked);
                    }
                }
            });

            cb_select.setChecked(bean.isSelected);
        }
    }
}
