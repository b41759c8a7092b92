/*
 * Stand-in for a LiteAV decoder class (obfuscated SDK internals, not served): v.java's call
 * target. Handing it a SurfaceTexture makes it the decoder's output surface.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.graphics.SurfaceTexture;

class p {

    SurfaceTexture surfaceTexture;

    static void access$4800(p decoder, SurfaceTexture texture) {
        decoder.surfaceTexture = texture;
    }
}
