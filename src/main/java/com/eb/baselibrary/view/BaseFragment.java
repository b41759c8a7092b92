/*
 * Gives each fragment a view lifecycle. onCreateView inflates the subclass layout and binds its
 * fields. onViewCreated registers with the default EventBus and then calls initData. onDestroyView
 * unregisters and releases the binding. Events arrive on the main thread and are passed to
 * handlerEventMessage, which subclasses override.
 */
package com.eb.baselibrary.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eb.baselibrary.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The app's fragment: inflates setLayoutId(), binds its views, receives MessageEvents while its
 * views exist, and loads in initData once the views are there.
 */
public abstract class BaseFragment extends BaseToastFragment {

    private Unbinder unbinder;

    protected abstract int setLayoutId();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so this check covers any path
        // where the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Delivery runs on the main thread, so overrides of handlerEventMessage may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        handlerEventMessage(event);
    }

    public void handlerEventMessage(MessageEvent event) {
    }
}
