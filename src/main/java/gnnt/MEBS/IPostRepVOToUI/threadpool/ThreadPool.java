/*
 * Wraps a ThreadPoolExecutor so that finished is called after each task's run, even when run
 * throws. Tasks marked immediate bypass the executor on their own thread.
 */
package gnnt.MEBS.IPostRepVOToUI.threadpool;

import gnnt.MEBS.IPostRepVOToUI.task.Task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务线程池：需要优先执行的任务在等待队列之前执行。
 */
public class ThreadPool
{
    private final ThreadPoolExecutor mExecutor;

    /**
     * Package-private; created through ThreadPoolFactory.
     */
    ThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> queue)
    {
        mExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit, queue);
    }

    public void addTask(final Task task)
    {
        // After exit, new tasks are dropped without running, so finished is not called for them.
        if (mExecutor.isShutdown())
        {
            return;
        }
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    task.run();
                }
                finally
                {
                    // In finally so the progress dialog also closes when run fails.
                    task.finished();
                }
            }
        };
        // Immediate tasks ignore the pool limits and are not interrupted by exit.
        if (task.needExecuteImmediate())
        {
            // 不进入等待队列，直接由新线程执行
            new Thread(runnable, "ImmediateTask").start();
        }
        else
        {
            // With the executor's default policy, execute throws RejectedExecutionException when
            // the queue is full and all threads are busy.
            mExecutor.execute(runnable);
        }
    }

    public void exit()
    {
        // Interrupts running workers and discards queued tasks, which then never reach finished.
        mExecutor.shutdownNow();
    }
}
