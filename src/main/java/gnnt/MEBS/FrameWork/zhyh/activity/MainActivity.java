/*
 * Hosts the trade area. On creation it copies the framework's market ID, market name, trade modes,
 * trade server addresses and communication address into the trade module's own MemoryData. It then
 * adds or reuses the TradeMainFragment and registers it and QuotationManager with
 * I_FrameworkInterfaceDao. On each resume it opens a pending ad URL or a pending push URL in
 * NotificationActivity, and back presses go to the fragment first.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.application.CrashApplication;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO.NoPhoneTradeModeVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

/**
 * 主页面：交易区放在 R.id.fl_trade_container 中；点击广告或推送带来的网址在网页中打开
 */
public class MainActivity extends BaseActivity {

    /** 交易区所在的容器 */
    public static final int TRADE_CONTAINER_ID = R.id.fl_trade_container;

    private TradeMainFragment mTradeMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs after setContentView because the fragment container comes from that layout.
        startTradeArea();
    }

    /**
     * 交易区启动：交给交易管理本市场的交易模式及其服务器、定制市场地址和框架接口，显示交易区
     */
    private void startTradeArea() {
        MemoryData memoryData = MemoryData.getInstance();
        gnnt.MEBS.TransactionManagement.zhyh.MemoryData tradeData = gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance();
        tradeData.setMarketId(String.valueOf(memoryData.getMarketID()));
        List<MarketInfo> markets = memoryData.getAllMarketInfo(this);
        // The name comes from the first stored market only; with no stored list the trade module
        // keeps whatever name it already had.
        if (markets != null && !markets.isEmpty()) {
            tradeData.setMarketName(markets.get(0).getMarketName());
        }
        // When the framework has no mode list the trade module receives null, not an empty list;
        // the same holds for the server list below.
        List<NoPhoneTradeModeVO> modes = null;
        if (memoryData.getMResultInfos() != null) {
            modes = new ArrayList<NoPhoneTradeModeVO>();
            for (CustomMarketResponseVO.MResultInfo info : memoryData.getMResultInfos()) {
                modes.add(new NoPhoneTradeModeVO(info.getTradeModelID(), info.getName(), info.getModulID()));
            }
        }
        tradeData.setNoPhoneTradeModeVOs(modes);
        List<NoPhoneTradeModeUrlVO> urls = null;
        if (memoryData.getSResultInfos() != null) {
            urls = new ArrayList<NoPhoneTradeModeUrlVO>();
            for (CustomMarketResponseVO.SResultInfo info : memoryData.getSResultInfos()) {
                urls.add(new NoPhoneTradeModeUrlVO(info.getTradeModelID(), info.getTradeURL(), info.getTradeName(), info.getTRADETYPE()));
            }
        }
        tradeData.setNoPhoneTradeModeUrlVOs(urls);
        tradeData.setZyhUrl(Constants.ZYHCOMMUNICATE_URL);
        tradeData.setI_FrameworkInterface(I_FrameworkInterfaceDao.getInstance());

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up first to avoid adding a second one.
        mTradeMainFragment = (TradeMainFragment) getTradeFragmentManager().findFragmentById(TRADE_CONTAINER_ID);
        if (mTradeMainFragment == null) {
            mTradeMainFragment = new TradeMainFragment();
            getTradeFragmentManager().beginTransaction().add(TRADE_CONTAINER_ID, mTradeMainFragment).commit();
        }
        // Registered after the lookup so the framework interface points at the fragment actually
        // shown.
        I_FrameworkInterfaceDao.getInstance().setTradeManagementInterfaceDao(mTradeMainFragment);
        I_FrameworkInterfaceDao.getInstance().setQuotationInterfaceDao(QuotationManager.getInstance());
    }

    /**
     * 交易区页面显示在 TRADE_CONTAINER_ID 中所用的 FragmentManager
     */
    public FragmentManager getTradeFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void onBackPressed() {
        // 交易区先关闭其中的交易功能界面
        if (!mTradeMainFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String adUrl = MemoryData.getInstance().getIsClickAd();
        if (!TextUtils.isEmpty(adUrl)) {
            // Cleared before opening so that returning to this page does not open the ad again.
            MemoryData.getInstance().setIsClickAd(null);
            I_FrameworkInterfaceDao.getInstance().openWebPage(this, getString(R.string.web_title), adUrl);
        } else if (!TextUtils.isEmpty(((CrashApplication) getApplication()).detailUrl)) {
            // 推送启动程序时，启动完成后显示推送的网址
            startActivity(new Intent(this, NotificationActivity.class));
        }
    }
}
