/*
 * Builds AlertDialogs without showing them; createMessageDialog reuses createConfirmDialog with no
 * negative button.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 提示对话框
 */
public class DialogTool
{
    /**
     * 确认对话框：negText 为空时只有一个按钮；监听为 null 时点击只关闭对话框；iconRes 为 -1 时不显示图标。
     */
    public static AlertDialog createConfirmDialog(Context context, String title, String message,
            String posText, String negText, DialogInterface.OnClickListener posListener,
            DialogInterface.OnClickListener negListener, int iconRes)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // -1 marks no icon, so any other value, 0 included, is passed to setIcon.
        if (iconRes != -1)
        {
            builder.setIcon(iconRes);
        }
        builder.setPositiveButton(posText, posListener);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves out the negative
        // button.
        if (!TextUtils.isEmpty(negText))
        {
            builder.setNegativeButton(negText, negListener);
        }
        // The caller has to call show() on the returned dialog.
        return builder.create();
    }

    /**
     * 只有一个按钮的消息对话框
     */
    public static AlertDialog createMessageDialog(Context context, String title, String message,
            String btnText, DialogInterface.OnClickListener listener, int iconRes)
    {
        // The null negText reaches the isEmpty check above, which leaves a single button.
        return createConfirmDialog(context, title, message, btnText, null, listener, null, iconRes);
    }
}
