/*
 * Cuts a URL down to its scheme, host and port.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

/**
 * 地址工具
 */
public class IpUtil {
	/**
	 * @return 地址的 协议://主机:端口 部分，结尾不带 /
	 */
	public static String getIP(String url) {
		int start = url.indexOf("://");
		int end = url.indexOf('/', start < 0 ? 0 : start + 3);
		return end < 0 ? url : url.substring(0, end);
	}
}
