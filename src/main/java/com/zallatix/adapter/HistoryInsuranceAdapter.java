/*
 * Lists saved insured people, each row showing a name, a card number and a checkbox, from a list
 * of maps keyed "name" and "card". Check states are kept per position in a SparseBooleanArray
 * owned by the adapter, so they survive row recycling. Each user change is recorded there and
 * forwarded to the hosting context, if it implements CheckedInterface. getView restores each box
 * from that array before it attaches the listener again.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zallatix.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 常用保险
 */
public class HistoryInsuranceAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String, String>> list;
    /**
     * Set only when the context passed to the constructor implements CheckedInterface.
     */
    private CheckedInterface checkedInterface;
    /**
     * Keys are list positions, and a position never set reads as false; a check therefore stays
     * with its position if the list order changes.
     */
    private SparseBooleanArray checked = new SparseBooleanArray();

    public HistoryInsuranceAdapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
        if (context instanceof CheckedInterface) {
            checkedInterface = (CheckedInterface) context;
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        // Inflates and caches the three views only when no recycled row is given.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_historyinsurance,
                    null);
            vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vHolder.tv_card = (TextView) convertView.findViewById(R.id.tv_card);
            vHolder.cb_check = (CheckBox) convertView.findViewById(R.id.iv_check);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // With a null list the texts keep whatever the recycled row showed.
        if (list != null) {
            vHolder.tv_name.setText(list.get(position).get("name"));
            vHolder.tv_card.setText(list.get(position).get("card"));
        }

        // The box shows this position's own check, set with no listener so the host is told only
        // of taps. The listener is replaced on every bind so the callback reports the position
        // this view currently shows.
        vHolder.cb_check.setOnCheckedChangeListener(null);
        vHolder.cb_check.setChecked(checked.get(position));
        vHolder.cb_check.setOnCheckedChangeListener(new MyCheckedListener(position));
        return convertView;
    }

    class ViewHolder {
        private TextView tv_name, tv_card;
        private CheckBox cb_check;
    }
    /**
     * 多选回调接口
     *
     */
    public interface CheckedInterface{
        /**
         * Gets the list position of the tapped box and its new checked state.
         */
        void myonchecked(int position,boolean ischeck);

    }

    /**
     * Built on every bind with the position the row shows at that time.
     */
    public class MyCheckedListener implements CheckBox.OnCheckedChangeListener{
        private int pos;
        public MyCheckedListener(int position){
            this.pos = position;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The state is stored before the host is told, so the array already matches by the
            // time the callback runs.
            checked.put(pos, isChecked);
            checkedInterface.myonchecked(pos,isChecked);
        }
    }
}
