/*
 * Base for background work run through ThreadPool. showProgressDialog posts a dialog onto the
 * Activity's UI thread, and ThreadPool calls finished after run returns to mark the task done and
 * dismiss that dialog. The volatile mFinished flag and dialog field are shared between the worker
 * and UI threads, so a show that runs after the work has ended is skipped.
 */
package gnnt.MEBS.IPostRepVOToUI.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ProgressBar;

import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.Widget.ProgressDialog;

/**
 * 线程池中执行的任务；执行期间按对话框类型显示进度对话框。
 */
public abstract class Task implements Runnable
{
    /** 显示进度对话框（默认） */
    public static final int DIALOG_TYPE_PROGRESS = 0;

    /** 用户提交的交易：显示不可取消的进度对话框 */
    public static final int DIALOG_TYPE_SUBMIT = 1;

    /** 不显示对话框 */
    public static final int DIALOG_TYPE_NONE = 2;

    /**
     * Supplies the Activity; when null, no dialog is shown.
     */
    protected IPostRepVOToUI postRepVOToUI;

    /** 进度对话框，未显示时为 null */
    protected volatile Dialog dialog;

    /**
     * One of the DIALOG_TYPE constants; it is read when the dialog is shown, so set it before
     * calling showProgressDialog.
     */
    private int mDialogType = DIALOG_TYPE_PROGRESS;

    /**
     * Set by finished on the worker thread and read by the show step on the UI thread.
     */
    private volatile boolean mFinished;

    public Task(IPostRepVOToUI postRepVOToUI)
    {
        this.postRepVOToUI = postRepVOToUI;
    }

    public void setDialogType(int type)
    {
        mDialogType = type;
    }

    /**
     * 在界面线程上创建并显示进度对话框；可在任意线程调用，类型为 2 时什么也不做。
     */
    public void showProgressDialog()
    {
        if (mDialogType == DIALOG_TYPE_NONE || postRepVOToUI == null)
        {
            return;
        }
        final Activity activity = postRepVOToUI.getActivity();
        // A missing or closing Activity cannot host a dialog.
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        Runnable show = new Runnable()
        {
            @Override
            public void run()
            {
                // 任务已经结束时不再显示
                if (mFinished || activity.isFinishing())
                {
                    return;
                }
                Dialog progressDialog = new ProgressDialog(activity);
                progressDialog.setContentView(new ProgressBar(activity));
                // Only submit-type dialogs refuse the back key; cancelling a dialog does not stop
                // the task.
                progressDialog.setCancelable(mDialogType != DIALOG_TYPE_SUBMIT);
                progressDialog.show();
                // Published after show so finished can see it from the worker thread.
                dialog = progressDialog;
            }
        };
        // Shows at once on the main thread; any other thread queues the show to the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            show.run();
        }
        else
        {
            activity.runOnUiThread(show);
        }
    }

    /**
     * 由线程池在 run() 返回后调用：关闭仍在显示的进度对话框。
     */
    public void finished()
    {
        mFinished = true;
        // Reads the volatile field once, so the check and the dismiss use the same dialog.
        Dialog progressDialog = dialog;
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    /** 是否需要优先执行 */
    public boolean needExecuteImmediate()
    {
        // ThreadPool runs a task returning true on a new thread of its own instead of queuing it.
        return false;
    }

    /** 任务说明 */
    public String info()
    {
        return "";
    }

    @Override
    public abstract void run();
}
