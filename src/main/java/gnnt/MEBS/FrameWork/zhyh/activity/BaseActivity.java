/*
 * Keeps ActivitysManager's list in step with the activity lifecycle and relays responses from
 * background tasks to the UI thread. A task holding this object may call postRepVOToUI from any
 * thread. The response then reaches the listener set by setOnReceiveRepVOListener on the main
 * thread.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

/**
 * 框架页面基类：登记到页面管理，并把通讯结果交给界面线程上的监听器
 */
public class BaseActivity extends FragmentActivity implements IPostRepVOToUI {

    protected String tag = getClass().getName();

    private OnReceiveRepVOListener onReceiveRepVOListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitysManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivitysManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        this.onReceiveRepVOListener = onReceiveRepVOListener;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void postRepVOToUI(final RepVO repVO) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The response is dropped, not queued, when the activity is finishing or no
                // listener has been set yet.
                if (!isFinishing() && onReceiveRepVOListener != null) {
                    onReceiveRepVOListener.onReceiveRepVO(repVO);
                }
            }
        });
    }
}
