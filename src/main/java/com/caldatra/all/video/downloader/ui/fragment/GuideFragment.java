/*
 * Shows a full-screen dialog that pages through five guide layouts, with a row of dots beneath.
 * onCreateView inflates and binds the layout, builds each page with a close button that dismisses
 * the dialog, creates one clickable dot per page, and marks page 0 as selected. When the pager
 * changes page, onPageSelected clears the overlay on the chosen page, darkens the others and
 * highlights the matching dot. onActivityCreated removes the dialog's title and background and
 * stretches its window.
 */
package com.caldatra.all.video.downloader.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.view.DensityUtils;
import com.caldatra.all.video.downloader.view.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍引导页面
 */

public class GuideFragment extends DialogFragment implements ViewPager.OnPageChangeListener {
    private Unbinder unbinder;
    @BindView(R.id.vp_guide)
    ViewPager mVpGuide;
    @BindView(R.id.layout_dot)
    ViewGroup mLayoutDot;
    public GuideCallback listener;
    private ViewPagerAdapter pagerAdapter;
    /**
     * pages and dots share indexes. Dot i jumps to page i, and onPageSelected walks both lists by
     * the same index.
     */
    private List<View> pages = new ArrayList<>();
    private List<View> dots = new ArrayList<>();

    /**
     * 创建引导页单页面
     *
     * @param layoutId 布局文件id
     * @return 布局root view对象
     */
    private View createGuidePage(int layoutId) {
        // Inflated without a parent. Each guide layout must contain iv_close, looked up here, and
        // layout_content, looked up in onPageSelected.
        View pageLayout = LayoutInflater.from(getContext()).inflate(layoutId, null);
        View close = pageLayout.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideFragment.this.dismiss();
            }
        });
        return pageLayout;
    }

    @Override
    @OnClick
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        //去除DialogFragment默认的标题和黑底
        Window window = getDialog().getWindow();
        // The title feature must be requested before super.onActivityCreated puts the view into
        // the dialog, because Android rejects feature requests once content is added. The
        // background and size are set afterwards on the same window.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(bundle);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_guide, container);

        // 在fragment创建view的时候通过ButterKnife绑定上布局
        unbinder = ButterKnife.bind(this, layout);

        // 创建所有的引导页面
        pages.add(createGuidePage(R.layout.layout_guide_5));
        // layout_guide_5 was added first, so it is page 0 with the first dot. Guides 1 to 4 follow
        // as pages 1 to 4.
        pages.add(createGuidePage(R.layout.layout_guide_1));
        pages.add(createGuidePage(R.layout.layout_guide_2));
        pages.add(createGuidePage(R.layout.layout_guide_3));
        pages.add(createGuidePage(R.layout.layout_guide_4));

        pagerAdapter = new ViewPagerAdapter(pages);
        mVpGuide.setAdapter(pagerAdapter);
        // With the limit equal to the page count, the pager keeps all five pages attached, so the
        // foreground set on each page in onPageSelected stays in place.
        mVpGuide.setOffscreenPageLimit(pages.size());
        mVpGuide.setPageMargin(DensityUtils.dp2px(getContext(), 8));
        mVpGuide.addOnPageChangeListener(this);

        // 创建底部的点
        for (int i = 0; i < pages.size(); i++) {
            View dot = LayoutInflater.from(getContext()).inflate(R.layout.layout_guide_dot, null);
            // Copied to a final local so each listener keeps its own index. For example, dot 2
            // scrolls smoothly to page 2.
            final int page = i;
            dot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mVpGuide.setCurrentItem(page, true);
                }
            });
            dots.add(dot);
            mLayoutDot.addView(dot);
        }
        // The change listener does not fire for the page shown at start, so the first page's
        // overlay and dot are set by calling this directly.
        onPageSelected(0);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView clears the bound view fields and the space views'
        // listeners.
        unbinder.unbind();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int page) {
        // 切换高亮覆盖
        for (int i = 0; i < pages.size(); i++) {
            // The selected page gets no overlay. The other pages get a translucent black
            // foreground.
            int overlayColor = Color.TRANSPARENT;
            if (i != page) {
                overlayColor = Color.parseColor("#60000000");
            }
            FrameLayout contentLayout = pages.get(i).findViewById(R.id.layout_content);
            // A new drawable is set on every page on each call, so a page darkened earlier is
            // cleared again when it becomes selected.
            contentLayout.setForeground(new ColorDrawable(overlayColor));
        }
        // 切换页面点
        for (int i = 0; i < dots.size(); i++) {
            int dotId = R.drawable.bg_guide_dot_unselected;
            if (i == page) {
                dotId = R.drawable.bg_guide_dot_selected;
            }
            final View pointView = dots.get(i);
            View view = pointView.findViewById(R.id.view_dot);
            view.setBackgroundResource(dotId);
        }
    }

    /**
     * 引导页回调接口
     */
    public interface GuideCallback {

    }
}
