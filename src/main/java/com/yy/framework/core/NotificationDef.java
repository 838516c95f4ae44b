/*
 * Hands out consecutive int notification IDs from one static counter, and each public constant
 * takes the next value as the class initializes. Static initializers run in textual order, so a
 * constant's value is its position among the generateNotificationID calls, starting at zero. Later
 * calls from other code keep drawing from the same counter, so they get IDs above every constant.
 * getIDCount reads the counter without advancing it.
 */
package com.yy.framework.core;

public class NotificationDef {

	/**
	 * Must stay declared above the constants: its "= 0" initializer runs in textual order, so if
	 * it came after them it would reset the counter after they were assigned, and later runtime
	 * IDs would collide with the constants.
	 */
	private static int sNotificationBase = 0;

	/**
	 * Returns the current counter and then increments it (post-increment), so the first call
	 * yields 0 and the next yields 1. Each call consumes one value, and a value is never returned
	 * twice unless the int wraps around.
	 */
	public static int generateNotificationID() {
		return sNotificationBase++;
	}

	/**
	 * First ID handed out, so it is 0; N_APP_RESTART gets 1 and N_ORIENTATION_CHANGE gets 2.
	 * Inserting, removing or reordering any constant shifts the values of every constant after it,
	 * so these numbers should not be stored or sent anywhere that expects them to stay the same
	 * between builds.
	 */
	public static final int N_APP_DESTROY = generateNotificationID();
	
	public static final int N_APP_RESTART = generateNotificationID();

	public static final int N_ORIENTATION_CHANGE = generateNotificationID();

	public static final int N_PARTY_SDK_ACTIVITY_RESUME = generateNotificationID();
	
	public static final int N_MAIN_ACTIVITY_STOP = generateNotificationID();

	public static final int N_FOREGROUND_CHANGE = generateNotificationID();

	public static final int N_SERVICE_INIT_FINISHED = generateNotificationID();

	public static final int N_STARTUP_FINISHED = generateNotificationID();

	public static final int N_SDK_INIT_IM = generateNotificationID();

	public static final int N_APP_START = generateNotificationID();

	public static final int N_SHOW_HOME_PAGE = generateNotificationID();

	public static final int N_STARTUP_FINISHED_AFTER_1_SECONDS = generateNotificationID();

	public static final int N_STARTUP_FINISHED_AFTER_3_SECONDS = generateNotificationID();

	public static final int N_STARTUP_FINISHED_AFTER_5_SECONDS = generateNotificationID();
	
	public static final int N_STARTUP_FINISHED_AFTER_10_SECONDS = generateNotificationID();
	
	public static final int N_NETWORK_STATE_CHANGE = generateNotificationID();
	
	public static final int N_FULL_SCREEN_MODE_CHANGE = generateNotificationID();
	
	public static final int N_FULL_SCREEN_SHORTCUT_MODE_CHANGE = generateNotificationID();

	public static final int N_LOGIN_PROCESS_COMPLETED = generateNotificationID();

	public static final int N_HOME_INIT_DELAY = generateNotificationID();

	public static final int N_PARTY_SDK_ACTIVITY_FOREGROUND = generateNotificationID();

	public static final int N_PARTY_SDK_ACTIVITY_BACKGROUND = generateNotificationID();

	public static final int N_PARTY_SDK_LOCALE_CHANGED = generateNotificationID();

    /**
     * The double underscore in the name is part of the identifier; changing it only renames the
     * constant, while its value still depends only on its position.
     */
    public static final int N_PARTY_SDK__DESTROY = generateNotificationID();

	public static final int N_LOGIN_SUCCESS = generateNotificationID();

	public static final int N_LOGIN_LOGIN_OUT = generateNotificationID();

	public static final int N_LOGIN_ACCOUNT_CHANGED = generateNotificationID();

	public static final int N_LOGIN_KICK_OFF = generateNotificationID();

	public static final int OPEN_USER_PROFILE = generateNotificationID();

	public static final int N_USER_INFO_UPDATED = generateNotificationID();

	public static final int UPDATE_ALBUM = generateNotificationID();

	public static final int UPDATE_LABEL = generateNotificationID();

	/**
	 * 连接服务器成功，包括断线重连
	 */
	public static final int WSCLIENT_CONNECT_SUCCESS = generateNotificationID();

	public static final int NOTIFICATION_DELETED = generateNotificationID();

	/**
	 * 成功/失败后使用该通知
	 */
	public static final int INSTAGRAM_AUTH_STATUS_CHANGE = generateNotificationID();

	public static final int UPLODA_INSTAGRAM_PHOTOS_SUCCESS = generateNotificationID();

    public static final int N_BLACK_UID = generateNotificationID();

    public static final int CONTACT_QUIZ_OPEN_PAGE = generateNotificationID();
    
	/**
	 * VK分享成功
	 */
	public static final int N_VK_SHARE_SUCCESS = generateNotificationID();

	/**
	 * Still consumes an ID while deprecated; deleting it would renumber every constant declared
	 * below it.
	 */
	@Deprecated
	public static final int N_CUR_VOICE_ROOM_CHANGED = generateNotificationID();

	public static final int N_FOCUS_CHANGE = generateNotificationID();
    public static final int N_CREATE_ROOM_STAT = generateNotificationID();
	
	public static final int N_ON_TRIM_MEMORY = generateNotificationID();

	public static final int N_ON_LOW_MEMORY = generateNotificationID();
	
	/**
	 * H5逻辑中的权限请求
	 */
	public static final int N_PERMISSION_REQUEST_SHOW = generateNotificationID();

	public static final int N_PERMISSION_REQUEST_ANSWERED = generateNotificationID();

	public static final int N_WEB_VIEW_WINDOW_CLOSED = generateNotificationID();

	public static final int N_WEB_WINDOW_INSTANT_CLOSE = generateNotificationID();

	public static final int OPEN_USER_NEW_PROFILE = generateNotificationID();

	public static final int USER_NEW_PROFILE_HAS_POSTS = generateNotificationID();

	public static final int N_USER_REGISTER_TIME_UPDATE = generateNotificationID();

	public static final int N_PERFORMANCE_UPDATE = generateNotificationID();

	public static final int CLEAR_CACHE_DATA = generateNotificationID();
	
	/** 桌面角标刷新 */
	public static final int N_DESKTOP_BADGE_REFRESH = generateNotificationID();

	/** 广场出场状态数刷新 */
	public static final int N_DISCOVERY_SQUARE_REFRESH = generateNotificationID();

	public static final int N_TASK_PAGE_EXIT = generateNotificationID();

	/** h5申请登录后弹窗选择成功、切换、注册页面显示 */
	public static final int LOGIN_SELECT_WINDOW_SHOW = generateNotificationID();
	//资料编辑界面操作性别

	public static final int  PROFILE_SEX_CHANGE= generateNotificationID();
    /**
     * 部分模块的某些功能依赖于初始环境配置
     */
    public static final int MODULE_AFTER_ENV_INIT = generateNotificationID();

	public static final int N_MAIN_ACTIVITY_RESULT = generateNotificationID();

	/**
	 * 房间内发现按钮悬浮窗中点击发现房间中的"在线用户"按钮时
	 */
	public static final int N_DISCOVER_PEOPLE_TAB_IN_PARTY = generateNotificationID();

    public static final int URI_WINDOW_STOP = generateNotificationID();

    public static final int UPDATE_FAVOR_GAME = generateNotificationID();
	/**关注、加好友等关系变化，关系更新通知*/
	public static final int N_RELATION_CHANGE = generateNotificationID();
	public static final int N_GET_INTEREST_LABEL_SERVICE_FINISHED = generateNotificationID();

	/**
	 * 违规行为通知,严重禁言  禁止使用
	 */
	public static final int N_BAN_ACTION = generateNotificationID();

	public static final int N_SHOW_PARTY_NOVEL_GUIDE = generateNotificationID();

	public static final int N_PARTY_SDK_BACK_ROOT_WINDOW = generateNotificationID();

	/**
	 * Last constant in declaration order, so it holds the highest value assigned during class
	 * initialization, one less than the counter right after initialization.
	 */
	public static final int N_DIALOG_DISMISS = generateNotificationID();

	/**
	 * Package-private; adds 300 to the counter's current value without consuming an ID. Because
	 * every ID issued so far is below the counter, the result is larger than all of them. For
	 * example, if the counter stands at 80 after initialization, this returns 380, and each later
	 * generateNotificationID call raises it by one.
	 */
	static int getIDCount() {
		return sNotificationBase + 300;
	}
}
