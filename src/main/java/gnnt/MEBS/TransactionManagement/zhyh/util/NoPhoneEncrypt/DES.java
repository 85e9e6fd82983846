/*
 * Encrypts a string with DES/ECB/PKCS5Padding under the class's fixed key and returns it as
 * Base64, a form that a password field can carry.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util.NoPhoneEncrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 登录密码串的 DES 加密（DES/ECB/PKCS5Padding，结果为 Base64）
 */
public class DES {
	/** 默认密钥，定制市场服务器用同一密钥解密 */
	private static final String DEFAULT_KEY = "tmdeskey";

	public static String encodeUseDefaultKey(String data) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec takes the first 8 bytes of the UTF-8 key and throws InvalidKeyException if
		// there are fewer; changing the key or charset changes every ciphertext.
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(DEFAULT_KEY.getBytes("UTF-8"))));
		// NO_WRAP keeps the Base64 on one line, with no newline every 76 characters.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
