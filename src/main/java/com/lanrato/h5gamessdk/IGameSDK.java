/*
 * Declares the contract a game calls into: codes for UI styles and role-report types, Bundle keys
 * for role data, config file and key names, and user-center page types. It also declares Activity
 * lifecycle hooks that the game forwards from its own Activity. SQGamesSDKImpl implements it: its
 * sdkReportRoleInfo reads DATATYPE from the game's Bundle to pick a report, and its pay flow sends
 * SDK_VERSION as version_name.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;

public interface IGameSDK {

	public static final int SDK_UI_STYLE_NOLOGO = 0;
	
	public static final int SDK_UI_STYLE_HASLOGO = 1;

	// 无SDK LOGO 无悬浮球
	public static final int SDK_UI_STYLE_NOLOGO_NOFLOAT = -1;
	
	// 创角
	@Deprecated
	public static final int DATA_TYPE_PRE_CREATE_ROLE = 1001;
	// 创角完成时提交角色数据
	public static final int DATA_TYPE_CREATE_ROLE = 1002;
	// 进入游戏时提交角色数据
	public static final int DATA_TYPE_ENTER_GAME = 1003;
	// 游戏升级的时候也要提交角色数据
	public static final int DATA_TYPE_ROLE_UPDATE = 1004;
	// 登录后选择/创建服务器时   
	public static final int DATA_TYPE_PRE_ENTER_GAME = 1000 ;
    // 测活区分用户登录时提交服务器数据
	public static final int DATA_TYPE_SERVER_INFO = 1001;
	
	/**
	 * 自定义事件上传
	 */
	public static final int DATA_TYPE_CUSTOM_EVENT = 3000 ;
	/**
	 * Bundle key for the report type, read with getInt in sdkReportRoleInfo; an absent key reads
	 * as 0, which matches no DATA_TYPE_* value, so nothing is reported. DATA_TYPE_PRE_CREATE_ROLE
	 * and DATA_TYPE_SERVER_INFO are both 1001, so the implementation cannot tell them apart and
	 * routes both the same way.
	 */
	public static final String DATATYPE = "dataType";
    /* 角色ID */
    public static final String ROLEID = "roleId";
    /* 角色名字 */
    public static final String ROLENAME = "roleName";
    /* 角色等级 */
    public static final String ROLELEVEL = "roleLevel";
    /* VIP等级 */
    public static final String VIPLEVEL = "vipLevel";
    /* 服务器ID */
    public static final String SERVERID = "serverId";
    /* 服务区名字 */
    public static final String SERVERNAME = "serverName";
    /* 余额 */
    public static final String BALANCE = "balance";
    /* 扩展字段 */
    public static final String EXTDATA = "extData";
	// SDK 当前版本
	public static final String SDK_VERSION = "3.13.1";

	/**
	 * These two are file names; the CONFIG_KEY_* strings that follow are key names, not files.
	 */
	public static final String CONFIG_GAME_NAME = "game.cfg";
	public static final String CONFIG_CHANNEL_NAME = "channel.cfg";
	public static final String CONFIG_KEY_SDK_CONFIG_LOGIN_GUEST = "SDK_CONFIG_LOGIN_GUEST";
	public static final String CONFIG_KEY_SDK_CONFIG_SDK_HASLOGO = "SDK_CONFIG_HASLOGO";
	public static final String CONFIG_KEY_SDK_CONFIG_FLOATVIEW_IS_SHOW = "SDK_CONFIG_FLOATVIEW_IS_SHOW";
	public static final String CONFIG_KEY_SDK_CONFIG_FLOATVIEW_VERTICAL_PERSENT = "SDK_CONFIG_FLOATVIEW_VERTICAL_PERSENT";

	public static final String CONFIG_KEY_WX_PAY_APPID = "WX_PAY_APPID";

	public static final String CONFIG_KEY_UMENG_PUSH_APPKEY = "UMENG_PUSH_APPKEY";
	public static final String CONFIG_KEY_UMENG_PUSH_SECRET = "UMENG_PUSH_SECRET";

	public static final String CONFIG_KEY_UMENG_ANALYSIS_APPKEY = "UMENG_ANALYSIS_APPKEY";
	public static final String CONFIG_KEY_UMENG_ANALYSIS_SECRET = "UMENG_ANALYSIS_SECRET";
	
	public static final String CONFIG_KEY_GDT_ACTION_ID = "GDT_ACTION_ID";
	public static final String CONFIG_KEY_GDT_SECRET_KEY = "GDT_SECRET_KEY";
	public static final String CONFIG_KEY_SDK_CONFIG_GDT_ACTIVE_TEST = "SDK_CONFIG_GDT_ACTIVE_TEST";
	public static final String CONFIG_KEY_SDK_CONFIG_PUSH_TIME_INTERVAL = "SDK_CONFIG_PUSH_TIME_INTERVAL";
	public static final String CONFIG_KEY_SDK_CONFIG_ROI = "SDK_CONFIG_ROI";


	public static final String CONFIG_KEY_MI_PUSH_APPID = "MI_PUSH_APPID";
	public static final String CONFIG_KEY_MI_PUSH_APPKEY = "MI_PUSH_APPKEY";

	/**
	 * Page types passed to sdkOpenUserCenter, which hands them to UrlManager.getFloatViewURL;
	 * sqBindPhone always uses USER_CENTER_TYPE_USER and adds a bind-phone page parameter.
	 */
	public static final int USER_CENTER_TYPE_USER = 1;
	public static final int USER_CENTER_TYPE_GIFT = 2;
	public static final int USER_CENTER_TYPE_SERVICE = 3;

	/**
	 * Lifecycle hooks for the matching Activity callbacks. In SQGamesSDKImpl, onCreate reports a
	 * launch, onResume shows the floating view and reports app start, onPause hides the view, and
	 * onDestroy stops the push ping and removes the view; the rest are empty.
	 */
	public void onCreate(Activity activity);

	public void onStart(Activity activity);

	public void onRestart(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onDestroy(Activity activity);

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

	/**
	 * 处理activity的onNewIntent事件
	 * @param intent
	 */
	public void onNewIntent(Intent intent);
	
	/**
	 * Android权限检测结果
	 * @param requestCode
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
