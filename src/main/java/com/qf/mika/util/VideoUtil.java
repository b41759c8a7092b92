/*
 * Drives a TXVodPlayer bound to a TXCloudVideoView and a loading ProgressBar. initVideo stores the
 * view and bar, configures a new player, installs an event listener that shows or hides the bar
 * and resumes playback, then starts the URL. onPause, onResume and onDestroy pass the host's
 * lifecycle on to both the view and the player. Each checks for null, so calling them before
 * initVideo does nothing.
 */
package com.qf.mika.util;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.eb.baselibrary.view.BaseActivity;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoUtil {
    TXCloudVideoView mPlayerView;
    TXVodPlayer mVodPlayer;
    ProgressBar progressBar;
    /**
     * Every call creates a new player and overwrites the fields; an earlier player is not stopped
     * here.
     */
    public void initVideo(BaseActivity activity,TXCloudVideoView mPlayerView,String mPlayURL,ProgressBar progressBar){
        this.mPlayerView=mPlayerView;
        this.progressBar=progressBar;
        mVodPlayer = new TXVodPlayer(activity);
        //关键player对象与界面view
        mVodPlayer.setPlayerView(mPlayerView);
        // 设置渲染模式（按分辨率适配）
        mVodPlayer.setRenderMode(1);
        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setEnableAccurateSeek(true);

        config.setProgressInterval(200);

        config.setMaxBufferSize(50);
        mVodPlayer.setConfig(config);
        mVodPlayer.setLoop(false);
        // Auto-play is turned on again just before startPlay, so only that later setting applies
        // to playback.
        mVodPlayer.setAutoPlay(false);
        // 配置播放回调
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                // 播放结束
                if (event == 2006) {
                    // Looping is off, so this event is answered with resume() rather than a
                    // restart.
                    mVodPlayer.resume();
                }

                // 准备完成
                if (event == 2013) {
                    // Once the player is prepared, the bar is hidden and playback is resumed
                    // explicitly.
                    progressBar.setVisibility(View.INVISIBLE);
                    mVodPlayer.resume();       //启动播放
                }

                // 播放进度
                if (event == 2005) {
                    param.getInt("EVT_PLAYABLE_DURATION_MS");
                    param.getInt("EVT_PLAY_PROGRESS_MS");
                    param.getInt("EVT_PLAY_DURATION_MS");
                }

                // 加载开始 / 加载结束
                if (event == 2007) {
                    // The bar is visible only between the loading-start and loading-end events.
                    progressBar.setVisibility(View.VISIBLE);
                } else if (event == 2014) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
                status.getInt("NET_SPEED");
                status.getInt("VIDEO_WIDTH");
                status.getInt("VIDEO_HEIGHT");
            }
        });

        mVodPlayer.setAutoPlay(true);

        // Playback starts only after the config and listener are set, so the earliest events reach
        // the listener.
        mVodPlayer.startPlay(mPlayURL);

    }


    public void onPause() {
        // The view is paused before the player in each lifecycle call, and resumed the same way in
        // onResume.
        if(mPlayerView!=null){
            mPlayerView.onPause();
        }
        if(mVodPlayer!=null){
            mVodPlayer.pause();
        }
    }


    public void onDestroy() {
        if(mPlayerView!=null) {
            mPlayerView.onDestroy();
        }
        if(mVodPlayer!=null) {
            // The fields are kept afterwards, so a later onResume still calls into this stopped
            // player.
            mVodPlayer.stopPlay(true);
        }
    }


    public void onResume() {
        if(mPlayerView!=null) {
            mPlayerView.onResume();
        }
        if(mVodPlayer!=null) {
            mVodPlayer.resume();
        }


    }
}
