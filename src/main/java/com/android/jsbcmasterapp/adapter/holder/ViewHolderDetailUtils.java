/*
 * Builds a BaseViewHolder for a detail-list item from its integer view type.
 * getViewHolderByViewType picks a holder class name and layout name for types 0, 11 and 12. Any
 * other type falls back to AppSettingConfig.imagePos. Both names go to initViewHolder, which loads
 * the class by reflection and inflates the layout, and the returned holder is then marked to draw
 * a line.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

import java.lang.reflect.Constructor;

public class ViewHolderDetailUtils {
    public BaseViewHolder getViewHolderByViewType(Context context, int viewType) {

        BaseViewHolder holder;
        // Type 11 gives the left-picture layout, 12 the right-picture one and 0 the text-only
        // holder, while a type such as 5 reaches the default branch.
        switch (viewType) {
            case 11:
                holder = initViewHolder(context, "NormalImageHolder", "item_normal_leftpic");
                break;
            case 12:
                holder = initViewHolder(context, "NormalImageHolder", "item_normal_rightpic");
                break;
            case 0:
                holder = initViewHolder(context, "NormalNoImageHolder", "item_normal_no_pic");
                break;
            default:
                //根据配置文件里面的配置，显示左图或右图
                if (AppSettingConfig.imagePos == 1) {
                    holder = initViewHolder(context, "NormalImageHolder", "item_normal_leftpic");
                } else {
                    holder = initViewHolder(context, "NormalImageHolder", "item_normal_rightpic");
                }
                break;
        }

        holder.isHaveLine = true;
        return holder;
    }

    /**
     * 动态创建ViewHolder的方法
     */
    private BaseViewHolder initViewHolder(Context context, String cn, String resName) {
        Class clazz = null;
        try {
            // A short name such as NormalImageHolder becomes
            // com.android.jsbcmasterapp.core.holder.NormalImageHolder, and a dotted name is loaded
            // as given.
            if (cn.indexOf(".") == -1) {
                clazz = Class.forName("com.android.jsbcmasterapp.core.holder." + cn);
            } else {
                clazz = Class.forName(cn);
            }
            Constructor con = clazz.getConstructor(new Class[]{Context.class, View.class});
            // The layout is inflated with no parent and handed with the context to the class's
            // public (Context, View) constructor, and any exception on the way yields null.
            return (BaseViewHolder) con.newInstance(context, View.inflate(context, Res.getLayoutID(resName), null));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

}
