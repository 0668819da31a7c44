// Stand-in for the app's backend: demand and order acts (putdemand, checkdemand, acceptdemand,
// refusedemand, receiveorder, order lists and detail, cancelorder, plays, insurance, wxpay).
// Order states: 101 待接单, 102 制作中, 103 已付款, 104 待评价, 105 取消中, 106 退款中, 201 已完成,
// 202 已关闭, 203 已挂起. WeChat pay is not rebuilt: wxpay answers a prepay order and the state stays.
package com.zallatix.stub;

import static com.zallatix.stub.BackendServer.fail;
import static com.zallatix.stub.BackendServer.json;
import static com.zallatix.stub.BackendServer.ok;
import static com.zallatix.stub.BackendServer.okResult;
import static com.zallatix.stub.BackendServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class OrderActs {
	/** 每位投保人的保险费（元） */
	static final int INSURANCE_FEE = 10;

	static void register(final BackendServer server) {
		// A demand is an order in 101: addressed to one guide (guideid) or open to the city's guides.
		server.put("putdemand", r -> {
			Store store = server.store;
			Store.User u = store.user(r.str("userid"));
			if (u == null) {
				return fail("请先登录");
			}
			Store.City c = store.city(r.str("address"));
			if (c == null) {
				return fail("请选择目的地");
			}
			Date start = date(r.str("startdate"));
			Date end = date(r.str("enddate"));
			if (start == null || end == null) {
				return fail("请选择出行日期");
			}
			if (start.after(end)) {
				return fail("开始日期不能晚于结束日期");
			}
			Store.User guide = null;
			if (!r.str("guideid").isEmpty()) {
				guide = store.user(r.str("guideid"));
				if (guide == null || !guide.power.equals("1")) {
					return fail("向导不存在");
				}
			}
			Store.Order o = store.addOrder(u.id);
			o.guideid = guide == null ? "" : guide.id;
			o.ordersource = guide == null ? "2" : "1";
			o.address = c.id;
			o.addressname = c.name;
			o.peoplecount = String.valueOf(r.num("peoplecount"));
			o.babycount = String.valueOf(r.num("babycount"));
			o.sexrequirement = guide == null ? String.valueOf(r.num("sexrequirement")) : "2";
			o.startdate = r.str("startdate");
			o.enddate = r.str("enddate");
			o.daycount = String.valueOf(Math.round((end.getTime() - start.getTime()) / 86400000.0) + 1);
			o.type = r.has("type") ? r.str("type") : "5";
			o.hotel = r.has("hotel") ? r.str("hotel") : "1";
			o.hoteltype = r.has("hoteltype") ? r.str("hoteltype") : "0";
			o.hoteltenet = r.has("hoteltenet") ? r.str("hoteltenet") : "0";
			o.car = r.has("car") ? r.str("car") : "1";
			o.orther = r.str("orther");
			String text = c.name + " " + o.startdate + "至" + o.enddate + "，" + o.peoplecount + "人";
			if (guide != null) {
				store.notify(guide.id, o, "demandtoguide", u.nickname + "向您发起了旅游需求：" + text);
			} else {
				for (Store.User g : store.guides(c.id)) {
					if (!g.id.equals(u.id) && (o.sexrequirement.equals("2")
							|| g.sex.equals(o.sexrequirement))) {
						store.notify(g.id, o, "demand", "新的旅游需求：" + text);
					}
				}
			}
			return ok("发布需求成功");
		});

		// msg names the newest unread demand message ("demandtoguide" or "demand") whose demand
		// the guide can still take (101, open or addressed to him, not declined by him), if any.
		server.put("checkdemand", r -> {
			for (int i = server.store.messages.size() - 1; i >= 0; i--) {
				Store.Message m = server.store.messages.get(i);
				if (m.userid.equals(r.str("userid")) && !m.read
						&& (m.type.equals("demand") || m.type.equals("demandtoguide"))) {
					Store.Order o = server.store.orders.get(m.orderid);
					if (o.state.equals("101") && (o.guideid.equals("") || o.guideid.equals(m.userid))
							&& !o.refusers.contains(m.userid)) {
						return json("errcode", "0", "msg", m.type);
					}
				}
			}
			return fail("");
		});

		// The guide takes a demand addressed to him, or an open one: 101 -> 102.
		server.put("acceptdemand", r -> {
			Store.Order o = order(server, r);
			Store.User g = server.store.user(r.str("guideid"));
			if (o == null) {
				return fail("订单不存在");
			}
			if (g == null || !g.power.equals("1")) {
				return fail("您还不是向导");
			}
			if (!o.state.equals("101") || !(o.guideid.equals("") || o.guideid.equals(g.id))) {
				return fail("该需求已被处理");
			}
			o.guideid = g.id;
			o.state = "102";
			server.store.notify(o.userid, o, "status", "向导" + g.nickname + "已接单（订单"
					+ o.orderstr + "），正在为您制作玩法");
			return ok("接单成功");
		});

		// A demand addressed to the guide is closed (202); an open one is only hidden from him.
		server.put("refusedemand", r -> {
			Store.Order o = order(server, r);
			Store.User g = server.store.user(r.str("guideid"));
			if (o == null || g == null) {
				return fail("订单不存在");
			}
			if (!o.state.equals("101")) {
				return fail("该需求已被处理");
			}
			if (o.guideid.equals(g.id)) {
				o.state = "202";
				o.refusereason = r.str("reason");
				g.refuse++;
				server.store.notify(o.userid, o, "status", "向导" + g.nickname + "拒绝了您的需求"
						+ (o.refusereason.isEmpty() ? "" : "：" + o.refusereason));
			} else if (o.guideid.equals("")) {
				if (!o.refusers.contains(g.id)) {
					o.refusers.add(g.id);
				}
			} else {
				return fail("该需求已被处理");
			}
			return ok("已拒绝");
		});

		// A guide takes a demand addressed to him (101 -> 102), or grabs an open demand; the
		// traveller then picks one of the grabbers (getreceivelist, confirmguide).
		server.put("receiveorder", r -> {
			Store.Order o = order(server, r);
			Store.User g = server.store.user(r.has("guideid") ? r.str("guideid") : r.str("userid"));
			if (o == null) {
				return fail("订单不存在");
			}
			if (g == null || !g.power.equals("1")) {
				return fail("您还不是向导");
			}
			if (o.state.equals("101") && o.guideid.equals(g.id)) {
				o.state = "102";
				server.store.notify(o.userid, o, "status", "向导" + g.nickname + "已接单（订单"
						+ o.orderstr + "），正在为您制作玩法");
				return ok("接单成功");
			}
			if (!o.state.equals("101") || !o.guideid.equals("")) {
				return fail("该需求已被处理");
			}
			if (!o.receivers.contains(g.id)) {
				o.receivers.add(g.id);
				server.store.notify(o.userid, o, "status", "向导" + g.nickname + "抢了您的需求"
						+ o.addressname + "，请选择向导");
			}
			return ok("抢单成功");
		});

		// The traveller's orders: type 1 -> 101..106, type 2 -> 201..203.
		server.put("getorderlist", r -> {
			List<String> states = r.num("type") == 2 ? Arrays.asList("201", "202", "203")
					: Arrays.asList("101", "102", "103", "104", "105", "106");
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (Store.Order o : newestFirst(server.store)) {
				if (o.userid.equals(r.str("userid")) && states.contains(o.state)) {
					items.add(listItem(server.store, o, false));
				}
			}
			return okResult(page(items, r.num("pageindex"), r.num("pagesize"), 15));
		});

		// The guide's orders: type 1 all, 2 -> 101/102, 3 -> 103..106, 4 -> 201..203.
		server.put("getorderlistbyguide", r -> {
			int type = r.num("type");
			List<String> states = type == 2 ? Arrays.asList("101", "102")
					: type == 3 ? Arrays.asList("103", "104", "105", "106")
					: type == 4 ? Arrays.asList("201", "202", "203")
					: Arrays.asList("101", "102", "103", "104", "105", "106", "201", "202", "203");
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (Store.Order o : newestFirst(server.store)) {
				if (o.guideid.equals(r.str("userid")) && states.contains(o.state)) {
					items.add(listItem(server.store, o, true));
				}
			}
			return okResult(page(items, r.num("pageindex"), r.num("pagesize"), 15));
		});

		// myorder: orders I placed; receiveorder: orders I guide.
		server.put("someorderlist", r -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			List<JsonObject> guided = new ArrayList<JsonObject>();
			for (Store.Order o : newestFirst(server.store)) {
				if (o.userid.equals(r.str("userid"))) {
					mine.add(listItem(server.store, o, false));
				}
				if (o.guideid.equals(r.str("userid"))) {
					guided.add(listItem(server.store, o, true));
				}
			}
			return okResult(json("myorder", mine, "receiveorder", guided));
		});

		server.put("getorderdetail", r -> {
			Store.Order o = order(server, r);
			return o == null ? fail("订单不存在") : okResult(detail(server.store, o));
		});

		// By the traveller or the guide: 101/102 -> 202 (closed), 103/104 -> 105 (cancel requested).
		server.put("cancelorder", r -> {
			Store.Order o = order(server, r);
			if (o == null) {
				return fail("订单不存在");
			}
			String who = r.str("userid");
			if (who.isEmpty() || !(who.equals(o.userid) || who.equals(o.guideid))) {
				return fail("无权取消该订单");
			}
			if (o.state.equals("101") || o.state.equals("102")) {
				o.state = "202";
			} else if (o.state.equals("103") || o.state.equals("104")) {
				o.state = "105";
			} else {
				return fail("该订单当前不能取消");
			}
			String other = who.equals(o.userid) ? o.guideid : o.userid;
			if (!other.isEmpty()) {
				server.store.notify(other, o, "status", "订单" + o.orderstr
						+ (o.state.equals("202") ? "已取消" : "申请取消，等待退款"));
			}
			return ok("订单已取消");
		});

		// The order's guide makes the play: the order gets the game and fees, 101 -> 102.
		server.put("addgame", r -> {
			Store.Order o = order(server, r);
			if (o == null) {
				return fail("订单不存在");
			}
			if (o.guideid.equals("")) {
				return fail("该订单还没有向导");
			}
			if (!o.state.equals("101") && !o.state.equals("102")) {
				return fail("该订单当前不能制作玩法");
			}
			if (o.game != null) {
				return fail("玩法已制作，请修改玩法");
			}
			JsonObject game = game(server.store, o, r, Store.now());
			if (game == null) {
				return fail("请填写完全景点");
			}
			setGame(o, game, r.num("degree"));
			o.state = "102";
			server.store.notify(o.userid, o, "status", "向导已为订单" + o.orderstr + "制作玩法，请付款");
			return ok("玩法制作成功");
		});

		server.put("getgame", r -> {
			for (Store.Order o : server.store.orders.values()) {
				if (o.game != null && o.gamenum.equals(r.str("gamenum"))) {
					return okResult(o.game);
				}
			}
			return fail("玩法不存在");
		});

		// Replaces the days, fees and degree of the play (found by gamenum, else by orderid).
		server.put("updategame", r -> {
			Store.Order o = null;
			String gamenum = new BackendServer.Req("", object(r.data, "game"), null).str("gamenum");
			for (Store.Order each : server.store.orders.values()) {
				if (each.game != null && each.gamenum.equals(gamenum)) {
					o = each;
				}
			}
			if (o == null) {
				o = order(server, r);
			}
			if (o == null || o.game == null) {
				return fail("玩法不存在");
			}
			if (!o.state.equals("101") && !o.state.equals("102")) {
				return fail("该订单当前不能修改玩法");
			}
			JsonObject game = game(server.store, o, r, o.game.get("cdate").getAsString());
			if (game == null) {
				return fail("请填写完全景点");
			}
			setGame(o, game, r.num("degree"));
			server.store.notify(o.userid, o, "status", "向导修改了订单" + o.orderstr + "的玩法");
			return ok("玩法修改成功");
		});

		server.put("getinsured", r -> {
			Store.Order o = order(server, r);
			return o == null ? fail("订单不存在") : okResult(o.insured);
		});

		// Replaces the order's insured people (empty rows are skipped) before payment.
		server.put("addinsured", r -> {
			Store.Order o = order(server, r);
			if (o == null) {
				return fail("订单不存在");
			}
			if (!o.state.equals("101") && !o.state.equals("102")) {
				return fail("该订单当前不能添加保险");
			}
			List<JsonObject> people = new ArrayList<JsonObject>();
			JsonArray rows = r.data.has("data") && r.data.get("data").isJsonArray()
					? r.data.getAsJsonArray("data") : new JsonArray();
			for (JsonElement row : rows) {
				BackendServer.Req p = new BackendServer.Req("", row.getAsJsonObject(), null);
				if (p.str("name").isEmpty() && p.str("idcard").isEmpty()) {
					continue;
				}
				if (p.str("name").isEmpty() || p.str("idcard").isEmpty()) {
					return fail("请填写完整的投保人姓名和身份证号");
				}
				people.add(json("name", p.str("name"), "idcard", p.str("idcard")));
			}
			o.insured = people;
			o.insurancefee = String.valueOf(people.size() * INSURANCE_FEE);
			recompute(o);
			return ok("保存成功");
		});

		// A prepay order for WeChat pay; the payment itself is not done here.
		server.put("wxpay", r -> {
			Store.Order o = order(server, r);
			if (o == null) {
				return fail("订单不存在");
			}
			if (!o.state.equals("102") || o.game == null) {
				return fail("该订单当前不能付款");
			}
			String nonce = UUID.randomUUID().toString().replace("-", "");
			return okResult(json("appid", "wxstub", "partnerid", "stub", "prepayid",
					"wx" + o.orderstr, "package", "Sign=WXPay", "noncestr", nonce, "timestamp",
					String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.substring(0, 16),
					"orderstr", o.orderstr, "countfee", o.countfee));
		});
	}

	static Store.Order order(BackendServer server, BackendServer.Req r) {
		return server.store.orders.get(String.valueOf(r.num("orderid")));
	}

	private static List<Store.Order> newestFirst(Store store) {
		List<Store.Order> list = new ArrayList<Store.Order>(store.orders.values());
		Collections.reverse(list);
		return list;
	}

	private static Date date(String text) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	private static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonObject object(JsonObject parent, String key) {
		return parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key)
				: new JsonObject();
	}

	/** 列表的一行；img 为逗号结尾的图片列表（对方的封面），没有图片时为 "" */
	private static JsonObject listItem(Store store, Store.Order o, boolean forGuide) {
		Store.User other = store.user(forGuide ? o.userid : o.guideid);
		String picture = other == null ? "" : GuideActs.cover(other);
		return json("id", o.id, "state", o.state, "addressname", o.addressname, "nickname",
				other == null ? "" : other.nickname, "cdate", o.cdate, "img",
				picture.isEmpty() ? "" : picture + ",");
	}

	private static JsonObject detail(Store store, Store.Order o) {
		Store.User u = store.user(o.userid);
		Store.User g = store.user(o.guideid);
		JsonObject d = json("id", o.id, "orderstr", o.orderstr, "userid", o.userid, "nickname",
				u.nickname, "phone", u.phone, "guidenickname", g == null ? "" : g.nickname,
				"guidephone", g == null ? "" : g.phone, "demandid", o.id, "state", o.state,
				"cdate", o.cdate, "degree", o.degree, "gamenum", o.gamenum, "basefee", o.basefee,
				"ortherfee", o.ortherfee, "hotelfee", o.hotelfee, "insurancefee", o.insurancefee,
				"countfee", o.countfee, "ordersource", o.ordersource, "comment", o.comment,
				"backfee", o.backfee, "backreason", o.backreason, "checkrefund", o.checkrefund,
				"demand", json("id", o.id, "address", o.address, "addressname", o.addressname,
						"type", o.type, "peoplecount", o.peoplecount, "babycount", o.babycount,
						"hotel", o.hotel, "hoteltype", o.hoteltype, "hoteltenet", o.hoteltenet,
						"car", o.car, "sexrequirement", o.sexrequirement, "startdate",
						o.startdate, "enddate", o.enddate, "daycount", o.daycount, "orther", o.orther));
		if (g != null) {
			d.addProperty("guideid", g.id);
		}
		if (o.game != null) {
			d.add("game", o.game);
		}
		return d;
	}

	/** 由 addgame/updategame 的 game 做出 getgame 形状的玩法；没有一天的行程时为 null */
	private static JsonObject game(Store store, Store.Order o, BackendServer.Req r, String cdate) {
		BackendServer.Req in = new BackendServer.Req("", object(r.data, "game"), null);
		JsonArray info = in.data.has("gameinfo") && in.data.get("gameinfo").isJsonArray()
				? in.data.getAsJsonArray("gameinfo") : new JsonArray();
		JsonArray days = new JsonArray();
		for (int i = 0; i < info.size(); i++) {
			BackendServer.Req day = new BackendServer.Req("", info.get(i).getAsJsonObject(), null);
			JsonArray sights = new JsonArray();
			if (day.data.has("dayscience") && day.data.get("dayscience").isJsonArray()) {
				for (JsonElement s : day.data.getAsJsonArray("dayscience")) {
					BackendServer.Req sight = new BackendServer.Req("", s.getAsJsonObject(), null);
					sights.add(json("id", sight.num("id"), "viewname", sight.str("viewname")));
				}
			}
			JsonObject d = json("daynum", String.valueOf(i + 1), "intro", day.str("intro"),
					"dayscience", sights);
			if (day.data.has("hotel") && day.data.get("hotel").isJsonObject()) {
				BackendServer.Req h = new BackendServer.Req("", day.data.getAsJsonObject("hotel"), null);
				d.add("hotel", json("name", h.str("name"), "hoteltype",
						String.valueOf(h.num("hoteltype")), "hotelfee", h.num("hotelfee"),
						"roomcount", String.valueOf(Math.max(1, h.num("roomcount")))));
			}
			days.add(d);
		}
		if (days.size() == 0) {
			return null;
		}
		Store.User g = store.user(o.guideid);
		return json("id", o.id, "gamenum", "G" + o.id, "title", in.str("title"), "type", "5",
				"address", in.str("address").isEmpty() ? o.address : in.str("address"),
				"daycount", String.valueOf(days.size()), "peoplecount", o.peoplecount, "babynum",
				o.babycount, "img", g == null ? "" : GuideActs.cover(g), "top", "0", "cdate", cdate,
				"basefee", String.valueOf(in.num("basefee")), "ortherfee",
				in.str("ortherfee").isEmpty() ? "" : String.valueOf(in.num("ortherfee")),
				"ortherfeeinfo", in.has("ortherfeeinfo") ? in.str("ortherfeeinfo")
						: in.str("orthefeeinfo"), "gameinfo", days);
	}

	private static void setGame(Store.Order o, JsonObject game, int degree) {
		o.game = game;
		o.gamenum = game.get("gamenum").getAsString();
		o.degree = degree >= 1 && degree <= 3 ? String.valueOf(degree) : "1";
		o.basefee = game.get("basefee").getAsString();
		o.ortherfee = game.get("ortherfee").getAsString();
		recompute(o);
	}

	/** 总价 = 服务费/天 × 天数 + 其他费用 + 酒店费 + 保险费（没有玩法时为 ""） */
	private static void recompute(Store.Order o) {
		if (o.game == null) {
			return;
		}
		int hotel = 0;
		for (JsonElement day : o.game.getAsJsonArray("gameinfo")) {
			JsonObject h = day.getAsJsonObject().getAsJsonObject("hotel");
			if (h != null) {
				hotel += h.get("hotelfee").getAsInt() * toInt(h.get("roomcount").getAsString());
			}
		}
		o.hotelfee = String.valueOf(hotel);
		o.countfee = String.valueOf(toInt(o.basefee) * toInt(o.game.get("daycount").getAsString())
				+ toInt(o.ortherfee) + hotel + toInt(o.insurancefee));
	}
}
