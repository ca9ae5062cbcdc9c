/*
 * Binds an item_replay_program row from its root view: mapBindings looks up six views by id into
 * numbered slots, with the root in slot 0. The private constructor casts those slots into the
 * public fields: name, time, a playing marker, back and live labels, and a Lottie animation. The
 * layout declares no variables, so nothing is ever bound beyond holding the views.
 */
package com.android.jsbcmasterapp.jsbccore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.android.jsbcmasterapp.jsbccore.R;

/**
 * Binding of item_replay_program, as the data-binding compiler generates it: the layout declares no
 * variables, so it only holds the views that have ids.
 */
public class ItemReplayProgramBinding extends NoVariableBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.program_name, 1);
        sViewsWithIds.put(R.id.time, 2);
        sViewsWithIds.put(R.id.playing, 3);
        sViewsWithIds.put(R.id.tv_back, 4);
        sViewsWithIds.put(R.id.tv_live, 5);
        sViewsWithIds.put(R.id.vojs_play_animation, 6);
    }

    @NonNull
    public final android.widget.TextView programName;
    @NonNull
    public final android.widget.TextView time;
    @NonNull
    public final android.view.View playing;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvLive;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView vojsPlayAnimation;

    public ItemReplayProgramBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six ids mapped above; adding an id means raising this
        // count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ItemReplayProgramBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.programName = (android.widget.TextView) bindings[1];
        this.time = (android.widget.TextView) bindings[2];
        // Kept as a plain View, so any view type under the playing id is accepted.
        this.playing = (android.view.View) bindings[3];
        this.tvBack = (android.widget.TextView) bindings[4];
        this.tvLive = (android.widget.TextView) bindings[5];
        // The view under vojs_play_animation must be a LottieAnimationView, or this cast throws
        // ClassCastException.
        this.vojsPlayAnimation = (com.airbnb.lottie.LottieAnimationView) bindings[6];
        ((View) bindings[0]).setTag(null);
        // Stores this binding in the root's tag, so the view can be traced back to it.
        setRootTag(root);
    }
}
