/*
 * Logs a trader into a market's trade server without phone verification, as a chain of blocking
 * calls that runs on a worker thread. login starts the chain. Trade modes are read from
 * MemoryData, ranked and given server URLs, and the first usable mode is chosen. Then a challenge
 * number is fetched and answered, an encryption string is obtained, and the user-login request
 * goes to the chosen mode's server. Each step calls the next directly, and each network step
 * checks the LoginThread stop flag first. Results reach the ITradeFlow callback directly, through
 * the change-password activity, or through loginFail, and a rejected mode loops back to mode
 * selection.
 */
package gnnt.MEBS.TransactionManagement.zhyh.login;

import Decoder.BASE64Decoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.SecretVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone.GetEncryptStrSingleRequestVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone.GetNumberRequestVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetEncryptStrSingleResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetNumberResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewTraderLoginChangePwdActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.DirectSellHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.SaleHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.MDEncrypt;
import gnnt.MEBS.TransactionManagement.zhyh.util.NoPhoneEncrypt.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.ReadDeviceID;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeServerUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LoginNoPhone {
	private final static String tag = LoginNoPhone.class.getName();
	private Context mContext;
	private TradeMangerVO mTraderVO;
	/**
	 * Polled by threadInterrupted after every network reply; when it is null the chain never stops
	 * early.
	 */
	private LoginFlow.LoginThread thread;
	/**
	 * Collects the mode list, session id and login results that are finally handed to the
	 * callback.
	 */
	private TradeMangerExtVO mTradeExtVO;
	private int mTradeModeIndex = -1;// 选择登录的模式 -1:没有登录到过 大于等于0登录过
	private ITradeFlow mITradeFlowComplete;
	private ProgressDialog mProgressDialog;
	/**
	 * answer, id and ic hold the results of earlier steps for the later requests; they stay empty
	 * strings if the server supplies nothing.
	 */
	private String answer = "";
	private String id = "";
	private String ic = "";

	public LoginNoPhone(Context context, TradeMangerVO traderVO, ITradeFlow iTradeFlowComplete, LoginFlow.LoginThread thread,
			ProgressDialog progressDialog) {
		this.mContext = context;
		this.mTraderVO = traderVO;
		this.thread = thread;
		this.mITradeFlowComplete = iTradeFlowComplete;
		mTradeExtVO = new TradeMangerExtVO();
		mProgressDialog = progressDialog;
	}

	public void login() {
		// Must be set before the mode steps, because URL handling and mode selection read
		// isSupportM6 from this trade VO.
		mTradeExtVO.setTradeVO(mTraderVO);
		getTradeMode();
	}

	public void getTradeMode() {
		List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> tradeModeVOs = MemoryData.getInstance().getNoPhoneTradeModeVOs();
		if (tradeModeVOs == null || tradeModeVOs.size() == 0) {
			loginFail(null, null,"市场没有交易模式");
			return;
		}
		List<TradeModeVO> tradeModes = mTradeExtVO.getModeList();
		// Each known mode id gets a rank: sale 0, issue and spot share 1, up to bank 7. Any other
		// id hits continue and is never added, so it gets no URL and is never logged into.
		for (NoPhoneTradeManagerVO.NoPhoneTradeModeVO tradeModeVO : tradeModeVOs) {
			TradeModeVO tradeMode = new TradeModeVO();
			if (Constants.TRADE_MODE_SALE.equals(tradeModeVO.getTradeModeId())) {
				tradeMode.setModePxh(0);
			} else if (Constants.TRADE_MODE_ISSUE.equals(tradeModeVO.getTradeModeId()) || Constants.TRADE_MODE_SPOT.equals(tradeModeVO.getTradeModeId())) {
				tradeMode.setModePxh(1);
			} else if (Constants.TRADE_MODE_REACT.equals(tradeModeVO.getTradeModeId())) {
				tradeMode.setModePxh(2);
			} else if (Constants.TRADE_MODE_QUOTE.equals(tradeModeVO.getTradeModeId())) {
				tradeMode.setModePxh(3);
			} else if (Constants.TRADE_MODE_DIRECT_SELL.equals(tradeModeVO.getTradeModeId())) {
				tradeMode.setModePxh(4);
			} else if (Constants.TRADE_MODE_TIMEBARGAIN.equals(tradeModeVO.getTradeModeId())) {
				tradeMode.setModePxh(5);
			} else if (Constants.TRADE_MODE_TIAOQI.equals(tradeModeVO.getTradeModeId())) {
				tradeMode.setModePxh(6);
			} else if (Constants.TRADE_MODE_BANK.equals(tradeModeVO.getTradeModeId())) {
				tradeMode.setModePxh(7);
			} else {
				continue;
			}
			tradeMode.setTradeModeId(tradeModeVO.getTradeModeId());
			tradeMode.setTradeModeNm(tradeModeVO.getName());
			tradeMode.setModeId(tradeModeVO.getModuleId());
			tradeModes.add(tradeMode);
		}
		// All modes may be filtered out even when MemoryData held some; that case fails with its
		// own message.
		if (tradeModes.size() == 0) {
			loginFail(null, null,"市场没有交易有效模式");
			return;
		} else {
			// The order after sorting matters because selectTradeModeDoLogin picks the lowest
			// qualifying index.
			Collections.sort(tradeModes);
		}
		getTradeModeUrl();
	}

	/**
	 * For each mode, gathers the URL entries whose mode id matches exactly. These go to
	 * TradeServerUtil with the M6 flag, and an empty list is still passed when nothing matches.
	 */
	private void getTradeModeUrl() {
		List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> urlVOList = MemoryData.getInstance().getNoPhoneTradeModeUrlVOs();
		if (urlVOList == null || urlVOList.size() == 0) {
			loginFail(null, null,"市场没有交易模式服务器地址");
			return;
		}

		List<TradeModeVO> tradeModes = mTradeExtVO.getModeList();
		for (TradeModeVO mode : tradeModes) {
			String tradeModeId = mode.getTradeModeId();
			List<QueryTradeServerRepVO.ServerInfo> list = new ArrayList<>();
			for (NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO urlVO : urlVOList) {
				if (urlVO.getTradeModeId().equals(tradeModeId)) {
					QueryTradeServerRepVO.ServerInfo info = new QueryTradeServerRepVO.ServerInfo();
					info.setTRADENAME(urlVO.getTradeName());
					info.setTRADEURL(urlVO.getTradeUrl());
					info.setTRADETYPE(urlVO.getTradeType());
					list.add(info);
				}
			}
			TradeServerUtil.dealMultiTypeUrl(list, mode, mTradeExtVO, mTradeExtVO.getTradeVO().isSupportM6());

		}

		selectTradeModeDoLogin();
	}

	/**
	 * Picks the first mode that has permission and is active. Without M6, bank mode is skipped.
	 * Example: [sale without permission, bank, quote] gives index 2 without M6 and index 1 with
	 * M6. tradeLoginPost calls this again after clearing a mode's flags, so each retry moves on to
	 * a later candidate.
	 */
	private void selectTradeModeDoLogin() {
		// 选择交易模式
		List<TradeModeVO> tradeModes = mTradeExtVO.getModeList();
		// Reset so that a failed round cannot leave an old index behind.
		mTradeModeIndex = -1;
		for (int i = 0; i < tradeModes.size(); i++) {
			TradeModeVO tradeMode = tradeModes.get(i);
			if (tradeMode.isHasPermission() && tradeMode.isActivity()) {
				if (mTradeExtVO.getTradeVO().isSupportM6()) {
					mTradeModeIndex = i;
					break;
				} else {
					if (!tradeMode.getTradeModeId().equals(Constants.TRADE_MODE_BANK)) {
						mTradeModeIndex = i;
						break;
					}
				}
			}
		}
		if (mTradeModeIndex >= 0) {
			getNumber();
		} else {
			loginFail(null, null,"没有能够登录的系统");
		}
	}
	
	/**
	 * Parses a JSON array into SecretVO objects and stores the list globally. A null response
	 * leaves the stored list unchanged.
	 */
	private void getSecret(String responseData) {
        if (responseData != null) {
            Gson gson = new Gson();
            List<SecretVO> list = gson.fromJson(responseData, new TypeToken<List<SecretVO>>() {}.getType());
            MemoryData.getInstance().setSecretList(list);
        }
    }

	/**
	 * Loads the secret list from the framework only when none is cached. It then asks the server
	 * for a challenge keyed by device ID and answers it with MDEncrypt using the market's secret A
	 * and B. If the reply has no number, or the market has no secret, answer keeps its earlier
	 * value and login still goes on.
	 */
	private void getNumber() {
		I_FrameworkInterface framework = MemoryData.getInstance().getI_FrameworkInterface();
		List<SecretVO> list = MemoryData.getInstance().getSecretList();
        if (list == null || list.size() == 0) {
            String data = framework.getSecret();
            getSecret(data);
        }
		HTTPCommunicate httpCommunicate = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
		GetNumberRequestVO getNumberRequestVO = new GetNumberRequestVO();
		getNumberRequestVO.setID(ReadDeviceID.getReadDeviceID(mContext.getApplicationContext()));
		GetNumberResponseVO getNumberResponseVO = (GetNumberResponseVO) httpCommunicate.getResponseVO(getNumberRequestVO);
		// Returns before using the reply, so a stopped thread triggers neither callback.
		if (threadInterrupted()) {
			return;
		}
		if (getNumberResponseVO != null && getNumberResponseVO.getResult() != null &&
				getNumberResponseVO.getResult().getNumber() != null) {
			int numberType = getNumberResponseVO.getResult().getNumberType();
			long numberN = getNumberResponseVO.getResult().getNumberN();
			SecretVO vo = MemoryData.getInstance().getSecretList(mTraderVO.getMarketId());
			if (vo != null) {
				this.answer = MDEncrypt.getMDEncrypt(numberType, numberN, vo.getA(), vo.getB());
			}

		}
		if (getNumberResponseVO != null && getNumberResponseVO.getResult() != null &&
				getNumberResponseVO.getResult().getId() != null) {
			this.id = getNumberResponseVO.getResult().getId();
		}
		tradeLoginGetEncryption();
	}

	/**
	 * Builds the plain text market+trader+password+date, with the current date in yyyy-MM-dd form;
	 * for example "M1+T1+pw+" followed by the date. It then DES-encodes the text with the default
	 * key before sending it along with the answer and id.
	 */
	private void tradeLoginGetEncryption() {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date currentTime = new Date();
			String strDate = dateFormat.format(currentTime);
			String p = mTraderVO.getMarketId() + "+" + mTraderVO.getTrade() + "+" + mTraderVO.getTradePwd() + "+" + strDate;
			p = DES.encodeUseDefaultKey(p);
			HTTPCommunicate mEncryptStrHTTPCommunicate = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
			GetEncryptStrSingleRequestVO encryptRequestVo = new GetEncryptStrSingleRequestVO();
			encryptRequestVo.setMarketID(mTraderVO.getMarketId());
			encryptRequestVo.setPassword(p);
			encryptRequestVo.setUserID(mTraderVO.getTrade());
			encryptRequestVo.setAnswer(answer);
			encryptRequestVo.setId(id);
			GetEncryptStrSingleResponseVO encryptResponseVO = (GetEncryptStrSingleResponseVO) mEncryptStrHTTPCommunicate.getResponseVO(encryptRequestVo);
			if (threadInterrupted()) {
				return;
			}
			// A non-negative retCode means success, and JMC becomes the IC value for the login
			// request.
			if (encryptResponseVO.getResult().getRetCode() >= 0) {
				ic = encryptResponseVO.getResult().getJMC();
				// A JMC with the prefix is transformed: the four-character prefix is dropped, the
				// first two characters are swapped, and the rest is Base64-decoded. Example:
				// prefix+"BAxyz" gives "BAxyz", then "ABxyz", then its decoded bytes. Any other
				// JMC, including null, is used as it is.
				if(ic!=null&&ic.startsWith("gnnt")){
					ic=ic.substring(4);
					ic=ic.substring(1,2)+ic.substring(0,1)+ic.substring(2);
					BASE64Decoder decoder = new BASE64Decoder();
					ic = new String(decoder.decodeBuffer(ic));
				}
				tradeLoginPost();
			} else {
				GnntLog.e(tag, "获取加密串协议");
				GnntLog.e(tag, "市场id" + mTraderVO.getMarketId());
				GnntLog.e(tag, "市场nm" + mTraderVO.getMarketNm());
				GnntLog.e(tag, "交易员" + mTraderVO.getTrade());
				GnntLog.e(tag, "获取加密串协议" + encryptResponseVO.getResult().getMessage());
				loginFail("encryptstr", (int) encryptResponseVO.getResult().getRetCode(),
						encryptResponseVO.getResult().getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void tradeLoginPost() {
		// Uses the communicator that the URL step prepared for the selected mode.
		HTTPCommunicate httpCommunicate = mTradeExtVO.getModeList().get(mTradeModeIndex).getHttpCommunicateMode();

		UserLoginReqVO userLoginVO = new UserLoginReqVO();
		userLoginVO.setUserID(mTraderVO.getTrade());
		userLoginVO.setPassword(mTraderVO.getTradePwd());
		userLoginVO.setIC(ic);
		// The random key is stored per market and trader and sent back on each login.
		userLoginVO.setRandomKey(TradeLoginUtil.getRandomKey(mContext, mTraderVO.getMarketId(), mTraderVO.getTrade()));

		UserLoginRepVO loginVo = (UserLoginRepVO) httpCommunicate.getResponseVO(userLoginVO);
		if (threadInterrupted()) {
			return;
		}
		// A non-negative retcode is also the session id, stored as text; for example 12345 becomes
		// "12345".
		if (loginVo.getResult().getRetcode() >= 0) {
			mTraderVO.setZhyUserId(MemoryData.getInstance().getZhyhUserID());
			mTradeExtVO.setSessonId(Long.toString(loginVo.getResult().getRetcode()));
			mTradeExtVO.getModeList().get(mTradeModeIndex).setStartLogin(true);
			mTradeExtVO.setLoginCheckModuleId(loginVo.getResult().getModuleID());
			mTradeExtVO.setLoginProtocolReturnTraderId(loginVo.getResult().getTraderId());
			mTradeExtVO.setLoginProtocolReturnTraderNm(loginVo.getResult().getTraderName());
			mTradeExtVO.setTraderType(loginVo.getResult().getUserType());
			mTradeExtVO.setLoginModeUrl(mTradeExtVO.getModeList().get(mTradeModeIndex).getUrl());
			TradeModeVO messageModeVO = new TradeModeVO();
			// The message service address is the host taken from the login mode URL plus a fixed
			// servlet path.
			messageModeVO.setHttpCommunicateMode(IpUtil.getIP(mTradeExtVO.getLoginModeUrl()) + "/msv-frontend/mobileHttpServlet", false);
			mTradeExtVO.setMessageSysModeVO(messageModeVO);

			String traderId = loginVo.getResult().getTraderId();
			// A non-blank trader id from the server replaces the local one, so the random key
			// below is saved under the returned id.
			if (traderId != null && traderId.trim().length() > 0 && !mTraderVO.getTrade().equals(traderId)) {
				mTraderVO.setTrade(traderId);
			}

			//如果返回结果中包含randomKey
			if (!TextUtils.isEmpty(loginVo.getResult().getRandomKey())) {
				TradeLoginUtil.setRandomKey(mContext, mTraderVO.getMarketId(), mTraderVO.getTrade(), loginVo.getResult().getRandomKey());
			}
			// Scans every mode, not only the one logged into, to record the sale style and the
			// direct-sell pending-order style; -1 leaves the direct-sell style unset.
			List<TradeModeVO> modeList = mTradeExtVO.getModeList();
			if (null != modeList && modeList.size() > 0) {
				for (TradeModeVO vo : modeList) {
					if (vo.getTradeModeId().equals(Constants.TRADE_MODE_SALE)) {//现货交易
						SaleHarmonize saleHarmonize = new SaleHarmonize(mTradeExtVO.getTradeVO().isSupportM6());
						SaleStyleVO saleStyleVO = saleHarmonize.getSaleStyle(vo.getUrl());
						mTradeExtVO.setSaleStyleVO(saleStyleVO);
					} else if (vo.getTradeModeId().equals(Constants.TRADE_MODE_DIRECT_SELL)) {
						DirectSellHarmonize directSellHarmonize = new DirectSellHarmonize(mTradeExtVO.getTradeVO().isSupportM6());
						int pendingOrderStyle = directSellHarmonize.getPendingOrderStyle(vo.getUrl());
						if (pendingOrderStyle != -1) {
							mTradeExtVO.setDirectSellStyle(pendingOrderStyle);
						}
					}
				}
			}
			if (mITradeFlowComplete != null) {
				// Password-change prompts apply only to M6 traders; everyone else completes at
				// once.
				if (mTraderVO.isSupportM6()) {
					boolean isChangeTraderPwd = loginVo.getResult().isChangeTradePwd();
					boolean isChangeFundPwd = loginVo.getResult().isChangeFundPwd();
					// The fund flag survives only if the semicolon-separated JSI list contains the
					// module and the trader type is "1".
					if (isChangeFundPwd) {
						String jsiStr = loginVo.getResult().getJSI();
						boolean hasPermission = false;
						if (!TextUtils.isEmpty(jsiStr)) {
							String[] jsiArr = jsiStr.split(";");
							if (jsiArr != null && jsiArr.length > 0) {
								for (String moduleId : jsiArr) {
									if (moduleId.equals("103")) {//P-资金密码模块
										hasPermission = true;
										break;
									}
								}
							}
						}
						if (!hasPermission) {
							isChangeFundPwd = false;
						}
						if (!mTradeExtVO.getTraderType().equals("1")) {//如果不是电子盘的用户，不修改资金密码
							isChangeFundPwd = false;
						}
					}
					// The loop leaves true only when some mode is bank mode: each non-bank mode
					// sets false and a bank mode sets true and breaks. So [sale, bank] gives true
					// and [sale, quote] gives false.
					if (isChangeFundPwd) {
						for (TradeModeVO vo : mTradeExtVO.getModeList()) {
							if (vo.getTradeModeId().equals(Constants.TRADE_MODE_BANK)) {//如果支持M6且支持资金密码模块，只判断资金密码
								isChangeFundPwd = true;
								break;
							} else {
								isChangeFundPwd = false;
							}
						}
					}
					// If either flag is set, completion passes to the change-password activity,
					// which receives the callback and mTradeExtVO.
					if ((isChangeFundPwd || isChangeTraderPwd)) {
						openChangePwdActivity(isChangeTraderPwd, isChangeFundPwd);
					} else {
						mITradeFlowComplete.traderFlowComplete(mTradeExtVO);
					}
				} else {
					mITradeFlowComplete.traderFlowComplete(mTradeExtVO);
				}
			}
		} else {
			// An M6 login to quote mode that returns this code marks the mode inactive and selects
			// again. The permission flag stays as it is, and the mode is skipped only because it
			// is now inactive.
			if (mTradeExtVO.getTradeVO().isSupportM6()) {//支持M6
				TradeModeVO curTradeModeVO = mTradeExtVO.getModeList().get(mTradeModeIndex);
				if (curTradeModeVO.getTradeModeId().equals(Constants.TRADE_MODE_QUOTE)) {
					if (loginVo.getResult().getRetcode() == -301300004000L) {//如果不支持M6
						//不支持m6,重新登录
						curTradeModeVO.setActivity(false);
						selectTradeModeDoLogin();
						return;
					}
				}
			}
			// The mode loses permission and keeps the server message as its tip whatever the check
			// says. The check only decides between retrying another mode and reporting a hard
			// failure.
			boolean hasTradePermisson = TradeUtils.tradeModePermission(mTradeExtVO.getModeList().get(mTradeModeIndex).getTradeModeId(), loginVo.getResult().getRetcode(),
					mTraderVO.isSupportM6());
			mTradeExtVO.getModeList().get(mTradeModeIndex).setHasPermission(false);
			mTradeExtVO.getModeList().get(mTradeModeIndex).setNoPermissionTip(loginVo.getResult().getMessage());
			if (!hasTradePermisson) {
				// When TradeLoginUtil reports false, the login fails; otherwise the next
				// qualifying mode is tried.
				if (!TradeLoginUtil.isAllModePermission(mTradeExtVO)) {
					loginFail(null, null,"没有板块权限");
					return;
				}
				selectTradeModeDoLogin();
			} else {
				// A real login error for the chosen mode: it is logged and the server code is
				// reported under "user_login".
				GnntLog.e(tag, "交易登录协议" + loginVo.getResult().getMessage());
				GnntLog.e(tag, "交易登录协议url" + mTradeExtVO.getModeList().get(mTradeModeIndex).getUrl());
				GnntLog.e(tag, "交易员" + mTraderVO.getTrade());
				GnntLog.e(tag, "交易登录协议--交易模式" + mTradeExtVO.getModeList().get(mTradeModeIndex).getTradeModeId());
				loginFail("user_login", (int) loginVo.getResult().getRetcode(), loginVo.getResult().getMessage());
			}
		}
	}

	/**
	 * 多线程标识
	 */
	private boolean threadInterrupted() {
		// True once the owning LoginThread reports stop; callers return at once without a
		// callback.
		if (thread != null && thread.isStop()) {
			return true;
		}
		return false;
	}

	//--------------------登录个操作结果
	/**
	 * 登录失败 失败流程
	 */
	private void loginFail(String errorFunction, Integer errorCode, String errorMsg) {
		// Without a callback the failure is dropped, and the chain simply ends.
		if (mITradeFlowComplete != null) {
			mITradeFlowComplete.traderFlowFail(errorFunction, errorCode, errorMsg, mTraderVO.getTradeUniqueTag());
		}
	}

	/**
	 * Runs on the UI thread, so mContext must be an Activity or the cast throws
	 * ClassCastException. The callback and mTradeExtVO go through a static setter before the
	 * activity starts, and the progress dialog is dismissed first.
	 */
	private void openChangePwdActivity(final boolean isChangeTraderPwd, final boolean isChangeFundPwd) {
		((Activity) mContext).runOnUiThread(new ThreadTry() {
			@Override
			public void runTry() {
				mProgressDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("change_trader_pwd", isChangeTraderPwd);
				intent.putExtra("change_fund_pwd", isChangeFundPwd);
				NewTraderLoginChangePwdActivity.setITradeFlowComplete(mITradeFlowComplete,mTradeExtVO);
				intent.setClass(mContext, NewTraderLoginChangePwdActivity.class);
				mContext.startActivity(intent);
			}
		});
	}
}
