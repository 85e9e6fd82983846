package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.application.CrashApplication;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;

/**
 * 主页面：交易区放在 R.id.fl_trade_container 中；点击广告或推送带来的网址在网页中打开
 */
public class MainActivity extends BaseActivity {

    /** 交易区所在的容器 */
    public static final int TRADE_CONTAINER_ID = R.id.fl_trade_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * 交易区页面显示在 TRADE_CONTAINER_ID 中所用的 FragmentManager
     */
    public FragmentManager getTradeFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String adUrl = MemoryData.getInstance().getIsClickAd();
        if (!TextUtils.isEmpty(adUrl)) {
            MemoryData.getInstance().setIsClickAd(null);
            I_FrameworkInterfaceDao.getInstance().openWebPage(this, getString(R.string.web_title), adUrl);
        } else if (!TextUtils.isEmpty(((CrashApplication) getApplication()).detailUrl)) {
            // 推送启动程序时，启动完成后显示推送的网址
            startActivity(new Intent(this, NotificationActivity.class));
        }
    }
}
