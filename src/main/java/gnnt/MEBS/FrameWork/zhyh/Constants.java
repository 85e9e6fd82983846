/*
 * Holds app-wide constants: module IDs, server endpoints for trading, registration, password reset
 * and notices, feature switches, share app IDs, activity class names and a logo location. The
 * non-final static String URLs can be reassigned at runtime, so code that reads them gets whatever
 * value was last assigned, while the final ones are fixed. The nested TestUrl class groups a
 * second set of endpoints under the same field names.
 */
package gnnt.MEBS.FrameWork.zhyh;

public class Constants {

	/**
	 * A bare relative name with no separators, so it has to be joined to a base directory before
	 * use.
	 */
	public static final String CACHEPATH = "zhyhCache";

	public static final int TIMEBARGIN_MODELID = 2;// 大宗交易模块ID
	/**
	 * Module IDs are plain ints and each value here is distinct, so they can be compared or used
	 * as keys without clashing.
	 */
	public static final int QUOTE_MODELID = 3;
	public static final int MONEY_MODELID = 6;
	public static final int QUOTATION_MODELID = 100;// 自选行情模块ID
	public static final int ISSUE_MODELID = 1;// 挂牌模块ID

	/**
	 * Ends with a query parameter that has no value, so callers append the referring firm ID
	 * directly to this string.
	 */
	public static String QR_ADDRESS = "http://trade-host.example:7060/uic-front/register/mobile/forward.action?referfirmid=";// 二维码地址
	public static String TRADEMANAGERMENT_PWD_FORGET_URL = "http://trade-host.example:7060/uic-front/resetPasswordManage/resetPassword/mobileResetPassword.action";// 交易账号忘记密码url
	public static String NOTICE_URL = "http://trade-host.example:7060/uic-front/appNoticeList/detail.html";
	/** 正式环境为true,测试为false */
	public static final boolean isOfficiaEnvironment = true;
	/** 支持广告策略为true,不支持为false */
	public static final boolean isSupportAdvertising = true;
	public static final boolean isHasNoticle = true;
	/**
	 * Only a path starting with "/", so it must be prefixed with a scheme and host before it can
	 * be loaded.
	 */
	public static final String WELCOME_URL = "/noticeandnews/ad/welcomeAd.html";

	/** 交易通讯地址 ***************/
	public static String ZYHCOMMUNICATE_URL = "https://trade-host.example:5050/sale-frontend-trade/mobileHttpServlet";
    /** 交易通讯地址 ***************/
    public static String ZHYHCOMMUNICATE_URL = "https://trade-host.example:5050/sale-frontend-trade/mobileHttpServlet";

	/** 用户协议 */
	public static String SERVICE_PROTOCOL  = "https://www.portal-host.example/serviceagreement";
	/** 服务条款 */
	public static String MARKET_TERMS  = "https://www.portal-host.example/privacy";
    /**
     * Not final, like the URL fields above, so code can assign real values to them at runtime.
     */
    public static String ZYHCOMMUNICATEYUN_URL = "";
    public static String ZHYHCOMMUNICATEYUN_URL  = "";
    
    
    /**
     * Mixes final and non-final fields: only its two communicate URLs can be reassigned, the other
     * three are fixed.
     */
    public static class TestUrl {
    	public  static String ZYHCOMMUNICATE_URL = "http://203.0.113.10:30200/custommarket_tradeweb/communicateServlet";
    	public  final static String  ZYHCOMMUNICATEYUN_URL = "http://203.0.113.10:30200/filestore/update/custommarket_index.html";
    	/****测试地址***************/
    	public static String ZHYHCOMMUNICATE_URL = "http://203.0.113.10:10200/megatron/communicateServlet";
    	public  final static String  ZHYHCOMMUNICATEYUN_URL = "http://203.0.113.10:10200/filestore/update/index.html";
    	public final static String TRADEMANAGERMENT_PWD_FORGET_URL = "http://203.0.113.20:6060/uic-front/resetPasswordManage/resetPassword/mobileResetPassword.action";// 交易账号忘记密码url
    }


	/** 分享地址 */
	public static final String SHAREURL = "/zhyh_hq.html?";
	/** WeiXin */
	public static final String WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
    public static final String QQ_APPID = "YOUR_QQ_APP_ID";
    public static final String WEIBO_APPID = "YOUR_WEIBO_APP_ID";
	/**
	 * Matches a shared user ID value, which is an identifier string rather than a URL.
	 */
	public static final String SHARED_USERID = "cn.com.gnnt";
	/**
	 * Fully qualified class names held as strings, so renaming or moving those activities will not
	 * update them and lookups by these names would fail.
	 */
	public static final String MAINACTION = "gnnt.MEBS.FrameWork.activitys.MainActivity";
	public static final String ONEMARKETMAINACTION = "gnnt.MEBS.FrameWork.activitys.OneMainActivity";

	/** 自定义登陆页logo */
	public static final String LOGO_URL = "http://files-host.example:30300/zhyh_filestore/images/market/logo1.png";

}
