/*
 * Built with AndroidAnnotations, so a generated ActivityLogin_ injects the views and runs the
 * methods on their threads. A click checks the fields and starts the request on a background
 * thread. That thread then hands the parser to the UI thread, which saves the session in
 * preferences and opens the main screen.
 */
package com.dravitix.lovebaobei.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.commons.utils_xmpp_client;
import com.dravitix.lovebaobei.common.BaseRequestParams;
import com.dravitix.lovebaobei.constants.Constants;
import com.dravitix.lovebaobei.http.HttpUtils;
import com.dravitix.lovebaobei.http.json.LoginJsonParser;
import com.example.loveBaby.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.json.JSONObject;

/** The launcher: a first launch goes to the welcome pages, and the user signs in here. */
@EActivity(R.layout.activity_login)
@WindowFeature(android.view.Window.FEATURE_NO_TITLE)
public class ActivityLogin extends Activity {

	@ViewById(R.id.login_user_name)
	protected EditText user_name_edittext;

	@ViewById(R.id.login_password)
	protected EditText password_edittext;

	@AfterViews
	void init() {
		// The flag defaults to true, so a fresh install goes to the welcome pages first. Nothing
		// here sets it to false.
		if (PreferencesUtils.getBoolean(this, "is_first_launch_42", true)) {
			startActivity(new Intent(this, ActivityWelcome_.class));
			finish();
		}
	}

	@Click(R.id.login_button)
	void login() {
		// The name is trimmed but the password is sent as typed, spaces included.
		String user_name = user_name_edittext.getText().toString().trim();
		String password = password_edittext.getText().toString();
		if (user_name.length() == 0 || password.length() == 0) {
			Toast.makeText(this, R.string.login_input_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		do_login(user_name, password);
	}

	@Background
	void do_login(String user_name, String password) {
		LoginJsonParser parser = new LoginJsonParser();
		try {
			// Common request fields, with "login" as the action name.
			JSONObject json_param = BaseRequestParams.getBaseRequestJsonParams("login");
			json_param.put("userName", user_name);
			json_param.put("userPwd", password);
			// Posts the JSON to the server URL; the parser holds the reply for parseLoginInfo() to
			// read.
			HttpUtils.commonPostRequest(parser, json_param, Constants.new_interface_url);
			parser.parseLoginInfo();
			// The chat sign-in uses the returned userId and the same password, and is skipped when
			// no userId came back.
			if (parser.userId != null)
				utils_xmpp_client.getInstance().login(this, parser.userId, password);
		} catch (Exception e) {
			// A failure is only printed. login_result still runs with whatever the parser holds by
			// then.
			e.printStackTrace();
		}
		login_result(parser, user_name, password);
	}

	@UiThread
	void login_result(LoginJsonParser parser, String user_name, String password) {
		// Stops here when manageBaseProcess(this) returns false; the user stays on this screen.
		if (!parser.manageBaseProcess(this))
			return;
		PreferencesUtils.putString(this, "user_id", parser.userId);
		PreferencesUtils.putString(this, "loginCode", parser.loginCode);
		PreferencesUtils.putString(this, "real_name", parser.realName);
		PreferencesUtils.putString(this, "user_icon", parser.userPic);
		PreferencesUtils.putString(this, "user_nick_name", parser.userNickName);
		PreferencesUtils.putString(this, "user_phone", parser.userPhone);
		PreferencesUtils.putString(this, "user_email", parser.userEmail);
		// The name as trimmed and the password as typed are kept next to the server's profile
		// fields.
		PreferencesUtils.putString(this, "user_name", user_name);
		PreferencesUtils.putString(this, "user_password", password);
		// finish() removes the login screen, so Back from the main screen does not return to it.
		startActivity(new Intent(this, ActivityMain_.class));
		finish();
	}
}
