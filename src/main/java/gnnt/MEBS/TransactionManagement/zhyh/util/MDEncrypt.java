/*
 * Computes the answer to the login check number: it joins two market keys around the number, takes
 * the MD5 digest of the UTF-8 bytes, and returns it as lowercase hex.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import java.security.MessageDigest;

/**
 * 登录校验数的应答：以市场密钥 A、B 和校验数计算的 MD5
 */
public class MDEncrypt {
	/**
	 * @param numberType 1：A+校验数+B，其他：B+校验数+A
	 * @return MD5 的 32 位小写十六进制
	 */
	public static String getMDEncrypt(int numberType, long numberN, String a, String b) {
		// Example: a "x", numberN 42, b "y" gives "x42y" for type 1 and "y42x" for any other type.
		String text = numberType == 1 ? a + numberN + b : b + numberN + a;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte d : digest) {
				// & 0xff maps the signed byte to 0..255, so byte -1 prints as "ff"; the 16 bytes
				// give 32 characters.
				sb.append(String.format("%02x", d & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
