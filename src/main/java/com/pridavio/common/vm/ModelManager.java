/*
 * Keeps one process-wide ViewModelStore behind a lazily created singleton, so view models fetched
 * through getAppViewModelProvider outlive any single activity. The provider is built on the first
 * call from that activity's Application. It is then reused whatever activity is passed later.
 */
package com.pridavio.common.vm;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Application-wide view models: one ViewModelStore for the whole process.
 */
public class ModelManager implements ViewModelStoreOwner {

    private static ModelManager sInstance;
    /**
     * Nothing in this class clears the store, so the view models in it live as long as this
     * instance.
     */
    private final ViewModelStore mAppViewModelStore = new ViewModelStore();
    private ViewModelProvider mProvider;

    public static ModelManager getInstance() {
        if (sInstance == null)
            sInstance = new ModelManager();
        return sInstance;
    }

    public ViewModelProvider getAppViewModelProvider(Activity activity) {
        if (mProvider == null) {
            mProvider = new ViewModelProvider(this,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()));
        }
        return mProvider;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return mAppViewModelStore;
    }
}
