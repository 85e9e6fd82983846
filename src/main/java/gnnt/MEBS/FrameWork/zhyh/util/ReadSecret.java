/*
 * Reads the bundled secret resource fully into memory in 1 KB chunks and stores it in MemoryData
 * as UTF-8 text.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取随程序发布的各市场密钥（res/raw/secret.json），保存到内存
 */
public class ReadSecret {

	public static void readSecret(Context context) {
		try {
			InputStream in = context.getResources().openRawResource(R.raw.secret);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			MemoryData.getInstance().setSecret(out.toString("UTF-8"));
		} catch (Exception e) {
			// On failure the stored secret is left as it was, which is null if it was never set.
			e.printStackTrace();
		}
	}
}
