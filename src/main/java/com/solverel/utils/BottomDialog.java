/*
 * Bottom-sheet form for entering invoice details in either personal (category 1) or company
 * (category 2) mode. The dialog is built on the first showBottomDialog call and reused afterwards,
 * prefilled with the name and email passed to the constructor. The two mode buttons swap the
 * label, the button styling, the tax-number row and the title text. The confirm button validates
 * the fields in order and, if they pass, hands category, title, tax number and email to the
 * OnCompletedListener, while validation failures go through a single reused Toast.
 */
package com.solverel.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solverel.R;
import com.solverel.utility.DataUtils;
import com.solverel.view.OnClickListenerWrapper;

/**
 *
 * 开票信息弹窗
 */

public class BottomDialog {

    private Context context;

    private Dialog bottomDialog;

    private Button btnEnsureBought;

    private Button btnPersonal;

    private Button btnCompany;

    private TextView tvName;

    private LinearLayout llContainer;

    private EditText etInvoice;

    private EditText etTaxNo;

    private EditText etEmail;

    private String userName;

    private String email;

    // 1：个人，2：单位
    private int category = 1;

    private Toast toast;

    private OnCompletedListener onCompletedListener;

    /**
     * Only stores the prefill values; no views exist until showBottomDialog runs.
     */
    public BottomDialog(Context context, String userName, String email) {
        this.context = context;
        this.userName = userName;
        this.email = email;
    }

    public void setOnCompletedListener(OnCompletedListener onCompletedListener) {
        this.onCompletedListener = onCompletedListener;
    }

    public void showBottomDialog() {

        // Built once; later calls show the same dialog, so typed text and the chosen mode survive
        // a dismiss and reshow.
        if (null == bottomDialog) {
            bottomDialog = new Dialog(context, R.style.BottomDialog);
            final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_invoice, null);

            ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close_dialog);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                }
            });
            btnEnsureBought = (Button) contentView.findViewById(R.id.btn_ensure);
            btnPersonal = (Button) contentView.findViewById(R.id.btn_personal_type);
            btnCompany = (Button) contentView.findViewById(R.id.btn_company_type);
            tvName = (TextView) contentView.findViewById(R.id.tv_name_label);
            llContainer = (LinearLayout) contentView.findViewById(R.id.ll_tax_container);
            etInvoice = (EditText) contentView.findViewById(R.id.edt_invoice_rise);
            etTaxNo = (EditText) contentView.findViewById(R.id.edt_tax_no);
            etEmail = (EditText) contentView.findViewById(R.id.edt_email);

            //默认填充个人信息
            etInvoice.setText(userName);
            etEmail.setText(email);

            btnCompany.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {
                    category = 2;
                    tvName.setText("单位名称");
                    btnCompany.setBackgroundResource(R.drawable.red_oval_bg_shape);
                    btnCompany.setTextColor(Color.parseColor("#DB311A"));
                    btnPersonal.setBackgroundResource(R.drawable.gray_oval_bg_shape);
                    btnPersonal.setTextColor(Color.parseColor("#333333"));
                    llContainer.setVisibility(View.VISIBLE);
                    // Switching to company clears the title so the personal name is not carried
                    // over as a company name.
                    etInvoice.setText("");
                    etInvoice.setHint("请输入单位名称");
                }
            });
            btnPersonal.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {
                    category = 1;
                    tvName.setText("个人名称");
                    btnPersonal.setBackgroundResource(R.drawable.red_oval_bg_shape);
                    btnPersonal.setTextColor(Color.parseColor("#DB311A"));
                    btnCompany.setBackgroundResource(R.drawable.gray_oval_bg_shape);
                    btnCompany.setTextColor(Color.parseColor("#333333"));
                    llContainer.setVisibility(View.GONE);
                    etInvoice.setHint("请输入您的姓名");
                    // Switching back restores the prefilled name and discards any company name
                    // typed; the tax-number field keeps its text but is hidden.
                    etInvoice.setText(userName);
                }
            });

            btnEnsureBought.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //验证->回调
                    final String title = etInvoice.getText().toString().trim();
                    String taxNo = etTaxNo.getText().toString().trim();
                    final String email = etEmail.getText().toString().trim();
                    // Checks run title first, then tax number (company only), then email; the
                    // first failure shows a tip and returns with the dialog still open.
                    if (TextUtils.isEmpty(title)) {
                        String ss = category == 1 ? "个人名称" : "单位名称";
                        showTips(context, "请输入" + ss);
                        return;
                    }
                    if (category == 2 && TextUtils.isEmpty(taxNo)) {
                        showTips(context, "请输入纳税人识别号");
                        return;
                    }
                    // In personal mode any tax number left over from company mode is dropped
                    // before the callback.
                    if (category == 1) {
                        taxNo = "";
                    }
                    // Email is optional: an empty value passes, while a non-empty one must satisfy
                    // DataUtils.verifyEmailFormat.
                    if (!TextUtils.isEmpty(email) && !DataUtils.verifyEmailFormat(email)) {
                        showTips(context, "请输入正确的邮箱");
                        return;
                    }
                    // The dialog stays open after a successful submit; closing it is left to the
                    // caller through dismiss().
                    onCompletedListener.onComplete(category, title, taxNo, email);
                }
            });
            bottomDialog.setContentView(contentView);
            // Read after setContentView, which attaches layout params to the view; the view was
            // inflated with a null parent and had none before.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // Stretches the content to the full screen width, for example 1080 pixels on a display
            // 1080 pixels wide.
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            // Anchors the window to the bottom edge of the screen.
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        bottomDialog.show();
    }

    public void dismiss() {
        if (null != bottomDialog) bottomDialog.dismiss();
    }

    private void showTips(Context context, String message) {
        // The Toast is created once, with the first message, and later calls reuse it and only
        // change its text.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setText(message);
        toast.show();
    }


    public interface OnCompletedListener {
        void onComplete(int category, String title, String taxNo, String email);
    }

}
