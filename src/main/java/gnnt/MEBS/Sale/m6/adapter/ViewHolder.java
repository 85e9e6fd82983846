/*
 * Caches the child views of one list row. get either creates a holder, which inflates the layout
 * and stores itself as the row view's tag, or returns the holder already tagged on a reused row,
 * and getView remembers each findViewById result. The setters return the holder so calls can be
 * chained.
 */
package gnnt.MEBS.Sale.m6.adapter;

import android.content.Context;
import android.text.Layout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 列表行的控件缓存，随行视图复用
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, int layoutId) {
        // Inflated with no parent; the tag set next is what get reads back from a reused row.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        mConvertView.setTag(this);
    }

    /**
     * 取得行视图的 ViewHolder：没有可复用的行视图时按布局新建
     */
    public static ViewHolder get(Context context, View convertView, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId);
        }
        // Expects the reused view to have been created by this class, because its tag is cast to
        // ViewHolder.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 按ID取行内控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
        return this;
    }

    /**
     * 文字不能完全显示时，点击该控件用 Toast 显示全部文字
     */
    public ViewHolder setToastWhenTooLong(int viewId, final Context context) {
        final TextView textView = getView(viewId);
        // A reused row may still carry the listener set for earlier text, so it is cleared before
        // the check runs again.
        textView.setOnClickListener(null);
        textView.setClickable(false);
        // 排版后才知道文字是否显示不全
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (isTextCut(textView)) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(context, textView.getText(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        return this;
    }

    private static boolean isTextCut(TextView textView) {
        Layout layout = textView.getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return false;
        }
        // Any ellipsis on the last line means the text was shortened.
        if (layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
            return true;
        }
        // Otherwise a single line whose measured text is wider than the space inside the compound
        // paddings counts as cut: 300 px of text in a 280 px area returns true.
        int width = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        return layout.getLineCount() == 1 && textView.getPaint().measureText(textView.getText().toString()) > width;
    }

    /**
     * 行内尺寸按屏幕适配：本模块的行布局以 dp/sp 定尺寸，系统已按屏幕密度换算，这里无需再调整
     */
    public void setAutoLayout() {
    }
}
