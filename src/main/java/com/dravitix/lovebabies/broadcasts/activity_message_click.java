/*
 * Runs when a notification is tapped. It reads two intents from its extras, starts the logo intent
 * if the application holds no ActivityMain and the target intent otherwise, then finishes itself.
 */
package com.dravitix.lovebabies.broadcasts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.loveBaby.BaseApplication;
import com.dravitix.lovebaobei.activitys.ActivityMain;
import com.dravitix.lovebaobei.activitys.ActivityMain_;

//消息被点击 后就会跳转到这个类里面来
//来跳转 是从logo页面启动 还是 直接到业务页面
//格式 Intent realIntent　是要跳转到的业务页面　Intent logoIntent是调转到logo页面
public class activity_message_click extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("通知被点击了,启动程序");

		Intent target_intent=getIntent().getParcelableExtra("realIntent");
		Intent logo_intent=getIntent().getParcelableExtra("logoIntent");
		
		// Set to 11 before either launch, so ActivityMain_ sees this index on both paths.
		ActivityMain_.target_fragment_index=11;
		BaseApplication baseApplication=(BaseApplication) getApplication();
		ActivityMain activityMain=baseApplication.getActivitMain();
		if(activityMain==null){
			startActivity(logo_intent);
		}else{
			startActivity(target_intent);
		}
		finish();		
	}
}
