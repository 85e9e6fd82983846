/*
 * Forces password changes after login. The static setITradeFlowComplete must be called before the
 * activity starts, because onClick reads the stored account and completion calls the stored flow.
 * onCreate builds a queue of password types from the intent extras, trade before fund. Each
 * successful change removes the head and shows the next one. When the queue is empty, the activity
 * finishes and reports the login as complete.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ChangePwdReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ChangePwdRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 登录后须修改密码的交易员：依次修改交易密码、资金密码（extra change_trader_pwd、change_fund_pwd），
 * 全部改完后登录流程完成
 */
public class NewTraderLoginChangePwdActivity extends Activity implements View.OnClickListener {
	private static ITradeFlow sITradeFlow;
	private static TradeMangerExtVO sTradeMangerExtVO;

	private TextView mTvTitle;
	private EditText mEtOldPwd;
	private EditText mEtNewPwd;
	private EditText mEtConfirmPwd;
	/** 还要修改的密码类型 */
	private List<String> mTypes = new ArrayList<String>();
	private ProgressDialog mProgressDialog;

	/**
	 * 交来登录流程和已登录的账号，改完密码后以 traderFlowComplete 通知
	 */
	public static void setITradeFlowComplete(ITradeFlow iTradeFlow, TradeMangerExtVO tradeMangerExtVO) {
		sITradeFlow = iTradeFlow;
		sTradeMangerExtVO = tradeMangerExtVO;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tm_activity_change_pwd);
		mTvTitle = (TextView) findViewById(R.id.tm_tv_change_pwd_title);
		mEtOldPwd = (EditText) findViewById(R.id.tm_et_old_pwd);
		mEtNewPwd = (EditText) findViewById(R.id.tm_et_new_pwd);
		mEtConfirmPwd = (EditText) findViewById(R.id.tm_et_confirm_pwd);
		findViewById(R.id.tm_btn_change_pwd).setOnClickListener(this);
		// At least one extra must be true; with an empty queue, showType's get(0) throws
		// IndexOutOfBoundsException.
		if (getIntent().getBooleanExtra("change_trader_pwd", false)) {
			mTypes.add(ChangePwdReqVO.TYPE_TRADE);
		}
		if (getIntent().getBooleanExtra("change_fund_pwd", false)) {
			mTypes.add(ChangePwdReqVO.TYPE_FUND);
		}
		// Example: both extras true gives the queue [1, 2], so the screen opens on the trade
		// password; after it succeeds the queue is [2] and the title switches to fund.
		showType();
	}

	private void showType() {
		// The title follows the queue head; the three fields are cleared so the next password
		// starts blank.
		mTvTitle.setText(ChangePwdReqVO.TYPE_TRADE.equals(mTypes.get(0)) ? R.string.tm_change_trade_pwd : R.string.tm_change_fund_pwd);
		mEtOldPwd.setText("");
		mEtNewPwd.setText("");
		mEtConfirmPwd.setText("");
	}

	@Override
	public void onClick(View v) {
		String oldPwd = mEtOldPwd.getText().toString();
		final String newPwd = mEtNewPwd.getText().toString();
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
			Toast.makeText(this, R.string.tm_input_password, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!newPwd.equals(mEtConfirmPwd.getText().toString())) {
			Toast.makeText(this, R.string.tm_pwd_not_same, Toast.LENGTH_SHORT).show();
			return;
		}
		// The request is built on the UI thread from the current head, so the type sent is the one
		// shown in the title.
		final ChangePwdReqVO reqVO = new ChangePwdReqVO();
		reqVO.setUserID(sTradeMangerExtVO.getTradeVO().getTrade());
		reqVO.setSessionID(sTradeMangerExtVO.getSessonId());
		reqVO.setType(mTypes.get(0));
		reqVO.setOldPassword(oldPwd);
		reqVO.setNewPassword(newPwd);
		mProgressDialog = ProgressDialog.show(this, null, Constants.LOAD_TITLE);
		// The HTTP call blocks, so it runs on a new thread; the result is handled back on the UI
		// thread through runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				HTTPCommunicate httpCommunicate = new HTTPCommunicate(sTradeMangerExtVO.getLoginModeUrl());
				httpCommunicate.setIncludeNullTag(false);
				final ChangePwdRepVO repVO = (ChangePwdRepVO) httpCommunicate.getResponseVO(reqVO);
				runOnUiThread(new ThreadTry() {
					@Override
					public void runTry() {
						mProgressDialog.dismiss();
						// On a negative code the head stays in the queue, so the user retries the
						// same password type.
						if (repVO.getResult().getRetcode() < 0) {
							DialogTool.createMessageDialog(NewTraderLoginChangePwdActivity.this, getString(R.string.tm_dialog_title),
									repVO.getResult().getMessage(), getString(R.string.tm_ok), null, -1).show();
							return;
						}
						// remove(0) pops the finished type; a new trade password is written into
						// the account so later users of the account get the current one.
						if (ChangePwdReqVO.TYPE_TRADE.equals(mTypes.remove(0))) {
							sTradeMangerExtVO.getTradeVO().setTradePwd(newPwd);
						}
						// finish() comes before the callback, so the flow continues after this
						// screen is closed.
						if (mTypes.isEmpty()) {
							finish();
							sITradeFlow.traderFlowComplete(sTradeMangerExtVO);
						} else {
							showType();
						}
					}
				});
			}
		}.start();
	}
}
