/*
 * Holds the user code and session ID; a new object has null and 0.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

/**
 * 登录用户信息；启动时为空（未登录）
 */
public class LogonUserInfo {
	private String pinsCode;
	private long sessionID;

	public String getPinsCode() {
		return pinsCode;
	}

	public long getSessionID() {
		return sessionID;
	}
}
