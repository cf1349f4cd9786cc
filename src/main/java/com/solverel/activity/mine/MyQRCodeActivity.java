/*
 * Shows the user's invite code as a QR image and as text. The code is read from the yq_code entry
 * of the "login" cache and appended as a query value to a promotion page address. ZXingUtils
 * encodes that address into a 480 by 480 bitmap, and the same code is shown in red after a label.
 * The top bar's left button closes the screen.
 */
package com.solverel.activity.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.tool.CacheShare;
import com.solverel.tool.ZXingUtils;
import com.solverel.view.TopBar;

/*
*我的邀请码
*/
public class MyQRCodeActivity extends BasemActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);

        TopBar topBar = findViewById(R.id.my_qr_code_top_bar);
        topBar.setTitle("我的邀请码");
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });

        // Defaults to an empty string when nothing is cached, in which case the encoded link
        // carries an empty yqr_code value and the label shows no code.
        String yqCode = CacheShare.getValue(this, "login", "yq_code", "");

        Bitmap bmp = ZXingUtils.createQRImage("https://m.app-host.example/promotion/regPage?comefrom=M_D_M&yqr_code=" + yqCode, 480, 480);

        ImageView QRImage = (ImageView) findViewById(R.id.user_qr_code);
        QRImage.setImageBitmap(bmp);
        TextView tvQR = findViewById(R.id.user_invite);
        tvQR.setText(Html.fromHtml("<font>"+"我的邀请码:"+"</font>"+"<font color='red'>"+yqCode+"</font>" ));
    }
}
