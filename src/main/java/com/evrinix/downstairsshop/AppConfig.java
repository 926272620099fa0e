/*
 * Keeps app-wide flags and the logged-in user's profile in two private SharedPreferences files:
 * one holds app state (the login and first-start flags), the other holds user data. A lazily
 * created singleton, built from the application context, opens both files. The preferences and
 * their editors live in static fields that every instance shares. Each setter writes through a
 * cached editor and commits synchronously, and the user profile is stored and read back as a Gson
 * JSON string.
 */
package com.evrinix.downstairsshop;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrinix.downstairsshop.model.UserInfo;

/**
 * 存取app保存到本地的各种信息
 * 
 */
public class AppConfig {
	
	private static final String APPCONFIG = "AppConfig";
	private static final String USERCONFIG = "UserConfig";
	
	private static final String STAATE_FIRST = "FirstState";
    private static final String STATE_LOGIN = "LoginState";

	private static final String USER_INFO = "UserInfo";
	private static final String COOKIE_CITY_START = "CityStart";
	private static final String HOTEL_KEYWORD = "HotelKeyword";
	private static final String HOTEL_Star = "HotelStar";
	private static final String HOTEL_PRICE = "HotelPrice";

	private static final String LOGOUT = "logout";
	private static final String SERVICE_KEY = "service_key";

	private static final String APPIMEI = "imei";

	private static AppConfig instance;
	private Context mContext;
	
	/**
	 * Static, so every constructor call reopens both files and replaces these references for all
	 * instances.
	 */
	private static SharedPreferences spAppConfig;
	private static SharedPreferences spUserConfig;
	
	/**
	 * Created lazily on the first write and reused afterwards; each setter commits right after
	 * putting its value.
	 */
	private static SharedPreferences.Editor editorAppConfig;
	private static SharedPreferences.Editor editorUserConfig;

    public static synchronized AppConfig getIntance() {
		if (instance == null) {
			instance = new AppConfig(AppContext.getInstance());
		}
		return instance;
	}

	public AppConfig(Context c) {
		mContext = c;
		spAppConfig = mContext.getSharedPreferences(APPCONFIG, Context.MODE_PRIVATE);
		spUserConfig = mContext.getSharedPreferences(USERCONFIG, Context.MODE_PRIVATE);
	}
	
	public void setLoginState(boolean state){
		if (editorAppConfig == null) {
			editorAppConfig = spAppConfig.edit();
		}
		editorAppConfig.putBoolean(STATE_LOGIN, state);
		editorAppConfig.commit();
	}

	/**
	 * Reads false until setLoginState has stored a value.
	 */
	public boolean getLoginState() {
		return spAppConfig.getBoolean(STATE_LOGIN, false);
	}

	public void setUserInfo(UserInfo info){
		if (editorUserConfig == null) {
			editorUserConfig = spUserConfig.edit();
		}
		Gson gson=new Gson();
		// The whole profile is serialized into one string under a single key, so each call
		// overwrites the previous profile completely.
		String strInfo=gson.toJson(info);
		editorUserConfig.putString(USER_INFO, strInfo);
		editorUserConfig.commit();
	}

	public UserInfo getUserInfo() {
		String strInfo = spUserConfig.getString(USER_INFO, "");
		Gson gson=new Gson();
		UserInfo userInfo = gson.fromJson(strInfo, new TypeToken<UserInfo>() {
		}.getType());
		return userInfo;
	}
	
	/**
	 * Reads true until setIsFirstStart has stored a value, so a fresh install counts as a first
	 * start.
	 */
	public boolean getIsFirstStart(){
		return spAppConfig.getBoolean(STAATE_FIRST, true);
	}
	
	public void setIsFirstStart(boolean tag){
		if(editorAppConfig == null){
			editorAppConfig = spAppConfig.edit();
		}
		editorAppConfig.putBoolean(STAATE_FIRST, tag);
	    editorAppConfig.commit();
	}
}
