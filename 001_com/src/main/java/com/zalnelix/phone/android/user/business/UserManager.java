/*
 * Each account request fills one address template with its arguments through UrlFormatter and
 * hands the address to account, which fetches the reply with GlobalUtil's httpGet. account then
 * copies the server's message and user fields into the UserInfoEntity the caller passed in. The
 * caller creates that entity beforehand and reads it once the call returns. The manager has no
 * fields, so the one shared instance serves every screen. The avatar upload works on its own, as a
 * multipart POST with OkHttp, and answers with an address instead of a result code.
 */
package com.zalnelix.phone.android.user.business;

import com.zalnelix.phone.android.pubblico.entity.UserInfoEntity;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pull.util.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older account requests (on the older host): log in with a name and password, register, change
 * and reset the password. Each waits for its reply, so the screens call them on their worker thread;
 * each answers RESULT_OK, RESULT_FAILED (the server said no, with its message) or RESULT_NETWORK.
 */
public class UserManager {
	/**
	 * The three answers of every account request; RESULT_NETWORK also covers a reply that is not
	 * JSON.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = 1;
	public static final int RESULT_NETWORK = 2;

	/**
	 * The placeholders {0}, {1} and so on take the arguments in the order the calling method
	 * passes them to UrlFormatter.format.
	 */
	static final String LOGIN_URL = "http://phone.service.example/yaodian.php?mod=user_login&username={0}&password={1}";
	static final String REGISTER_URL = "http://phone.service.example/yaodian.php?mod=user_register&username={0}&password={1}&phone={2}&code={3}";
	static final String CHANGE_PASSWORD_URL = "http://phone.service.example/yaodian.php?mod=user_change_password&username={0}&old_password={1}&new_password={2}";
	static final String RESET_PASSWORD_URL = "http://phone.service.example/yaodian.php?mod=user_reset_password&username={0}&email={1}";

	private static final UserManager instance = new UserManager();

	public static UserManager getInstance() {
		return instance;
	}

	public int login(String username, String password, UserInfoEntity user) {
		return account(UrlFormatter.format(LOGIN_URL, username, password), user);
	}

	public int register(String username, String password, String phone, String code, UserInfoEntity user) {
		return account(UrlFormatter.format(REGISTER_URL, username, password, phone, code), user);
	}

	public int changePassword(String username, String oldPassword, String newPassword, UserInfoEntity result) {
		return account(UrlFormatter.format(CHANGE_PASSWORD_URL, username, oldPassword, newPassword), result);
	}

	public int resetPassword(String username, String email, UserInfoEntity result) {
		return account(UrlFormatter.format(RESET_PASSWORD_URL, username, email), result);
	}

	/**
	 * Sends a new avatar picture of the user (a form upload to the avatar address the screens name);
	 * its address on the server, or null.
	 */
	public String uploadAvatar(String url, String uid, java.io.File picture) {
		try {
			okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
					.addFormDataPart("uid", uid)
					.addFormDataPart("avatar", picture.getName(), okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), picture))
					.build();
			// the uid also in the address, where the older host's route finds the user
			String address = url + (url.contains("?") ? "&" : "?") + "uid=" + java.net.URLEncoder.encode(uid, "UTF-8");
			// The call runs on the calling thread and waits for the reply, so like the account
			// requests it belongs off the main thread.
			okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(address).post(body).build()).execute();
			try {
				JSONObject root = new JSONObject(response.body().string());
				JSONObject data = root.optJSONObject("data");
				// Only code "0" with a data object gives an address, and a data object without
				// "avatar" gives "". Any other code, a missing data object, a body that is not
				// JSON or a failed connection gives null, so the caller cannot tell these cases
				// apart.
				return "0".equals(root.optString("code")) && data != null ? data.optString("avatar") : null;
			} finally {
				// Closed in finally so the response is released even when its body is not JSON.
				response.close();
			}
		} catch (java.io.IOException | JSONException e) {
			return null;
		}
	}

	private int account(String url, UserInfoEntity user) {
		// A null reply means the host gave no answer at all.
		String reply = GlobalUtil.getInstance().httpGet(url);
		if (reply == null) {
			return RESULT_NETWORK;
		}
		try {
			JSONObject root = new JSONObject(reply);
			// The message is copied before the code is checked, so on RESULT_FAILED the caller
			// still has the server's reason.
			user.message = root.optString("msg");
			if (!"0".equals(root.optString("code"))) {
				return RESULT_FAILED;
			}
			JSONObject data = root.optJSONObject("data");
			// A success without data leaves the user's fields as they were, and each field missing
			// from data becomes "" through optString.
			if (data != null) {
				user.uid = data.optString("uid");
				user.username = data.optString("username");
				user.nickname = data.optString("nickname");
				user.avatar = data.optString("avatar");
			}
			return RESULT_OK;
		} catch (JSONException e) {
			// A reply that is not JSON counts as RESULT_NETWORK, not RESULT_FAILED, and
			// user.message is left untouched.
			return RESULT_NETWORK;
		}
	}
}
