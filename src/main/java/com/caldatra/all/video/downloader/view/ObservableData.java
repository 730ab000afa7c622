package com.caldatra.all.video.downloader.view;

import android.arch.lifecycle.LiveData;

/**
 * LiveData whose setValue and postValue are public.
 */
public class ObservableData<T> extends LiveData<T> {

    /**
     * postValue may be called from any thread, but setValue only from the main thread.
     */
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

}
