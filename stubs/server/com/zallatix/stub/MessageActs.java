// Stand-in for the app's backend: message acts (getordermsg, getsystemmsg, getguidecount,
// getunreadcount). Order messages are recorded by the order acts for the users concerned; reading
// them marks them read.
package com.zallatix.stub;

import static com.zallatix.stub.BackendServer.json;
import static com.zallatix.stub.BackendServer.okResult;
import static com.zallatix.stub.BackendServer.page;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageActs {
	static void register(final BackendServer server) {
		// The user's order messages, newest first (the tag is not needed: messages are per user).
		server.put("getordermsg", r -> {
			Store store = server.store;
			List<Store.Message> shown = page(messages(store, r.str("userid"), false),
					r.num("pageindex"), r.num("pagesize"), 20);
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (Store.Message m : shown) {
				m.read = true;
				Store.Order o = store.orders.get(m.orderid);
				Store.User u = store.user(o.userid);
				items.add(json("id", m.id, "orderid", o.id, "demandid", o.id, "type", m.type,
						"content", m.content, "cdate",
						new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.time)),
						"userid", u.id, "nickname", u.nickname, "pic", u.pic, "address",
						o.address, "addressname", o.addressname, "startdate", o.startdate,
						"enddate", o.enddate, "daycount", o.daycount, "peoplecount",
						o.peoplecount, "babycount", o.babycount, "sexrequirement",
						o.sexrequirement, "state", o.state));
			}
			return okResult(items);
		});

		// cdate is epoch seconds; isregister "1" shows the "become a guide" button.
		server.put("getsystemmsg", r -> {
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (Store.Message m : messages(server.store, r.str("userid"), true)) {
				m.read = true;
				items.add(json("id", m.id, "content", m.content, "cdate",
						String.valueOf(m.time / 1000), "isregister", m.isregister));
			}
			return okResult(items);
		});

		server.put("getguidecount", r -> json("errcode", "0", "msg",
				String.valueOf(server.store.guides("").size()), "result",
				String.valueOf(server.store.guides("").size())));

		server.put("getunreadcount", r -> {
			int orders = 0;
			int system = 0;
			for (Store.Message m : messages(server.store, r.str("userid"), false)) {
				orders += m.read ? 0 : 1;
			}
			for (Store.Message m : messages(server.store, r.str("userid"), true)) {
				system += m.read ? 0 : 1;
			}
			return okResult(json("ordermsg", String.valueOf(orders), "systemmsg",
					String.valueOf(system)));
		});
	}

	/** 用户的订单消息或系统消息，新的在前；不接的公开需求的消息不算 */
	private static List<Store.Message> messages(Store store, String userid, boolean system) {
		List<Store.Message> list = new ArrayList<Store.Message>();
		for (Store.Message m : store.messages) {
			if (m.userid.equals(userid) && m.system == system
					&& (system || !store.orders.get(m.orderid).refusers.contains(userid))) {
				list.add(0, m);
			}
		}
		return list;
	}
}
