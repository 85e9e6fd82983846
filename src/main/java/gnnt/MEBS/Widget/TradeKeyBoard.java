/*
 * Builds a popup keypad at the bottom of the window from plain LinearLayouts: a grid of digit,
 * point and delete keys beside a column of custom keys and the done key. Every key routes to onKey
 * with its label and code. Digit and delete keys edit mEditText, the field last passed to
 * showKeyboard; custom keys go to mOnCustomKeyListener, and done dismisses the popup.
 * registerEditText wires a field so a tap shows the keypad in place of the system keyboard.
 */
package gnnt.MEBS.Widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 交易数字键盘：在窗口底部弹出，输入数字到当前登记的输入框；右侧一列为自定义键
 * （全部、1/2、1/3、1/4，键码 1-4），由 OnCustomKeyListener 处理。
 */
public class TradeKeyBoard
{
    private static final String DELETE = "删除";

    private static final String DONE = "完成";

    /** 自定义键监听 */
    public interface OnCustomKeyListener
    {
        void onCustomKey(int keyCode);
    }

    private final Activity mActivity;

    private final PopupWindow mPopupWindow;

    /**
     * Target of the digit and delete keys; null until the first showKeyboard, and those keys do
     * nothing until then.
     */
    private EditText mEditText;

    private OnCustomKeyListener mOnCustomKeyListener;

    public TradeKeyBoard(Activity activity)
    {
        mActivity = activity;
        LinearLayout keyboard = new LinearLayout(activity);
        keyboard.setBackgroundColor(Color.rgb(0xdd, 0xdd, 0xdd));
        String[][] digits = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" }, { ".", "0", DELETE } };
        LinearLayout digitColumn = column(activity);
        for (String[] row : digits)
        {
            LinearLayout line = new LinearLayout(activity);
            for (String key : row)
            {
                line.addView(key(activity, key, 0), weighted());
            }
            digitColumn.addView(line, weighted());
        }
        // Weights 3 to 1 give the digit grid three quarters of the width.
        keyboard.addView(digitColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
        LinearLayout customColumn = column(activity);
        String[] custom = { "全部", "1/2", "1/3", "1/4", DONE };
        for (int i = 0; i < custom.length; i++)
        {
            // Codes run 1 to 5 in array order, so the done key also gets 5; digit keys get 0.
            customColumn.addView(key(activity, custom[i], i + 1), weighted());
        }
        keyboard.addView(customColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mPopupWindow = new PopupWindow(keyboard, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout column(Activity activity)
    {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    private static LinearLayout.LayoutParams weighted()
    {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private Button key(Activity activity, final String text, final int customKey)
    {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onKey(text, customKey);
            }
        });
        return button;
    }

    /** 处理按键：customKey 为 1-4 时是自定义键，5 为完成 */
    private void onKey(String text, int customKey)
    {
        // Checked before the custom branch, since the done key's code 5 would otherwise reach the
        // listener.
        if (DONE.equals(text))
        {
            hideKeyboard();
        }
        else if (customKey > 0)
        {
            if (mOnCustomKeyListener != null)
            {
                mOnCustomKeyListener.onCustomKey(customKey);
            }
        }
        else if (mEditText != null)
        {
            Editable editable = mEditText.getText();
            // Selection indices are -1 when the field has no selection, and the start can lie past
            // the end after a backward drag; hence the clamping and the min/max below.
            int start = Math.max(mEditText.getSelectionStart(), 0);
            int end = Math.max(mEditText.getSelectionEnd(), 0);
            if (DELETE.equals(text))
            {
                if (start != end)
                {
                    editable.delete(Math.min(start, end), Math.max(start, end));
                }
                else if (start > 0)
                {
                    // Example: "12.5" with the cursor at 4 deletes 3..4 and leaves "12."; with the
                    // cursor at 0 nothing is deleted.
                    editable.delete(start - 1, start);
                }
            }
            else
            {
                // Inserting replaces any selected range with the key's text.
                editable.replace(Math.min(start, end), Math.max(start, end), text);
            }
        }
    }

    /** 登记输入框：不再弹出系统输入法，点击时显示本键盘 */
    public void registerEditText(final EditText editText)
    {
        // Focus alone no longer brings up the system keyboard; the click listener set below shows
        // this keypad instead and takes the place of any click listener the field had.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showKeyboard(editText);
            }
        });
    }

    public void setOnCustomKeyListener(OnCustomKeyListener listener)
    {
        mOnCustomKeyListener = listener;
    }

    public void showKeyboard(EditText editText)
    {
        // The target changes even while the popup is up, so tapping another registered field
        // redirects input without reopening the popup.
        mEditText = editText;
        // Not shown again while visible, nor over an activity that is finishing.
        if (!mPopupWindow.isShowing() && !mActivity.isFinishing())
        {
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void hideKeyboard()
    {
        if (mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        }
    }
}
