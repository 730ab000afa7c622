/*
 * Connects the five option views of a WebCacheOptionsView to its single onClick, which tells them
 * apart by view id. The constructor finds each view in source by id, fails with an error naming
 * the method if one is missing, keeps it and installs a debounced listener. unbind clears every
 * listener and reference and may be called only once.
 */
package com.caldatra.all.video.downloader.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldatra.all.video.downloader.R;

public class WebCacheOptionsView_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it first and uses null to detect a repeated call.
     */
    private WebCacheOptionsView target;

    private View viewEditBookmark;
    private View viewAddBookmark;
    private View viewCopyLink;
    private View viewShare;
    private View viewDelete;

    public WebCacheOptionsView_ViewBinding(WebCacheOptionsView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_edit_bookmark, "method 'onClick'");
        viewEditBookmark = view;
        // The debounced listener drops a click that arrives while another is still being handled,
        // so a double tap does not run an action such as delete twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_bookmark, "method 'onClick'");
        viewAddBookmark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy_link, "method 'onClick'");
        viewCopyLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A repeated call throws instead of failing on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Each listener captures the target, so removing it lets the views stop holding the
        // options view.
        viewEditBookmark.setOnClickListener(null);
        viewEditBookmark = null;
        viewAddBookmark.setOnClickListener(null);
        viewAddBookmark = null;
        viewCopyLink.setOnClickListener(null);
        viewCopyLink = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
