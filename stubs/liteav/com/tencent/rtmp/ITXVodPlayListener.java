/*
 * Stand-in for the LiteAV player (its decoder and renderer are native code that can't run here):
 * the player's events.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
