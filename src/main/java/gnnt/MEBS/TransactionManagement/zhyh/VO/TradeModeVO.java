/*
 * Describes one trade mode of an account: its sort number, IDs, permission and activity flags,
 * server address with its HTTPCommunicate object, and whether login has started. Instances sort by
 * ascending sort number. The address can only be set through setHttpCommunicateMode, which keeps
 * the address and its communicator paired.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;

/**
 * 账号的一个交易模式：排序号、服务器地址、权限和登录状态
 */
public class TradeModeVO implements Comparable<TradeModeVO> {
	/** 排序号，小的在前 */
	private int modePxh;
	private String tradeModeId;
	private String tradeModeNm;
	private String modeId;
	/** 有无该模式的权限，登录被拒为无权限时置 false */
	private boolean hasPermission = true;
	/** 有可用的服务器地址 */
	private boolean activity;
	private String noPermissionTip;
	private String url;
	private HTTPCommunicate httpCommunicateMode;
	private boolean startLogin;

	@Override
	public int compareTo(TradeModeVO another) {
		// Subtraction gives ascending order: sort numbers 1 and 3 return -2. Values far enough
		// apart to pass the int range would overflow and flip the sign.
		return modePxh - another.modePxh;
	}

	public void setModePxh(int modePxh) {
		this.modePxh = modePxh;
	}

	public String getTradeModeId() {
		return tradeModeId;
	}

	public void setTradeModeId(String tradeModeId) {
		this.tradeModeId = tradeModeId;
	}

	public void setTradeModeNm(String tradeModeNm) {
		this.tradeModeNm = tradeModeNm;
	}

	/** 模块ID */
	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	/**
	 * Starts true, so a mode counts as permitted until setHasPermission(false) is called.
	 */
	public boolean isHasPermission() {
		return hasPermission;
	}

	public void setHasPermission(boolean hasPermission) {
		this.hasPermission = hasPermission;
	}

	public boolean isActivity() {
		return activity;
	}

	public void setActivity(boolean activity) {
		this.activity = activity;
	}

	public void setNoPermissionTip(String noPermissionTip) {
		this.noPermissionTip = noPermissionTip;
	}

	/** 服务器地址（交易前置机的完整地址） */
	public String getUrl() {
		return url;
	}

	public HTTPCommunicate getHttpCommunicateMode() {
		return httpCommunicateMode;
	}

	/**
	 * 设置服务器地址及其通讯对象
	 *
	 * @param includeNullTag 请求中值为 null 的字段是否写成空元素
	 */
	public void setHttpCommunicateMode(String url, boolean includeNullTag) {
		this.url = url;
		// Each call builds a new HTTPCommunicate that replaces the previous one; anyone still
		// holding the old object keeps using the old address.
		httpCommunicateMode = new HTTPCommunicate(url);
		httpCommunicateMode.setIncludeNullTag(includeNullTag);
	}

	/** 已在该模式登录 */
	public void setStartLogin(boolean startLogin) {
		this.startLogin = startLogin;
	}
}
