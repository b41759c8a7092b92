/*
 * Reuses SupermarketIndexActivity with the type id fixed to "133" and the self-supermarket title,
 * so only the launch extras differ.
 */
package com.qf.mika.view.index.supermarket;

import android.app.Activity;
import android.content.Intent;

import com.qf.mika.R;

/**
 * Mika's own supermarkets: the stores of tile 133.
 */
public class SelfSupermarketActivity extends SupermarketIndexActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SelfSupermarketActivity.class).putExtra("type_id", "133")
                .putExtra("titleTxt", activity.getString(R.string.self_supermarket)));
    }
}
