/*
 * Base fragment whose view, show and hide callbacks and immersive state are driven by its host. A
 * bit field of flags steers how HsFragmentActivity adds or removes the fragment and whether
 * transitions animate. Bit 16 decides immersive mode each time the fragment is shown. onShow and
 * onHide cascade to an optional child fragment, so a nested chain follows the visibility of its
 * outer fragment.
 */
package com.hs.suite.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.hs.suite.R;

import log.LogUtils;

/**
 * Fragment hosted by {@link com.hs.suite.app.HsFragmentActivity}.
 * Its layout from {@link #getLayoutRes()} is wrapped in a {@link WrapperLayout} and passed to
 * {@link #initViews(View, Bundle)}; {@link #onShow()} and {@link #onHide()} follow hidden-state changes.
 */
public abstract class HsFragment extends Fragment {

    /**
     * The constructor order is enter, exit, popEnter, popExit, which is the order
     * setCustomAnimations takes.
     */
    public static final FragmentAnimations slideAnimations = new FragmentAnimations(
            R.anim.hsui_frag_slide_in_right,
            R.anim.hsui_frag_slide_out_left,
            R.anim.hsui_frag_slide_in_left,
            R.anim.hsui_frag_slide_out_right);

    /**
     * Push and pop use the same fade in and fade out.
     */
    public static final FragmentAnimations fadeAnimations = new FragmentAnimations(
            R.anim.hsui_frag_fade_in,
            R.anim.hsui_frag_fade_out,
            R.anim.hsui_frag_fade_in,
            R.anim.hsui_frag_fade_out);

    /**
     * Receives onShow and onHide after this fragment handles them; it stays null when there is no
     * nested fragment.
     */
    public HsFragment childFragment;

    public FragmentAnimations animations = slideAnimations;

    /**
     * Bits read by the host: 1 keeps the previous fragment on the back stack, 2 clears the stack,
     * 8 or 32 turns off animations, and 16 turns on immersive mode.
     */
    public int flags;

    public final void syncImmersive() {
        // flag 16 switches the host activity into immersive mode
        boolean immersive = hasFlag(16);
        if (getHostActivity() != null) {
            getHostActivity().setImmersiveMode(immersive);
        }
    }

    @LayoutRes
    public abstract int getLayoutRes();

    /**
     * Assumes the host is an HsFragmentActivity, since any other activity makes the cast throw
     * ClassCastException; before attach, getActivity returns null.
     */
    public final HsFragmentActivity getHostActivity() {
        return (HsFragmentActivity) getActivity();
    }

    public FragmentAnimations getAnimations() {
        return animations;
    }

    /**
     * Returns true if any bit of flag is set: with flags 8, hasFlag(40) computes 8 & 40 = 8, so
     * the result is true.
     */
    public boolean hasFlag(int flag) {
        return (flag & flags) != 0;
    }

    /**
     * Return true to consume a back press; the default lets the host pop this fragment.
     */
    public boolean handlesBackPress() {
        return false;
    }

    public abstract void initViews(View rootView, Bundle savedInstanceState);

    public void onHide() {
        LogUtils.info("onHide: %s", this);
        if (childFragment != null) {
            childFragment.onHide();
        }
    }

    public void onShow() {
        LogUtils.info("onShow: %s", this);
        syncImmersive();
        if (childFragment != null) {
            childFragment.onShow();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info("onCreate: %s", this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.info("onCreateView: %s", this);
        // The inflater and container passed in are not used. The wrapper built from the context is
        // both handed to initViews and returned as this fragment's view.
        WrapperLayout wrapperLayout = WrapperLayout.fromLayout(getContext(), getLayoutRes());
        initViews(wrapperLayout, savedInstanceState);
        return wrapperLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.info("onDestroy: %s", this);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        if (isHidden) {
            onHide();
        } else {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.info("onPause: %s", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.info("onResume: %s", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.info("onStop: %s", this);
    }

    public static final class FragmentAnimations {
        public final int enterAnim;
        public final int exitAnim;
        public final int popEnterAnim;
        public final int popExitAnim;

        public FragmentAnimations(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            this.popEnterAnim = popEnterAnim;
            this.popExitAnim = popExitAnim;
        }
    }

}
