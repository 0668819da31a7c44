/*
 * Binds guide entries to home-page rows in reverse order, so the last element of the list appears
 * first. Each row shows the address name, nickname, a sex icon, the introduction, a circular head
 * picture and the first album picture. Both pictures are fetched through the shared ImageLoader
 * from RequestConstants.picUrl plus the stored path. getItem and getItemId use the position
 * without reversing it, unlike getView.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.model.GuideSquareResult;
import com.zallatix.view.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页人的列表adapter
 */
public class GuideAdapter extends BaseAdapter {


    private ArrayList<GuideSquareResult.GuideSquareMessage> gsm;
    protected ImageLoader imageLoader;
    private Context context;
    /**
     * Overwritten on each bind whose entry has an album; no other method reads it.
     */
    private String[] urlshow;

    public GuideAdapter(Context context, ArrayList<GuideSquareResult.GuideSquareMessage> gsm) {
        this.context = context;
        this.gsm = gsm;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // getView's index arithmetic depends on this size; with zero entries no row is requested.
        return gsm.size();
    }

    @Override
    public Object getItem(int position) {
        // Not reversed: position 0 here returns element 0, while getView shows the last element at
        // position 0.
        return gsm.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        // A new row is inflated and its eight views are cached only when nothing can be recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_home_person, null);
            vHolder = new ViewHolder();
            vHolder.iv_show = (ImageView) convertView.findViewById(R.id.iv_show);
            vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            vHolder.iv_head=(ImageView)convertView.findViewById(R.id.iv_head);
            vHolder.tv_count=(TextView)convertView.findViewById(R.id.tv_count);
            vHolder.iv_attention=(ImageView)convertView.findViewById(R.id.iv_attention);
            vHolder.tv_introuct=(TextView)convertView.findViewById(R.id.tv_introduct);


            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are shown in reverse order. With 5 items, lastIndex is 4, so position 0 shows element 4
        // and position 4 shows element 0.
        int lastIndex = gsm.size() - 1;
        vHolder.tv_city.setText(gsm.get(lastIndex - position).getAddressname());
        vHolder.tv_name.setText(gsm.get(lastIndex - position).getNickname());
        // Sex "0" shows the woman icon and any other value, or none, shows the man icon.
        if ("0".equals(gsm.get(lastIndex - position).getSex())) {
            vHolder.iv_sex.setImageResource(R.drawable.woman);
        } else {
            vHolder.iv_sex.setImageResource(R.drawable.man);
        }
        // A null introduction clears the text a reused row showed.
        if(gsm.get(lastIndex - position).getIntroduce()!=null){
            vHolder.tv_introuct.setText(gsm.get(lastIndex - position).getIntroduce());
        }else{
            vHolder.tv_introuct.setText("");
        }
        String picString;
        if(gsm.get(lastIndex - position).getPic()!=null&&!gsm.get(lastIndex - position).getPic().equals("")){
            picString=gsm.get(lastIndex - position).getPic();
            String urlString = RequestConstants.picUrl + picString;
            // Options are built on each bind: cache in memory and on disk, and draw the bitmap
            // through the circular displayer.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
            // Asynchronous load into the head view with those options.
            imageLoader.displayImage(urlString,vHolder.iv_head,options);

        }else{
            // Without a picture the default head replaces what a reused row showed.
            vHolder.iv_head.setImageResource(R.drawable.user);
        }
        // Only the first comma-separated album entry is loaded; for example, "x.jpg,y.jpg" loads
        // picUrl + "x.jpg".
        if (gsm.get(lastIndex - position).getAlbum() != null) {
            urlshow = gsm.get(lastIndex - position).getAlbum().split(",");
            if (urlshow != null) {
                picString = urlshow[0];
                //拼接图片路径
                String urlString = RequestConstants.picUrl
                        + picString;
                imageLoader.displayImage(urlString, vHolder.iv_show);
            }
        }
        return convertView;
    }

    /**
     * Caches the views found when the row was inflated.
     */
    public class ViewHolder {
        private ImageView iv_show, iv_sex ,iv_head,iv_attention;
        private TextView tv_city, tv_name, tv_count,tv_introuct;
    }

}
