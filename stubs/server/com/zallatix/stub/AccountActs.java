// Stand-in for the app's backend: account acts (login, getrctoken, getcode, register,
// validatecode, setpwdbycode). There is no SMS gateway: getcode prints the code to stdout.
package com.zallatix.stub;

import static com.zallatix.stub.BackendServer.fail;
import static com.zallatix.stub.BackendServer.json;
import static com.zallatix.stub.BackendServer.ok;
import static com.zallatix.stub.BackendServer.okResult;

import java.util.Random;

public class AccountActs {
	private static final Random random = new Random();

	static void register(final BackendServer server) {
		server.put("login", r -> {
			Store.User u = server.store.userByPhone(r.phone("phone"));
			if (u == null) {
				return fail("该手机号未注册");
			}
			if (!u.pwd.equals(r.str("pwd"))) {
				return fail("密码错误");
			}
			return okResult(GuideActs.guideView(server.store, u, true));
		});

		server.put("getrctoken", r -> {
			Store.User u = server.store.user(r.str("userid"));
			return u == null ? fail("用户不存在") : okResult("stub-rctoken-" + u.id);
		});

		server.put("getcode", r -> {
			String phone = r.phone("phone");
			if (!phone.matches("1\\d{10}")) {
				return fail("手机号码不正确");
			}
			boolean known = server.store.userByPhone(phone) != null;
			if (r.str("type").equals("register") && known) {
				return fail("该手机号已注册");
			}
			if (!r.str("type").equals("register") && !known) {
				return fail("该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			server.store.codes.put(phone, code);
			System.out.println("[backend] code for " + phone + ": " + code);
			return ok("验证码已发送");
		});

		server.put("register", r -> {
			Store store = server.store;
			String phone = r.phone("phone");
			if (store.userByPhone(phone) != null) {
				return fail("该手机号已注册");
			}
			if (!store.codes.containsKey(phone) || !store.codes.get(phone).equals(r.str("code"))) {
				return fail("验证码错误");
			}
			if (r.str("pwd").isEmpty()) {
				return fail("请输入密码");
			}
			store.codes.remove(phone);
			Store.User u = store.addUser(phone, r.str("pwd"));
			store.system(u.id, "欢迎加入！成为向导，带游客游览你的城市。", "1");
			return json("errcode", "0", "msg", "注册成功", "result",
					json("id", u.id, "power", u.power));
		});

		server.put("validatecode", r -> {
			String phone = r.phone("phone");
			String code = server.store.codes.get(phone);
			if (code == null || !code.equals(r.str("code"))) {
				return fail("验证码错误");
			}
			return ok("验证成功");
		});

		// The reset after validatecode sends its code, which is used up here; the in-profile change
		// has none, so it is not asked there.
		server.put("setpwdbycode", r -> {
			Store.User u = server.store.userByPhone(r.phone("phone"));
			if (u == null) {
				return fail("该手机号未注册");
			}
			if (r.has("code") && !r.str("code").equals(server.store.codes.remove(r.phone("phone")))) {
				return fail("验证码错误");
			}
			if (r.str("newpwd").isEmpty()) {
				return fail("请输入新密码");
			}
			u.pwd = r.str("newpwd");
			return ok("密码重设成功");
		});
	}
}
