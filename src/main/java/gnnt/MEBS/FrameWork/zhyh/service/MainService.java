/*
 * The thread pool is static, so addTask works without binding or starting the service, and the
 * pool lives as long as the class is loaded.
 */
package gnnt.MEBS.FrameWork.zhyh.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 框架主服务：在线程池中执行框架的通讯任务
 */
public class MainService extends Service {

	private static final ThreadPool threadPool = ThreadPoolFactory.newDynamicThreadPool(2, 5, 10, 60,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	private final IBinder mBinder = new Binder();

	/**
	 * 添加任务：按任务的对话框类型显示进度对话框，然后在线程池中执行
	 */
	public static void addTask(Task task) {
		// The dialog is shown on the calling thread before the task is queued.
		task.showProgressDialog();
		threadPool.addTask(task);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
