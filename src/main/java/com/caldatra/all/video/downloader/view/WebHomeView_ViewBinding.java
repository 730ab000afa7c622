/*
 * Fills the bound fields of a WebHomeView from its inflated children and wires the clear button to
 * clearSearch. Each lookup fails with an error naming the field if the id is missing, or, for
 * typed lookups, if the view has another type. unbind nulls the fields and the listener, and it
 * may run only once.
 */
package com.caldatra.all.video.downloader.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldatra.all.video.downloader.R;

public class WebHomeView_ViewBinding implements Unbinder {
    private WebHomeView target;

    private View viewIvClear;

    public WebHomeView_ViewBinding(WebHomeView target, View source) {
        this.target = target;

        View view;
        target.mLayoutEditText = Utils.findRequiredViewAsType(source, R.id.layout_edit_text, "field 'mLayoutEditText'", ViewGroup.class);
        target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_web_search, "field 'mIvSearch'", ImageView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        // iv_clear is both a field and a click target, so it is found once, cast for the field and
        // kept for unbinding.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'clearSearch'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        viewIvClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearSearch();
            }
        });
        target.mRvShortcut = Utils.findRequiredViewAsType(source, R.id.rv_shortcut, "field 'mRvShortcut'", FixedRecyclerView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can still be cleared after this.target is set to null.
        WebHomeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutEditText = null;
        target.mIvSearch = null;
        target.mEtSearch = null;
        target.mIvClear = null;
        target.mRvShortcut = null;

        viewIvClear.setOnClickListener(null);
        viewIvClear = null;
    }
}
