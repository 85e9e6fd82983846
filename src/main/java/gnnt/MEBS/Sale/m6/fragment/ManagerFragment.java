/*
 * Hosts the sale module's child screens and loads the shared session data in the MemoryData
 * singleton before those screens use it. newInstance copies market, user, session and three
 * communicate URLs into the arguments and sets up MemoryData's HTTP communicators at once.
 * onCreate pushes those values back into MemoryData only when the fragment is recreated from saved
 * state. onCreateView starts a worker thread that runs MemoryData.initData. On success the worker
 * moves to the UI thread, where it initialises CommodityInfoUtil, replaces the server time thread,
 * calls initData on each child fragment and sets the init-finished flag. Back presses pop the
 * child back stack before the parent one.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.thread.SysTimeQueryThread;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.Widget.ProgressDialog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

public class ManagerFragment extends Fragment implements I_Fragment {
    public static final String TAG = "ManagerFragment";
    /**
     * Read from the "functionKey" argument in onCreate and left null without arguments; its
     * getKey() is handed to MemoryData.initData, and the key itself is passed on to MainFragment.
     */
    private E_M6SaleFunctionKey mFunctionKey;
    /**
     * Server time polling thread. It is replaced after each successful initialisation, asked to
     * stop in onDestroy, and null until the first success.
     */
    private SysTimeQueryThread mSysTimeQueryThread;
    /**
     * Spinner dialog rebuilt in every onCreateView; the loading thread hides it when loading ends
     * or fails.
     */
    protected Dialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            // MemoryData receives the current activity on every creation with arguments, not only
            // after a restore.
            MemoryData.getInstance().setActivity(getActivity());
            mFunctionKey = (E_M6SaleFunctionKey) arguments.getSerializable("functionKey");
            // A non-null saved state means the fragment was recreated, so the values newInstance
            // captured are restored into MemoryData. On a first creation newInstance has already
            // read them from MemoryData and set up the communicators.
            if (null != savedInstanceState) {
                MemoryData.getInstance().setMarketID(arguments.getInt("marketId"));
                MemoryData.getInstance().setMarketName(arguments.getString("marketName"));
                MemoryData.getInstance().setUserID(arguments.getString("userID"));
                MemoryData.getInstance().setSessionID(arguments.getLong("sessionID"));
                MemoryData.getInstance().initHttpCommunicate(arguments.getString("communicateURL"));
                MemoryData.getInstance().initTradeHttpCommunicate(arguments.getString("tradeCommunicateURL"));
                MemoryData.getInstance().initReportHttpCommunicate(arguments.getString("reportCommunicateURL"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //找到界面布局
        View view = inflater.inflate(R.layout.sm6_fragment_manager, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setContentView(new ProgressBar(getActivity()));
        // Loading starts as soon as the view is inflated; child fragments get data only once
        // initData has succeeded and the UI runnable reads the current child list.
        start();
        return view;
    }

    /**
     * 产品初始化数据
     */
    private void start() {
        // A plain thread keeps initData off the UI thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    //初始化据数
                    if (!MemoryData.getInstance().initData(mFunctionKey.getKey())) {
                        // A false result ends loading quietly: the spinner is hidden, no UI work
                        // is posted and the init-finished flag is not set.
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        return;
                    }
                    // The fragment may have been detached while initData ran; with no activity
                    // nothing is posted.
                    Activity activity = getActivity();
                    if (null == activity) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable can run after the fragment has started leaving, so it
                            // stops before touching child fragments or the server time thread.
                            if (isRemoving() || isDetached()) {
                                return;
                            }
                            //初始化转换工具类
                            CommodityInfoUtil.init(getActivity());
                            //创建服务器时间查询线程并启动
                            if (null != mSysTimeQueryThread) {
                                // A thread from an earlier initialisation is asked to stop before
                                // a new one takes its place.
                                mSysTimeQueryThread.pleaseStop();
                            }
                            mSysTimeQueryThread = new SysTimeQueryThread();
                            mSysTimeQueryThread.start();
                            //给所有的BaseFragment设置数据
                            List<Fragment> fragments = getChildFragmentManager().getFragments();
                            // Each non-null child is cast to BaseFragment and given initData.
                            // Every child except MainFragment also becomes MemoryData's current
                            // fragment, so when there are several such children the last one in
                            // the list wins.
                            if (null != fragments) {
                                for (Fragment fragment : fragments) {
                                    if (null != fragment) {
                                        BaseFragment baseFragment = (BaseFragment) fragment;
                                        baseFragment.initData();
                                        if (fragment instanceof MainFragment) {
                                            continue;
                                        }
                                        MemoryData.getInstance().setCurFragment(baseFragment);
                                    }
                                }
                            }
                            //隐藏加载动画
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            //设置数据初始化完成标志
                            MemoryData.getInstance().setInitIsFinish(true);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from loading is reported on the UI thread in a confirm dialog.
                    // Without an activity the method returns before the stack trace is printed.
                    Activity activity = getActivity();
                    if (null == activity) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // The "" + prefix turns a null exception message into the text "null"
                            // instead of passing null.
                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), "" + e.getMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //创建子视图界面
        MainFragment mainFragment = (MainFragment) getChildFragmentManager().findFragmentByTag("MainFragment");
        //判断加载的子视图是否已存在
        if (null == mainFragment) {
            // MainFragment is added only when no child with that tag exists, so recreation does
            // not add a second copy beside the restored one.
            Bundle bundle = new Bundle();
            bundle.putSerializable("functionKey", mFunctionKey);
            mainFragment = new MainFragment();
            mainFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.sub_container, mainFragment, "MainFragment").commit();
        }
    }

    /**
     * Market, user and session values are read from MemoryData now, so onCreate can restore them
     * after recreation. The three URLs are both stored in the arguments and applied to MemoryData
     * immediately.
     */
    public static ManagerFragment newInstance(E_M6SaleFunctionKey functionKey, String communicateURL, String tradeCommunicateURL, String reportCommunicateURL) {
        Bundle args = new Bundle();
        args.putSerializable("functionKey", functionKey);
        args.putInt("marketId", MemoryData.getInstance().getMarketID());
        args.putString("marketName", MemoryData.getInstance().getMarketName());
        args.putString("userID", MemoryData.getInstance().getUserID());
        args.putLong("sessionID", MemoryData.getInstance().getSessionID());
        args.putString("communicateURL", communicateURL);
        args.putString("tradeCommunicateURL", tradeCommunicateURL);
        args.putString("reportCommunicateURL", reportCommunicateURL);
        MemoryData.getInstance().initHttpCommunicate(communicateURL);
        MemoryData.getInstance().initTradeHttpCommunicate(tradeCommunicateURL);
        MemoryData.getInstance().initReportHttpCommunicate(reportCommunicateURL);
        ManagerFragment fragment = new ManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (null == fragments) {
            return;
        }
        // Only visible, non-null children receive the forwarded result.
        for (Fragment fragment : fragments) {
            if (null != fragment && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused to receive the key events handled below;
        // this is redone on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up is acted on, so one back press is handled once rather than on both
                // down and up.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Back first pops the child stack. If that stack is empty and the
                            // parent stack has entries, MemoryData.storageAndEmptying runs before
                            // the parent pops. With both stacks empty the event is returned
                            // unhandled.
                            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                                getChildFragmentManager().popBackStack();
                                return true;
                            } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                                MemoryData.getInstance().storageAndEmptying();
                                getFragmentManager().popBackStack();
                                return true;
                            }
                            break;
                        default:
                            return false;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Asks the server time thread to stop when the fragment is destroyed.
        if (null != mSysTimeQueryThread) {
            mSysTimeQueryThread.pleaseStop();
        }
        super.onDestroy();
    }

    public SysTimeQueryThread getSysTimeQueryThread() {
        return mSysTimeQueryThread;
    }

    /**
     * Empty body: a trade price passed here changes nothing.
     */
    @Override
    public void setTradePrice(String tradePrice) {
    }

    /**
     * Unlike the key listener, this path never calls storageAndEmptying or pops the parent stack.
     * With an empty child stack it asks each visible I_Fragment child and returns true at the
     * first one that consumes the event, otherwise false.
     */
    @Override
    public boolean onBackPressed() {
        //子Fragment回退栈非空时先出栈
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        //交给可见的子Fragment处理返回事件
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (null != fragments && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof I_Fragment && fragment.isVisible()) {
                    if (((I_Fragment) fragment).onBackPressed()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
