/*
 * Shows a fixed info page. Only when the launching intent carries the int extra "type" equal to 1
 * do the title and body text get replaced; any other value, or no extra at all (default 0), leaves
 * the layout's own text. initView must run before initData, which writes to the views it finds.
 */
package com.solverel.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.view.TopBarWhite;

public class ZJKSActivity extends BasemActivity {

    private TopBarWhite tb;
    private TextView tvContent;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_zjks);
        initView();
        initData();
    }

    private void initData() {
        int type  = getIntent().getIntExtra("type",0);
        if (type == 1){
            tb.setTitle("委托回购");
            tvContent.setText("您的惠购金订单货品请妥善保管，货品如需回购变现可随时联系客服咨询(400-000-0000)或到示例珠宝门店直接办理。");
        }
    }

    private void initView() {
        tb = (TopBarWhite) findViewById(R.id.zgjk_dai_baoguan);
        // The back arrow closes the page, and the right action does nothing.
        tb.setOnTopBarClickListener(new TopBarWhite.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });
        tvContent = (TextView) findViewById(R.id.content);
    }
}
