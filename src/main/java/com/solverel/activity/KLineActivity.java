/*
 * Shows a gold or silver price trend as a line chart over one day, seven days or thirty days, and
 * keeps a live price label refreshed while the screen is visible. A range or product choice calls
 * DataManipulationKLine, which posts a signed request. On success it parses the points into kList,
 * then runs initLineChart (axes and y range), initMAChart (reverse, marker, setData) and the gold
 * or silver header method, in that order. The fields goldSilver, rangeDays, isGold and kList are
 * shared by the click listeners, the chart code and the handlers. A background thread started in
 * onResume wakes every 20 s and triggers dapanPrice, whose result reaches mhandler as a
 * PriceEntity message.
 */
package com.solverel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.solverel.R;
import com.solverel.activity.goldorsilver.GoodsSellActivity;
import com.solverel.entity.KlineData;
import com.solverel.entity.PriceEntity;
import com.solverel.jpush.AppManager;
import com.solverel.jpush.BasemActivity;
import com.solverel.jpush.ExampleUtil;
import com.solverel.tool.CommonInterface;
import com.solverel.tool.ToastHelper;
import com.solverel.utility.CustomDialogUtils;
import com.solverel.utility.EncryDataUtils;
import com.solverel.utility.logo;
import com.solverel.view.MyMarkerView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as both gesture and value-selected listener of the chart in initView; all of those
 * callbacks are empty, so touch feedback comes only through the marker view and mhandler.
 */
public class KLineActivity extends BasemActivity implements OnChartGestureListener, OnChartValueSelectedListener {
    private Activity activity;
    private LinearLayout llBack;
    private String uid;
    private LineChart mlinechart;
    /**
     * Follows the gold/silver radio buttons and is also set by goldAccountDetail and
     * sivlerAccountDetail, so it matches the product whose header was last drawn.
     */
    private boolean isGold = true;
    private TextView tradeTime,stopTime,priceSource;
    private LinearLayout weekTime;
    /**
     * Replaced on every successful response and reversed in place by initMAChart, so after a load
     * its last element is the first point the server returned.
     */
    private List<KlineData> kList = new ArrayList<>();
    private LinearLayout kday;
    private LinearLayout kweek;
    private LinearLayout kmonth;
    private TextView oneDay;
    private TextView oneDayLin;
    private TextView seDay;
    private TextView seDayLin;
    private TextView thDay;
    private TextView thDayLin;
    //用于判断是日线、周线还是月线
    private int rangeDays = 1;
    /**
     * Start as the intent extras, are replaced by live values in mhandler, and are parsed by the
     * header methods, which need them non-null and numeric.
     */
    private String goldprice;
    private String silverprice;
    private TextView textPrice;
    private PriceEntity rtList;
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 价格的高亮显示【右边的价格与时间】与价格线联动的
                KlineData uu = (KlineData) msg.obj;
                if (uu != null) {
                    // Values above 100 get two decimals and the rest three, e.g. 385.456 gives
                    // "385.46" and 4.1234 gives "4.123".
                    if (Double.valueOf(uu.getPrice_item()) > 100) {
                        //如果大于100保留两位
                        DecimalFormat df = new DecimalFormat("#0.00");
                        String price = df.format(Double.valueOf(uu.getPrice_item()));
                        textZPrice.setText(price);
                    } else {//如果小于100保留三位
                        DecimalFormat df = new DecimalFormat("#0.000");
                        String price = df.format(Double.valueOf(uu.getPrice_item()));
                        textZPrice.setText(price);
                    }

                    // Only the one-day view adds the time of day, because the week and month
                    // points are shown by date alone.
                    if (rangeDays == 1) {
                        textZDate.setText(uu.getDate_work() + "  " + uu.getTime_work());
                    } else {
                        textZDate.setText(uu.getDate_work());
                    }
                }
            } else {
                // 接受解析到的实时金银价
                rtList = (PriceEntity) msg.obj;
                goldprice = rtList.getGold();
                silverprice = rtList.getSilver();
                // Any goldSilver other than "2", including null, shows the gold price.
                if ("2".equals(goldSilver)) {
                    //如果是2就是銀價
                    textPrice.setText(silverprice);
                } else {
                    textPrice.setText(goldprice);
                }
            }
        }
    };
    private TextView textZPrice;
    private TextView textZDate;
    private TextView textgoldS;
    private Intent intent;
    /**
     * "1" for gold and "2" for silver; it is sent as the request type and passed to
     * GoodsSellActivity.
     */
    private String goldSilver;
    String vPrice;
    String vsPrice;
    String time;
    /**
     * Scratch value for setData's week and month labels, holding the day of month last parsed.
     */
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_k_line);
        // Kept for dapanPrice, which builds CommonInterface from it.
        activity = KLineActivity.this;
        logo l = new logo(this);
        // An empty uid makes the sell button show the login dialog instead of opening the sell
        // screen.
        uid = l.Login_();
        intent = getIntent();
        // initView must run before the listeners are attached below, since it looks up the views
        // they are attached to.
        initView();
        initData();
        kday.setOnClickListener(clickListener);
        kweek.setOnClickListener(clickListener);
        kmonth.setOnClickListener(clickListener);
        llBack.setOnClickListener(clickListener);
        findViewById(R.id.kline_buy_btn).setOnClickListener(clickListener);
        findViewById(R.id.kline_sell_btn).setOnClickListener(clickListener);
    }

    private void initData() {
        // The first load is the one-day chart for the product passed by the caller.
        goldSilver = intent.getStringExtra("type");
        goldprice = intent.getStringExtra("goldPrice");
        silverprice = intent.getStringExtra("silverprice");
        DataManipulationKLine(goldSilver, "24");
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.activity_k_line_back);
        RadioGroup rgBody = (RadioGroup) findViewById(R.id.product_kline_rgBody);
        kday = (LinearLayout) findViewById(R.id.fragment_k_line_oneday_time);
        kweek = (LinearLayout) findViewById(R.id.fragment_k_line_sevday_k);
        kmonth = (LinearLayout) findViewById(R.id.fragment_k_line_month_k);
        oneDay = (TextView) findViewById(R.id.fragment_k_line_oneday_timetext);
        oneDayLin = (TextView) findViewById(R.id.fragment_k_line_oneday_timetextl);
        seDay = (TextView) findViewById(R.id.fragment_k_line_sevday_ktext);
        seDayLin = (TextView) findViewById(R.id.fragment_k_line_sevday_ktextl);
        thDay = (TextView) findViewById(R.id.fragment_k_line_month_ktext);
        thDayLin = (TextView) findViewById(R.id.fragment_k_line_month_ktextl);
        //实时金银价格
        textPrice = (TextView) findViewById(R.id.kline_current_price);
        //折线的价格和时间
        textZPrice = (TextView) findViewById(R.id.kline_check_price);
        textZDate = (TextView) findViewById(R.id.kline_check_time);
        //金银价的交易状态
        textgoldS = (TextView) findViewById(R.id.kline_current_drict);
        tradeTime = (TextView) findViewById(R.id.gold_silver_trading);
        stopTime = (TextView) findViewById(R.id.gold_silver_stop_trading);
        priceSource = (TextView) findViewById(R.id.gold_silver_source);
        weekTime = (LinearLayout) findViewById(R.id.gold_silver_week_trading);
        mlinechart = (LineChart) findViewById(R.id.times_line);
        rgBody.setOnCheckedChangeListener(checkedListener);
        mlinechart.setOnChartGestureListener(this);
        mlinechart.setOnChartValueSelectedListener(this);
        mlinechart.setDrawGridBackground(true);
    }

    /**
     * 根据当前选择 来切换 金价还是银价
     */
    public void changeProductTye() {
        // Both branches reset to the one-day tab before loading the chosen product.
        if (isGold) {
            rangeDays = 1;
            inittextchange();
            DataManipulationKLine("1", "24");
            // Runs before the new response arrives, so the header's point price still comes from
            // the previous kList until the callback calls this method again.
            goldAccountDetail("");
        } else {
            rangeDays = 1;
            inittextchange();
            DataManipulationKLine("2", "24");
            sivlerAccountDetail("");
        }
    }

    /**
     * K线金价切换黄金
     */
    private void goldAccountDetail(String data) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // Turns a comma decimal separator into a dot, e.g. "385,46" becomes "385.46", so
        // Double.valueOf can parse it.
        goldprice = goldprice.replace(",", ".");
        vPrice = df.format(Double.valueOf(goldprice));
        // With zero or one point the chart readout is left unchanged.
        if (kList.size() > 1) {
            String zdGoldPrice = kList.get(kList.size() - 1).getPrice_item();
            // An empty argument shows date and time; the network callback passes "24", "7" or
            // "30", so there only the date is shown.
            if ("".equals(data)) {
                time = kList.get(kList.size() - 1).getDate_work() + "  " + kList.get(kList.size() - 1).getTime_work();
            } else {
                time = kList.get(kList.size() - 1).getDate_work();
            }
            textZPrice.setText(df.format(Double.valueOf(zdGoldPrice)));
            textZDate.setText(time);
        }
        priceSource.setText("恒福的金价来源");
        tradeTime.setText("上海黄金交易所交易期间，恒福金价实时参照上海黄金交易所最新成交价；");
        stopTime.setText("上海黄金交易所休盘期间，恒福金价实时参照国际金价最新成交价；");
        weekTime.setVisibility(View.VISIBLE);
        textPrice.setText(vPrice);
        textgoldS.setText("实时金价");
        // Recording the product here makes later tab clicks and the sell button use it.
        goldSilver="1";
        isGold=true;
    }

    private void sivlerAccountDetail(String data) {
        //K线金价切换銀
        DecimalFormat df = new DecimalFormat("#0.000");
        // Silver uses three decimals, e.g. 4.1 becomes "4.100".
        vsPrice = df.format(Double.valueOf(silverprice));
        if (kList.size() > 1) {
            String zdSilverPrice = kList.get(kList.size() - 1).getPrice_item();
            if ("".equals(data)) {
                time = kList.get(kList.size() - 1).getDate_work() + "  " + kList.get(kList.size() - 1).getTime_work();
            } else {
                time = kList.get(kList.size() - 1).getDate_work();
            }
            textZPrice.setText(df.format(Double.valueOf(zdSilverPrice)));
            textZDate.setText(time);
        }
        priceSource.setText("恒福的银价来源");
        tradeTime.setText("上海黄金交易所交易期间，恒福银价实时参照上海黄金交易所最新成交价；");
        stopTime.setText("上海黄金交易所休盘期间，恒福银价参照上海黄金交易所收盘价，银价不发生波动。");
        // The weekend trading note applies only to gold, so it is hidden for silver and shown
        // again by goldAccountDetail.
        weekTime.setVisibility(View.GONE);
        textPrice.setText(vsPrice);
        textgoldS.setText("实时银价");
        goldSilver="2";
        isGold=false;
    }

    private void inittextchange() {
        //天 周 月的文字变化
        if (rangeDays == 1) {
            oneDay.setTextColor(Color.parseColor("#FF5D38"));
            oneDayLin.setBackgroundColor(Color.parseColor("#FF5D38"));
            seDay.setTextColor(Color.parseColor("#333333"));
            seDayLin.setBackgroundColor(Color.parseColor("#FFFFFF"));
            thDay.setTextColor(Color.parseColor("#333333"));
            thDayLin.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (rangeDays == 7) {
            oneDay.setTextColor(Color.parseColor("#333333"));
            oneDayLin.setBackgroundColor(Color.parseColor("#FFFFFF"));
            seDay.setTextColor(Color.parseColor("#FF5D38"));
            seDayLin.setBackgroundColor(Color.parseColor("#FF5D38"));
            thDay.setTextColor(Color.parseColor("#333333"));
            thDayLin.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (rangeDays == 30) {
            oneDay.setTextColor(Color.parseColor("#333333"));
            oneDayLin.setBackgroundColor(Color.parseColor("#FFFFFF"));
            seDay.setTextColor(Color.parseColor("#333333"));
            seDayLin.setBackgroundColor(Color.parseColor("#FFFFFF"));
            thDay.setTextColor(Color.parseColor("#FF5D38"));
            thDayLin.setBackgroundColor(Color.parseColor("#FF5D38"));
        }
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            // Setting isGold first is required, since changeProductTye branches on it.
            if (arg1 == R.id.product_kline_gold) {
                isGold = true;
                changeProductTye();
            } else if (arg1 == R.id.product_kline_silver) {
                isGold = false;
                changeProductTye();
            }
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //返回
                case R.id.activity_k_line_back:
                    finish();
                    break;
                // 点击的结果
                case R.id.fragment_k_line_oneday_time:
                    // rangeDays must be set before the request, because setData and initLineChart
                    // read it when the response arrives.
                    rangeDays = 1;
                    inittextchange();
                    DataManipulationKLine(goldSilver, "24");
                    break;
                case R.id.fragment_k_line_sevday_k:
                    rangeDays = 7;
                    inittextchange();
                    DataManipulationKLine(goldSilver, "7");
                    break;
                case R.id.fragment_k_line_month_k:
                    rangeDays = 30;
                    inittextchange();
                    DataManipulationKLine(goldSilver, "30");
                    break;
                //买入购买
                case R.id.kline_buy_btn:
                    // Finishes the other activities tracked by AppManager, then opens MainActivity
                    // with the "sell" and "in" extras and closes this screen.
                    AppManager.getInstance().finishOtherActivity(KLineActivity.class);
                    Intent intent = new Intent(KLineActivity.this, MainActivity.class);
                    intent.putExtra("sell", "product");
                    intent.putExtra("in", "in");
                    startActivity(intent);
                    finish();
                    break;
                case R.id.kline_sell_btn:
                    // Selling needs a logged-in uid; the current goldSilver tells
                    // GoodsSellActivity which metal to sell.
                    if (!ExampleUtil.isEmpty(uid)) {
                        Intent intents = new Intent(KLineActivity.this, GoodsSellActivity.class);
                        intents.putExtra("type", goldSilver);
                        startActivity(intents);
                    } else {
                        CustomDialogUtils.isLogin(KLineActivity.this, "未登录，是否现在登录？");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 金银价折线图view
     *
     * @param type 1是金价 2是銀价
     * @param day  24表示1天的线图，7表示7天的线图，30表示月的线图
     */
    private void DataManipulationKLine(String type, String day) {
        // type是1的话说明的金价折线，2的话是銀价的折线
        //        day = 24  24小时
        //        day = 7  七天
        //        day = 30  一个月
        AsyncHttpClient client = new AsyncHttpClient();
        // The same three values go into the map used for signing and into the posted params; the
        // key only matches if both sets agree.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("day", day);
        map.put("versions", "5.30");  //版本号
        String url = ExampleUtil.formatUrlMap(map, false, true);
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("day", day);
        params.put("versions", "5.30");  //版本号
        // The signature is computed over the URL-formatted map, tagged with the endpoint name
        // "price_track".
        params.put("key", EncryDataUtils.encryData(url, "price_track"));
        client.post("https://m.api.example/main/price_track/", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // "1001" means data is present and "1002" carries a message to show; any other
                    // status is ignored silently.
                    if (response.get("status").toString().equals("1001")) {
                        // fastjson maps each JSON object in the data array onto KlineData; a null
                        // result is replaced by an empty list.
                        kList = JSON.parseArray(response.get("data").toString(), KlineData.class);
                        if (kList == null) {
                            kList = new ArrayList<>();
                        }
                        // The chart is built only for a non-empty list, because initLineChart
                        // calls Collections.max, which throws on an empty list.
                        if (kList != null && kList.size() != 0) {
                            // initLineChart must read kList before initMAChart reverses it; the y
                            // range does not depend on order, but the marker and setData use the
                            // reversed list.
                            initLineChart(mlinechart, day, kList);
                            initMAChart(day, kList, type);
                        }
                        // The header update runs even when no points came back, and it chooses by
                        // the goldSilver field, not by the type argument.
                        if ("2".equals(goldSilver)) {
                            sivlerAccountDetail(day);
                        } else {
                            goldAccountDetail(day);
                        }
                    } else if (response.get("status").toString().equals("1002")) {
                        ToastHelper.showCenterToast(response.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastHelper.showToast("网络不给力，请重试。");
            }
        });
    }

    private void initMAChart(String day, List<KlineData> kList, String type) {
        // Reverses the shared kList itself, not a copy; server order [p0, p1, p2] becomes [p2, p1,
        // p0], so x index 0 is p2.
        Collections.reverse(kList);
        // 添加标记  根据触摸的点进行刷新
        MarkerView Marker = new MyMarkerView(KLineActivity.this, day, type, kList, mhandler, R.layout.custom_marker_view);
        mlinechart.setMarkerView(Marker);
        mlinechart.setExtraLeftOffset(15f);
        mlinechart.setExtraRightOffset(15f);

        // The point count is the full list size, so every returned point is plotted.
        setData(kList.size(), day, kList);

    }

    /**
     * 绘制折线图
     *
     * @param count 总共多少个点
     * @param date  天 周 月
     * @param kList
     */
    private void setData(int count, String date, List<KlineData> kList) {
        // 横向每个点的x坐标值
        ArrayList<String> xVals = new ArrayList<>();
        // One-day labels are the raw time strings; week and month labels are days of the month.
        if (rangeDays == 1) {
            for (int i = 0; i < count; i++) {
                xVals.add("" + kList.get(i).getTime_work());
            }
        } else {
            for (int i = 0; i < count; i++) {

                String dateStr2 = kList.get(i).getDate_work();
                Calendar calendar = null;
                //解析日期字符串
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date datt = format2.parse(dateStr2);
                    calendar = Calendar.getInstance();
                    calendar.setTime(datt);

                    day = calendar.get(Calendar.DATE); // 获得日

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A date whose day of month is 17 gives the label "17日".
                xVals.add(day + "日");
            }
        }

        // 每个点的y坐标值
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        // 给y轴的点赋值
        for (int i = 0; i < count; i++) {
            // A price_item that is not a number throws NumberFormatException here and stops the
            // chart update.
            float val = Float.parseFloat(kList.get(i).getPrice_item());
            // The x value is the list index, which lines up each entry with its label in xVals.
            yVals.add(new Entry(val, i));
        }

        // create a dataset and giving it a type
        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");

        // 设置是否显示各个点的圆
        set1.setDrawCircles(false);
        // 设置圆的大小
        set1.setCircleSize(3.0f);
        // 设置各个点的颜色
        set1.setCircleColor(Color.parseColor("#FF7929"));
        // 是否绘制圆环中间点
        set1.setDrawCircleHole(true);
        // 设置中间点的颜色
        set1.setCircleColorHole(Color.parseColor("#FF7929"));
        // 是否显示平滑曲线true表示开启
        set1.setDrawCubic(true);
        // Values nearer 0 keep the cubic curve closer to straight segments between points.
        set1.setCubicIntensity(0.3f);

        // 设置线的颜色
        set1.setColor(Color.parseColor("#FF7929"));
        // 设置线的宽度
        set1.setLineWidth(2f);
        // 设置数值的字体大小
        set1.setValueTextSize(1f);
        // 不显示各个点的数值
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                // Returning an empty string hides the value text drawn above each point.
                return "";
            }
        });
        // 填充区域  true表示开启
        set1.setDrawFilled(true);
        // 填充时的透明度
        set1.setFillAlpha(50);
        // 填充线的颜色
        set1.setFillColor(Color.parseColor("#FFEBDF"));
        // 是否显示点击后竖直的高亮线
        set1.setHighlightEnabled(true);
        // 设置高亮线的颜色
        set1.setHighLightColor(Color.YELLOW);
        // create a data object with the dataset list
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);

        // xVals and yVals both have count items in the same order, so each label sits under its
        // price.
        LineData data = new LineData(xVals, dataSets);

        mlinechart.setData(data);

    }

    /**
     * 初始化线图
     *
     * @param lineChart 线图控件
     * @param data      天 周 月
     */
    protected void initLineChart(LineChart lineChart, String data, List<KlineData> kList) {
        // 横线下是否有背景
        lineChart.setDrawGridBackground(false);
        // 背景颜色
        lineChart.setBackgroundColor(Color.parseColor("#ffffff"));
        // 折线图右下角的说明 文本
        lineChart.setDescription("");

        // The caller passes only non-empty lists, so normally the placeholder text is cleared.
        if (kList.size() == 0) {
            lineChart.setNoDataText("暂无数据");

        } else {
            lineChart.setNoDataText("");
            lineChart.setNoDataTextDescription("");
        }
        // 是否启用高亮
        lineChart.setHighlightEnabled(false);
        // 是否开启触摸事件
        lineChart.setTouchEnabled(true);
        // 是否可拖拉的意思
        lineChart.setDragEnabled(true);
        // 是否缩放
        lineChart.setScaleEnabled(false);
        // Scaling is off, so pinch zoom has no effect while dragging is still allowed.
        lineChart.setPinchZoom(true);

        // 设置X轴格式
        XAxis xAxis = lineChart.getXAxis();
        // x轴的颜色
        xAxis.setAxisLineColor(Color.parseColor("#E2E2E2"));
        // 设置x轴的线宽
        xAxis.setAxisLineWidth(1);
        // 是否画x轴的线
        xAxis.setDrawAxisLine(true);
        // x轴的标签是否显示
        xAxis.setDrawLabels(true);
        // 标签之间跳过的个数
        if (rangeDays==7) {
            // Seven daily points all fit, so no label is skipped.
            xAxis.setLabelsToSkip(0);
        } else {
            // Other ranges skip three labels after each one drawn, so labels 0, 4, 8 and so on are
            // shown.
            xAxis.setLabelsToSkip(3);
        }
        // 是否避免第一个和最后一个标签被裁剪
        xAxis.setAvoidFirstLastClipping(false);
        // 重新设置标签显示的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 标签文字的颜色
        xAxis.setTextColor(Color.BLACK);

        // 标签文字的大小
        xAxis.setTextSize(12);
        // 标签的字体
        xAxis.setTypeface(null);
        // 设置网格线的颜色
        xAxis.setGridColor(Color.GREEN);
        // 是否绘制网格线
        xAxis.setDrawGridLines(false);
        //设置标签间间隔
        xAxis.setSpaceBetweenLabels(0);


        // 获取左侧Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        // 移除所有限制线
        leftAxis.removeAllLimitLines();
        // 是否从0开始
        leftAxis.setStartAtZero(false);
        // 设置左侧侧轴线颜色
        leftAxis.setAxisLineColor(Color.RED);
        // Y轴的宽度
        leftAxis.setAxisLineWidth(1);
        // A negative offset moves the in-chart labels slightly up.
        leftAxis.setYOffset(-4f);
        // Y轴的位置--外侧或者是里侧
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        //  设置显示的y轴的标签的个数
        leftAxis.setLabelCount(3);


        // The left axis line and labels are hidden; the axis is kept only to set the visible y
        // range.
        leftAxis.setDrawAxisLine(false);
        leftAxis.setShowOnlyMinMax(false);

        // 寻找最大最小值
        List<Float> mlist = new ArrayList<>();
        // Collects the prices as floats to find the range; every price_item must parse.
        for (int i = 0; i < kList.size(); i++) {
            mlist.add(Float.parseFloat(kList.get(i).getPrice_item()));
        }
        // 给左侧Y轴设置 最大和最小值
        float mMax = Collections.max(mlist);
        float mMin = Collections.min(mlist);
        // Gold-sized prices get a margin of 2 and smaller ones 0.04; e.g. 390.5/385.2 gives
        // 392.5/383.2, and 4.12/4.05 gives 4.16/4.01.
        if (mMax > 100) {
            mMax = mMax + 2;
            mMin = mMin - 2;
        } else {
            mMax = (float) (mMax + 0.04);
            mMin = (float) (mMin - 0.04);
        }
        // Fixed bounds keep the line from touching the top and bottom edges.
        leftAxis.setAxisMaxValue(mMax);
        leftAxis.setAxisMinValue(mMin);
        // 是否启用网格线，默认启用。
        leftAxis.setDrawGridLines(false);
        // 设置网格线颜色 虚线
        leftAxis.setGridColor(Color.parseColor("#E2E2E2"));
        // 设置网格线宽度
        leftAxis.setGridLineWidth((float) 0.7);
        // 启用虚线
        leftAxis.enableGridDashedLine(0f, 0f, 0f);
        // 是否显示标签
        leftAxis.setDrawLabels(false);
        // 顶部的第一个
        leftAxis.setDrawTopYLabelEntry(true);
        // 是否在图表的线形数据之后绘制限制线
        leftAxis.setDrawLimitLinesBehindData(true);

        // 关掉右侧数据
        YAxis rightAxis = lineChart.getAxisRight();
        // Only the left axis sets the range; the right one is disabled so it does not draw a
        // second scale.
        rightAxis.setEnabled(false);

        // 设置动画
        lineChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

        // A single unnamed dataset needs no legend.
        lineChart.getLegend().setEnabled(false);
    }

    /**
     * Required by OnChartValueSelectedListener and OnChartGestureListener; all these bodies are
     * empty.
     */
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    public void onNothingSelected() {

    }

    public void onChartLongPressed(MotionEvent me) {

    }

    public void onChartDoubleTapped(MotionEvent me) {

    }

    public void onChartSingleTapped(MotionEvent me) {
    }

    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    /**
     * Built on the main thread as a field, so a message sent from the polling thread runs
     * dapanPrice on the main thread.
     */
    class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            dapanPrice();
        }
    }

    /**
     * Counts the polling rounds and is sent as the message object; it is never reset.
     */
    private int count = 0;//初始值
    /**
     * Volatile so that the value written by onStop on the main thread is seen by the polling loop.
     */
    volatile boolean stopThread = false;
    /**
     * Only the thread stored here keeps looping; once onResume stores a newer thread, an older one
     * fails the check below and exits.
     */
    private volatile Thread pollThread;
    private Handler nHandler = new MyHandler();
    /**
     * Sleeps before each send, so the first live price refresh comes 20 s after onResume.
     * onStop interrupts the sleep, so a stopped loop ends without sending.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Both conditions are checked after each sleep and send, so a loop can finish one last
            // send if it is stopped after waking.
            while (!stopThread && Thread.currentThread() == pollThread) {
                count++;
                try {
                    //睡眠20秒
                    Thread.sleep(20 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Returning ends the thread, so an interrupt from onStop stops it without a
                    // send.
                    return;
                }
                //将消息发出
                Message message = nHandler.obtainMessage();
                message.what = 0;
                message.obj = count;
                nHandler.sendMessage(message);
            }
        }
    };

    /**
     * 金银价报表价格
     */
    void dapanPrice() {
        // 这里的值，获得实时金银价的价格
        final CommonInterface commonInterface = new CommonInterface(activity);
        // Starts the live price fetch through CommonInterface with argument "1", then registers
        // the listener that receives the result.
        commonInterface.DataManipulationReal_TimeGoldAndSilver(activity, "1");
        commonInterface.setGoodPriceListener(new CommonInterface.ResponseGoodPriceListener() {
            @Override
            public void setGoodPriceListener(PriceEntity rtList) {
                // Stores the entity and forwards it as what 2, which reaches the else branch of
                // mhandler and updates textPrice.
                KLineActivity.this.rtList = rtList;
                Message msg = mhandler.obtainMessage();
                msg.what = 2;
                msg.obj = KLineActivity.this.rtList;
                mhandler.sendMessage(msg);
            }
        });
    }

    /**
     * onStop 时停止轮询并移除Handler回调
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Setting the flag and interrupting the sleep together end the loop, whether it is
        // sleeping or between rounds.
        stopThread = true;
        if (pollThread != null) {
            pollThread.interrupt();
        }
        // Drops any queued price or refresh messages, so none run after the screen has stopped.
        mhandler.removeCallbacksAndMessages(null);
        nHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the stop flag and starts a new polling thread on every resume. onStop sets the
        // flag and interrupts the thread so the loop ends.
        stopThread = false;
        // A new thread is created every time because a Thread can be started only once; the older
        // one exits through the pollThread check.
        pollThread = new Thread(mRunnable);
        pollThread.start();
        // Paired with MobclickAgent.onPause in onPause so the analytics library can track time on
        // this screen.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
