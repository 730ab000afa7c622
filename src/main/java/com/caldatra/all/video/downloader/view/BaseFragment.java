/*
 * Inflates the layout from getLayoutId, binds its views and runs initView. onDestroyView releases
 * the binding so views from a destroyed layout are not held.
 */
package com.caldatra.all.video.downloader.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initView();

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept for onDestroyView. initView runs after binding, so bound views are
        // usable there.
        unbinder = ButterKnife.bind(this, contentView);

        initView();

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
