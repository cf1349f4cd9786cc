/*
 * Backs a ListView of mailing addresses, each row showing name, address and phone in dark text
 * when the address status is "1" and grey otherwise. Row actions reach the owning screen through
 * the Handler given to the constructor. The default container posts what=2 with the chosen
 * Address. The edit container opens MailAddressAddActivity with that address. The delete container
 * passes the position, the list and the handler to DialogUtil.Confirm. setBack records which
 * address id is highlighted, and setSelected and setBack both refresh the list.
 */
package com.solverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.activity.MailAddressAddActivity;
import com.solverel.entity.Address;
import com.solverel.utility.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MailAddressListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater linf;
    private Intent mIntent;
    private Bundle mBundle;
    private Address address;
    private List<Address> list;
    /**
     * The constructor replaces this handler with the one it receives, so messages go to the
     * caller's handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Address mAddress = (Address) msg.obj;
        }
    };
    /**
     * Starts at 99999, the same value setSelected resets it to.
     */
    private int lastPosition = 99999;
    /**
     * Id of the highlighted address; "x" is its starting value and the value setBack restores when
     * the same id is passed again.
     */
    private String aId = "x";
    private Message msg;

    public MailAddressListAdapter(Context context, List<Address> list, Handler mHandler) {
        this.context = context;
        this.list = list;
        this.mHandler = mHandler;
        this.linf = LayoutInflater.from(context);
        this.notifyDataSetChanged();
    }

    /**
     * A null list is swapped for an empty ArrayList so that getCount returns 0 instead of
     * throwing. No notification happens here, so the caller must call notifyDataSetChanged.
     */
    public void setList(List<Address> list) {
        if (list == null) {
            list = new ArrayList<Address>();
        }
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int possition, View convertView, ViewGroup parent) {
        // Copies the position into a final local so the click listeners created below can capture
        // it.
        final int num = possition;
        // Each call inflates a fresh row and ignores convertView. As a result, no state from an
        // earlier row carries over, which the highlight below depends on because it is only ever
        // set, never cleared.
        View view = linf.inflate(R.layout.mailaddress_list_item, null);
        LinearLayout addre_lay = (LinearLayout) view.findViewById(R.id.address_lay);
        ImageView choose_img = (ImageView) view.findViewById(R.id.choose_image_show);

        RelativeLayout setdefaultContainer = (RelativeLayout) view.findViewById(R.id.mailingaddress_default);
        RelativeLayout editContainer = (RelativeLayout) view.findViewById(R.id.mailingaddress_tvedit);
        RelativeLayout delectContainer = (RelativeLayout) view.findViewById(R.id.mailingaddress_tvdel);

        // 姓名 地址 电话
        TextView tvName = (TextView) view.findViewById(R.id.fragment_pickup_mailingaddress_item_tvname);
        TextView tvAddress = (TextView) view.findViewById(R.id.fragment_pickup_mailingaddress_item_tvaddress);
        TextView tvTel = (TextView) view.findViewById(R.id.fragment_pickup_mailingaddress_item_tvtel);
        ImageView isDefault = (ImageView) view.findViewById(R.id.fragment_pickup_mailingaddress_ivdefault);
        TextView tvDefault = (TextView) view.findViewById(R.id.fragment_pickup_mailingaddress_tvdefault);
        TextView tvDelete = (TextView) view.findViewById(R.id.mail_delete_textview);
        TextView tvEdit = (TextView) view.findViewById(R.id.mail_edit_textview);
        //非空
        if (list.size() != 0) {
            // 姓名 地址 电话
            tvName.setText(list.get(possition).getName());
            String desc = list.get(possition).getAddress();
            tvAddress.setText(desc);
            tvTel.setText(list.get(possition).getDianhua());

            // Status "1" gives #333333 text and address_right_icon; any other value gives #999999
            // text and right_2_icon.
            if (list.get(num).getStatus().equals("1")) {
                tvName.setTextColor(Color.parseColor("#333333"));
                tvAddress.setTextColor(Color.parseColor("#333333"));
                tvTel.setTextColor(Color.parseColor("#333333"));
                tvDefault.setTextColor(Color.parseColor("#333333"));
                tvDelete.setTextColor(Color.parseColor("#333333"));
                tvEdit.setTextColor(Color.parseColor("#333333"));
                isDefault.setBackgroundResource(R.drawable.address_right_icon);
            } else {
                tvName.setTextColor(Color.parseColor("#999999"));
                tvAddress.setTextColor(Color.parseColor("#999999"));
                tvTel.setTextColor(Color.parseColor("#999999"));
                tvDefault.setTextColor(Color.parseColor("#999999"));
                tvDelete.setTextColor(Color.parseColor("#999999"));
                tvEdit.setTextColor(Color.parseColor("#999999"));
                isDefault.setBackgroundResource(R.drawable.right_2_icon);
            }
        }
        /**
         * 地址选择容器的点击事件
         * 设置选中的地址为默认
         */
        setdefaultContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the lookup or the send is swallowed, so a click on a position
                // no longer in the list does nothing.
                try {
                    address = new Address();
                    address = list.get(num);
                    msg = new Message();
                    msg.obj = address;
                    // isdelete uses what=1, so the receiving handler can tell a set-default
                    // request from a delete by this value.
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {

                }
            }
        });
        //点击选中哪条地址
        if (list.get(possition).getId().equals(aId)) {
            // Only the row whose id equals aId gets the highlighted background and the visible
            // check image.
            addre_lay.setBackgroundResource(R.drawable.user_address_bg);
            choose_img.setVisibility(View.VISIBLE);
        }

        editContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                address = new Address();
                address = list.get(num);
                mIntent = new Intent(context, MailAddressAddActivity.class);
                mBundle = new Bundle();
                // The Address travels as a Serializable extra under the key "update".
                mBundle.putSerializable("update", address);
                mIntent.putExtras(mBundle);
                context.startActivity(mIntent);
            }
        });

        delectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long threadId = Thread.currentThread().getId();
                DialogUtil.Confirm(context, num, list, mHandler);
            }
        });
        return view;
    }

    protected void isdelete(int num) {
        address = new Address();
        address = list.get(num);
        msg = new Message();
        msg.obj = address;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * Passing the current position again resets it to 99999; any other position replaces it. For
     * example, setSelected(3) called twice leaves 99999.
     */
    public void setSelected(int position) {
        if (position == lastPosition) {
            lastPosition = 99999;
        } else
            lastPosition = position;
        notifyDataSetChanged();
    }

    public void setBack(String id) {
        if (id.equals(aId)) {
            aId = "x";
        } else
            aId = id;
        notifyDataSetChanged();
    }

}
