/*
 * Connects the four option views of a DownloadedOptionsView to its onClick and undoes this in
 * unbind. The constructor finds each view in source by id, fails with an error naming the method
 * if one is missing, keeps a reference and installs a debounced listener. unbind removes every
 * listener and reference and may run only once.
 */
package com.caldatra.all.video.downloader.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldatra.all.video.downloader.R;

public class DownloadedOptionsView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; null marks the bindings as already
     * cleared.
     */
    private DownloadedOptionsView target;

    private View viewRename;
    private View viewShare;
    private View viewGotoWebsite;
    private View viewDelete;

    public DownloadedOptionsView_ViewBinding(DownloadedOptionsView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_rename, "method 'onClick'");
        viewRename = view;
        // DebouncingOnClickListener ignores a click that arrives while another debounced click is
        // still being handled, so a quick double tap runs onClick only once.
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
        view = Utils.findRequiredView(source, R.id.tv_goto_website, "method 'onClick'");
        viewGotoWebsite = view;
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
        // A second call throws instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing each listener stops the option views from holding the target through the
        // listener objects.
        viewRename.setOnClickListener(null);
        viewRename = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewGotoWebsite.setOnClickListener(null);
        viewGotoWebsite = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
