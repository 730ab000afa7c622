/*
 * Shows an options menu for one history or bookmark entry and runs the chosen action. The list it
 * serves is read from the adapter's exact class: setAdapter shows either edit bookmark or add
 * bookmark. Delete removes the entry from the bookmark or history table and posts a KeyValuePair
 * so that subscribers reload that list. The owner sets the entry, adapter and popup after
 * inflation, and every click dismisses the popup last, even when no entry is set.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldatra.all.video.downloader.R;
import com.caldatra.all.video.downloader.adapter.RecyclerWebBookmarkAdapter;
import com.caldatra.all.video.downloader.adapter.RecyclerWebCacheAdapter;

import org.greenrobot.eventbus.EventBus;

public class WebCacheOptionsView extends FrameLayout {
    private HistoryItem data;
    private RecyclerWebCacheAdapter adapter;
    private PopupBuilder popupWindow;

    public WebCacheOptionsView(Context context) {
        super(context);
    }

    public WebCacheOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebCacheOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compares exact classes, so only RecyclerWebBookmarkAdapter itself counts as the bookmark
     * list, not a subclass of it.
     */
    private boolean isBookmarkAdapter() {
        return adapter.getClass() == RecyclerWebBookmarkAdapter.class;
    }

    @OnClick({R.id.tv_edit_bookmark, R.id.tv_add_bookmark, R.id.tv_copy_link, R.id.tv_share, R.id.tv_delete})
    public void onClick(View view) {
        if (data != null) {
            switch (view.getId()) {
                case R.id.tv_edit_bookmark:
                    new DialogBuilder(getContext()).editBookmark(data);
                    break;
                case R.id.tv_add_bookmark:
                    ShareUtils.addBookmark(getContext(), new CacheDatabaseHelper(getContext()), data);
                    break;
                case R.id.tv_copy_link:
                    ShareUtils.copyLink(getContext(), data.url);
                    break;
                case R.id.tv_share:
                    ShareUtils.shareLink(getContext(), data.url);
                    break;
                case R.id.tv_delete:
                    // A new database helper is created on each delete; nothing is kept between
                    // clicks.
                    CacheDatabaseHelper databaseHelper = new CacheDatabaseHelper(getContext());
                    if (isBookmarkAdapter()) {
                        databaseHelper.removeBookmarkData(data);
                        // The key tells subscribers which list to reload, and the value is left
                        // null.
                        EventBus.getDefault().post(new KeyValuePair("notifyBookmarkData", null));
                    } else {
                        databaseHelper.removeHistoryData(data);
                        EventBus.getDefault().post(new KeyValuePair("notifyHistoryData", null));
                    }
                    break;
            }
        }

        // Closes the menu after the action has started, including when data is null.
        if (popupWindow != null) popupWindow.dismiss();
    }

    public void setData(HistoryItem data) {
        this.data = data;
    }

    /**
     * Call this after inflation, since it looks up the two bookmark options; a null adapter leaves
     * their visibility unchanged.
     */
    public void setAdapter(RecyclerWebCacheAdapter adapter) {
        this.adapter = adapter;
        if (this.adapter != null) {
            boolean isBookmark = isBookmarkAdapter();
            // Bookmarks can be edited but not added again, while history entries can be added as
            // bookmarks but not edited.
            findViewById(R.id.tv_edit_bookmark).setVisibility(isBookmark ? VISIBLE : GONE);
            findViewById(R.id.tv_add_bookmark).setVisibility(isBookmark ? GONE : VISIBLE);
        }
    }

    public void setPopupWindow(PopupBuilder popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
