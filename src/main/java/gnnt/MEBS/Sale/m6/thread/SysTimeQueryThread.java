/*
 * Every 30 seconds, queues a silent time request with MemoryData's user and session IDs through
 * the trade HTTP communicator. Replies are ignored, because postRepVOToUI is empty. pleaseStop
 * sets the volatile flag and interrupts the sleep, so the loop exits without one more request.
 */
package gnnt.MEBS.Sale.m6.thread;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 服务器时间查询线程：定时向交易服务器查询时间，保持会话；会话失效时由 CommunicateTask 提示重新登录并停止本线程
 */
public class SysTimeQueryThread extends Thread implements IPostRepVOToUI {
    /** 查询间隔（毫秒） */
    private static final long TIMESPACE = 30 * 1000;

    private String mTag = getClass().getName();
    private volatile boolean mIsStop = false;

    public void pleaseStop() {
        GnntLog.d(mTag, "stop SysTimeQueryThread");
        mIsStop = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!mIsStop) {
            try {
                sleep(TIMESPACE);
            } catch (InterruptedException e) {
                // Returns to the loop test, so a stop request never sends a request after waking.
                continue;
            }
            SysTimeQueryReqVO reqVO = new SysTimeQueryReqVO();
            reqVO.setUserID(MemoryData.getInstance().getUserID());
            reqVO.setSessionID(MemoryData.getInstance().getSessionID());
            CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getTradeHttpCommunicate(), this, reqVO);
            task.setDialogType(Task.DIALOG_TYPE_NONE);
            MemoryData.getInstance().addTask(task);
        }
    }

    @Override
    public Activity getActivity() {
        return MemoryData.getInstance().getActivity();
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
    }
}
