/*
 * Hosts the trade login form and, after login, the sale-mode menu. The trade screens are stacked
 * over the menu in the same container. login() starts a LoginFlow with this fragment as the
 * callback. traderFlowComplete stores the account and shows the menu. gotoTradeView and
 * gotoQuickTradeView initialise the sale module from that account before opening a screen. A
 * failed session check in queryMemoryDataTradeMode raises a dialog that must be confirmed, and
 * backToLogin then clears every screen and the account.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.FirmFundsQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.FirmFundsQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.SaleM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.login.LoginFlow;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 交易区：交易登录表单，登录后为销售模式菜单；交易功能界面盖在菜单之上显示，模块由交易区承载
 */
public class TradeMainFragment extends Fragment implements ITradeFlow, I_TradeManagementInterface, I_Fragment {

    private View mLlLogin;

    private EditText mEtTraderId;

    private EditText mEtPassword;

    /** 已登录的账号，未登录时为 null */
    private TradeMangerExtVO mCurrentTrade;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_fragment_trade_main, container, false);
        mLlLogin = view.findViewById(R.id.tm_ll_login);
        ((TextView) view.findViewById(R.id.tm_tv_market_name)).setText(MemoryData.getInstance().getMarketName());
        mEtTraderId = (EditText) view.findViewById(R.id.tm_et_trader_id);
        mEtPassword = (EditText) view.findViewById(R.id.tm_et_password);
        view.findViewById(R.id.tm_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // 交易功能界面显示在菜单所在的容器中
        MemoryData.getInstance().setTradeFragmentManager(getChildFragmentManager(), R.id.tm_fl_trade_mode);
        return view;
    }

    private void login() {
        // The trader ID is trimmed but the password is taken as typed, since spaces may belong to
        // it.
        String trader = mEtTraderId.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(trader)) {
            Toast.makeText(getActivity(), R.string.tm_input_trader_id, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), R.string.tm_input_password, Toast.LENGTH_SHORT).show();
            return;
        }
        TradeMangerVO tradeMangerVO = new TradeMangerVO();
        tradeMangerVO.setMarketId(MemoryData.getInstance().getMarketId());
        tradeMangerVO.setMarketNm(MemoryData.getInstance().getMarketName());
        tradeMangerVO.setTrade(trader);
        tradeMangerVO.setTradePwd(password);
        // Marks the account as M6, which TradeUtils.initTradeModeInterface requires before it
        // initialises the sale module.
        tradeMangerVO.setSupportM6(true);
        new LoginFlow(getActivity(), tradeMangerVO, this).login();
    }

    @Override
    public void traderFlowComplete(TradeMangerExtVO tradeMangerExtVO) {
        mCurrentTrade = tradeMangerExtVO;
        mLlLogin.setVisibility(View.GONE);
        // The menu is configured before the transaction commits, because TradeModeBaseFragment
        // needs the sale style before its view is created; commitAllowingStateLoss avoids
        // IllegalStateException if this callback arrives after the state was saved.
        SaleM6Fragment fragment = new SaleM6Fragment();
        fragment.setTradeMain(this);
        fragment.isSupportBuyPendingOrder(tradeMangerExtVO.getSaleStyleVO());
        getChildFragmentManager().beginTransaction().replace(R.id.tm_fl_trade_mode, fragment).commitAllowingStateLoss();
    }

    @Override
    public void traderFlowFail(String errorFunction, Integer errorCode, String errorMsg, String tradeUniqueTag) {
        DialogTool.createMessageDialog(getActivity(), getString(R.string.tm_dialog_title), errorMsg,
                getString(R.string.tm_ok), null, -1).show();
    }

    public TradeMangerExtVO getCurrentTrade() {
        return mCurrentTrade;
    }

    /**
     * 查询该模式的资金，确认其会话可用（在主线程以外调用）；失败时提示重新登录
     *
     * @return 成功时为该模式，失败时为 null
     */
    public TradeModeVO queryMemoryDataTradeMode(TradeModeVO tradeModeVO) {
        // Needs a logged-in account, because mCurrentTrade is dereferenced, and blocks on HTTP, so
        // it must not run on the main thread.
        FirmFundsQueryReqVO reqVO = new FirmFundsQueryReqVO();
        reqVO.setUserID(mCurrentTrade.getTradeVO().getTrade());
        reqVO.setSessionID(mCurrentTrade.getSessonId());
        final FirmFundsQueryRepVO repVO = (FirmFundsQueryRepVO) tradeModeVO.getHttpCommunicateMode().getResponseVO(reqVO);
        // A code of zero or more means the session is valid on this mode's server.
        if (repVO.getResult().getRetcode() >= 0) {
            return tradeModeVO;
        }
        // The dialog touches views, so it is posted to the UI thread while the worker thread
        // returns null at once.
        getActivity().runOnUiThread(new ThreadTry() {
            @Override
            public void runTry() {
                displayReLoginDialog(repVO.getResult().getRetcode(), repVO.getResult().getMessage());
            }
        });
        return null;
    }

    @Override
    public void displayReLoginDialog(long retCode, String message) {
        Dialog dialog = DialogTool.createMessageDialog(getActivity(), getString(R.string.tm_dialog_title), message,
                getString(R.string.tm_relogin), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backToLogin();
                    }
                }, -1);
        // With cancel disabled, the only way out is the relogin button, which always leads to
        // backToLogin.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 关闭交易功能界面和菜单，回到登录表单，退出销售模块
     */
    private void backToLogin() {
        // The null name with POP_BACK_STACK_INCLUSIVE pops every entry. Because this call is
        // immediate, the lookup below already sees only the menu.
        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The menu was added with replace and no back-stack entry, so popping leaves it in place
        // and it must be removed explicitly.
        Fragment menu = getChildFragmentManager().findFragmentById(R.id.tm_fl_trade_mode);
        if (menu != null) {
            getChildFragmentManager().beginTransaction().remove(menu).commitAllowingStateLoss();
        }
        mCurrentTrade = null;
        mEtPassword.setText("");
        mLlLogin.setVisibility(View.VISIBLE);
        // Clears the sale module's state so that the next login initialises it fresh.
        new TradeModeManagerM6().saleManager().destroy();
    }

    /**
     * 以已登录账号初始化销售模块，在交易区打开该商品的交易界面
     */
    @Override
    public void gotoTradeView(IssueTradeVO vo) {
        // The module is re-initialised on every open, so it always carries the current session.
        TradeUtils.initTradeModeInterface(mCurrentTrade);
        // Type 1 puts the screen on the back stack, so onBackPressed can pop it.
        TradeUtils.addFragmentShowOperty(new TradeModeManagerM6().saleManager().gotoTradeViewByTradeVO(vo),
                MemoryData.getInstance().getTradeFragmentManager(), 1);
    }

    /**
     * 以已登录账号初始化销售模块，在交易区打开该商品的快捷下单（向销售模式的交易服务器下单）
     */
    @Override
    public void gotoQuickTradeView(IssueTradeVO vo) {
        TradeUtils.initTradeModeInterface(mCurrentTrade);
        // Opens one quick-trade screen per mode with the sale ID. Each uses that mode's URL, and
        // nothing opens if no such mode is present.
        for (TradeModeVO mode : mCurrentTrade.getModeList()) {
            if (Constants.TRADE_MODE_SALE.equals(mode.getTradeModeId())) {
                TradeUtils.addFragmentShowOperty(new TradeModeManagerM6().saleManager().getQuickTradeViewByTradeVO(vo,
                        mode.getUrl(), MemoryData.getInstance().getI_FrameworkInterface()),
                        MemoryData.getInstance().getTradeFragmentManager(), 1);
            }
        }
    }

    @Override
    public void setTradePrice(String price) {
    }

    /**
     * 先交给显示中的交易功能界面处理，它不处理时关闭最上面的交易功能界面
     *
     * @return 已处理返回键时为 true
     */
    @Override
    public boolean onBackPressed() {
        // The container's top fragment gets the back press first, which lets a trade screen close
        // its own dialogs or inner steps.
        Fragment shown = getChildFragmentManager().findFragmentById(R.id.tm_fl_trade_mode);
        if (shown instanceof I_Fragment && ((I_Fragment) shown).onBackPressed()) {
            return true;
        }
        // Otherwise the top trade screen is popped; returning false with an empty stack lets the
        // host handle back.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
}
