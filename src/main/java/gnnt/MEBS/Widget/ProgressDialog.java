/*
 * Bare dialog for caller-supplied progress content: no title bar, a transparent window so only
 * that content shows, and a tap outside does not dismiss it.
 */
package gnnt.MEBS.Widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 无标题、透明背景的进度对话框，内容由调用方通过 setContentView 给出。
 */
public class ProgressDialog extends Dialog
{
    public ProgressDialog(Context context)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
