/*
 * Provides the shared frame of the player's overlay panels. The constructor inflates the
 * subclass's layout into the frame, finds the optional list and gives it a layout manager, makes
 * the frame listen to its own taps, and only then calls initView. Subclasses fill mData and set
 * the adapter in initView. Because initView runs from the super constructor, fields that a
 * subclass initializes in its own declarations are not yet set at that point. onViewDismiss
 * detaches the panel and reports the panel's class name to DefinitionMsgUtil.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the panels shown over the player (speed, definition, timer, projection, more...). The
 * layout from getLayoutId may hold a RecyclerView "recycler_view" for mData. A tap on the panel
 * outside its content closes it.
 */
public abstract class FunctionView<T> extends FrameLayout implements View.OnClickListener {
    protected View mContentView;
    protected RecyclerView mRecyclerView;
    /**
     * Built during field initialization, which precedes the constructor body, so the list already
     * exists when initView runs.
     */
    protected List<T> mData = new ArrayList<>();

    public FunctionView(Context context) {
        super(context);
        // attachToRoot is false, so the inflated root is returned and added explicitly on the next
        // line, while its layout parameters still come from this frame.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(mContentView);
        mRecyclerView = mContentView.findViewById(getWidgetId("recycler_view"));
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(getLayoutManager());
        }
        setOnClickListener(this);
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    protected int getWidgetId(String name) {
        return Res.getWidgetID(name);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            onViewDismiss();
        }
    }

    /**
     * Empty default for subclasses to override; the panels here set listeners on their own
     * adapters instead.
     */
    public void onItemClick(View view, T data, int position) {
    }

    /**
     * Takes the panel off the player.
     */
    public void onViewDismiss() {
        // The parent check lets dismiss run even when the panel was never attached; the report
        // below is sent either way.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The runtime subclass's simple name is reported, so an anonymous subclass, such as the
        // one in ProjectionPopDialog, reports an empty name.
        DefinitionMsgUtil.onPlayerUnitView(getClass().getSimpleName(), true);
    }

    protected void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
