// Stand-in for the app's backend: the in-memory state the acts change and read back,
// started from the seed data in zallatix-data.json (cities, banners, scenic spots, a few accounts).
package com.zallatix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	/** 城市：section 1 华南, 2 华东, 3 华北, 4 华中, 5 西南, 6 东北, 7 西北 */
	public static class City {
		public String id, name, letter;
		public int section;
		public boolean hot;
	}

	/** 轮播图；city "0" 表示所有城市 */
	public static class Banner {
		public String city, img;
	}

	/** 景点 */
	public static class Spot {
		public String id, city, viewname;
	}

	/** 用户；向导也是用户（power "1"），向导资料放在同一个对象里 */
	public static class User {
		public String id, phone, pwd, nickname = "", name = "", sex = "", age = "", idcard = "",
				address = "", pic = "", power = "0", cdate = "";
		public String approve = "0", email = "", guidecard = "", guidelv = "1", settlement = "1",
				alipay = "", bankcard = "", guidecardpic = "", holdcardpic = "", album = "",
				servicefee = "", serlanguage = "", sertime = "", car = "无车", carseat = "0",
				experience = "0", introduce = "", feeinfo = "";
		public List<String> seraddress = new ArrayList<String>();
		public String server_peiyou = "0", server_daijia = "0", server_paizhao = "0",
				server_daogou = "0", server_jiangjie = "0", server_jiesongji = "0",
				server_jiesongche = "0";
		public int refuse;
	}

	/** 订单；需求与订单一一对应（demandid == id），需求字段也在这里 */
	public static class Order {
		public String id, orderstr, userid, guideid = "", state = "101", cdate, degree = "",
				gamenum = "", basefee = "", ortherfee = "", hotelfee = "", insurancefee = "0",
				countfee = "", ordersource = "", comment = "", backfee = "", backreason = "",
				checkrefund = "", refusereason = "";
		public String address, addressname, peoplecount, babycount, sexrequirement, startdate,
				enddate, daycount, type, hotel, hoteltype, hoteltenet, car, orther = "";
		/** 抢单的向导 */
		public List<String> receivers = new ArrayList<String>();
		/** 不接这个公开需求的向导（消息里不再显示） */
		public List<String> refusers = new ArrayList<String>();
		/** 玩法，getgame 的 result 形状；没有玩法时为 null */
		public JsonObject game;
		/** 投保人 {name, idcard} */
		public List<JsonObject> insured = new ArrayList<JsonObject>();
	}

	/** 消息：订单消息（system false）或系统消息 */
	public static class Message {
		public String id, userid, orderid = "", type = "", content, isregister = "0";
		public long time;
		public boolean system, read;
	}

	public static class Follow {
		public String userid, guideid, cdate;
	}

	static class Seed {
		List<City> cities;
		List<Banner> banners;
		List<Spot> scenic;
		List<User> users;
	}

	public final List<City> cities;
	public final List<Banner> banners;
	public final List<Spot> scenic;
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	public final List<Follow> follows = new ArrayList<Follow>();
	public final List<Message> messages = new ArrayList<Message>();
	/** 每个手机号最近一次的验证码 */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** 上传的图片，键为相对路径 */
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int nextUser, nextOrder, nextMessage, nextUpload;

	public Store() {
		Seed seed = new Gson().fromJson(new InputStreamReader(
				Store.class.getResourceAsStream("/zallatix-data.json"), StandardCharsets.UTF_8),
				Seed.class);
		cities = seed.cities;
		banners = seed.banners;
		scenic = seed.scenic;
		for (User u : seed.users) {
			u.cdate = now();
			users.put(u.id, u);
			nextUser = Math.max(nextUser, Integer.parseInt(u.id));
		}
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** 按 id 或名称找城市（名称不带“市”） */
	public City city(String idOrName) {
		for (City c : cities) {
			if (c.id.equals(idOrName) || c.name.equals(idOrName)) {
				return c;
			}
		}
		return null;
	}

	public String cityName(String id) {
		City c = city(id);
		return c == null ? "" : c.name;
	}

	public User user(String id) {
		return id == null ? null : users.get(id);
	}

	public User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	public User addUser(String phone, String pwd) {
		User u = new User();
		u.id = String.valueOf(++nextUser);
		u.phone = phone;
		u.pwd = pwd;
		u.nickname = phone.substring(0, 3) + "****" + phone.substring(7);
		u.cdate = now();
		users.put(u.id, u);
		return u;
	}

	public Order addOrder(String userid) {
		Order o = new Order();
		o.id = String.valueOf(++nextOrder);
		o.userid = userid;
		o.cdate = now();
		o.orderstr = "Z" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", nextOrder);
		orders.put(o.id, o);
		return o;
	}

	/** 已认证的向导；cityId 为空或 "0" 时为全部，否则常住地或服务地区包含该城市 */
	public List<User> guides(String cityId) {
		List<User> list = new ArrayList<User>();
		for (User u : users.values()) {
			if (u.power.equals("1") && (cityId.equals("") || cityId.equals("0")
					|| u.address.equals(cityId) || u.seraddress.contains(cityId))) {
				list.add(u);
			}
		}
		return list;
	}

	public int fans(String guideid) {
		int n = 0;
		for (Follow f : follows) {
			if (f.guideid.equals(guideid)) {
				n++;
			}
		}
		return n;
	}

	/** 给用户记一条订单消息 */
	public void notify(String userid, Order o, String type, String content) {
		Message m = message(userid, content);
		m.orderid = o.id;
		m.type = type;
	}

	/** 给用户记一条系统消息 */
	public void system(String userid, String content, String isregister) {
		Message m = message(userid, content);
		m.system = true;
		m.isregister = isregister;
	}

	private Message message(String userid, String content) {
		Message m = new Message();
		m.id = String.valueOf(++nextMessage);
		m.userid = userid;
		m.content = content;
		m.time = System.currentTimeMillis();
		messages.add(m);
		return m;
	}

	/** 保存上传的图片，返回相对路径，如 upload/head/12_1.jpg */
	public String savePicture(String kind, String userid, byte[] bytes) {
		String path = "upload/" + kind + "/" + userid + "_" + (++nextUpload) + ".jpg";
		uploads.put(path, bytes);
		return path;
	}
}
