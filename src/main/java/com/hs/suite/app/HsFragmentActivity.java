/*
 * Hosts HsFragment instances in a single container view and keeps its own list of hidden fragments
 * for back navigation, without using the FragmentManager back stack. On a fresh start, onCreate
 * takes the first fragment from the intent extras or from getDefaultFragment and shows it.
 * showFragment then hides or removes the current fragment according to the new fragment's flags. A
 * back press goes first to the current fragment, then to popFragment, and finally to finish.
 */
package com.hs.suite.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hs.suite.R;
import com.hs.suite.ui.widget.HsWindowInsetLayout;

import java.util.ArrayList;
import java.util.List;

import privacy.PrivacyManager;

import log.LogUtils;

/**
 * <pre>
 * Host for Fragments that handles a list of {@link HsFragment} and their transition.
 * </pre>
 */
public class HsFragmentActivity extends HsBaseActivity {

    /**
     * Resets the resources' configuration to defaults on every call, so values such as the system
     * font scale are replaced before any resource is read.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Fragments hidden under the current one, oldest first; the last entry is the one popFragment
     * shows next.
     */
    public final List<HsFragment> backStack = new ArrayList<>();

    public ContainerLayout container;
    public HsFragment currentFragment;

    public final int getContainerId() {
        return R.id.hsui_fragment_container;
    }

    /**
     * @return default Fragment if the intent names no Fragment
     */
    public HsFragment getDefaultFragment() {
        return null;
    }

    public final HsFragment getFragmentFromIntent(Intent intent) {
        // Callers name the fragment by its fully qualified class name under ext_fragment_cls, with
        // optional arguments under ext_fragment_arg.
        String clsName = intent.getStringExtra("ext_fragment_cls");
        Bundle arg = intent.getBundleExtra("ext_fragment_arg");
        if (TextUtils.isEmpty(clsName)) {
            return null;
        }
        try {
            Class cls = Class.forName(clsName);
            if (!HsFragment.class.isAssignableFrom(cls)) {
                return null;
            }
            // Needs a public no-argument constructor; otherwise newInstance throws and the catch
            // below leads to a null result.
            HsFragment fragment = (HsFragment) cls.newInstance();
            if (arg != null) {
                fragment.setArguments(arg);
            }
            return fragment;
        } catch (Exception e) {
            LogUtils.error(e, "getFirstFragmentClsFromIntent error");
        }
        return null;
    }

    public final boolean dispatchBack() {
        if (currentFragment == null) {
            return false;
        }
        boolean handled = currentFragment.handlesBackPress();
        if (handled) {
            return true;
        }
        return popFragment();
    }

    public final boolean popFragment() {
        boolean handled = false;
        HsFragment from = currentFragment;
        int stackCount = backStack.size();
        FragmentManager fm = getSupportFragmentManager();
        // With no current fragment or an empty back stack there is nothing to go back to, so the
        // activity finishes and false is returned.
        if (from != null && stackCount != 0 && fm != null) {
            HsFragment back = backStack.get(stackCount - 1);
            try {
                FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                HsFragment.FragmentAnimations animations = from.getAnimations();
                // flags 8 and 32 turn off the custom transition animations
                if (animations != null && !from.hasFlag(40)) {
                    // The leaving fragment's animation pairs are swapped so its pop pair plays
                    // now: a slide-in-right push is undone by sliding in from the left.
                    tran.setCustomAnimations(animations.popEnterAnim, animations.popExitAnim,
                            animations.enterAnim, animations.exitAnim);
                }
                tran.remove(from).show(back);
                // Allowing state loss lets a pop that is committed after the state is saved go
                // through instead of throwing.
                tran.commitAllowingStateLoss();
                currentFragment = back;
                backStack.remove(stackCount - 1);
            } catch (Exception e) {
                LogUtils.error(e, "popBackStack error");
            }
            handled = true;
        } else {
            finish();
        }
        return handled;
    }

    public void showFragment(HsFragment fragment) {
        LogUtils.debug("startFragment: %s", fragment);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Nothing is shown once the state is saved, since a normal commit would then throw
        // IllegalStateException.
        if (fragment == null || supportFragmentManager == null || supportFragmentManager.isStateSaved()) {
            return;
        }
        if (fragment.isAdded()) {
            LogUtils.warn("fragment has been added");
            return;
        }
        try {
            HsFragment from = currentFragment;
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            HsFragment.FragmentAnimations animations = fragment.getAnimations();
            // Animations are skipped for the very first fragment, when there is nothing to
            // transition from.
            if (from != null && animations != null && !fragment.hasFlag(40)) {
                tran.setCustomAnimations(animations.enterAnim, animations.exitAnim,
                        animations.popEnterAnim, animations.popExitAnim);
            }
            if (from != null) {
                // flag 2 clears the stack, flag 1 keeps the previous fragment on it
                if (fragment.hasFlag(2)) {
                    int count = backStack.size();
                    for (int i = 0; i < count; i++) {
                        tran.remove(backStack.get(i));
                    }
                    tran.remove(from);
                    backStack.clear();
                } else {
                    if (fragment.hasFlag(1)) {
                        tran.hide(from);
                        backStack.add(from);
                    } else {
                        // Without flag 1 or 2, the previous fragment is discarded and cannot be
                        // returned to.
                        tran.remove(from);
                    }
                }
            }
            if (fragment.isAdded()) {
                tran.show(fragment);
            } else {
                tran.add(getContainerId(), fragment);
            }
            tran.commit();
            currentFragment = fragment;
        } catch (Exception e) {
            LogUtils.error(e, "addFragment error");
        }
    }

    @Override
    public void onBackPressed() {
        boolean handled = dispatchBack();
        if (handled) {
            return;
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Any non-default font scale triggers getResources, which resets the configuration before
        // the framework applies the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyManager.apply(this);

        container = new ContainerLayout(this);
        container.setId(getContainerId());
        setContentView(container);

        // On recreation the FragmentManager restores added fragments itself, so a first fragment
        // is created only on a fresh start.
        if (savedInstanceState == null) {
            HsFragment fragment = getFragmentFromIntent(getIntent());
            if (fragment == null) {
                fragment = getDefaultFragment();
            }
            if (fragment != null) {
                showFragment(fragment);
            }
        }
    }

    public static class ContainerLayout extends HsWindowInsetLayout {

        public ContainerLayout(Context context) {
            super(context);
        }

    }

}
