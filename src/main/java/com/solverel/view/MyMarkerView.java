/*
 * Chart marker for a price series. On each highlight, refreshContent looks up the KlineData at the
 * entry's x index, fills in the date, label and price, and records that index in xVal for
 * getXOffset. For entries that are not a CandleEntry, it also posts a copy of the record to the
 * supplied Handler as message 1. The weekday helpers turn a yyyy-MM-dd date into a day name.
 */
package com.solverel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.solverel.R;
import com.solverel.entity.KlineData;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private TextView tvPrice;
    private TextView tvInfo;
    private List<KlineData> list;
    private String mDay;
    private Handler mhandler;
    private String type;


    /**
     * list must cover every x index the chart can highlight, since entries index into it directly.
     * A date equal to "" shows date and time, and any other value shows the date only; type "2"
     * labels the price as silver, any other type as gold.
     */
    public MyMarkerView(Context context,String date,String type,List<KlineData> list,Handler mhandler, int layoutResource) {
        super(context, layoutResource);
        this.list = list;
        this.mDay = date;
        this.type = type;
        this.mhandler = mhandler;

        tvContent = (TextView) findViewById(R.id.tvContent);
        tvPrice = (TextView) findViewById(R.id.tgoldprice);
        tvInfo = (TextView) findViewById(R.id.tvgoldprice);
    }

    /**
     * Uses the ParsePosition overload, which returns null instead of throwing when the text does
     * not parse.
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }

    public static String getWeek(String sdate) {
        // 再转换为时间
        Date date = strToDate(sdate);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The "EEEE" pattern gives the full weekday name in the default locale.
        return new SimpleDateFormat("EEEE").format(c.getTime());
    }

    /**
     * Replaces getWeek's result with a Chinese day name when it equals "1" to "7", and otherwise
     * returns it unchanged.
     */
    public static String getWeekStr(String sdate) {
        String str = getWeek(sdate);
        if ("1".equals(str)) {
            str = "星期日";
        } else if ("2".equals(str)) {
            str = "星期一";
        } else if ("3".equals(str)) {
            str = "星期二";
        } else if ("4".equals(str)) {
            str = "星期三";
        } else if ("5".equals(str)) {
            str = "星期四";
        } else if ("6".equals(str)) {
            str = "星期五";
        } else if ("7".equals(str)) {
            str = "星期六";
        }
        return str;
    }

    @Override
    public int getYOffset() {
        // The negative height lifts the marker so its bottom edge sits at the touched point.
        return -getHeight();
    }

    @Override
    public int getXOffset() {
        // Entries in the left half of the data keep the marker to the right of the point, and
        // those in the right half shift it left by its width minus 110 px. Example: with 10
        // entries, index 4 gives 0 and index 5 gives -getWidth()+110.
        if (xVal <list.size()/2) {
            return 0;
        } else {
            return -getWidth()+110;
        }
    }
    private int xVal;

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            xVal = ce.getXIndex();
            getWeekStr(list.get(ce.getXIndex()).getDate_work());
            if ("".equals(mDay)) {
                tvContent.setText(list.get(ce.getXIndex()).getDate_work() + " " + list.get(ce.getXIndex()).getTime_work());
            } else {
                tvContent.setText(list.get(ce.getXIndex()).getDate_work());
            }
            if (type.equals("2")) {
                tvInfo.setText("银价");
            } else {
                tvInfo.setText("金价");
            }
            tvPrice.setText(list.get(ce.getXIndex()).getPrice_item());
        } else {
            xVal = e.getXIndex();
            getWeekStr(list.get(e.getXIndex()).getDate_work());
            if ("".equals(mDay)) {
                tvContent.setText(list.get(e.getXIndex()).getDate_work() + " " + list.get(e.getXIndex()).getTime_work());
            } else {
                tvContent.setText(list.get(e.getXIndex()).getDate_work());
            }
            if (type.equals("2")) {
                tvInfo.setText("银价");
            } else {
                tvInfo.setText("金价");
            }
            tvPrice.setText(list.get(e.getXIndex()).getPrice_item());
            // A fresh KlineData carries only the date, price and time, so the handler receives a
            // copy rather than the list element.
            KlineData k = new KlineData();
            k.setDate_work(list.get(e.getXIndex()).getDate_work());
            k.setPrice_item(list.get(e.getXIndex()).getPrice_item());
            k.setTime_work(list.get(e.getXIndex()).getTime_work());
            Message msg = mhandler.obtainMessage();
            msg.obj = k;
            msg.what = 1;
            mhandler.sendMessage(msg);
        }
    }
}
