/*
 * Sends one request and routes its reply, with a special branch for expired sessions. run() uses
 * the HTTPCommunicate given to the constructor, or else the shared one from MemoryData, then reads
 * the reply's return code and message by reflection. A session-expiry code stops task acceptance
 * and shows a re-login prompt on the UI thread, chosen by where the current fragment sits in the
 * fragment tree; the reply is then not delivered. Any other reply, or a reflection failure, goes
 * to postRepVOToUI.postRepVOToUI after the progress dialog is dismissed. setTag must be called
 * before run for the tag to reach the result.
 */
package gnnt.MEBS.Sale.m6.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.m6.Config;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.fragment.MainFragment;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.fragment.PendingOrderMainFragment;
import gnnt.MEBS.Sale.m6.fragment.SpecialPendingOrderMainFragment;
import gnnt.MEBS.Sale.m6.thread.SysTimeQueryThread;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通讯任务
 * 
 */
public class CommunicateTask extends Task
{
    /**
     * Request to send; the constructors reject null here.
     */
    private ReqVO mReqVO = null;
    
    private String mTag;
    
    /**
     * Set only by the three-argument constructor; the other constructors pass false.
     */
    private boolean mNeedExecuteImmediate = false;
    
    /**
     * Written inside the UI-thread runnable and read later by the dialog's click listener, whose
     * back stack it pops.
     */
    private Fragment mFragment = null;
    
    /**
     * Null unless the HTTPCommunicate constructor was used; run then falls back to the shared
     * instance in MemoryData.
     */
    private HTTPCommunicate mHttpCommunicate;
    
    /**
     * Throws IllegalArgumentException when reqVO is null, before any field is set.
     */
    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO,
            boolean needExecuteImmediate)
    {
        super(postRepVOToUI);
        if (reqVO == null)
        {
            throw new IllegalArgumentException("reqVO is null");
        }
        this.mReqVO = reqVO;
        mNeedExecuteImmediate = needExecuteImmediate;
    }
    
    /**
     * 通过 httpCommunicate构建 CommunicateTask 对象
     * 
     * @param communicate
     *            连接池
     * @param postRepVOToUI
     *            结果回调UI接口
     * @param reqVO
     *            请求包
     */
    public CommunicateTask(HTTPCommunicate communicate,
            IPostRepVOToUI postRepVOToUI, ReqVO reqVO)
    {
        this(postRepVOToUI, reqVO, false);
        this.mHttpCommunicate = communicate;
    }
    
    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO)
    {
        this(postRepVOToUI, reqVO, false);
    }
    
    public boolean needExecuteImmediate()
    {
        return this.mNeedExecuteImmediate;
    }
    
    /**
     * Describes the task by the request's XML form, as returned by toXmlString.
     */
    public String info()
    {
        return "通讯请求包内容［" + mReqVO.toXmlString() + "]";
    }
    
    @Override
    public void run()
    {
        HTTPCommunicate httpCommunicate = mHttpCommunicate;
        if (httpCommunicate == null)
        {
            httpCommunicate = MemoryData.getInstance().getHttpCommunicate();
        }
        // The reply is fetched here, on the task's thread; all UI work below goes through
        // runOnUiThread instead.
        RepVO repVO = httpCommunicate.getResponseVO(mReqVO);
        GnntLog.d(this.getClass().getName(), repVO.toString());
        try
        {
            // getDeclaredMethod finds only methods declared on the concrete reply class, not
            // inherited ones. A missing method throws, the outer catch logs it, and the reply is
            // still posted normally.
            Method method = repVO.getClass().getDeclaredMethod("getResult");
            Object result = method.invoke(repVO);
            final Class<?> cls = result.getClass();
            
            // A non-empty tag is written into the result's TAG field, with private access allowed.
            // A result class without that field only prints the stack trace, and processing goes
            // on.
            if (!TextUtils.isEmpty(mTag))
            {
                try
                {
                    Field field = cls.getDeclaredField("TAG");
                    field.setAccessible(true);
                    field.set(result, mTag);
                }
                catch (NoSuchFieldException e)
                {
                    e.printStackTrace();
                }
            }
            
            method = cls.getDeclaredMethod("getRetMessage");
            final Method getRetcodeMethod = cls.getDeclaredMethod("getRetcode");
            final String message = (String) method.invoke(result);
            // The cast and unboxing require getRetcode to return a non-null Long. Otherwise the
            // exception falls to the outer catch.
            final long retcode = (Long) getRetcodeMethod.invoke(result);
            // 判断是否会话过期
            if (retcode == -102130040004L
                    || retcode == -102130040005L
                    || retcode == -102130040002L
                    || Config.LOGIN_TIMEOUTS.contains(retcode))
            {
                // 结束会话接收任务
                MemoryData.getInstance().setAcceptTaskFlag(false);
                // 弹出提示对话框
                final Activity activity = postRepVOToUI.getActivity();
                // With no activity the task ends quietly: no prompt and no reply posted.
                if (activity == null)
                {
                    return;
                }
                // dialog is inherited from Task and is closed before the prompt appears.
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        I_FrameworkInterface frameworkInterface = MemoryData.getInstance()
                                .getFrameworkInterface();
                        I_TradeManagementInterface tradeManagementInterfaceDao = null;
                        if (frameworkInterface != null)
                        {
                            tradeManagementInterfaceDao = frameworkInterface.getTradeManagementInterfaceDao();
                        }
                        
                        Fragment currentFragment = MemoryData.getInstance()
                                .getCurFragment();
                        if (currentFragment == null)
                        {
                            // 没有当前的fragment,就当成没有登录似的
                            if (tradeManagementInterfaceDao != null)
                            {
                                tradeManagementInterfaceDao.displayReLoginDialog(
                                        retcode, message);
                            }
                            return;
                        }
                        
                        // mFragment starts as the parent of the current fragment. Example: current
                        // under MainFragment under M under R gives mFragment = M and
                        // parentFragment = R.
                        mFragment = currentFragment.getParentFragment();
                        if (mFragment == null)
                        {
                            return;
                        }
                        
                        Fragment parentFragment = null;
                        // For a ManagerFragment, the outermost candidate is one level up. For the
                        // three main fragments, mFragment moves up one level and the candidate is
                        // two levels up.
                        if (mFragment instanceof ManagerFragment)
                        {
                            parentFragment = mFragment.getParentFragment();
                        }
                        else if (mFragment instanceof MainFragment
                                || mFragment instanceof PendingOrderMainFragment
                                || mFragment instanceof SpecialPendingOrderMainFragment)
                        {
                            parentFragment = mFragment.getParentFragment()
                                    .getParentFragment();
                            mFragment = mFragment.getParentFragment();
                        }
                        
                        // 关闭时间查询线程
                        SysTimeQueryThread sysTimeQueryThread = ((ManagerFragment) mFragment).getSysTimeQueryThread();
                        if (sysTimeQueryThread != null)
                        {
                            sysTimeQueryThread.pleaseStop();
                        }
                        
                        if (parentFragment != null
                                && parentFragment instanceof I_Fragment)
                        {
                            // 最外层是框架的fragment,由框架提示重新登录
                            if (tradeManagementInterfaceDao != null)
                            {
                                tradeManagementInterfaceDao.displayReLoginDialog(
                                        retcode, message);
                            }
                            return;
                        }
                        
                        // 提示重新登录
                        DialogTool.createMessageDialog(activity,
                                activity.getString(R.string.sm6_confirm_dialog_title),
                                message,
                                activity.getString(R.string.sm6_ok),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface,
                                            int i)
                                    {
                                        // Pops one entry only when the back stack is non-empty. It
                                        // uses mFragment as the walk above left it.
                                        if (mFragment.getFragmentManager()
                                                .getBackStackEntryCount() > 0)
                                        {
                                            mFragment.getFragmentManager()
                                                    .popBackStack();
                                        }
                                    }
                                },
                                -1).show();
                        
                    }
                });
                
                // Returning here skips postRepVOToUI, so the caller never receives a reply for an
                // expired session.
                return;
            }
        }
        catch (Exception e)
        {
            // Only the message is logged; control falls through and the reply is posted as usual.
            GnntLog.e(this.getClass().getName(), e.getMessage());
        }
        
        Activity activity = postRepVOToUI.getActivity();
        // A finishing activity also drops the reply without dismissing the dialog.
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        // 将对话框去掉
        if (dialog != null)
        {
            dialog.dismiss();
        }
		// The one place where the reply reaches the UI callback.
		postRepVOToUI.postRepVOToUI(repVO);
    }
    
    /**
     * Takes effect only if called before run.
     */
    public void setTag(String tag)
    {
        mTag = tag;
    }
}
