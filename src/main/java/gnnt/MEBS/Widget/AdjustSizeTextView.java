/*
 * Keeps a single-line label within its width. Whenever the text, the width or the cap changes,
 * fitText starts from the pixel cap mMaxTextSize and steps the size down one pixel at a time. It
 * stops when the text fits or the 8sp floor is reached. The cap starts as the size from the
 * layout, read in the constructor.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行文字放不下时缩小字号的 TextView：字号不超过 setMaxTextSize 给出的大小（像素），
 * 按可用宽度逐步缩小，最小到 MIN_TEXT_SIZE_SP。
 */
public class AdjustSizeTextView extends TextView
{
    private static final float MIN_TEXT_SIZE_SP = 8;

    private float mMaxTextSize;

    public AdjustSizeTextView(Context context)
    {
        this(context, null);
    }

    public AdjustSizeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setSingleLine(true);
        mMaxTextSize = getTextSize();
    }

    /**
     * @param maxTextSize 最大字号，单位像素
     */
    public void setMaxTextSize(float maxTextSize)
    {
        mMaxTextSize = maxTextSize;
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw)
        {
            fitText(w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    private void fitText(int width)
    {
        // 构造过程中 mMaxTextSize 尚未赋值
        if (mMaxTextSize <= 0)
        {
            return;
        }
        float size = mMaxTextSize;
        // Before the first layout the width is 0, so available is not positive and the cap is
        // applied unshrunk.
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available > 0)
        {
            float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                    getResources().getDisplayMetrics());
            // A copy of the view's paint, so the trial sizes never touch the paint the view draws
            // with.
            Paint paint = new Paint(getPaint());
            String text = getText().toString();
            paint.setTextSize(size);
            // Example: cap 40px, floor 16px (8sp at a scaled density of 2), text 300px wide at
            // 40px in 200px of room: each pass drops one pixel until the measure is 200 or less,
            // or the size reaches 16.
            while (size > minSize && paint.measureText(text) > available)
            {
                size -= 1;
                paint.setTextSize(size);
            }
        }
        if (size != getTextSize())
        {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
