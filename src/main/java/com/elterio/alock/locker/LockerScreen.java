/*
 * Base class for the main lock page. It keeps the context, the host LockerView and an inflater.
 */
package com.elterio.alock.locker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 锁屏主界面
 *
 */
public abstract class LockerScreen {
    public LockerScreen(Context context, LockerView view) {
        this.context = context;
        this.host = view;
        this.inflater = LayoutInflater.from(context);
        // Called before the subclass constructor body, so subclass fields assigned there are still
        // unset during initView.
        initView();
    }

    private LockerView host;

    private Context context;

    private LayoutInflater inflater;

    protected abstract void initView();

    public abstract View getView();

    protected LayoutInflater getInflater() {
        return inflater;
    }

    public Context getContext() {
        return context;
    }

}
