/*
 * Serves as the browser's start page, with a search box and a shortcut grid inside a scroll view.
 * performSearch turns the typed text into an address, loads it through agentWeb, resets the search
 * box, hides this view and then calls the activity to refresh navigation and the title. While the
 * view is attached it listens on EventBus and reloads the shortcut grid from the database when a
 * notifyShortcutData event arrives. The owner must set fragment, activity, agentWeb and
 * shortcutAdapter before a search or an event reaches this view.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.adapter.RecyclerShortcutAdapter;
import com.caldatra.all.video.downloader.ui.activity.MainActivity;
import com.caldatra.all.video.downloader.ui.fragment.WebFragment;
import com.just.agentweb.AgentWeb;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebHomeView extends NestedScrollView {
    /**
     * Set by the owner; performSearch and the shortcut event both use it directly, so it must be
     * set before either runs.
     */
    public RecyclerShortcutAdapter shortcutAdapter;
    @BindView(R.id.et_search)
    public EditText mEtSearch;

    public WebHomeView(Context context) {
        super(context);
    }

    public WebHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.iv_web_search)
    ImageView mIvSearch;
    @BindView(R.id.layout_edit_text)
    ViewGroup mLayoutEditText;
    @BindView(R.id.rv_shortcut)
    public FixedRecyclerView mRvShortcut;
    public WebFragment fragment;
    public MainActivity activity;
    public AgentWeb agentWeb;

    public final void performSearch(String search) {
        if (!TextUtils.isEmpty(search) && agentWeb != null) {
            if (!search.startsWith("http")) {
                search = "https://" + search;
            }
            fragment.clearHistoryPending = true;
            agentWeb.getUrlLoader().loadUrl(search);
            shortcutAdapter.exitEditMode();
            mEtSearch.setText("");
            // Both focus flags are cleared, so the box cannot take focus by touch or by key until
            // they are turned on again.
            mEtSearch.setFocusable(false);
            mEtSearch.setFocusableInTouchMode(false);
            mLayoutEditText.setActivated(false);
            DensityUtils.hideKeyboard(activity);
            // The start page is hidden before the activity updates navigation and shows the loaded
            // address as the title.
            setVisibility(GONE);
            activity.updateNavigation();
            activity.showWebTitle(search);
        }
    }

    @OnClick(R.id.iv_clear)
    void clearSearch() {
        mEtSearch.setText("");
    }

    /**
     * Loads all stored shortcuts. With seven stored the result has eight entries, the last one
     * blank; with eight stored it has eight entries and no blank.
     */
    public List<ShortcutItem> getShortcutList() {
        ShortcutDatabaseHelper databaseHelper = new ShortcutDatabaseHelper(activity);
        List<ShortcutItem> list = databaseHelper.getShortcuts();
        // While there is room, an empty item is appended for adding a new shortcut
        if (list.size() < 8) {
            list.add(new ShortcutItem());
        }

        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyShortcutData(KeyValuePair pair) {
        if (pair.key.equals("notifyShortcutData")) {
            shortcutAdapter.replaceData(getShortcutList());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment and is undone on detach, so a detached view gets no
        // events and is not kept by EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        mIvSearch.setColorFilter(Color.parseColor("#BDBDBD"));
        // setOnClickListener makes the view clickable even with a null listener, so taps on empty
        // space are consumed here instead of reaching views behind it.
        setOnClickListener(null);
    }
}
