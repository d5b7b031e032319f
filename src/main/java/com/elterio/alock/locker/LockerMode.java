/*
 * Base class for unlock modes. It keeps the context and an inflater for subclasses.
 */
package com.elterio.alock.locker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 锁屏接口 抽象类
 *
 */
public abstract class LockerMode {

    private Context context;

    private LayoutInflater inflater;

    public LockerMode(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // initView runs before the subclass constructor body, so fields a subclass assigns in its
        // constructor are still null inside initView.
        initView();
    }

    protected abstract void initView();

    public abstract View getView();

    public abstract void resetInput();

    protected LayoutInflater getInflater() {
        return inflater;
    }

    public Context getContext() {
        return context;
    }

    public abstract void clearNotification();

}
