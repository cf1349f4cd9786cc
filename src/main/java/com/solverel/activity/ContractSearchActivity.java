/*
 * Collects a customer name, ID card number and contract number and checks that none is blank. It
 * then shows a progress dialog and opens ContractDetailsActivity with the three values as extras;
 * that screen dismisses the dialog when its request finishes. Text watchers cap the ID field at 18
 * characters and the contract field at 30, starting once either field passes 18.
 */
package com.solverel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solverel.R;
import com.solverel.jpush.BasemActivity;
import com.solverel.tool.KeybordS;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.ProgressBarUtils;

public class ContractSearchActivity extends BasemActivity {
    private LinearLayout btnBack;
    private Button btnSearch;

    private EditText userId,userName,userContract;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_search);
        initView();
        setListener();
    }

    private void setListener() {
        MyListener mlistener = new MyListener();
        btnBack.setOnClickListener(mlistener);
        btnSearch.setOnClickListener(mlistener);

        // The hint string passed in doubles as the tag that afterTextChanged uses to tell the two
        // fields apart, so it must equal the literal checked there.
        userId.addTextChangedListener(new MyTextWatcher("请输入正确的身份证号"));
        userContract.addTextChangedListener(new MyTextWatcher("请输入正确的合同编号"));
    }

    private void initView() {
         btnBack = findViewById(R.id.contract_search_activity_back);

        userName = findViewById(R.id.contract_search_activity_user_name);
        userId = findViewById(R.id.contract_search_activity_user_Id);
        userContract = findViewById(R.id.contract_search_activity_user_contract);

        btnSearch = findViewById(R.id.contract_search_activity_search);

    }

    /**
     * 验证用户输入的用户信息
     * */
    public void verifyUserInfo() {
        // Fields are checked in the order name, ID, contract, and only the first blank one gets a
        // toast. The check uses trimmed text, while the extras below carry the text as typed,
        // spaces included.
        if(!TextUtils.isEmpty(userName.getText().toString().trim())){

            if(!TextUtils.isEmpty(userId.getText().toString().trim())){
                if(!TextUtils.isEmpty(userContract.getText().toString().trim())){
                    // 加载动画
                    new ProgressBarUtils();
                    // The dialog is left open here; ContractDetailsActivity closes it in its
                    // request's onFinish.
                    ProgressBarUtils.progressBar(this);
                    Intent intent = new Intent(getApplicationContext(), ContractDetailsActivity.class);
                    intent.putExtra("name",userName.getText().toString());
                    intent.putExtra("idCard",userId.getText().toString());
                    // These extra keys must match those read in ContractDetailsActivity.initData.
                    intent.putExtra("contractNO",userContract.getText().toString());

                    startActivity(intent);

                }else {
                    ToastHelper.showCenterToast("请输入合同编号");
                }

            }else {
                ToastHelper.showCenterToast("请输入身份证号");
            }

        }else {
            ToastHelper.showCenterToast("请输入客户姓名");
        }

    }


    class MyListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.contract_search_activity_back:
                    closeKeybord();
                    finish();
                    break;
                case R.id.contract_search_activity_search:
                    verifyUserInfo();
                    break;
                default:
                    break;
            }
        }
    }


    class MyTextWatcher implements TextWatcher {
        private String where;

        public MyTextWatcher(String where) {
            this.where = where;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Nothing happens until the text passes 18 characters. For the ID field an
            // 18-character filter is installed and the excess is deleted, so pasting 20 characters
            // removes positions 18 and 19 and leaves 18. That delete fires this callback again,
            // but it then does nothing because the length is 18. For the contract field only a
            // 30-character filter is installed, so the existing text is kept and later input stops
            // at 30. setFilters replaces any filters set on the field earlier.
            if (editable.length() > 18) {
                if ("请输入正确的身份证号".equals(where)) {
                    userId.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
                    editable.delete(18, editable.length());
                } else {
                    userContract.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
                }
            }

        }
    }

    /**
     * 关闭键盘
     * */
    private void closeKeybord() {
        KeybordS.closeKeybord(userContract,this);
        KeybordS.closeKeybord(userId,this);
        KeybordS.closeKeybord(userName,this);
    }

}
