// Stand-in for the app's backend: user profile acts (getuserinfo, updateuserinfo) and the picture
// uploads (upload_headimg, upload_album, upload_card, upload_holdcard), kept in memory and served
// under pic/.
package com.zallatix.stub;

import static com.zallatix.stub.BackendServer.fail;
import static com.zallatix.stub.BackendServer.json;
import static com.zallatix.stub.BackendServer.ok;
import static com.zallatix.stub.BackendServer.okResult;

import com.google.gson.JsonObject;

public class UserActs {
	static void register(final BackendServer server) {
		server.put("getuserinfo", r -> {
			Store.User u = server.store.user(r.str("userid"));
			if (u == null) {
				return fail("用户不存在");
			}
			return okResult(json("userid", u.id, "id", u.id, "nickname", u.nickname, "name",
					u.name, "sex", u.sex, "age", u.age, "phone", u.phone, "idcard", u.idcard,
					"address", u.address, "addressname", server.store.cityName(u.address), "pic",
					u.pic, "power", u.power));
		});

		// The app sends the nickname text in both name and nickname; address only when changed.
		server.put("updateuserinfo", r -> {
			Store store = server.store;
			Store.User u = store.user(r.str("userid"));
			if (u == null) {
				return fail("请先登录");
			}
			String phone = r.phone("phone");
			if (!phone.isEmpty() && !phone.equals(u.phone) && store.userByPhone(phone) != null) {
				return fail("该手机号已被使用");
			}
			if (!phone.isEmpty()) {
				u.phone = phone;
			}
			if (r.has("nickname") || r.has("name")) {
				u.nickname = r.has("nickname") ? r.str("nickname") : r.str("name");
			}
			if (r.has("address") && store.city(r.str("address")) != null) {
				u.address = store.city(r.str("address")).id;
			}
			if (r.has("age")) {
				u.age = r.str("age");
			}
			if (r.has("sex")) {
				u.sex = r.str("sex");
			}
			if (r.has("idcard")) {
				u.idcard = r.str("idcard");
			}
			return ok("修改成功");
		});

		server.put("upload_headimg", r -> upload(server, r, "head"));
		server.put("upload_album", r -> upload(server, r, "album"));
		server.put("upload_card", r -> upload(server, r, "card"));
		server.put("upload_holdcard", r -> upload(server, r, "holdcard"));
	}

	/** 保存图片并记到用户上；result 为相对路径（失败时为 ""） */
	private static JsonObject upload(BackendServer server, BackendServer.Req r, String kind) {
		Store.User u = server.store.user(r.str("userid"));
		if (u == null) {
			return json("errcode", "1", "msg", "请先登录", "result", "");
		}
		if (r.file == null || r.file.length == 0) {
			return json("errcode", "1", "msg", "没有收到图片", "result", "");
		}
		String path = server.store.savePicture(kind, u.id, r.file);
		if (kind.equals("head")) {
			u.pic = path;
		} else if (kind.equals("album")) {
			u.album = u.album.isEmpty() ? path : u.album + "," + path;
		} else if (kind.equals("card")) {
			u.guidecardpic = path;
		} else {
			u.holdcardpic = path;
		}
		return json("errcode", "0", "msg", "上传成功", "result", path);
	}
}
