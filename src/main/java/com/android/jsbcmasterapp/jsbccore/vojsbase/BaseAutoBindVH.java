/*
 * Backs a row holder with a data-binding layout: the constructor inflates layoutId under parent
 * and keeps the binding in mViewBinding. refreshUi records the row's position and bean, and a
 * listener added by addItemClickListener reads them at tap time.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A holder over a data-binding layout: it inflates the layout with its binding, keeps the bean it
 * shows and tells the row's taps to its listeners.
 */
public abstract class BaseAutoBindVH<B extends ViewDataBinding, T extends BaseBean> extends VojsBaseViewHolder {

    protected final B mViewBinding;
    private int position;
    private T bean;

    public BaseAutoBindVH(int layoutId, ViewGroup parent) {
        // attachToRoot false, because the list attaches the row itself.
        this(parent, DataBindingUtil.<B>inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    private BaseAutoBindVH(ViewGroup parent, B binding) {
        super(parent.getContext(), binding.getRoot());
        mViewBinding = binding;
    }

    @Override
    public void refreshUi(int position, BaseBean bean) {
        // Stored so that a later tap reports the row this holder shows now, after any reuse.
        this.position = position;
        this.bean = castBean(bean);
    }

    @SuppressWarnings("unchecked")
    protected T castBean(BaseBean bean) {
        // Unchecked: a bean of another type fails only where a subclass uses it as T.
        return (T) bean;
    }

    protected void setText(TextView view, String text) {
        // null shows as an empty text instead of the word null.
        view.setText(text == null ? "" : text);
    }

    public void addItemClickListener(final OnItemClickListener<T> listener) {
        // Reads position and bean when tapped; before the first refreshUi they are 0 and null.
        itemView.setOnClickListener(v -> listener.onItemClick(v, position, bean));
    }
}
