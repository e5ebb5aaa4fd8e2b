/*
 * Starts the app by setting up the push SDK and preferences, then registers the device id as push
 * alias while preferences hold no alias value. The device id comes from preferences, else from
 * telephony when phone-state permission is granted, else from a random UUID, and is saved so later
 * calls reuse it.
 */
package com.renvanix.app;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.renvanix.app.util.PrefsUtils;

import java.util.UUID;

public class App extends Application {
	private static App instance;

	private void initAlias() {
		if (TextUtils.isEmpty(PrefsUtils.getString("alias"))) {
			Log.d("App", "setAlias() called");
			JPushInterface.setAlias(this, 0, getDeviceId());
		}
	}

	public String getDeviceId() {
		String deviceId = PrefsUtils.getString("deviceId");
		if (TextUtils.isEmpty(deviceId)) {
			TelephonyManager telephonyManager
					= (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (PackageManager.PERMISSION_GRANTED
					== ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) {
				// From API 26 the MEID getter is used; older versions call getDeviceId.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					deviceId = telephonyManager.getMeid();
				else
					deviceId = telephonyManager.getDeviceId();
			}
			if (TextUtils.isEmpty(deviceId))
				deviceId = UUID.randomUUID().toString().replace("-", "");
			PrefsUtils.putString("deviceId", deviceId);
		}

		return deviceId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		JPushInterface.requestPermission(this);
		// Preferences must be initialised before initAlias, which reads them.
		PrefsUtils.init(this);
		initAlias();
	}
}
