/*
 * Stand-in for the LiteAV VOD player (its decoder and renderer are native code that can't run
 * here). It answers on the main thread with the events a start brings: loading begins (2007), the
 * stream is prepared (2013), then, with auto play, playing begins (2004) and loading ends (2014).
 * Nothing is decoded or drawn.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private TXCloudVideoView view;
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private String url;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setRenderMode(int mode) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setLoop(boolean loop) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -1;
        this.url = url;
        event(2007);
        event(2013);
        if (autoPlay) {
            event(2004);
            event(2014);
        }
        return 0;
    }

    public void resume() {
    }

    public void pause() {
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        main.removeCallbacksAndMessages(null);
        if (clearLastFrame && view != null) view.removeAllViews();
        return 0;
    }

    private void event(int event) {
        main.post(() -> {
            if (listener != null && url != null) listener.onPlayEvent(this, event, new Bundle());
        });
    }
}
