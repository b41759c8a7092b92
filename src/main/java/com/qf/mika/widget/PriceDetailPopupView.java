/*
 * Shows a price breakdown as an XPopup built around a new Content view on each call. When XPopup
 * creates that view, onCreate looks up views in the pop_price_detail layout named by
 * getImplLayoutId. It binds each key and value pair into its own row and writes the total after
 * the money sign string, so a total of "25.00" reads as that sign followed by 25.00.
 */
package com.qf.mika.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qf.mika.R;
import com.qf.mika.bean.KeyValueBean;

import java.util.List;

/**
 * The price breakdown of a checkout: its rows and the total, in a popup at the bottom of the
 * screen. A tap outside it or the back key closes it.
 */
public class PriceDetailPopupView {

    public void show(Activity activity, List<KeyValueBean> list, String total) {
        new XPopup.Builder(activity).asCustom(new Content(activity, list, total)).show();
    }

    private static class Content extends BasePopupView {
        /**
         * The list is held as given and handed to the adapter in onCreate, so the rows show its
         * contents at the time the popup is built.
         */
        private final List<KeyValueBean> list;
        private final String total;

        Content(Context context, List<KeyValueBean> list, String total) {
            super(context);
            this.list = list;
            this.total = total;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_price_detail;
        }

        @Override
        protected void onCreate() {
            // The views exist only once the popup has inflated its layout, which is why lookups
            // happen here and not in the constructor.
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Each KeyValueBean becomes one item_key_value_32dp row, with the key in tvKey and the
            // value in tvValue.
            recyclerView.setAdapter(new CommonAdapter<KeyValueBean>(getContext(), R.layout.item_key_value_32dp, list) {
                @Override
                protected void convert(ViewHolder holder, KeyValueBean keyValueBean, int position) {
                    holder.setText(R.id.tvKey, keyValueBean.key);
                    holder.setText(R.id.tvValue, keyValueBean.value);
                }
            });
            ((TextView) findViewById(R.id.tvTotalPrice)).setText(getResources().getString(R.string.money_sign) + total);
        }
    }
}
