/*
 * Runs runTry and prints any Exception instead of propagating it, so a failing UI-thread callback
 * does not crash the app; Errors still propagate.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

/**
 * 执行时捕获异常的 Runnable，用于 runOnUiThread 等
 */
public abstract class ThreadTry implements Runnable {
	@Override
	public final void run() {
		try {
			runTry();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void runTry();
}
