/*
 * Stand-in for the LiteAV player (native code can't run here): its playback settings, kept as set.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {

    boolean enableAccurateSeek;
    int progressInterval;
    int maxBufferSize;

    public void setEnableAccurateSeek(boolean enableAccurateSeek) {
        this.enableAccurateSeek = enableAccurateSeek;
    }

    public void setProgressInterval(int progressInterval) {
        this.progressInterval = progressInterval;
    }

    public void setMaxBufferSize(int maxBufferSize) {
        this.maxBufferSize = maxBufferSize;
    }
}
