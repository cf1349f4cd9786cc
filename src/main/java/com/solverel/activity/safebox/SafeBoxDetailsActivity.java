/*
 * Shows the details of one safe-box contract, received as the "contract_info" intent extra along
 * with a "phone" extra, and offers a continue button that leads to RentConfirmActivity. onCreate
 * must run initView before initData, because initData writes into the TextViews that initView
 * looks up. On continue, the entity's getTotal_zhina value is passed with "0" to
 * ArithmeticUtil.strcompareTo. A true result opens a modal dialog showing that amount, and its OK
 * button forwards to RentConfirmActivity. Otherwise the activity is started directly with the same
 * two extras.
 */
package com.solverel.activity.safebox;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.entity.BoxDetailsEntity;
import com.solverel.jpush.BasemActivity;
import com.solverel.tool.ArithmeticUtil;
import com.solverel.utility.IsAvailable;
import com.solverel.view.TopBar;

public class SafeBoxDetailsActivity extends BasemActivity {
    /**
     * Kept so the dialog code inside listeners can pass this activity as the Context.
     */
    private SafeBoxDetailsActivity instance;
    private Intent intent;
    private TextView contractNum, contractEndTime, contractStatus;
    private TextView contractPoint, documentNum, contractTime, contractDeposit;
    private TextView contractRent, openWay, isInsurance;
    /**
     * Set once in initData and forwarded unchanged to RentConfirmActivity; clickListener returns
     * early while it is null.
     */
    private BoxDetailsEntity boxDetailsEntity;
    private Dialog dialogs;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_box_details);
        instance = this;
        intent = getIntent();
        initView();

        initData();
    }

    private void initView() {
        contractNum = (TextView) findViewById(R.id.box_document_num);
        contractEndTime = (TextView) findViewById(R.id.box_endtime);
        contractStatus = (TextView) findViewById(R.id.box_status);
        contractPoint = (TextView) findViewById(R.id.contract_lattice_point);
        documentNum = (TextView) findViewById(R.id.contract_document_num);
        contractTime = (TextView) findViewById(R.id.contract_hire_time);
        contractDeposit = (TextView) findViewById(R.id.contract_deposit);
        contractRent = (TextView) findViewById(R.id.contract_rent_money);
        openWay = (TextView) findViewById(R.id.contract_open_way);
        isInsurance = (TextView) findViewById(R.id.contract_isbuy_insurance);

        Button continueBtn = (Button) findViewById(R.id.continue_save_btn);
        TopBar topBar = (TopBar) findViewById(R.id.box_top_bar);

        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClickListener() {

                finish();
            }

            @Override
            public void onRightClickListener() {

            }
        });
        continueBtn.setOnClickListener(clickListener);
    }

    private void initData() {
        // The key and type must match what the starting activity puts, as SafeDepositBoxActivity
        // does with a BoxDetailsEntity under "contract_info".
        boxDetailsEntity = (BoxDetailsEntity) intent.getSerializableExtra("contract_info");
        phone = intent.getStringExtra("phone");

        contractNum.setText(boxDetailsEntity.getId_xiangzi());
        contractEndTime.setText(boxDetailsEntity.getDate_to());
        contractStatus.setText(boxDetailsEntity.getStatus_xiangzi());
        contractPoint.setText(boxDetailsEntity.getName_org());
        documentNum.setText(boxDetailsEntity.getUuid());
        contractTime.setText(boxDetailsEntity.getContract_type());
        contractDeposit.setText(boxDetailsEntity.getFee_deposit());
        contractRent.setText(boxDetailsEntity.getFee_rent());
        openWay.setText(boxDetailsEntity.getOpen_door_method());
        isInsurance.setText(boxDetailsEntity.getBaoxian_extra());
    }

    /**
     * 滞纳金框
     */

    private void showLates() {
        // A new Dialog is built on each call and stored in dialogs so the OK listener can cancel
        // it.
        dialogs = new Dialog(instance, R.style.Dialog);
        // Touching outside the dialog does not close it, so the user normally leaves through the
        // OK button.
        dialogs.setCanceledOnTouchOutside(false);
        View view = View.inflate(instance, R.layout.custom_dialog_lates, null);

        TextView rentLateFee = (TextView) view.findViewById(R.id.rent_late_money);
        TextView okButton = (TextView) view.findViewById(R.id.dialog_button_ok);

        // The amount is shown as the entity returns it with the yuan unit appended, e.g. "12.50"
        // becomes "12.50元".
        rentLateFee.setText(boxDetailsEntity.getTotal_zhina() + "元");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is cancelled before navigating so it is not still showing over this
                // activity when the user returns.
                dialogs.cancel();

                // 跳转续费原页面
                Intent intent = new Intent(SafeBoxDetailsActivity.this, RentConfirmActivity.class);
                intent.putExtra("contract_info", boxDetailsEntity);
                intent.putExtra("phone", phone);
                startActivity(intent);
            }
        });
        dialogs.setContentView(view);
        dialogs.show();
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.continue_save_btn) {
                // Nothing happens until initData has stored an entity.
                if (boxDetailsEntity == null) return ;

                // Continues only when IsAvailable.isNotFastClick() returns true, which gates
                // repeated taps.
                if (IsAvailable.isNotFastClick()) {
                    // A true result from comparing getTotal_zhina() with "0" routes through the
                    // showLates dialog first; both branches end by starting RentConfirmActivity.
                    if (ArithmeticUtil.strcompareTo(boxDetailsEntity.getTotal_zhina(), "0")) {
                        showLates();
                    } else {
                        // 跳转续费原页面
                        Intent intent = new Intent(SafeBoxDetailsActivity.this, RentConfirmActivity.class);
                        // These are the same two extras as in the dialog path, so
                        // RentConfirmActivity receives the same input either way.
                        intent.putExtra("contract_info", boxDetailsEntity);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    }
                }
            }
        }
    };
}
