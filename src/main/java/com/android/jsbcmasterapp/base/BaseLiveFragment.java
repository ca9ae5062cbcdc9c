package com.android.jsbcmasterapp.base;

/**
 * Base of the live detail fragments: it holds the assist that builds the screen and hands the
 * fragment's lifecycle and back presses on to it. The assist switches its tab contents through
 * the fragment's child fragment manager (changeContent / switchContent and the current
 * {@code fragment}).
 */
public abstract class BaseLiveFragment extends BaseFragment {

    protected BaseAssist assist;

    @Override
    public void onResume() {
        super.onResume();
        if (assist != null) {
            assist.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (assist != null) {
            assist.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (assist != null) {
            assist.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPress() {
        if (assist != null) {
            assist.onBackPressed();
        } else {
            super.onBackPress();
        }
    }
}
