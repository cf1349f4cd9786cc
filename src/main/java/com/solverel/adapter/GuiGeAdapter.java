/*
 * RecyclerView of product specifications in grams, each row with minus and plus buttons that
 * change a count held on the entity. Counts change in place in the list given to the constructor;
 * then the whole list goes to the OnGuigeSelectedListener and every row is rebound. canPickMore
 * caps the chosen specs at three, so a spec at zero cannot be raised while three others are above
 * zero. setListener must be called before the first click, because both handlers call the listener
 * directly.
 */
package com.solverel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solverel.R;
import com.solverel.entity.GuiGeEntity;

import java.util.ArrayList;
import java.util.List;

public class GuiGeAdapter extends RecyclerView.Adapter<GuiGeAdapter.ViewHolder> {
    private List<Integer> listTest = new ArrayList<>();

    /**
     * guigeList记录全部的列表项
     */
    private List<GuiGeEntity> guigeList = new ArrayList<>();
    private List<GuiGeEntity> selectedList = new ArrayList<>();

    private Context mContext;

    private OnGuigeSelectedListener listener;

    public OnGuigeSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnGuigeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the full spec list after each change, not only the chosen ones; chosen specs are those
     * with a number above zero.
     */
    public interface OnGuigeSelectedListener{
         void onSelected(List<GuiGeEntity> guigelist);
    }
    public GuiGeAdapter(Context context,
    List<GuiGeEntity> list) {
        mContext = context;
        guigeList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate
                (R.layout
                .gold_guige_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The handlers use this captured index; notifyDataSetChanged rebinds each row and captures
        // a fresh one.
        final int index = position;
        GuiGeEntity guigeEntity = guigeList.get(position);
        holder.pdtGui.setText(guigeEntity.getGuige()+"克");
        holder.mEdtInput.setText(""+guigeEntity.getNumber());
        listTest.add(Integer.parseInt(holder.mEdtInput.getText().toString()));
        // Chosen specs show their count in #E95F3E and others in #333333; both branches set a
        // color, so recycled rows are always correct.
        if (guigeEntity.getNumber()>0) {
            holder.mEdtInput.setTextColor(Color.parseColor("#E95F3E"));
        }else{
            holder.mEdtInput.setTextColor(Color.parseColor("#333333"));
        }
        holder.mBtnSub.setTag(position);
        holder.mBtnPlus.setTag(position);

        holder.mBtnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                String bt01Tag = obj+"";
                Integer
                        .parseInt(bt01Tag);
                // Minus acts only above zero, so counts never go negative and a click at zero does
                // nothing.
                if (guigeList.get(index)
                        .getNumber()>0) {
                    guigeList.get(index).setNumber(guigeList.get(index).getNumber
                            ()-1);

                    listener.onSelected(guigeList);
                    notifyDataSetChanged();
                }
            }
        });

        holder.mBtnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                String bt02Tag = obj + "";
                Integer
                        .parseInt(bt02Tag);
                // Raising a spec that is already chosen is always allowed; only a new spec is
                // checked. With A=1, B=2, C=1 and D=0, plus on D shows the toast, while plus on A
                // makes it 2.
                if (guigeList.get(index).getNumber()<=0&&!canPickMore()) {

                    Toast toast = Toast.makeText(mContext,"同产品最多可选三个规格",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else{
                    guigeList.get(index).setNumber(guigeList.get(index).getNumber
                            ()+1);
                    listener.onSelected(guigeList);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 判断是否还可以再选规格，最多三个规格；
     * @return　已选规格少于三个时返回 true
     */
    private boolean canPickMore(){
        // Counts specs with a number above zero, whatever the quantity, so counts of 5, 1 and 1
        // still make 3 and block a fourth spec.
        int count = 0;
        for (int i = 0;i < guigeList.size();i ++){
            if (guigeList.get(i).getNumber() > 0){
                count ++;
            }
        }
        return count < 3;
    }

    @Override
    public int getItemCount() {
        return guigeList.size();
    }

    /**
     * Holds the label, the two buttons and the count field of one spec row, looked up once when
     * the row is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView pdtGui;
        Button mBtnSub;
        Button mBtnPlus;
        EditText mEdtInput;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pdtGui = itemView.findViewById(R.id.tv_guige);
            mBtnSub = itemView.findViewById(R.id.btn_sub);
            mBtnPlus = itemView.findViewById(R.id.btn_plus);
            mEdtInput = itemView.findViewById(R.id.edt_input);
        }
    }
}
