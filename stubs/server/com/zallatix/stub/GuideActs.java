// Stand-in for the app's backend: guide acts (getguideinfo, getguidelist, getguidelists,
// isfollow, setfollow, getfollowlist, getreceivelist, confirmguide, registerguide, updateguideinfo).
package com.zallatix.stub;

import static com.zallatix.stub.BackendServer.fail;
import static com.zallatix.stub.BackendServer.json;
import static com.zallatix.stub.BackendServer.ok;
import static com.zallatix.stub.BackendServer.okResult;
import static com.zallatix.stub.BackendServer.page;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuideActs {
	static void register(final BackendServer server) {
		// self 1: the full profile (GetGuideMessage); else the public one (GetOtherGuideMessage).
		server.put("getguideinfo", r -> {
			Store.User u = server.store.user(r.str("guideid"));
			if (u == null) {
				return fail("向导不存在");
			}
			return okResult(guideView(server.store, u, r.num("self") == 1));
		});

		BackendServer.Act list = r -> {
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (Store.User g : server.store.guides(String.valueOf(r.num("address")))) {
				if (r.num("sex") == 2 || g.sex.equals(String.valueOf(r.num("sex")))) {
					items.add(squareItem(server.store, g));
				}
			}
			return okResult(page(items, r.num("pageindex"), r.num("pagesize"), 15));
		};
		server.put("getguidelist", list);
		server.put("getguidelists", list);

		server.put("isfollow", r -> json("errcode", "0", "msg", "", "result",
				follow(server.store, r.str("userid"), r.str("guideid")) == null ? 0 : 1));

		// type "follow", "cancel", or "" to switch; result is the new state.
		server.put("setfollow", r -> {
			Store store = server.store;
			Store.User u = store.user(r.str("userid"));
			Store.User g = store.user(r.str("guideid"));
			if (u == null || g == null) {
				return fail("用户不存在");
			}
			Store.Follow f = follow(store, u.id, g.id);
			boolean follow = r.str("type").equals("follow")
					|| (!r.str("type").equals("cancel") && f == null);
			if (follow && f == null) {
				f = new Store.Follow();
				f.userid = u.id;
				f.guideid = g.id;
				f.cdate = Store.now();
				store.follows.add(f);
			} else if (!follow && f != null) {
				store.follows.remove(f);
			}
			return json("errcode", "0", "msg", follow ? "关注成功" : "已取消关注", "result",
					follow ? 1 : 0);
		});

		server.put("getfollowlist", r -> {
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (Store.Follow f : server.store.follows) {
				Store.User g = server.store.user(f.guideid);
				if (f.userid.equals(r.str("userid"))) {
					items.add(json("guideid", g.id, "nickname", g.nickname, "addressname",
							server.store.cityName(g.address), "sex", g.sex, "pic", g.pic,
							"servicefee", g.servicefee));
				}
			}
			Collections.reverse(items);
			return okResult(page(items, r.num("pageindex"), r.num("pagesize"), 15));
		});

		// Guides who grabbed an open demand (receiveorder).
		server.put("getreceivelist", r -> {
			Store.Order o = OrderActs.order(server, r);
			if (o == null) {
				return json("errcode", "1", "msg", "订单不存在", "result", new ArrayList<Object>());
			}
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (String id : o.receivers) {
				items.add(squareItem(server.store, server.store.user(id)));
			}
			return okResult(page(items, r.num("pageindex"), r.num("pagesize"), 15));
		});

		// The traveller picks one of the guides who grabbed the open demand: 101 -> 102.
		server.put("confirmguide", r -> {
			Store.Order o = OrderActs.order(server, r);
			if (o == null) {
				return fail("订单不存在");
			}
			if (r.has("userid") && !r.str("userid").equals(o.userid)) {
				return fail("无权操作该订单");
			}
			if (!o.state.equals("101") || !o.guideid.equals("")) {
				return fail("该订单已确定向导");
			}
			if (!o.receivers.contains(r.str("guideid"))) {
				return fail("该向导没有抢单");
			}
			o.guideid = r.str("guideid");
			o.state = "102";
			server.store.notify(o.guideid, o, "status", "用户已选择您为订单" + o.orderstr
					+ "的向导，请制作玩法");
			return ok("已确定向导");
		});

		// The stand-in approves at once: the user becomes a guide (power "1").
		server.put("registerguide", r -> {
			Store.User u = server.store.user(r.str("userid"));
			if (u == null) {
				return fail("请先登录");
			}
			if (r.str("name").isEmpty()) {
				return fail("请输入真实姓名");
			}
			if (r.num("guidelv") < 1 || r.num("guidelv") > 3) {
				return fail("请选择导游等级");
			}
			u.name = r.str("name");
			u.email = r.str("email");
			u.idcard = r.str("idcard");
			u.guidecard = r.str("guidecard");
			u.guidelv = String.valueOf(r.num("guidelv"));
			u.settlement = r.num("settlement") == 2 ? "2" : "1";
			u.alipay = r.str("alipay");
			u.bankcard = r.str("bankcard");
			u.approve = "1";
			u.power = "1";
			server.store.system(u.id, "您的向导认证已通过，请完善向导资料。", "0");
			return ok("导游注册成功");
		});

		// Text keys change only when sent; the int keys (always sent by the app) always change,
		// except guidelv, which only a value 1-3 changes. address is a city id, and so is
		// each of seraddress.
		server.put("updateguideinfo", r -> {
			Store store = server.store;
			Store.User u = store.user(r.str("userid"));
			if (u == null) {
				return fail("请先登录");
			}
			Store.City home = store.city(r.str("address"));
			if (home != null && home.id.equals(r.str("address"))) {
				u.address = home.id;
			}
			if (r.num("guidelv") >= 1 && r.num("guidelv") <= 3) {
				u.guidelv = String.valueOf(r.num("guidelv"));
			}
			if (r.has("seraddress")) {
				u.seraddress = new ArrayList<String>();
				for (String s : r.str("seraddress").split(",")) {
					Store.City c = store.city(s.trim());
					if (c != null && c.id.equals(s.trim())) {
						u.seraddress.add(c.id);
					}
				}
			}
			if (r.has("servicefee")) {
				u.servicefee = r.str("servicefee");
			}
			if (r.has("serlanguage")) {
				u.serlanguage = r.str("serlanguage");
			}
			if (r.has("sertime")) {
				u.sertime = r.str("sertime");
			}
			if (r.has("car")) {
				u.car = r.str("car");
			}
			if (r.has("introduce")) {
				u.introduce = r.str("introduce");
			}
			if (r.has("feeinfo")) {
				u.feeinfo = r.str("feeinfo");
			}
			if (r.has("album")) {
				u.album = r.str("album");
			}
			if (r.has("carseat")) {
				u.carseat = String.valueOf(r.num("carseat"));
			}
			if (r.has("experience")) {
				u.experience = String.valueOf(r.num("experience"));
			}
			if (r.has("server_peiyou")) {
				u.server_peiyou = flag(r.num("server_peiyou"));
			}
			if (r.has("server_daijia")) {
				u.server_daijia = flag(r.num("server_daijia"));
			}
			if (r.has("server_paizhao")) {
				u.server_paizhao = flag(r.num("server_paizhao"));
			}
			if (r.has("server_daogou")) {
				u.server_daogou = flag(r.num("server_daogou"));
			}
			if (r.has("server_jiangjie")) {
				u.server_jiangjie = flag(r.num("server_jiangjie"));
			}
			if (r.has("server_jiesongji")) {
				u.server_jiesongji = flag(r.num("server_jiesongji"));
			}
			if (r.has("server_jiesongche")) {
				u.server_jiesongche = flag(r.num("server_jiesongche"));
			}
			return ok("保存成功");
		});
	}

	private static String flag(int value) {
		return value == 1 ? "1" : "0";
	}

	private static Store.Follow follow(Store store, String userid, String guideid) {
		for (Store.Follow f : store.follows) {
			if (f.userid.equals(userid) && f.guideid.equals(guideid)) {
				return f;
			}
		}
		return null;
	}

	/** 封面：相册第一张，没有相册时用头像 */
	static String cover(Store.User g) {
		String first = g.album.split(",")[0];
		return first.isEmpty() ? g.pic : first;
	}

	/** GuideSquareMessage 的一行 */
	static JsonObject squareItem(Store store, Store.User g) {
		return json("guideid", g.id, "nickname", g.nickname, "addressname",
				store.cityName(g.address), "sex", g.sex, "introduce", g.introduce, "pic", g.pic,
				"album", g.album, "servicefee", g.servicefee, "age", g.age, "guidelv", g.guidelv);
	}

	/** 向导资料：self 为本人看的全部字段（GetGuideMessage），否则为公开字段（GetOtherGuideMessage） */
	static JsonObject guideView(Store store, Store.User u, boolean self) {
		JsonObject v = json("name", u.name, "nickname", u.nickname, "sex", u.sex, "age", u.age,
				"address", u.address, "addressname", store.cityName(u.address), "pic", u.pic,
				"approve", u.approve, "email", u.email, "guidecard", u.guidecard, "guidelv",
				u.guidelv, "settlement", u.settlement, "servicefee", u.servicefee, "serlanguage",
				u.serlanguage, "sertime", u.sertime, "introduce", u.introduce, "car", u.car,
				"carseat", u.carseat, "experience", u.experience, "feeinfo", u.feeinfo, "album",
				u.album, "guidecardpic", u.guidecardpic, "holdcardpic", u.holdcardpic,
				"seraddress", u.seraddress, "refuse", String.valueOf(u.refuse), "server_peiyou",
				u.server_peiyou, "server_daijia", u.server_daijia, "server_paizhao",
				u.server_paizhao, "server_daogou", u.server_daogou, "server_jiangjie",
				u.server_jiangjie, "server_jiesongji", u.server_jiesongji, "server_jiesongche",
				u.server_jiesongche);
		if (!self) {
			v.addProperty("guideid", u.id);
			return v;
		}
		v.addProperty("id", u.id);
		v.addProperty("phone", u.phone);
		v.addProperty("idcard", u.idcard);
		v.addProperty("alipay", u.alipay);
		v.addProperty("bankcard", u.bankcard);
		v.addProperty("power", u.power);
		v.addProperty("fans", String.valueOf(store.fans(u.id)));
		v.addProperty("good_comment", "0");
		v.addProperty("bad_comment", "0");
		v.addProperty("refuse_order", "0");
		return v;
	}
}
