/*
 * The constructor inflates the pop-up, sizes it to four fifths of the screen width and full
 * height, and builds one section per bean. The price group gets EditText boxes and every other
 * group gets rows of tags. Tag clicks write selected flags straight into the beans and repaint
 * from the index-aligned tags and tagChildren lists. Confirm copies the typed prices into the
 * beans, calls the listener, then dismisses.
 */
package com.solverel.utility.popwin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solverel.R;
import com.solverel.utility.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The gem filter pop-up. The price group ("价格区间") takes a lowest and a highest price typed in;
 * its two children keep the typed prices, or their placeholders 最低价/最高价 when left empty.
 * Every other group is a row of choices, one of which can be picked. Choices are written into
 * the beans, which the caller reads in onConfirmClick.
 */
public class FlowPopWindow extends PopupWindow {

    /**
     * addGroup, resetDataStatus and savePrices all find the price group by this exact title text.
     */
    private static final String PRICE_GROUP = "价格区间";
    private static final String[] PRICE_HINTS = {"最低价", "最高价"};
    /**
     * A new horizontal row starts at every third tag: 7 choices give rows of 3, 3 and 1.
     */
    private static final int TAGS_PER_ROW = 3;

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    private final Activity activity;
    private final List<FiltrateBean> dictList;
    /**
     * Filled only for the price group, with one box per price child up to two; savePrices writes
     * box i back into child i.
     */
    private final List<EditText> priceInputs = new ArrayList<>();
    /**
     * Parallel to tagChildren: addTag adds a tag and its child together, so index i of both lists
     * is the same choice.
     */
    private final List<TextView> tags = new ArrayList<>();
    private final List<FiltrateBean.Children> tagChildren = new ArrayList<>();
    private OnConfirmClickListener onConfirmClickListener;

    public FlowPopWindow(Activity activity, List<FiltrateBean> dictList) {
        super(activity);
        this.activity = activity;
        this.dictList = dictList;
        View root = LayoutInflater.from(activity).inflate(R.layout.popup_flow, null);
        setContentView(root);
        setWidth(DensityUtil.getScreenWidth(activity) * 4 / 5);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        LinearLayout groups = (LinearLayout) root.findViewById(R.id.flow_pop_groups);
        for (FiltrateBean bean : dictList) {
            addGroup(groups, bean);
        }
        root.findViewById(R.id.flow_pop_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDataStatus();
            }
        });
        root.findViewById(R.id.flow_pop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prices are stored before the listener runs, so the listener sees the typed
                // values in the beans.
                savePrices();
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick();
                }
                dismiss();
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        onConfirmClickListener = listener;
    }

    /** Clears every choice and typed price. */
    public void resetDataStatus() {
        for (FiltrateBean bean : dictList) {
            List<FiltrateBean.Children> children = bean.getChildren();
            for (int i = 0; i < children.size(); i++) {
                children.get(i).setSelected(false);
                // Only the first two price children get a placeholder back, matching the two boxes
                // addGroup can build.
                if (PRICE_GROUP.equals(bean.getTypeName()) && i < PRICE_HINTS.length) {
                    children.get(i).setValue(PRICE_HINTS[i]);
                }
            }
        }
        for (EditText input : priceInputs) {
            input.setText("");
        }
        for (int i = 0; i < tags.size(); i++) {
            paint(tags.get(i), false);
        }
    }

    private void addGroup(LinearLayout groups, FiltrateBean bean) {
        TextView title = new TextView(activity);
        title.setText(bean.getTypeName());
        title.setTextColor(Color.parseColor("#333333"));
        title.setPadding(0, dp(12), 0, dp(8));
        groups.addView(title);

        List<FiltrateBean.Children> children = bean.getChildren();
        if (PRICE_GROUP.equals(bean.getTypeName())) {
            LinearLayout row = newRow(groups);
            // At most two boxes are built, and a price group with one child gets only the
            // lowest-price box.
            for (int i = 0; i < children.size() && i < PRICE_HINTS.length; i++) {
                EditText input = new EditText(activity);
                input.setHint(PRICE_HINTS[i]);
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // A child still holding its placeholder opens as an empty box showing the hint;
                // any other value, e.g. "500", appears as typed text.
                if (!PRICE_HINTS[i].equals(children.get(i).getValue())) {
                    input.setText(children.get(i).getValue());
                }
                row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                priceInputs.add(input);
            }
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < children.size(); i++) {
            // Index 0 always opens a row, so row is never null when addTag runs.
            if (i % TAGS_PER_ROW == 0) {
                row = newRow(groups);
            }
            addTag(row, children, children.get(i));
        }
    }

    private void addTag(LinearLayout row, final List<FiltrateBean.Children> group, final FiltrateBean.Children child) {
        TextView tag = new TextView(activity);
        tag.setText(child.getValue());
        tag.setGravity(Gravity.CENTER);
        tag.setPadding(0, dp(6), 0, dp(6));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(dp(4), dp(4), dp(4), dp(4));
        row.addView(tag, lp);
        tags.add(tag);
        tagChildren.add(child);
        paint(tag, child.isSelected());
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is read before the group is cleared, so tapping a picked tag
                // unpicks it and tapping another moves the pick; at most one child per group stays
                // selected.
                boolean pick = !child.isSelected();
                for (FiltrateBean.Children other : group) {
                    other.setSelected(false);
                }
                child.setSelected(pick);
                // Every tag is repainted because clearing the group may have unpicked a tag drawn
                // earlier.
                for (int i = 0; i < tags.size(); i++) {
                    paint(tags.get(i), tagChildren.get(i).isSelected());
                }
            }
        });
    }

    /** Typed prices go into the price children; an empty box keeps the placeholder. */
    private void savePrices() {
        for (FiltrateBean bean : dictList) {
            if (PRICE_GROUP.equals(bean.getTypeName())) {
                // Box i writes child i; addGroup built box i from child i, so the indexes line up.
                for (int i = 0; i < priceInputs.size(); i++) {
                    String text = priceInputs.get(i).getText().toString().trim();
                    // An empty or blank box stores the hint, e.g. 最低价, which addGroup later shows
                    // again as an empty box.
                    bean.getChildren().get(i).setValue(text.length() == 0 ? PRICE_HINTS[i] : text);
                }
            }
        }
    }

    private LinearLayout newRow(LinearLayout groups) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        groups.addView(row);
        return row;
    }

    private void paint(TextView tag, boolean selected) {
        tag.setBackgroundColor(Color.parseColor(selected ? "#C8A063" : "#F2F2F2"));
        tag.setTextColor(Color.parseColor(selected ? "#FFFFFF" : "#333333"));
    }

    private int dp(int value) {
        return DensityUtil.dip2px(activity, value);
    }
}
