/*
 * Connects SupermarketStoreHotGoodsActivity's fm container and goodsCarView cart bar to views
 * under the given root and clears both in unbind. The one-argument constructor uses the window's
 * decor view as that root, so the content must already be set.
 */
package com.qf.mika.view.index.supermarket;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qf.mika.R;
import com.qf.mika.widget.BottomGoodsCarView;

public class SupermarketStoreHotGoodsActivity_ViewBinding implements Unbinder {
    private SupermarketStoreHotGoodsActivity target;

    public SupermarketStoreHotGoodsActivity_ViewBinding(SupermarketStoreHotGoodsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SupermarketStoreHotGoodsActivity_ViewBinding(SupermarketStoreHotGoodsActivity target, View source) {
        this.target = target;

        target.fm = Utils.findRequiredViewAsType(source, R.id.fm, "field 'fm'", FrameLayout.class);
        target.goodsCarView = Utils.findRequiredViewAsType(source, R.id.goodsCarView, "field 'goodsCarView'", BottomGoodsCarView.class);
    }

    @Override
    public void unbind() {
        SupermarketStoreHotGoodsActivity target = this.target;
        // Throws on a second unbind, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fm = null;
        target.goodsCarView = null;
    }
}
