/*
 * Wraps a p and a SurfaceTexture in a Runnable that, when run, passes both to p's static
 * access$4800.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.graphics.SurfaceTexture;

final class v implements Runnable {
    private final p a;
    private final SurfaceTexture b;

    private v(p decoder, SurfaceTexture texture) {
        this.a = decoder;
        this.b = texture;
    }

    /**
     * Static factory, so callers never use the private constructor.
     */
    public static Runnable a(p decoder, SurfaceTexture texture) {
        return new v(decoder, texture);
    }

    @Override public final void run() {
        p.access$4800(a, b);
    }
}
