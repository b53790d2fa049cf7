/*
 * Binds action-bar tabs to a ViewPager of fragments and keeps the two in step. Each addTab call
 * stores a TabInfo, holding a fragment class and its arguments, both as the tab's tag and in the
 * tabs list, so list index equals page index. getItem then builds a page's fragment from that
 * entry. Selecting a tab finds its TabInfo by reference and moves the pager. Swiping the pager
 * selects the matching navigation item and, through reflection, the collapsed tab spinner. The
 * constructor must run before addTab, because it wires this adapter and page listener into the
 * pager.
 */
package br.gov.miterio.receita.mei.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TabsAdapter extends FragmentPagerAdapter implements
        ActionBar.TabListener, ViewPager.OnPageChangeListener {

    public final ActionBar actionBar;
    public final Context context;
    public final AppCompatActivity activity;
    /**
     * Raw list of TabInfo in insertion order; position i here is page i and tab i.
     */
    public final ArrayList tabs = new ArrayList();
    public final ViewPager viewPager;

    public TabsAdapter(AppCompatActivity activity, ViewPager vp) {
        super(activity.getSupportFragmentManager());
        context = activity;
        actionBar = activity.getSupportActionBar();
        viewPager = vp;
        // Registering the adapter and this page listener here means page requests and swipes reach
        // this object from construction on.
        viewPager.setAdapter(this);
        this.activity = activity;
        viewPager.setOnPageChangeListener(this);
    }

    public void addTab(ActionBar.Tab tab, Class<?> cls, Bundle args) {
        TabInfo info = new TabInfo(cls, args);
        tab.setTag(info);
        tab.setTabListener(this);
        tabs.add(info);
        actionBar.addTab(tab);
        // Tells the pager that the count grew, so the new page becomes reachable.
        notifyDataSetChanged();
    }

    // Selects the tab in the action bar's collapsed tab spinner through reflection
    public final void setTabSelection(int position, boolean smoothScroll) {
        try {
            Field f = null;
            Object tabScrollView = null;
            Object tabSpinner = null;

            // Looks up the platform action_bar view id; 0 means there is no such resource, so the
            // hidden field is read from the ActionBar object itself instead of from the view.
            int actionBarId = this.activity.getResources().getIdentifier("action_bar", "id", "android");
            if (actionBarId == 0) {
                f = this.actionBar.getClass().getDeclaredField("mTabScrollView");
                f.setAccessible(true);
                tabScrollView = f.get(this.actionBar);
            } else {
                View v = this.activity.findViewById(actionBarId);
                f = v.getClass().getDeclaredField("mTabScrollView");
                f.setAccessible(true);
                tabScrollView = f.get(v);
            }
            f.setAccessible(true);
            if (tabScrollView != null) {
                f = tabScrollView.getClass().getDeclaredField("mTabSpinner");
                f.setAccessible(true);
                tabSpinner = f.get(tabScrollView);
                if (tabSpinner != null) {
                    // setSelection and requestLayout are looked up on the spinner's superclass
                    // with getDeclaredMethod, which only finds methods declared on that exact
                    // class.
                    tabSpinner.getClass().getSuperclass()
                            .getDeclaredMethod("setSelection", new Class[]{Integer.TYPE, Boolean.TYPE})
                            .invoke(tabSpinner, new Object[]{Integer.valueOf(position), Boolean.valueOf(smoothScroll)});
                    tabSpinner.getClass().getSuperclass()
                            .getDeclaredMethod("requestLayout", new Class[0])
                            .invoke(tabSpinner, new Object[0]);
                }
            }
        } catch (Exception e) {
            Log.e(TabsAdapter.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int i) {
        // Index i maps straight to the TabInfo added i-th.
        TabInfo info = (TabInfo) this.tabs.get(i);
        // Builds a new fragment from the stored class name and argument bundle.
        return Fragment.instantiate(this.context, TabInfo.getFragmentClass(info).getName(), TabInfo.getArguments(info));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the action bar in step after a swipe; for example, swiping to page 2 selects
        // navigation item 2.
        this.actionBar.setSelectedNavigationItem(position);
        setTabSelection(position, true);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        Object tag = tab.getTag();
        int i = 0;
        while (i < this.tabs.size()) {
            // Tags are compared by reference, matching the TabInfo object set as the tag in
            // addTab.
            if (this.tabs.get(i) == tag) {
                this.viewPager.setCurrentItem(i);
            }
            i++;
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    public final class TabInfo {
        public final Bundle arguments;
        public final Class fragmentClass;

        public TabInfo(Class cls, Bundle args) {
            this.fragmentClass = cls;
            this.arguments = args;
        }

        public static Bundle getArguments(TabInfo info) {
            return info.arguments;
        }

        public static Class getFragmentClass(TabInfo info) {
            return info.fragmentClass;
        }
    }
}
