/*
 * Fetches a result once when the fragment is created and lays its recommendations out in a grid of
 * fixed-width vertical columns. onCreate works out the column width from the display and sends the
 * request. onResponse stores the articles, recommendations and games, then calls initView, which
 * builds the columns, collects each recommendation's image path and adds the first page of cards.
 * AddItemToContainer deals items round-robin across the columns, and addLinearLayout inflates one
 * card per item with its image and nickname. The view must exist by the time the response arrives,
 * since initView reads it.
 */
package com.zallatix.fragment;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.activity.R;
import com.zallatix.api.GuideListApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.HomeResult;
import com.zallatix.view.LazyScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuideSquareFragment extends BaseFragment
{
	private View view;
	
	private Display display;
	private LazyScrollView waterfall_scroll;
	/**
	 * One vertical LinearLayout per column, indexed by column number.
	 */
	private ArrayList<LinearLayout> waterfall_items;
	private LinearLayout waterfall_container;
	
    private List<String> image_filenames = new ArrayList<String>();//保存图片地址的列表  

	private int column_count = 2;// 显示列数
	private int page_count = 15;// 每次在底部添加的数量
	private int current_page = 0;// 当前页数
	private int itemWidth;
	private ImageLoader imageLoader;

	private HomeResult.Article[] article;
	private HomeResult.Recomment[] recomments;
	private HomeResult.PlayGame[] games;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		imageLoader = ImageLoader.getInstance();
		display = context.getWindowManager().getDefaultDisplay();
		// Example: a display 1080 pixels wide gives each of the 2 columns 540.
		itemWidth = display.getWidth()/column_count;//根据列数来设置 Item的宽度

		// The request goes out before onCreateView. That works only because initView, which reads
		// view, runs from the response.
		getGuideSquare();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_guidesquare, null);
		
		return view;
	}
	
	@Override
	public void setTabIndex(int index){}
	
	public void getGuideSquare()
	{
		String address = "456";
		// Current time in seconds plus 30, sent with the request.
		int endtime = (int) (System.currentTimeMillis()/1000);
		int time = endtime + 30;//对系统的时间做处理
		new GuideListApi(context).getGuideSquare(address, time, callback);
	}
	
	ResponseCallBack<HomeResult> callback = new ResponseCallBack<HomeResult>() 
	{
		@Override
		public void onResponse(HomeResult response) 
		{
			HomeResult.MyHomeResult homeResult = response.getResult();
			article = homeResult.getArticle();
			recomments = homeResult.getRecommend();
			games = homeResult.getGame();
			initView();
		}

		// On failure no columns or cards are built, so the screen stays empty.
		@Override
		public void onFailure(VolleyError error) {}
		
	};
	
	public void initView()
	{
		waterfall_scroll = (LazyScrollView)view.findViewById(R.id.waterfall_scroll);
		waterfall_scroll.getView();
		waterfall_container = (LinearLayout)view.findViewById(R.id.waterfall_container);
		waterfall_items = new ArrayList<LinearLayout>();
		for(int i = 0;i<column_count;i++){
			LinearLayout itemLayout = new LinearLayout(context);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(2, 2, 2, 2);
		 	itemLayout.setOrientation(LinearLayout.VERTICAL);
		 	itemLayout.setLayoutParams(itemParam);
		 	waterfall_items.add(itemLayout);
		 	waterfall_container.addView(itemLayout);
		}
		// A null recomments throws at length and is caught here, which leaves no image paths and
		// so no cards.
		try {
			for(int i = 0;i<recomments.length;i++){
				image_filenames.add(recomments[i].getImg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only page 0 is added, which is items 0 to 14 at most.
		AddItemToContainer(current_page, page_count);
	}
	
    /**
     * Adds items from pageindex*pagecount up to, but not including, (pageindex+1)*pagecount, and
     * stops at the end of the list. For page 0, with 15 per page and 5 images, items 0 to 4 go to
     * columns 0, 1, 0, 1, 0.
     */
    private void AddItemToContainer(int pageindex,int pagecount){
    	 int imagecount = image_filenames.size();
    	 int start = pageindex*pagecount;
    	 int end = (pageindex+1)*pagecount;
    	 int column = 0;
    	 for(int i= start;i<end;i++){
    		 if(i<imagecount){
    			 if(column>=column_count){
    				 column = 0;
    			 }
    			 String image_filename = image_filenames.get(i);
    			 addLinearLayout(image_filename, column++);
    		 }else {
    			 break;
    		 }
    	 }
    }
    
    public void addLinearLayout(String filename,int columnIndex){
		View view = LayoutInflater.from(context).inflate(R.layout.item_home_person, null);
		ImageView iv_show = (ImageView)view.findViewById(R.id.iv_show);
		TextView tv_name =  (TextView)view.findViewById(R.id.tv_name);
		TextView tv_city =  (TextView)view.findViewById(R.id.tv_city);
		TextView tv_introduct =  (TextView)view.findViewById(R.id.tv_introduct);
		// picUrl is put in front of the stored path to form the image address.
		imageLoader.displayImage(RequestConstants.picUrl+filename, iv_show);
		// Before the add, the column's child count is this card's row. Item 5 sits at row 2 of
		// column 1, giving 2*2+1 = 5, which matches the round-robin order above.
		tv_name.setText(recomments[waterfall_items.get(columnIndex).getChildCount() * column_count + columnIndex].getNickname());// 第几行乘列数加列号 = 第几个推荐
		waterfall_items.get(columnIndex).addView(view);
    }
}
