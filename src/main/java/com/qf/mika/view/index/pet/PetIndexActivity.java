package com.qf.mika.view.index.pet;

import android.content.Context;
import android.content.Intent;

import com.qf.mika.view.index.service.ServiceIndexActivity;

/**
 * 宠物服务首页: the pet-service stores (the home tile 131), listed as the services are.
 */
public class PetIndexActivity extends ServiceIndexActivity {

    public static void launch(Context context, String titleTxt) {
        context.startActivity(new Intent(context, PetIndexActivity.class).putExtra("titleTxt", titleTxt));
    }

    @Override
    protected int typeId() {
        return 131;
    }
}
