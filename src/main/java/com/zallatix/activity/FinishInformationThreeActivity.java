/*
 * Third step of a guide profile form: it collects an introduction, a car type and a seat count,
 * and submits them together with choices passed in the launching Intent. onCreate calls initViews,
 * which binds the views and reads the Intent extras, and then registerListeners; listeners depend
 * on those views already being bound. onClick routes each tap, and tapping finish runs
 * SetGuideMessage, which builds the request and sends it through GuideApi. The result comes back
 * in callback, which opens MainActivity on success. onResume and onPause report page timing to
 * MobclickAgent.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zallatix.R;
import com.zallatix.api.GuideApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.ReturnResult;
import com.zallatix.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class FinishInformationThreeActivity extends BaseFragmentActivity
		implements OnClickListener {
	/**
	 * Page name passed to both MobclickAgent.onPageStart and onPageEnd, so the start and end of
	 * the page match in analytics.
	 */
	private final String mPageName = "FinishInformationThreeActivity";
	private LinearLayout layout_back;

	private TextView tv_title;
	private TextView tv_right;
	private EditText et_introduce;
	private EditText et_work;
	private EditText et_count;
	private Button btn_add;
	private Button btn_remove;
	private Button btn_finish;
	private Button btn_nocar;
	private Button btn_car;
	private Button btn_vehicle;
	private Button btn_suv;
	/**
	 * Service names chosen earlier; SetGuideMessage checks it for exact names to set the server_
	 * flags.
	 */
	private ArrayList<String> list_service = new ArrayList<String>();
	private String city;
	private String price;
	private ArrayList<String> service_cityId = new ArrayList<String>();
	private ArrayList<String> language = new ArrayList<String>();
	private String cityid;
	/**
	 * Holds the text of the selected car button; comparing it with btn_nocar's text decides
	 * whether a seat count is read.
	 */
	private String car_type;
	/**
	 * Updated only in SetGuideMessage, and only when car_type is not the no-car text.
	 */
	private int carseat;
	private String servicetime;
	/**
	 * The server_ flags start at 0 and are set to 1 in SetGuideMessage when the matching service
	 * name is in list_service.
	 */
	private int server_daijia;
	private int server_daogou;
	private int server_jiangjie;
	private int server_jiesongche;
	private int server_jiesongji;
	private int server_paizhao;
	private int server_peiyou;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_finish_three);
		initViews();
		registerListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_add:
			// Text longer than 9 digits is refused before parsing; 9 digits is at most
			// 999,999,999, which is below Integer.MAX_VALUE, so parseInt cannot overflow here.
			if (et_count.getText().toString().length() > 9) {
				ToastHelper.showToast(context, "您输入的人数过多，请重新输入", Toast.LENGTH_SHORT);
			} else {
				// An empty field counts as 0, so tapping add on an empty field gives "1".
				int count = et_count.getText().length() == 0 ? 0 : Integer.parseInt(et_count.getText().toString());
				count++;
				et_count.setText(count + "");
			}
			break;
		case R.id.btn_remove:
			if (et_count.getText().toString().length() > 9) {
				ToastHelper.showToast(context, "您输入的人数过多，请重新输入", Toast.LENGTH_SHORT);
			} else {
				int count = et_count.getText().length() == 0 ? 0 : Integer.parseInt(et_count.getText().toString());
				// This button never takes the count below 1: "2" becomes "1", while at "1", "0" or
				// empty the button is disabled instead.
				if (count > 1) {
					btn_remove.setEnabled(true);
					count--;
					et_count.setText(count + "");
				} else {
					btn_remove.setEnabled(false);

				}
			}
			break;
		// Choosing no car clears and locks the count and disables both buttons, so no seat count
		// is read on submit.
		case R.id.btn_nocar:
			initButton();
			btn_nocar.setBackgroundResource(R.drawable.city_selection);
			btn_nocar.setTextColor(Color.WHITE);
			btn_add.setEnabled(false);
			btn_remove.setEnabled(false);
			et_count.setText("");
			et_count.setEnabled(false);
			car_type = btn_nocar.getText().toString();
			break;
		case R.id.btn_car:
			initButton();
			btn_car.setBackgroundResource(R.drawable.city_selection);
			btn_car.setTextColor(Color.WHITE);
			// Picking a real car type resets the count to 1; initButton has already re-enabled the
			// count controls that no car disables.
			et_count.setText("1");
			car_type = btn_car.getText().toString();
			break;
		case R.id.btn_vehicle:
			initButton();
			btn_vehicle.setBackgroundResource(R.drawable.city_selection);
			btn_vehicle.setTextColor(Color.WHITE);
			et_count.setText("1");
			car_type = btn_vehicle.getText().toString();
			break;
		case R.id.btn_suv:
			initButton();
			btn_suv.setBackgroundResource(R.drawable.city_selection);
			btn_suv.setTextColor(Color.WHITE);
			et_count.setText("1");
			car_type = btn_suv.getText().toString();
			break;
		case R.id.btn_finish:
			SetGuideMessage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_message);
		et_introduce = (EditText) findViewById(R.id.et_introduct);
		et_work = (EditText) findViewById(R.id.et_work);
		et_count = (EditText) findViewById(R.id.et_count);
		tv_title.setText("完善信息");
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_remove = (Button) findViewById(R.id.btn_remove);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_nocar = (Button) findViewById(R.id.btn_nocar);
		btn_car = (Button) findViewById(R.id.btn_car);
		btn_vehicle = (Button) findViewById(R.id.btn_vehicle);
		btn_suv = (Button) findViewById(R.id.btn_suv);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		// The launching Intent must carry extras, or getExtras returns null and these calls throw.
		list_service = getIntent().getExtras().getStringArrayList(
				"list_service");
		service_cityId = getIntent().getExtras().getStringArrayList(
				"service_cityid");
		language = getIntent().getExtras().getStringArrayList("language");
		city = getIntent().getExtras().getString("city");
		price = getIntent().getExtras().getString("price");
		cityid = getIntent().getExtras().getString("cityid");
		// Defaults to the no-car text, so submitting without tapping a car button skips the seat
		// count.
		car_type = btn_nocar.getText().toString();
		servicetime = getIntent().getExtras().getString("servicetime");
		service_cityId = getIntent().getExtras().getStringArrayList(
				"service_cityid");
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		btn_nocar.setOnClickListener(this);
		btn_car.setOnClickListener(this);
		btn_vehicle.setOnClickListener(this);
		btn_suv.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_remove.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		et_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Text over 9 characters is wiped, which keeps the later parseInt calls in int
				// range; setText here runs the watcher again with empty text.
				if (et_count.getText().toString().length() > 9) {
					et_count.setText("");
				}

				// This only re-enables remove for counts above 1; disabling it at 1 is done in
				// onClick.
				if (et_count.getText().toString().equals("0")
						|| et_count.getText().toString().equals("1")
						|| et_count.getText().length() == 0) {
				} else {
					btn_remove.setEnabled(true);
				}
			}

		});
	}

	// 车型
	public void initButton() {
		// Returns all four car buttons to the unselected look and re-enables the count controls;
		// each caller then highlights its own button.
		btn_nocar.setBackgroundResource(R.drawable.no_car);
		btn_car.setBackgroundResource(R.drawable.no_car);
		btn_vehicle.setBackgroundResource(R.drawable.no_car);
		btn_suv.setBackgroundResource(R.drawable.no_car);
		btn_nocar.setTextColor(Color.BLACK);
		btn_car.setTextColor(Color.BLACK);
		btn_vehicle.setTextColor(Color.BLACK);
		btn_suv.setTextColor(Color.BLACK);
		btn_add.setEnabled(true);
		btn_remove.setEnabled(true);
		et_count.setEnabled(true);
	}

	/**
	 * guestid 导游id servicefee 服务费 serviceaddress 服务地址
	 * serlanguage 服务语言 cartype 车型 carseat 车上座位数 sertime服务时长 seraddress 服务地址
	 * server_peiyou 陪游 server_daijia 代驾 server_paizhao 拍照 server_daogou 导购
	 * server_jiangjie 讲解 server_jiesongji 接送机 server_jiesongche 接送车 text 文本
	 * 
	 */
	public void SetGuideMessage() {
		// Times are in Unix seconds; endtime is 30 seconds later, so 1,000,000,000 gives
		// 1,000,000,030, and only endtime is passed to the API.
		int starttime = (int) (System.currentTimeMillis()/1000);
		int endtime = starttime + 30;
		String guestid = ZallatixApplication.userid;
		String servicefee = price;
		StringBuilder sb = new StringBuilder();
		// Joins languages with commas and no trailing comma: [a, b, c] gives "a,b,c", and an empty
		// list gives "".
		for(int i = 0; i < language.size();i++){
			if(i < language.size()-1){
				sb.append(language.get(i) + ",");
			}else{
				sb.append(language.get(i));
			}
		}
		String serlanguage = sb.toString();
		String cartype = car_type;
		// An empty count field gives a seat count of 0.
		if (!cartype.equals(btn_nocar.getText().toString())) {
			carseat = et_count.getText().length() == 0 ? 0 : Integer.parseInt(et_count.getText().toString());
		}
		String sertime = servicetime;
		// Matching is exact, so each name must equal the string used in list_service.
		if (list_service.contains("陪游")) {
			server_peiyou = 1;
		}
		if (list_service.contains("代驾")) {
			server_daijia = 1;
		}
		if (list_service.contains("拍照")) {
			server_paizhao = 1;
		}
		if (list_service.contains("导购")) {
			server_daogou = 1;
		}
		if (list_service.contains("讲解")) {
			server_jiangjie = 1;
		}
		if (list_service.contains("接送机")) {
			server_jiesongji = 1;
		}
		if (list_service.contains("接送车")) {
			server_jiesongche = 1;
		}
		StringBuilder seraddressBuilder = new StringBuilder();
		String text = et_introduce.getText().toString();
		// Same comma join for the service city ids; the single cityid is sent separately as
		// serviceaddress.
		for(int i = 0; i < service_cityId.size(); i++){
			if(i < service_cityId.size()-1){
				seraddressBuilder.append(service_cityId.get(i) + ",");
			}else{
				seraddressBuilder.append(service_cityId.get(i));
			}
		}
		String seraddress = seraddressBuilder.toString();
		String serviceaddress = cityid;

		// 调用设置导游信息接口
		GuideApi api = new GuideApi(context);
		// The request is sent with callback, which handles the server's reply.
		api.setGuideMessage(guestid, endtime, servicefee,
				serlanguage, cartype, carseat, sertime, text, seraddress,
				server_peiyou, server_daijia, server_paizhao, server_daogou,
				server_jiangjie, server_jiesongji, server_jiesongche,
				serviceaddress, callback);

	}

	/**
	 * 设置导游信息接口回调
	 */
	ResponseCallBack<ReturnResult> callback = new ResponseCallBack<ReturnResult>() {

		@Override
		public void onResponse(ReturnResult response) {
			// An errcode of "0" means success, which shows the review notice and opens
			// MainActivity; any other code shows the server's message.
			if (response.getErrcode().equals("0")) {
				ToastHelper.showToast(context,"您的申请认证已提交，我们会在24小时之内审核完毕，请留意相关信息通知!",
						Toast.LENGTH_SHORT);
				Intent intent = new Intent(FinishInformationThreeActivity.this,MainActivity.class);
				startActivity(intent);
			} else {
				ToastHelper.showToast(context, response.getMsg(),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page before onPause, the reverse of the order used in onResume.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
