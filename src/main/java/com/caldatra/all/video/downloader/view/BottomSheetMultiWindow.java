/*
 * Shows MainActivity's open browser windows as a list in a bottom sheet. The list adapter and the
 * activity's pager adapter are separate lists that the handlers keep aligned by position. Tapping
 * an entry switches the pager, and the delete icon removes the same index from both lists and from
 * the pending media store. The header buttons close the sheet, add a window or remove all windows.
 */
package com.caldatra.all.video.downloader.view;

import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.adapter.RecyclerMultiWindowAdapter;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class BottomSheetMultiWindow extends BottomSheetDialog {
    @BindView(R.id.rv_window)
    RecyclerView mRvWindow;

    private MainActivity activity;
    private RecyclerMultiWindowAdapter adapter;

    public BottomSheetMultiWindow(MainActivity activity) {
        super(activity);

        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_multi_window, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior.from((View) view.getParent())
                .setPeekHeight(activity.getResources().getDisplayMetrics().heightPixels);

        mRvWindow.setLayoutManager(new LinearLayoutManager(this.activity));
        adapter = new RecyclerMultiWindowAdapter(this.activity.getWindows(), this.activity.mVpMain.getCurrentItem());
        mRvWindow.setAdapter(adapter);
        // The spacing values are given in dp and converted to pixels for this display.
        mRvWindow.addItemDecoration(new GridSpacingItemDecoration(1, LinearLayoutManager.VERTICAL,
                DensityUtils.dp2px(this.activity, 12), DensityUtils.dp2px(this.activity, 25),
                DensityUtils.dp2px(this.activity, 12), DensityUtils.dp2px(this.activity, 6), true));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MainActivity activity = BottomSheetMultiWindow.this.activity;
                // The position is checked against the pager count, so a tap on an entry with no
                // matching page only closes the sheet.
                if (position >= 0 && position < activity.pagerAdapter.getCount()) {
                    // Passing false switches pages without the smooth-scroll animation.
                    activity.mVpMain.setCurrentItem(position, false);
                }
                dismiss();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_delete) {
                    // Only deleting the window on screen closes the sheet; deleting any other
                    // window keeps it open for more deletions, and the rest of this handler still
                    // runs after dismiss.
                    if (position == BottomSheetMultiWindow.this.activity.mVpMain.getCurrentItem()) {
                        dismiss();
                    }
                    // Removing index 1 from windows A, B, C drops B from both lists and moves C to
                    // index 1 in each, which keeps later taps aligned.
                    BottomSheetMultiWindow.this.adapter.remove(position);
                    MainActivity activity = BottomSheetMultiWindow.this.activity;
                    // getFragment must read the page before fragments.removeAt shifts the later
                    // pages down.
                    PendingMediaStore.remove(activity.pagerAdapter.getFragment(position));
                    WebFragmentPagerAdapter pagerAdapter = activity.pagerAdapter;
                    pagerAdapter.fragments.removeAt(position);
                    // ViewPager requires this notification after its page count changes.
                    pagerAdapter.notifyDataSetChanged();
                    activity.updateWindowCount();
                    // The pager keeps the same index when the window on screen is removed, so no
                    // page change reports the window that moves into its place: the bar is
                    // updated here.
                    activity.updateNavigation();
                    activity.updateWebTitle();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_add, R.id.iv_delete_all})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // Close the sheet
                dismiss();
                break;
            case R.id.iv_add: // Open a new window
                activity.addWindow();
                dismiss();
                break;
            case R.id.iv_delete_all: {
                // Pending media for every window is cleared before the fragments go, matching the
                // per-window removal above.
                PendingMediaStore.clearAll();
                WebFragmentPagerAdapter pagerAdapter = activity.pagerAdapter;
                // The sheet's own list is not updated because the sheet closes right after.
                pagerAdapter.fragments.clear();
                pagerAdapter.notifyDataSetChanged();
                activity.updateWindowCount();
                activity.updateWebTitle();
                dismiss();
                break;
            }
        }
    }
}
