/*
 * Runs a trade login off the UI thread. login() shows a progress dialog and starts a LoginThread.
 * The thread hands LoginNoPhone this object as callback, itself as the stop flag and the dialog.
 * The callbacks dismiss the dialog and pass the result to the caller's ITradeFlow on the UI
 * thread.
 */
package gnnt.MEBS.TransactionManagement.zhyh.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;

/**
 * 交易登录流程：显示进度框，在登录线程中登录，结果在主线程交给调用方；取消进度框即停止登录
 */
public class LoginFlow implements ITradeFlow {
	private Activity mActivity;
	private TradeMangerVO mTradeMangerVO;
	private ITradeFlow mITradeFlow;
	private ProgressDialog mProgressDialog;

	public LoginFlow(Activity activity, TradeMangerVO tradeMangerVO, ITradeFlow iTradeFlow) {
		mActivity = activity;
		mTradeMangerVO = tradeMangerVO;
		mITradeFlow = iTradeFlow;
	}

	public void login() {
		final LoginThread thread = new LoginThread();
		// mProgressDialog is assigned before thread.start(), so run() sees it through the
		// happens-before guarantee of Thread.start.
		mProgressDialog = ProgressDialog.show(mActivity, null, Constants.LOAD_TITLE);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Cancelling with back only raises the flag; the login work must check isStop() to
		// actually stop.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				thread.setStop(true);
			}
		});
		thread.start();
	}

	@Override
	public void traderFlowComplete(final TradeMangerExtVO tradeMangerExtVO) {
		mActivity.runOnUiThread(new ThreadTry() {
			@Override
			public void runTry() {
				// The dialog is dismissed before the caller is notified, so the caller can show
				// its own dialogs.
				mProgressDialog.dismiss();
				mITradeFlow.traderFlowComplete(tradeMangerExtVO);
			}
		});
	}

	@Override
	public void traderFlowFail(final String errorFunction, final Integer errorCode, final String errorMsg, final String tradeUniqueTag) {
		mActivity.runOnUiThread(new ThreadTry() {
			@Override
			public void runTry() {
				mProgressDialog.dismiss();
				mITradeFlow.traderFlowFail(errorFunction, errorCode, errorMsg, tradeUniqueTag);
			}
		});
	}

	/**
	 * 登录线程
	 */
	public class LoginThread extends Thread {
		/**
		 * Volatile because the UI thread writes it through the cancel listener while the login
		 * thread reads it.
		 */
		private volatile boolean stop;

		public boolean isStop() {
			return stop;
		}

		public void setStop(boolean stop) {
			this.stop = stop;
		}

		@Override
		public void run() {
			// LoginFlow.this receives the result, and this thread is passed so the login can poll
			// isStop().
			new LoginNoPhone(mActivity, mTradeMangerVO, LoginFlow.this, this, mProgressDialog).login();
		}
	}
}
