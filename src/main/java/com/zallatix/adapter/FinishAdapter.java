/*
 * Lists orders, showing full rows only for states "201", "202" and "203" and hiding every view in
 * rows with other states. Each visible row gets the address name, nickname, creation date, a
 * status label and the first picture from the order's comma-separated image field. Pictures are
 * loaded through the process-wide ImageLoader, which must already be initialised with a
 * configuration. setList swaps the list reference and does not request a redraw.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.model.OrderListResult;
import com.zallatix.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 已完成的
 */
public class FinishAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader imageLoader;
    private ArrayList<OrderListResult.OrderList> orderLists;

    public FinishAdapter(Context context, ArrayList<OrderListResult.OrderList> orderLists) {
        this.context = context;
        this.orderLists = orderLists;
        // The shared singleton; its configuration, and so its caching, is set up outside this
        // adapter.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Replaces the reference only; the caller is responsible for notifyDataSetChanged.
     */
    public void setList(ArrayList<OrderListResult.OrderList> orderLists) {
        this.orderLists = orderLists;
    }

    @Override
    public int getCount() {
        // Hidden orders are still counted, so they keep their positions in the list.
        return orderLists.size();
    }

    @Override
    public Object getItem(int position) {
        return orderLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        // Inflates once per new row and caches the five views in the tag; recycled rows reuse
        // them.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater
                    .from(context).inflate(R.layout.item_allguide, null);
            vHolder.iv_city = (RoundImageView) convertView.findViewById(R.id.iv_city);
            vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        //状态为201、202、203的订单才显示，其余隐藏
        if (orderLists.get(position).getState() != null) {

            String stateString = orderLists.get(position).getState();
            // Exact string matches: "201" shows the row, while "101" or " 201" falls to the hiding
            // branch.
            if (stateString.equals("201") || stateString.equals("202") || stateString.equals("203")) {
                // A reused row may have been hidden for another state, so its views are shown again.
                vHolder.iv_city.setVisibility(View.VISIBLE);
                vHolder.tv_city.setVisibility(View.VISIBLE);
                vHolder.tv_name.setVisibility(View.VISIBLE);
                vHolder.tv_time.setVisibility(View.VISIBLE);
                vHolder.tv_state.setVisibility(View.VISIBLE);
                vHolder.tv_city.setText(orderLists.get(position).getAddressname());
                vHolder.tv_name.setText(orderLists.get(position).getNickname());
                vHolder.tv_time.setText(orderLists.get(position).getCdate());
                // An image is loaded only when the field is not empty, and only its first entry.
                // For example, "a.jpg,b.jpg" loads picUrl + "a.jpg", and a lone "a.jpg" loads
                // picUrl + "a.jpg".
                if (orderLists.get(position).getImg() != null && !orderLists.get(position).getImg().isEmpty()) {
                    String[] picUrl = orderLists.get(position).getImg().split(",");
                    if (picUrl != null) {
                        // The first entry is appended directly to RequestConstants.picUrl, with no
                        // separator added.
                        String urlString = RequestConstants.picUrl + picUrl[0];
                        // Loads asynchronously into the row's round image view.
                        imageLoader.displayImage(urlString, vHolder.iv_city);
                    }
                }
                // The label is chosen by the same state string that was tested above.
                if (stateString.equals("101")) {
                    vHolder.tv_state.setText("待接单");
                } else if (stateString.equals("102")) {
                    vHolder.tv_state.setText("制作中");
                } else if (stateString.equals("103")) {
                    vHolder.tv_state.setText("已付款");
                } else if (stateString.equals("104")) {
                    vHolder.tv_state.setText("待评价");
                } else if (stateString.equals("105")) {
                    vHolder.tv_state.setText("取消中");
                } else if (stateString.equals("106")) {
                    vHolder.tv_state.setText("退款中");
                } else if (stateString.equals("201")) {
                    vHolder.tv_state.setText("已完成");
                } else if (stateString.equals("202")) {
                    vHolder.tv_state.setText("已关闭");
                } else if (stateString.equals("203")) {
                    vHolder.tv_state.setText("已挂起");
                }

            } else {
                // Any other non-null state hides all five views with GONE, so they take no layout
                // space.
                vHolder.iv_city.setVisibility(View.GONE);
                vHolder.tv_city.setVisibility(View.GONE);
                vHolder.tv_name.setVisibility(View.GONE);
                vHolder.tv_time.setVisibility(View.GONE);
                vHolder.tv_state.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * Caches the views looked up when the row was inflated.
     */
    class ViewHolder {
        private TextView tv_city, tv_time, tv_state, tv_name;
        private RoundImageView iv_city;
    }
}
