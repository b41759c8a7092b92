/*
 * Draws a three-way selector of recommendation types made from three radio buttons, a sliding
 * background view and several divider views. Each button's check listener switches which dividers
 * are visible. For the first and third buttons, the listener also sets viewBg's left or right
 * margin so the background moves toward the selected end. When a button becomes checked, the
 * registered CheckCallBack receives 1, 2 or 3 for the first, second or third button.
 */
package com.qf.mika.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eb.baselibrary.util.DisplayUtil;
import com.qf.mika.R;

public class FoodLocalRecommendTypeView extends RelativeLayout {
    View viewBg,viewTeseRight,viewBendiLeft,viewBendiRight,viewBidianLeft;
    RadioButton rbTese,rbBendi,rbBidian;
    /**
     * Null until setCheckCallBack is called; selections made while it is null are not reported.
     */
    CheckCallBack checkCallBack;
    public FoodLocalRecommendTypeView(Context context) {
        this(context, null);
    }

    public FoodLocalRecommendTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodLocalRecommendTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(  );
    }

    private void init() {
        View v = LayoutInflater.from( getContext() ).inflate( R.layout.layout_food_local_recommend_type,null );
        // Explicit params are needed because the layout is inflated with no parent.
        v.setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
        addView( v );
        rbTese = v.findViewById( R.id.rbTese );
        rbBendi = v.findViewById( R.id.rbBendi );
        rbBidian = v.findViewById( R.id.rbBidian );
        viewBg = v.findViewById( R.id.viewBg );
        viewTeseRight = v.findViewById( R.id.viewTeseRight );
        viewBendiLeft = v.findViewById( R.id.viewBendiLeft );
        viewBendiRight = v.findViewById( R.id.viewBendiRight );
        viewBidianLeft = v.findViewById( R.id.viewBidianLeft );

        rbTese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // viewBg must sit directly inside a ConstraintLayout in the inflated layout, or
                // this cast throws.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewBg.getLayoutParams();
                if (isChecked){
                    // Moves the background 30dp in from the left; the else branch sets the margin
                    // back to 0 when this button loses its check.
                    lp.leftMargin = DisplayUtil.dip2px(getContext(),30);
                    viewTeseRight.setVisibility( View.VISIBLE );
                    viewBendiLeft.setVisibility( View.INVISIBLE );
                    viewBendiRight.setVisibility( View.INVISIBLE );
                    viewBidianLeft.setVisibility( View.INVISIBLE );
                    if (checkCallBack!=null){
                        checkCallBack.callBack( 1 );
                    }
                }else {
                    lp.leftMargin = DisplayUtil.dip2px( getContext(),0 );
                }
                viewBg.setLayoutParams( lp );
            }
        });
        rbBendi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The middle button changes no margins; it relies on the unchecked branches of the
                // other two buttons to reset theirs.
                if (isChecked){
                    viewTeseRight.setVisibility( View.INVISIBLE );
                    viewBendiLeft.setVisibility( View.VISIBLE );
                    viewBendiRight.setVisibility( View.VISIBLE );
                    viewBidianLeft.setVisibility( View.INVISIBLE );
                    if (checkCallBack!=null){
                        checkCallBack.callBack( 2 );
                    }
                }
            }
        });

        rbBidian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewBg.getLayoutParams();
                if (isChecked){
                    viewTeseRight.setVisibility( View.INVISIBLE );
                    viewBendiLeft.setVisibility( View.INVISIBLE );
                    viewBendiRight.setVisibility( View.INVISIBLE );
                    viewBidianLeft.setVisibility( View.VISIBLE );
                    // Mirrors the first button: a 30dp right margin while checked, and 0 when
                    // unchecked.
                    lp.rightMargin =  DisplayUtil.dip2px(getContext(),30);
                    if (checkCallBack!=null){
                        checkCallBack.callBack( 3 );
                    }
                }else{
                    lp.rightMargin = DisplayUtil.dip2px( getContext(),0 );
                }
                // The params are assigned again so that the margin change takes effect in the
                // layout.
                viewBg.setLayoutParams( lp );
            }
        });

        // Runs after all listeners are attached, so the first button's dividers and margin are
        // applied from the start; checkCallBack is still null here, so no type 1 callback fires
        // for this first selection.
        rbTese.setChecked( true );

    }

    /**
     * Replaces any earlier callback; only check changes made after this call are reported.
     */
    public void setCheckCallBack(CheckCallBack checkCallBack){
        this.checkCallBack = checkCallBack;
    }

    /**
     * type is 1, 2 or 3 for the first, second or third radio button.
     */
    public interface CheckCallBack {
        void callBack(int type);
    }
}
