/*
 * Stand-in for RxLife's ObservableLife: subscribes, and disposes when the owner is destroyed.
 */
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Subscribes at once and disposes on ON_DESTROY through a lifecycle observer added on the main
 * thread; an owner already destroyed gets a disposed handle and no subscription.
 */
public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return io.reactivex.disposables.Disposables.disposed();
        }
        LifecycleEventObserver[] watcher = new LifecycleEventObserver[1];
        Disposable d = upstream
                .doFinally(() -> lifecycle.removeObserver(watcher[0]))
                .subscribe(onNext, onError);
        watcher[0] = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                d.dispose();
                lifecycle.removeObserver(watcher[0]);
            }
        };
        if (!d.isDisposed()) {
            if (Looper.myLooper() == Looper.getMainLooper()) lifecycle.addObserver(watcher[0]);
            else new Handler(Looper.getMainLooper()).post(() -> { if (!d.isDisposed()) lifecycle.addObserver(watcher[0]); });
        }
        return d;
    }
}
