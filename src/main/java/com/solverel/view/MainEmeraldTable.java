/*
 * Builds a tab bar for the gem listing from an inflated layout, with an "all" tab, three category
 * tabs and a filter tab. The "all" tab opens or closes a region panel through OnABtnClickListener
 * and tracks its state in isOpenArea. Each category tab stores its code in cty, recolors the
 * labels and reports the code through OnTabBarClickListener. Both listeners must be set before the
 * user taps, since the click handlers call them without checks.
 */
package com.solverel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solverel.R;
import com.solverel.fragment.GemFragment;

public class MainEmeraldTable extends LinearLayout {

    private OnABtnClickListener  onABtnClickListener;

    public void setOnABtnClickListener(OnABtnClickListener onABtnClickListener) {
        this.onABtnClickListener = onABtnClickListener;
    }

    /**
     * Tappable tab areas; the first four share one MyClickListener that tells them apart by view
     * id, and the filter area has its own handler.
     */
    private LinearLayout  rlMAContainer, rlMEContainer,rlMCContainer,rlMFContainer,rlMOContainer;

    private TextView rlMAText,rlMEText,rlMCText,rlMOText,rlMFText;
    private ImageView ivMAPIndicators,ivMFPIndicator;
    /**
     * Category code passed to onMAPClick: it starts at "3", and the stone, colored and other tabs
     * set "0", "1" and "9"; changeColor highlights the "all" label only while it is "3".
     */
    String cty="3";

    private OnTabBarClickListener onTabBarClickListener;

    /**
     * True while the region panel opened from the "all" tab is shown; changeColor sets it, and the
     * second tap of that tab clears it.
     */
    private boolean isOpenArea = false;
    public void setOnTabBarClickListener(OnTabBarClickListener onClickListener) {
        this.onTabBarClickListener = onClickListener;
    }

    public MainEmeraldTable(Context context) {
        this(context,null);
    }

    public MainEmeraldTable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MainEmeraldTable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent, so the root layout_ attributes of the XML are not applied;
        // addView below attaches the tree to this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.mall_tab_tab_bar_item, null);

        rlMAContainer = (LinearLayout) view.findViewById(R.id.mall_emerald_all_container);
        rlMEContainer= (LinearLayout) view.findViewById(R.id.mall_emerald_stone_container);
        rlMCContainer = (LinearLayout) view.findViewById(R.id.mall_emerald_colored_container);
        rlMOContainer = (LinearLayout) view.findViewById(R.id.mall_emerald_other_container);
        rlMFContainer = (LinearLayout) view.findViewById(R.id.mall_emeral_filter_contanier);

        rlMAText = (TextView) view.findViewById(R.id.mall_emerald_all_text);
        rlMEText = (TextView) view.findViewById(R.id.mall_emerald_stone_text);
        rlMCText = (TextView) view.findViewById(R.id.mall_emerald_colored_text);
        rlMOText = (TextView) view.findViewById(R.id.mall_emerald_other_text);
        rlMFText = (TextView) view.findViewById(R.id.mall_emeral_filter_text);

        ivMAPIndicators = (ImageView) view.findViewById(R.id.id_mall_price_order_indcators);
        ivMFPIndicator = (ImageView) view.findViewById(R.id.mall_emeral_filter_icon);

        setListener();
        addView(view);
    }

    private void setListener() {

        MyClickListener listener = new MyClickListener();
        rlMAContainer.setOnClickListener(listener);
        rlMEContainer.setOnClickListener(listener);
        rlMCContainer.setOnClickListener(listener);
        rlMOContainer.setOnClickListener(listener);

        rlMFContainer.setOnClickListener(new MyOnClick());
    }

    class MyOnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            // On a filter tap, onFilterClick runs first, and then the region panel is asked to
            // display.
            onTabBarClickListener.onFilterClick();
            onABtnClickListener.regionDisplay();
        }
    }

    /**
     * Each flag shows its tab or sets it GONE so it takes no space in the bar; the "all" and
     * filter tabs are not affected.
     */
    public void setTabShow(boolean isShowMES, boolean isShowMEC , boolean isShowMOC){
        if(isShowMES){
            rlMEContainer.setVisibility(VISIBLE);
        }else{
            rlMEContainer.setVisibility(GONE);
        }

        if(isShowMEC){
            rlMCContainer.setVisibility(VISIBLE);
        }else{
            rlMCContainer.setVisibility(GONE);
        }

        if(isShowMOC){
            rlMOContainer.setVisibility(VISIBLE);
        }else{
            rlMOContainer.setVisibility(GONE);
        }
    }

    class MyClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.mall_emerald_all_container://全部
                    // When the panel is closed, changePop opens it and sets isOpenArea to true
                    // through changeColor. When it is open, the flag is cleared here and the panel
                    // is told to disappear, without repainting the label or arrow.
                    if (isOpenArea == false){
                        changePop();
                    }else if (isOpenArea == true){
                        isOpenArea = false;
                        onABtnClickListener.regionDisappear();
                    }
                    break;
                case R.id.mall_emerald_stone_container://宝石
                    // Each category tab clears the search text on GemFragment's shared instance,
                    // so that instance must exist when the tab is tapped.
                    GemFragment.instance.searchText.setText("");
                    cty="0";

                    // The tapped tab's label gets the highlight color and the other three get the
                    // default color; the next two cases repeat this with their own codes.
                    rlMEText.setTextColor(Color.parseColor("#ff5d38"));
                    rlMAText.setTextColor(Color.parseColor("#666666"));
                    rlMCText.setTextColor(Color.parseColor("#666666"));
                    rlMOText.setTextColor(Color.parseColor("#666666"));

                    onTabBarClickListener.onMAPClick(cty);
                    ivMAPIndicators.setBackgroundResource(R.drawable.gemston_arrow1_icon);
                    onABtnClickListener.regionDisplay();
                    break;
                case R.id.mall_emerald_colored_container://有色
                    GemFragment.instance.searchText.setText("");
                    cty="1";
                    rlMCText.setTextColor(Color.parseColor("#ff5d38"));

                    rlMEText.setTextColor(Color.parseColor("#666666"));
                    rlMAText.setTextColor(Color.parseColor("#666666"));
                    rlMOText.setTextColor(Color.parseColor("#666666"));

                    onTabBarClickListener.onMAPClick(cty);
                    ivMAPIndicators.setBackgroundResource(R.drawable.gemston_arrow1_icon);
                    onABtnClickListener.regionDisplay();

                    break;
                case R.id.mall_emerald_other_container://其他

                    GemFragment.instance.searchText.setText("");
                    cty="9";
                    rlMOText.setTextColor(Color.parseColor("#ff5d38"));

                    rlMEText.setTextColor(Color.parseColor("#666666"));
                    rlMAText.setTextColor(Color.parseColor("#666666"));
                    rlMCText.setTextColor(Color.parseColor("#666666"));

                    onTabBarClickListener.onMAPClick(cty);
                    ivMAPIndicators.setBackgroundResource(R.drawable.gemston_arrow1_icon);
                    onABtnClickListener.regionDisplay();
                    break;
            }
        }
    }


     /**
      * True paints the filter icon and label as selected; false restores the normal icon and the
      * default text color.
      */
     public void setFilterCondition(boolean isHaving) {
         if (isHaving) {
             ivMFPIndicator.setBackgroundResource(R.drawable.filter_selected_icon);
             rlMFText.setTextColor(Color.parseColor("#ff5d38"));
          }else{
             ivMFPIndicator.setBackgroundResource(R.drawable.filter_normal_icon);
             rlMFText.setTextColor(Color.parseColor("#666666"));
         }
    }

    /**
     * Sets isOpenArea from the argument, then picks the "all" label color and arrow from two
     * facts: whether the panel is open, and whether cty is still "3". Example: after the stone
     * tab, cty is "0", so changeColor(true) gives the default color with gemston_arrow2_icon, and
     * changeColor(false) gives gemston_arrow1_icon.
     */
    public void changeColor(boolean ifAnimate) {
        isOpenArea = ifAnimate;
        if (isOpenArea) {
           if(cty.equals("3")){
               rlMAText.setTextColor(Color.parseColor("#ff5d38"));
               ivMAPIndicators.setBackgroundResource(R.drawable.gemston_arrowc_icon);
           }else{
               rlMAText.setTextColor(Color.parseColor("#666666"));
               ivMAPIndicators.setBackgroundResource(R.drawable.gemston_arrow2_icon);
           }
        } else {
            if(cty.equals("3")){
                rlMAText.setTextColor(Color.parseColor("#ff5d38"));
                ivMAPIndicators.setBackgroundResource(R.drawable.gemston_arrow_icon);

            }else{
                rlMAText.setTextColor(Color.parseColor("#666666"));
                ivMAPIndicators.setBackgroundResource(R.drawable.gemston_arrow1_icon);
            }
        }
    }


    /**
     * The host implements this to hear filter taps and category choices; onMAPClick receives the
     * new cty value.
     */
    public interface OnTabBarClickListener {
        void onFilterClick();
        void onMAPClick(String cty);

    }

    /**
     * Notifies the host first, then marks the panel open and repaints the "all" tab.
     */
    void changePop(){
        onABtnClickListener.onABtnClick();
        changeColor(true);
    }


    /**
     * Region panel callbacks: onABtnClick opens it from the "all" tab, regionDisappear closes it,
     * and regionDisplay follows category and filter taps.
     */
    public interface OnABtnClickListener {
        void onABtnClick();
        void regionDisappear();
        void regionDisplay();
    }

}
