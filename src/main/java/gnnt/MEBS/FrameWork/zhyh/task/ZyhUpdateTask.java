/*
 * Downloads the URL passed as the first execute argument into the download directory on a
 * background thread. Start, percent progress and the result go to the callback on the UI thread.
 * The result is true only after a 200 response has been fully copied.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，保存为 下载目录 + 地址最后一段
 */
public class ZyhUpdateTask extends AsyncTask<String, Integer, Boolean> {

	/** 下载过程回调，在界面线程上调用 */
	public interface ZyhUpdateCallback {
		void onProgressUpdate(int progress);

		void onPreExecute();

		void onPostExecute(Boolean result);
	}

	private String mDownloadDir;

	private ZyhUpdateCallback mCallback;

	public ZyhUpdateTask(String downloadDir, ZyhUpdateCallback callback) {
		mDownloadDir = downloadDir;
		mCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		mCallback.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String url = params[0];
		File dir = new File(mDownloadDir);
		// The file name is the text after the last slash, so a/b/app.apk gives app.apk, and a URL
		// with no slash is used whole.
		File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
		HttpURLConnection conn = null;
		try {
			dir.mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// This return happens before the file is created, so there is nothing to delete.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// An unknown length gives -1, and then no progress is published.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				long count = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
					if (total > 0) {
						// Counting in long avoids overflow: 2048 bytes of 8192 gives 2048 * 100 /
						// 8192 = 25.
						publishProgress((int) (count * 100L / total));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure deletes the partial file.
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mCallback.onProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mCallback.onPostExecute(result);
	}
}
