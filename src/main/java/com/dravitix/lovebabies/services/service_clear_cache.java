/*
 * When started, the service deletes the files under a folder built from two stored path
 * preferences, clears database data through the cache clear helper, blanks six stored user fields,
 * and then stops itself.
 */
package com.dravitix.lovebabies.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.commons.utils_common_cache_clear_manager;

import java.io.File;

public class service_clear_cache extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null refuses binding, so the work happens only through start requests.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		//清数据缓存
		System.out.println("清除缓存");
		String lovebaby_cache_path = "";
		// The app folder value is appended straight after the SD card value with no separator
		// added, so any separator must already be in the stored strings.
		lovebaby_cache_path = lovebaby_cache_path +PreferencesUtils.getString(service_clear_cache.this, "sys_path_sd_card");
		lovebaby_cache_path = lovebaby_cache_path +PreferencesUtils.getString(service_clear_cache.this, "sys_path_app_folder");
		File file = new File(lovebaby_cache_path);
		utils_common_cache_clear_manager.deleteAllFiles(file);
		
		//清除数据库
		System.out.println("清除数据库");
		utils_common_cache_clear_manager.deleteDBDatas(service_clear_cache.this);
		
		//清除用户信息
		PreferencesUtils.putString(service_clear_cache.this, "user_icon", "");
		PreferencesUtils.putString(service_clear_cache.this, "user_nick_name", "");
		PreferencesUtils.putString(service_clear_cache.this, "user_phone", "");
		PreferencesUtils.putString(service_clear_cache.this, "user_email", "");		
		PreferencesUtils.putString(service_clear_cache.this, "user_name", "");
		PreferencesUtils.putString(service_clear_cache.this, "user_password", "");
		System.out.println("-----------------------完成----------------------");		

		// The work is done, so the service stops.
		super.onStart(intent, startId);
		// stopSelf with this start id stops the service only if no newer start request has come in
		// since.
		stopSelf(startId);
	}

}
