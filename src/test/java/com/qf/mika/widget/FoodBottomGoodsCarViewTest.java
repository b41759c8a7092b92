/*
 * Robolectric tests of the bottom cart bar: each call to setGoodsCartData fills its views from a
 * cart and settings, and the tests read back texts, visibility and enabled state. For example, a
 * rate of "0.85" turns the ฿100.00 total into "折后价 ฿85.00", and it shows as "享8.5折" when the cart
 * is empty.
 */
package com.qf.mika.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.qf.mika.R;
import com.qf.mika.bean.CartBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoodBottomGoodsCarViewTest {

    /**
     * A new bar comes with each test instance; the second test reuses one bar for both of its
     * calls, so the second call has to update views the first one set.
     */
    private final FoodBottomGoodsCarView bar = new FoodBottomGoodsCarView(RuntimeEnvironment.getApplication());

    private static CartBean cart(int count, String price) {
        CartBean cart = new CartBean();
        cart.count = count;
        cart.price = price;
        return cart;
    }

    private String text(int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    @Test
    public void aFilledCartOffersGroupBuyingAtTheDiscountedPrice() {
        bar.setGoodsCartData(cart(2, "100.00"), "0.85", "35分钟", 1, "1");

        assertEquals("2", text(R.id.tvCarNum));
        assertEquals("฿100.00", text(R.id.tvTotalPrice));
        assertEquals("到店团购", text(R.id.tvGroupTxt));
        assertEquals("折后价 ฿85.00", text(R.id.tvDiscount));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.llGroupBuy).getVisibility());
    }

    @Test
    public void anEmptyCartShowsTheDineInRateAndARestingStoreOnlyItsRest() {
        bar.setGoodsCartData(cart(0, "0.00"), "0.85", "35分钟", 1, "1");
        assertEquals("到店吃，享8.5折", text(R.id.tvDiscount));
        assertFalse(bar.findViewById(R.id.llGroupBuy).isEnabled());

        // The fourth argument changes from 1 to 0: tvReset then shows and tvLookCar is hidden.
        bar.setGoodsCartData(cart(0, "0.00"), "1", "35分钟", 0, "1");
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tvReset).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.tvLookCar).getVisibility());
    }
}
