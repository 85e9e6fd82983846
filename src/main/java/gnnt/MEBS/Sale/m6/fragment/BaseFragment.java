/*
 * Base for the sales screens: it keeps the context and fragment managers, runs initData once
 * module data is ready, and refreshes screens by type. Replies posted from worker threads reach
 * the registered listener on the UI thread. MemoryData records a time for each type of data
 * change; when a hidden screen is shown again, it compares those times with its own load and
 * refresh times and refreshes only the types that changed since then.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 销售模块界面的基类：通讯结果在界面线程交给监听器；数据初始化完成后加载数据，并按数据变化刷新。
 */
public class BaseFragment extends Fragment implements IPostRepVOToUI {
    protected Context mContext;
    protected String mTag;
    protected View mView;
    protected FragmentManager mFragmentManager;
    protected FragmentManager mChildFragmentManager;

    private OnReceiveRepVOListener mOnReceiveRepVOListener;
    /** initData 是否已执行 */
    protected boolean mIsInitData;
    private long mInitDataTime;
    /** 各类刷新最近一次执行的时间 */
    private HashMap<ERefreshDataType, Long> mRefreshTimeMap = new HashMap<>();
    private boolean mIsResumed;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getFragmentManager();
        mChildFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 模块数据初始化之后才创建的界面自己加载数据；之前创建的由 ManagerFragment 初始化
        if (!mIsInitData && MemoryData.getInstance().initIsFinish()) {
            initData();
        }
    }

    /**
     * support-v4 19.1.0 的 Fragment 没有 getContext()
     */
    public Context getContext() {
        return getActivity();
    }

    /**
     * 加载界面数据；子类先调用 super.initData()
     */
    public void initData() {
        mIsInitData = true;
        mInitDataTime = System.currentTimeMillis();
    }

    /**
     * 刷新界面数据；需要刷新的子类按类型处理
     */
    public void refresh(ERefreshDataType type) {
    }

    /**
     * 记下刷新时间并刷新；界面未加载过数据时不刷新
     */
    public void executeRefresh(ERefreshDataType type) {
        // Screens that are detached or have never loaded skip the refresh and record no time, so a
        // later comparison still sees the change.
        if (!isAdded() || !mIsInitData) {
            return;
        }
        mRefreshTimeMap.put(type, System.currentTimeMillis());
        refresh(type);
    }

    /**
     * 重新显示时，刷新本界面上次加载之后（在别的界面上）变化了的数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden || !MemoryData.getInstance().initIsFinish()) {
            return;
        }
        if (!mIsInitData) {
            initData();
            return;
        }
        // Iterates over a copy of MemoryData's change-time map, so changes made to the map
        // meanwhile do not disturb the loop.
        HashMap<ERefreshDataType, Long> changeTimeMap = new HashMap<>(MemoryData.getInstance().getPreDataChangeTimeMap());
        for (Map.Entry<ERefreshDataType, Long> entry : changeTimeMap.entrySet()) {
            Long refreshTime = mRefreshTimeMap.get(entry.getKey());
            // The baseline is the later of the load time and that type's last refresh: loaded at
            // 1000 and refreshed at 3000, a change at 2500 is skipped, while one at 4000 triggers
            // executeRefresh.
            long lastTime = Math.max(mInitDataTime, refreshTime == null ? 0 : refreshTime);
            if (entry.getValue() > lastTime) {
                executeRefresh(entry.getKey());
            }
        }
    }

    /**
     * 回到本界面（关闭上层页面或回到前台）时按 SHOW 刷新；第一次显示不刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // isVisible keeps hidden screens from refreshing on resume.
        if (mIsResumed && isVisible()) {
            executeRefresh(ERefreshDataType.SHOW);
        }
        mIsResumed = true;
    }

    /**
     * 只有确定按钮的提示
     */
    protected void showMessage(String message) {
        // A confirm dialog with empty text for the second button and null click handlers.
        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), message,
                getString(R.string.sm6_ok), "", null, null, -1).show();
    }

    /**
     * 提货、换货、退市、渠道、仓单的登记、申请、撤销的结果：提示其信息，成功时各页（DELIVERY_DATA_CHANGE）重新查询
     */
    protected void showChangeResult(long retcode, String message) {
        showMessage(message);
        // A non-negative return code counts as success; only then is the change time recorded, and
        // onHiddenChanged on other screens compares against it.
        if (retcode >= 0) {
            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.DELIVERY_DATA_CHANGE);
        }
    }

    public void setOnReceiveRepVOListener(OnReceiveRepVOListener listener) {
        mOnReceiveRepVOListener = listener;
    }

    /**
     * 在工作线程上调用，结果转到界面线程交给监听器
     */
    @Override
    public void postRepVOToUI(final RepVO repVO) {
        Activity activity = getActivity();
        // A fragment with no activity drops the reply.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable, because the fragment can be detached between
                // posting and running.
                if (isAdded() && mOnReceiveRepVOListener != null) {
                    mOnReceiveRepVOListener.onReceiveRepVO(repVO);
                }
            }
        });
    }
}
