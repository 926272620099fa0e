/*
 * Holds shared constants: integer status codes for network request outcomes, broadcast action
 * names built from the package name, order-status keys and the server base addresses.
 */
package com.evrinix.downstairsshop;

/**
 * 存储app中的静态变量
 */
public class AppConstant {
	
	public static final int CONNECT_CANCEL = 256; // 取消
	public static final int CANCEL_RETURNMSG = 259; // 取消成功
	public static final int CONNECTING = 258; // 连接中
	public static final int NETWORK_ERROR = 257; // 无网络
	public static final int CONNECT_SUCCESS = 260; // 连接成功
	public static final int CONNECT_FAIL = 261; // 连接失败
	public static final int CONNECT_FINISH = 262;// 请求完成
	public static final int SESSION_FAIL = 263;// 会话失效

	/**
	 * These are not compile-time constants, so reading one runs class initialisation, which calls
	 * AppContext.getInstance(); the application object must exist by then.
	 */
	public static final String ACTION_LOGIN = AppContext.getInstance().getPackageName() + ".login"; // 登陆
	public static final String ACTION_LOGOUT = AppContext.getInstance().getPackageName() + ".logout"; // 退出

	public static final String ACTION_UPDATEUSER = AppContext.getInstance().getPackageName() + ".UpdataUser"; //更新了用户信息
	
	public static final String TYPE_ORDER_AWAIT_PAY = "await_pay"; //待付款
	public static final String TYPE_ORDER_AWAIT_SHIP = "await_ship"; //待发货
	public static final String TYPE_ORDER_SHIPPED = "shipped"; // 已发货
	public static final String TYPE_ORDER_FINISHED = "finished"; // 已完成
	
    public static final String HTTP_URL = "http://api.example/app";
    /**
     * The API address is the base address with a query prefix appended directly, with no separator
     * added between them.
     */
    public static final String HTTP_API_URL = HTTP_URL + "openapi/?url=";
}
