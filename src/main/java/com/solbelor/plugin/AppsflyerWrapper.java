/*
 * Forwards app start, launch, purchase and activity pause/resume events to the AppsFlyer SDK
 * through static methods. Init sets the currency code and developer key and then sends the first
 * tracking call. Launch and Purchase log each event under one shared tag.
 */
package com.solbelor.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsflyerWrapper {
	public static void Init(Context context)
	{
		AppsFlyerLib.setCurrencyCode("USD");
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.sendTracking(context);
		Log.i("xxx","xxx Init");
	}
	
	public static void Launch(Context context)
	{
		AppsFlyerLib.trackEvent(context, "launch", null);
		Log.i("xxx","xxx Launch");
	}

	/**
	 * Builds the purchase payload from revenue, content id and a currency fixed at USD. This
	 * matches the code set in Init, whatever the device locale.
	 */
	public static void Purchase(Context context,double rev,String id)
	{
		Map<String,Object> data=new HashMap<String,Object>();
		data.put("af_revenue", rev);  
		data.put("af_content_id",id);
		data.put("af_currency","USD");
		AppsFlyerLib.trackEvent(context, "purchase", data);
		Log.i("xxx","xxx Purchase");
	}
	public static void OnPause(Activity act)
	{
		AppsFlyerLib.onActivityPause(act);
	}
	public static void OnResume(Activity act)
	{
		AppsFlyerLib.onActivityResume(act);
	}
}
