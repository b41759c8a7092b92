/*
 * Stand-in for the LiteAV player (native code can't run here): its playback settings, which no
 * decoder here reads.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {

    public void setEnableAccurateSeek(boolean enableAccurateSeek) {
    }

    public void setProgressInterval(int progressInterval) {
    }

    public void setMaxBufferSize(int maxBufferSize) {
    }
}
