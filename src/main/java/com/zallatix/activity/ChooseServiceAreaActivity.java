/*
 * Lets the user collect service area names from a header button with the "mycity" extra, a grid of
 * popular places, an alphabetical list of every city read from the local database, or a text
 * search, and hands them back to the caller. The button's onClick case, the grid's myclick
 * callback and the list item listener run the same three-row logic on shared state. count holds
 * the number of filled popup rows, list_choosecity holds their names, and the bottom popup shows
 * one row per pick with a remove icon. onCreate must run initViews before registerListeners,
 * getHotCity and SearchAllCity, because those use the views and the list_hotcity it sets up.
 * Confirm or a search hit ends the screen with result code 2 and the names under "listcity".
 */
package com.zallatix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zallatix.adapter.CityChooseAdapter;
import com.zallatix.adapter.HotCityAdpater;
import com.zallatix.adapter.SearchCityAdapter;
import com.zallatix.api.CityApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.database.DBManager;
import com.zallatix.model.CityDetail;
import com.zallatix.model.HotCity;
import com.zallatix.util.ToastHelper;
import com.zallatix.view.ClearEditText;
import com.zallatix.view.MyGridView;
import com.zallatix.view.MyLetterSortView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务地区选择
 */

public class ChooseServiceAreaActivity extends BaseFragmentActivity implements View.OnClickListener, HotCityAdpater.BtnClickListener {
    /**
     * Grid inside the list header that shows the popular places; its adapter is set by getHotCity
     * or by hotCityCallback.
     */
    private MyGridView gv;
    /**
     * Header button labelled with the "mycity" extra; tapping it adds that label as a pick.
     */
    private Button btn_city;
    private HotCityAdpater hotCityAdpater;
    private ListView listView;
    private CityChooseAdapter cityChooseAdapter;
    private InputMethodManager inputMethodManager;
    /**
     * Letter index beside the list; touching a letter scrolls listView to the first city of that
     * section.
     */
    private MyLetterSortView right_letter;
    private TextView tv_mid_letter, tv_title, tv_right;
    private ImageView iv_back;
    /**
     * Names in the order they were picked; removal deletes by text, so list order need not match
     * row order. contains() on it blocks re-adding a name once count is 1 or more.
     */
    private ArrayList<String> list_choosecity = new ArrayList<String>();    //已选目的地
    /**
     * Filled only by the all-city list listener at count 1 or 2, with the picked city's number.
     */
    private ArrayList<String> list_chooseId = new ArrayList<String>();   //已选目的地的id

    /**
     * Bottom panel with three pick rows; shown on the first pick and dismissed when the last one
     * is removed.
     */
    private PopupWindow popupWindow;
    private View pView;
    /**
     * Separate inflation of the activity layout, used only as the anchor passed to showAtLocation.
     */
    private View parentView;
    private TextView tv_first, tv_second, tv_third;
    private LinearLayout layout_first, layout_second, layout_third;
    private ImageView iv_first, iv_second, iv_third;
    /**
     * Number of filled popup rows, from 0 to 3; every pick path raises it by one and every remove
     * icon lowers it.
     */
    private int count = 0;
    /**
     * Every city from dbManager.query(); header view shifts list positions by one, so item
     * position p maps to list.get(p - 1).
     */
    private List<CityDetail> list;
    private DBManager dbManager;
    private ClearEditText mClearEditText;
    private SearchCityAdapter mSearchCityAdapter;

    /**
     * Search results area, swapped against mCityContainer by filterData.
     */
    private FrameLayout mSearchContainer;
    private ListView mSearchListView;
    private View mCityContainer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);
        // Views first, since registerListeners, getHotCity and SearchAllCity all read fields set
        // here; dbManager must exist before SearchAllCity queries it.
        initViews();
        dbManager=new DBManager(this);
        registerListeners();
        getHotCity();
        SearchAllCity();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        dbManager.closeDB();
    }


    //onclick方法
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message:
                // Confirm returns the chosen names under "listcity" with result code 2, as a search
                // pick does.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("listcity", list_choosecity);//选目的地
                Intent mIntent = getIntent();
                mIntent.putExtras(bundle);
                setResult(2, mIntent);
                this.finish();
                break;

            // Up to three picks fill the popup rows. At count 0 the first row is filled and the
            // other two hidden; at count 1 the first hidden of rows one and two is filled; at
            // count 2 the first hidden of all three.
            case R.id.btn_city:
                if (count == 0) {
                    count++;
                    if (layout_first.getVisibility() == View.GONE) {
                        layout_first.setVisibility(View.VISIBLE);
                        layout_second.setVisibility(View.GONE);
                        layout_third.setVisibility(View.GONE);
                        tv_first.setText(btn_city.getText().toString());
                        list_choosecity.add(tv_first.getText().toString());
                    }
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                                -1, 0);
                    }
                } else {
                    // Example: pick A (row one, count 1), pick B (row two, count 2), remove row
                    // one (count 1), pick C: row one is hidden, so C goes there and count becomes
                    // 2. A name already chosen at count 1 falls through and nothing happens.
                    if (count == 1 && !list_choosecity.contains(btn_city.getText().toString())) {
                        count++;
                        if (layout_first.getVisibility() == View.GONE) {
                            layout_first.setVisibility(View.VISIBLE);
                            tv_first.setText(btn_city.getText().toString());
                            list_choosecity.add(tv_first.getText().toString());
                            if (!popupWindow.isShowing()) {
                                popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                                        -1, 0);
                            }
                            // Ends the case after one row is filled so the count == 2 block below
                            // is not reached in the same tap.
                            break;
                        } else if (layout_second.getVisibility() == View.GONE) {
                            layout_second.setVisibility(View.VISIBLE);
                            tv_second.setText(btn_city.getText().toString());
                            list_choosecity.add(tv_second.getText().toString());
                            if (!popupWindow.isShowing()) {
                                popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                                        -1, 0);
                            }
                            break;
                        }
                    }
                    //两个位置已占用时，放入空着的那个位置
                    if (count == 2 && !list_choosecity.contains(btn_city.getText().toString())) {
                        // All three rows are forced visible here once the hidden row is found.
                        count++;
                        // First hidden row in the order first, second, third; with rows one and
                        // three visible, row two is picked.
                        TextView tv_free = layout_first.getVisibility() == View.GONE ? tv_first
                                : layout_second.getVisibility() == View.GONE ? tv_second : tv_third;
                        layout_first.setVisibility(View.VISIBLE);
                        layout_second.setVisibility(View.VISIBLE);
                        layout_third.setVisibility(View.VISIBLE);
                        tv_free.setText(btn_city.getText().toString());
                        list_choosecity.add(tv_free.getText().toString());
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                                    -1, 0);
                        }
                    } else if (count >= 3) {
                        // Shown once all three rows are filled.
                        ToastHelper.showToast(context, "最多选择3个服务地区",
                                Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.iv_back:
                this.finish();
                break;

            // Removing the only remaining entry dismisses the whole popup and resets the count. The
            // second or third row then stays visible until the next pick hides it; the first row is
            // hidden, as that pick fills it only when hidden. The remove call drops the first list
            // entry equal to the row text.
            case R.id.iv_second:
                if (count == 1) {
                    popupWindow.dismiss();
                    count = 0;
                    list_choosecity.remove(tv_second.getText().toString());
                } else {
                    layout_second.setVisibility(View.GONE);
                    count--;
                    list_choosecity.remove(tv_second.getText().toString());
                }
                break;
            case R.id.iv_first:
                if (count == 1) {
                    popupWindow.dismiss();
                    layout_first.setVisibility(View.GONE);
                    count = 0;
                    list_choosecity.remove(tv_first.getText().toString());
                } else {
                    layout_first.setVisibility(View.GONE);
                    count--;
                    list_choosecity.remove(tv_first.getText().toString());
                }
                break;

            case R.id.iv_third:
                if (count == 1) {
                    popupWindow.dismiss();
                    count = 0;
                    list_choosecity.remove(tv_third.getText().toString());
                } else {
                    layout_third.setVisibility(View.GONE);
                    count--;
                    list_choosecity.remove(tv_third.getText().toString());
                }
                break;

            default:
                break;
        }
    }

    //findviewByID
    protected void initViews() {
        // Title bar text and the right-hand "确定" confirm action that onClick handles by tv_message
        // id.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择服务区");
        tv_right = (TextView) findViewById(R.id.tv_message);
        tv_right.setText("确定");
        tv_right.setVisibility(View.VISIBLE);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Popular names passed by the caller; getHotCity fetches from the server only when this
        // list is empty, and hotCityCallback appends into it.
        list_hotcity = getIntent().getStringArrayListExtra("hotcity");//接收页面热门旅行目的地集合
        right_letter = (MyLetterSortView) findViewById(R.id.cityLetterSortView);
        listView = (ListView) findViewById(R.id.listview_allcity);
        tv_mid_letter = (TextView) findViewById(R.id.tv_mid_letter);
        right_letter.setTextView(tv_mid_letter);
        // Header holds the popular grid and the current-city button; adding it as a list header is
        // why item clicks subtract one from the position.
        View view = LayoutInflater.from(context).inflate(R.layout.city_headview, null);
        gv = (MyGridView) view.findViewById(R.id.gv_mdd);
        listView.addHeaderView(view);//将热门城市添加listview头部

        btn_city = (Button) view.findViewById(R.id.btn_city);
        String mycity = getIntent().getStringExtra("mycity");
        btn_city.setText(mycity);

        mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);

        mCityContainer = findViewById(R.id.city_content_container);
        mSearchContainer = (FrameLayout) findViewById(R.id.search_content_container);
        mSearchListView = (ListView) findViewById(R.id.search_list);
        // Shown by the search list when the filter leaves no rows.
        mSearchListView.setEmptyView(findViewById(R.id.search_empty));
        // Search area starts hidden; filterData decides which area shows while typing.
        mSearchContainer.setVisibility(View.GONE);

        pView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_city, null);
        // Popup is full width and only as tall as its rows.
        popupWindow = new PopupWindow(pView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Non-focusable, so key input stays with the activity window and the search box keeps
        // working while the popup is up.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        parentView = LayoutInflater.from(context).inflate(
                R.layout.activity_city_choose, null);

        // Row text, row container and remove icon for each of the three popup slots, all from
        // popwindow_city.
        tv_first = (TextView) pView.findViewById(R.id.tv_first);
        tv_second = (TextView) pView.findViewById(R.id.tv_second);
        tv_third = (TextView) pView.findViewById(R.id.tv_third);
        layout_first = (LinearLayout) pView.findViewById(R.id.layout_first);
        layout_second = (LinearLayout) pView.findViewById(R.id.layout_second);
        layout_third = (LinearLayout) pView.findViewById(R.id.layout_third);
        iv_first = (ImageView) pView.findViewById(R.id.iv_first);
        iv_second = (ImageView) pView.findViewById(R.id.iv_second);
        iv_third = (ImageView) pView.findViewById(R.id.iv_third);
    }

    //注册监听器
    protected void registerListeners() {
        // One listener, this activity's onClick, serves confirm, back, the three remove icons and
        // the city button.
        tv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_first.setOnClickListener(this);
        iv_second.setOnClickListener(this);
        iv_third.setOnClickListener(this);
        btn_city.setOnClickListener(this);
        //城市条目监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //头部热门城市不对应城市条目
                if (position < 1) {
                    return;
                }
                // Same three-row logic as the city button case, with the name read from
                // list.get(position - 1); e.g. a tap on position 5 reads list.get(4).
                if (count == 0) {
                    count++;
                    if (layout_first.getVisibility() == View.GONE) {
                        layout_first.setVisibility(View.VISIBLE);
                        layout_second.setVisibility(View.GONE);
                        layout_third.setVisibility(View.GONE);
                        tv_first.setText(list.get(position - 1)
                                .getCity());
                        list_choosecity.add(tv_first.getText().toString());
                    }
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                                -1, 0);
                    }
                } else {
                    if (count == 1 && !list_choosecity.contains(list.get(position - 1).getCity())) {
                        count++;
                        if (layout_first.getVisibility() == View.GONE) {
                            layout_first.setVisibility(View.VISIBLE);
                            tv_first.setText(list.get(position - 1)
                                    .getCity());
                            list_choosecity.add(tv_first.getText().toString());
                            // City number is recorded alongside the name here and in the other row
                            // branches below, but not at count 0.
                            list_chooseId.add(list.get(position - 1).getNumber());
                            if (!popupWindow.isShowing()) {
                                popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                                        -1, 0);
                            }
                            // Returns after one row is filled so the count == 2 check below is not
                            // reached in the same tap.
                            return;
                        } else if (layout_second.getVisibility() == View.GONE) {
                            layout_second.setVisibility(View.VISIBLE);
                            tv_second.setText(list.get(position - 1)
                                    .getCity());
                            list_choosecity.add(tv_second.getText().toString());
                            list_chooseId.add(list.get(position - 1).getNumber());
                            if (!popupWindow.isShowing()) {
                                popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                                        -1, 0);
                            }
                            return;
                        }
                    }
                    //两个位置已占用时，放入空着的那个位置
                    if (count == 2 && !list_choosecity.contains(list.get(position - 1).getCity())) {
                        count++;
                        TextView tv_free = layout_first.getVisibility() == View.GONE ? tv_first
                                : layout_second.getVisibility() == View.GONE ? tv_second : tv_third;
                        layout_first.setVisibility(View.VISIBLE);
                        layout_second.setVisibility(View.VISIBLE);
                        layout_third.setVisibility(View.VISIBLE);
                        tv_free.setText(list.get(position - 1)
                                .getCity());
                        list_choosecity.add(tv_free.getText().toString());
                        list_chooseId.add(list.get(position - 1).getNumber());
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                                    -1, 0);
                        }
                    } else if (count >= 3) {
                        ToastHelper.showToast(context, "最多选择3个服务地区",
                                Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        //listview触摸监听
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏软键盘
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false lets the list still scroll and handle item clicks.
                return false;
            }
        });
        //右侧字母监听
        right_letter
                .setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
                    public void onTouchingLetterChanged(String s) {
                        // Guards against a touch before SearchAllCity has loaded the list.
                        if (list != null) {
                            // Only the first character of the touched letter is used; -1 means no
                            // section starts with it, so the list is not moved.
                            int position = cityChooseAdapter
                                    .getPositionForSection(s.charAt(0));
                            if (position != -1) {
                                listView.setSelection(position);
                            }
                        }
                    }

                });

        //输入框输入城市或简拼检索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every keystroke reruns the search over the full city list.
                filterData(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
        //点击检索结果返回选定城市
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Search pick is appended regardless of count, so the result holds the popup picks
                // plus this one, and the screen closes at once.
                list_choosecity.add(mSearchCityAdapter.getItem(position).getCity());
                bundle.putStringArrayList("listcity", list_choosecity);
                Intent mIntent = getIntent();
                mIntent.putExtras(bundle);
                setResult(2, mIntent);
                ChooseServiceAreaActivity.this.finish();
            }
        });
    }

    /**
     * 获取热门城市
     */
    private ResponseCallBack<HotCity> hotCityCallback = new ResponseCallBack<HotCity>() {
        @Override
        public void onResponse(HotCity response) {
            // Each entry's address name is appended to list_hotcity, then the grid gets a new
            // adapter over it.
            ArrayList<HotCity.CityMessage> cityMessage = response.getResult();
            for (int i = 0; i < cityMessage.size(); i++) {
                list_hotcity.add(cityMessage.get(i).getAddressname());
            }
            hotCityAdpater = new HotCityAdpater(list_hotcity, context);
            gv.setAdapter(hotCityAdpater);
        }

        @Override
        public void onFailure(VolleyError error) {
        }

    };
    /**
     * Assigned in initViews from the "hotcity" extra; shared by getHotCity and hotCityCallback.
     */
    private List<String> list_hotcity;//首页热门目的地集合


    /**
     * Uses the caller's popular names when there are any, otherwise requests them asynchronously.
     */
    public void getHotCity() {
        if (list_hotcity.size() > 0) {
            hotCityAdpater = new HotCityAdpater(list_hotcity, context);
        } else {
            CityApi cityApi = new CityApi(context);
            cityApi.getHotCity(hotCityCallback);
        }
        // On the fetch path hotCityAdpater is not yet built here, so the grid gets its adapter
        // only when hotCityCallback runs.
        gv.setAdapter(hotCityAdpater);
    }

    @Override
    public void myclick(View v, String name) {
        if (count == 0) {
            count++;
            if (layout_first.getVisibility() == View.GONE) {
                layout_first.setVisibility(View.VISIBLE);
                layout_second.setVisibility(View.GONE);
                layout_third.setVisibility(View.GONE);
                tv_first.setText(name);
                list_choosecity.add(name);
            }
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                        -1, 50);
            }
        } else {
            // A name already chosen at count 1 falls through both blocks and is ignored.
            if (count == 1 && !list_choosecity.contains(name)) {
                count++;
                if (layout_first.getVisibility() == View.GONE) {
                    layout_first.setVisibility(View.VISIBLE);
                    tv_first.setText(name);
                    list_choosecity.add(name);
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                                -1, 50);
                    }
                    return;
                } else if (layout_second.getVisibility() == View.GONE) {
                    layout_second.setVisibility(View.VISIBLE);
                    tv_second.setText(name);
                    list_choosecity.add(name);
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                                -1, 50);
                    }
                    return;
                }
            }
            //两个位置已占用时，放入空着的那个位置
            if (count == 2 && !list_choosecity.contains(name)) {
                count++;
                TextView tv_free = layout_first.getVisibility() == View.GONE ? tv_first
                        : layout_second.getVisibility() == View.GONE ? tv_second : tv_third;
                layout_first.setVisibility(View.VISIBLE);
                layout_second.setVisibility(View.VISIBLE);
                layout_third.setVisibility(View.VISIBLE);
                tv_free.setText(name);
                list_choosecity.add(name);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM,
                            -1, 50);
                }
            } else if (count >= 3) {
                ToastHelper.showToast(context, "最多选择3个服务地区",
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Swaps between the city list and the search results for the current text.
     */
    private void filterData(String filterStr) {

        // Adapter is rebuilt over the full list on each call, so every filter starts from all
        // cities.
        mSearchCityAdapter = new SearchCityAdapter(this, list);

        mSearchListView.setAdapter(mSearchCityAdapter);

        mSearchListView.setTextFilterEnabled(true);
        // Empty text or no cities brings the city list back; e.g. typing "b" then deleting it
        // calls this with "" and restores the list. The search area is made invisible, not gone,
        // so it keeps its space.
        if (list.size() < 1 || TextUtils.isEmpty(filterStr)) {
            mCityContainer.setVisibility(View.VISIBLE);
            mSearchContainer.setVisibility(View.INVISIBLE);
        } else {
            mCityContainer.setVisibility(View.INVISIBLE);
            mSearchContainer.setVisibility(View.VISIBLE);
            // Filtering is left to the adapter's Filter, which matches by city or short spelling
            // as the input's comment says.
            mSearchCityAdapter.getFilter().filter(filterStr);
        }

    }
    /**
     * 获取所有城市
     */
    public void SearchAllCity(){
        list=dbManager.query();
        // Same adapter answers getPositionForSection for the letter index.
        cityChooseAdapter = new CityChooseAdapter(context, list);
        listView.setAdapter(cityChooseAdapter);
    }
}
