/*
 * Background poller for changed on-sale commodities. run sleeps for one interval and then, unless
 * paused, queues a silent CommunicateTask that carries MemoryData's current counter. The reply
 * comes back through postRepVOToUI, which moves the work to the UI thread. There it saves the new
 * counter, merges each returned item into MemoryData's on-sale map and then tells the listener.
 * The stop, pause and listener fields are volatile because other threads write them while the loop
 * and the UI runnable read them.
 */
package gnnt.MEBS.Sale.m6.thread;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.Config;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.requestvo.SellCommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

/**
 * 在售商品轮询线程：每 Config.QUOTATIONQUERY_TIMESPACE 毫秒查询一次变化的在售商品，并入 MemoryData
 * 的在售商品表后在界面线程通知监听器。暂停时只跳过查询。
 */
public class SellCommodityQueryThread extends Thread implements IPostRepVOToUI {
    private String mTag = getClass().getName();
    /**
     * Ends the loop, and also makes replies that arrive later be dropped in postRepVOToUI.
     */
    private volatile boolean mIsStop = false;
    /**
     * Only skips sending; the loop keeps sleeping and waking, so restore takes effect on the next
     * wake-up.
     */
    private volatile boolean mIsPause = false;
    private volatile OnReceiveRepVOListener mOnReceiveRepVOListener;

    public void setOnReceiveRepVOListener(OnReceiveRepVOListener listener) {
        mOnReceiveRepVOListener = listener;
    }

    public void pause() {
        mIsPause = true;
    }

    public void restore() {
        mIsPause = false;
    }

    public void pleaseStop() {
        GnntLog.d(mTag, "stop SellCommodityQueryThread");
        mIsStop = true;
        // Wakes the thread from sleep so it sees mIsStop at once instead of waiting out the rest
        // of the interval.
        interrupt();
    }

    @Override
    public void run() {
        while (!mIsStop) {
            try {
                sleep(Config.QUOTATIONQUERY_TIMESPACE);
            } catch (InterruptedException e) {
                // Goes back to the loop test, so an interrupt from pleaseStop ends the thread
                // without sending one more query; any other interrupt just starts a new wait.
                continue;
            }
            if (!mIsPause) {
                SellCommodityQueryReqVO reqVO = new SellCommodityQueryReqVO();
                reqVO.setCounter(MemoryData.getInstance().getCounter());
                CommunicateTask task = new CommunicateTask(this, reqVO, false);
                // No dialog, because this request repeats in the background every interval.
                task.setDialogType(Task.DIALOG_TYPE_NONE);
                MemoryData.getInstance().addTask(task);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return MemoryData.getInstance().getActivity();
    }

    /**
     * 在界面线程上合并结果（界面也在界面线程上读在售商品表），然后通知监听器
     */
    @Override
    public void postRepVOToUI(final RepVO repVO) {
        Activity activity = getActivity();
        // No activity means nowhere to run UI work, and a stopped thread must not touch the shared
        // map, so the reply is dropped.
        if (activity == null || mIsStop) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SellCommodityQueryRepVO sellCommodityQueryRepVO = (SellCommodityQueryRepVO) repVO;
                // mIsStop is checked again because pleaseStop can run between posting and running.
                // A missing result or a negative retcode leaves the counter and the map unchanged
                // and does not notify the listener.
                if (mIsStop || sellCommodityQueryRepVO.getResult() == null
                        || sellCommodityQueryRepVO.getResult().getRetcode() < 0) {
                    return;
                }
                MemoryData.getInstance().setCounter(sellCommodityQueryRepVO.getResult().getCounter());
                if (sellCommodityQueryRepVO.getResultList() != null
                        && sellCommodityQueryRepVO.getResultList().getSellCommodityInfoList() != null) {
                    List<SellCommodityQueryRepVO.SellCommodityInfo> infoList = sellCommodityQueryRepVO.getResultList().getSellCommodityInfoList();
                    for (SellCommodityQueryRepVO.SellCommodityInfo info : infoList) {
                        // put replaces any entry with the same commodity ID, so the latest reply
                        // wins for that commodity.
                        MemoryData.getInstance().getSellCommodityMap().put(info.getCommodityID(), info);
                    }
                }
                // Copied to a local so that a listener cleared on another thread cannot turn null
                // between the check and the call.
                OnReceiveRepVOListener listener = mOnReceiveRepVOListener;
                if (listener != null) {
                    listener.onReceiveRepVO(repVO);
                }
            }
        });
    }
}
