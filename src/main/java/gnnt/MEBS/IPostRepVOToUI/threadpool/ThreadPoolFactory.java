package gnnt.MEBS.IPostRepVOToUI.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工厂
 */
public class ThreadPoolFactory
{
    /**
     * @param corePoolSize 常驻线程数
     * @param maxPoolSize 最大线程数
     * @param addThreadQueueSize 等待任务达到此数量时增加线程（由队列容量决定，此处仅作说明）
     * @param keepAliveTime 空闲线程存活时间
     */
    public static ThreadPool newDynamicThreadPool(int corePoolSize, int maxPoolSize,
            int addThreadQueueSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> queue)
    {
        // addThreadQueueSize is not passed on. The executor adds threads beyond corePoolSize only
        // when the queue refuses an offer.
        return new ThreadPool(corePoolSize, maxPoolSize, keepAliveTime, unit, queue);
    }
}
