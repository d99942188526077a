// Backend stand-in, account paths: SMS codes, registration, log in, password reset.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.Set;

final class AccountApi {

	private AccountApi() {
	}

	static void register(Backend b) {
		Map<String, String> codes = b.smsCodes;
		Set<String> verified = b.verifiedPhones;
		Random random = new Random();

		b.on("/app/send_code", r -> {
			String phone = r.str("phone");
			boolean known = b.find("users", "phone", phone) != null;
			if (r.num("type") == 1 && known) {
				return Backend.reply("status", 0, "msg", "该手机号已注册");
			}
			if (r.num("type") == 2 && !known) {
				return Backend.reply("status", 0, "msg", "该手机号未注册");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(phone, code);
			verified.remove(phone);
			System.out.println("[backend] SMS code for " + phone + ": " + code);
			return Backend.reply("status", 1, "msg", "验证码已发送");
		});

		b.on("/app/checkverify", r -> {
			String phone = r.str("phone");
			if (!r.str("code").equals(codes.get(phone))) {
				return Backend.reply("status", 0, "message", "验证码错误");
			}
			verified.add(phone);
			return Backend.reply("status", 1, "message", "验证成功");
		});

		b.on("/app/phone_regist", r -> {
			String phone = r.str("phone");
			if (!verified.contains(phone)) {
				return Backend.reply("state", 0, "message", "请先验证手机号");
			}
			if (b.find("users", "username", r.str("username")) != null || b.find("users", "phone", phone) != null) {
				return Backend.reply("state", 0, "message", "用户已存在");
			}
			JsonObject user = Backend.reply("uid", String.valueOf(b.nextId("users", "uid")), "username",
					r.str("username"), "phone", phone, "password", r.str("password"), "t_name", r.str("username"),
					"integral", 0, "pic", "upload/avatar/default.png");
			b.list("users").add(user);
			verified.remove(phone);
			codes.remove(phone);
			return Backend.reply("state", 1, "message", "注册成功");
		});

		b.on("/app/checkUser", r -> {
			String name = r.str("username");
			JsonObject user = b.find("users", "username", name);
			if (user == null) {
				user = b.find("users", "phone", name);
			}
			if (user == null || !user.get("password").getAsString().equals(r.str("password"))) {
				return Backend.reply("status", 0, "message", "用户名或密码错误");
			}
			return Backend.reply("status", 1, "message", "登录成功", "uid", user.get("uid").getAsString(), "phone",
					user.get("phone").getAsString(), "key", "k" + user.get("uid").getAsString(), "cart_num", 0,
					"role_id", 1, "is_da", 0);
		});

		b.on("/app/forget_password", r -> {
			String phone = r.str("phone");
			JsonObject user = b.find("users", "phone", phone);
			if (user == null || !verified.contains(phone)) {
				return Backend.reply("state", 0, "errormess", "请先验证手机号");
			}
			user.addProperty("password", r.str("password"));
			verified.remove(phone);
			codes.remove(phone);
			return Backend.reply("state", 1, "errormess", "密码修改成功");
		});
	}
}
