/*
 * Hosts an Android ViewPager as a Weex component, with an adapter that builds one Button per page
 * on demand. initComponentHostView creates the pager, attaches the adapter and adds a page-change
 * listener whose methods do nothing. As a result, paging is never reported back to script.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXViewpager extends WXComponent<ViewPager> {
    private static final String TAG = "WXViewpager";

    /**
     * Four constructors mirror WXComponent's signatures so the framework can build the component
     * through any of them. None of them adds state.
     */
    public WXViewpager(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXViewpager(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXViewpager(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXViewpager(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    @Override
    protected ViewPager initComponentHostView(Context context) {
        final ViewPager viewPager = new ViewPager(context);
        // A fresh adapter is created for each host view. It has no data source, so the page set
        // cannot be changed from script.
        viewPager.setAdapter(new FragmentPagerAdapter());
        // All three listener methods have empty bodies, so selection and scroll changes go
        // nowhere.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return viewPager;
    }

    /**
     * Fixed set of placeholder pages, one button each.
     */
    public class FragmentPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object removed is the Button returned by instantiateItem, which is why the cast
            // to View holds.
            container.removeView((View)object);
            Log.i(TAG,"destroyItem position: "+position+" ,view: "+object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i(TAG,"instantiateItem position: "+position+" ,view: "+container);
            // A new Button is built on each call using the outer component's context, so a page
            // scrolled away and back gets a new view.
            Button button = new Button(getContext());
            button.setText("Pager "+position);
            container.addView(button);
            return button;
        }

        @Override
        public int getCount() {
            // Ten pages, positions 0 to 9.
            return 10;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so all pages are destroyed and rebuilt.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Page keys are the views themselves, so an identity comparison is enough.
            return view == o;
        }
    }

}
