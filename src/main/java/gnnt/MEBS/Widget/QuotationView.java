/*
 * Draws a price line chart. setQuotationList copies the caller's items into mQuotationList and
 * invalidates. onDraw reads that list to frame the plot area, scales each price between the list's
 * minimum and maximum, and joins the points in list order. The strip above the frame holds the
 * highest price, and the strip below holds the first and last dates.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史价格走势图：按给定顺序（调用方按日期升序排好）把每日价格连成折线，
 * 左侧标出最高、最低价，底部标出首末日期。
 */
public class QuotationView extends View
{
    /**
     * Holds its own references to the items, so later changes to the caller's list itself do not
     * reach the chart.
     */
    private final List<Quotation> mQuotationList = new ArrayList<Quotation>();

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mFramePaint = new Paint();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuotationView(Context context)
    {
        this(context, null);
    }

    public QuotationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mLinePaint.setColor(Color.rgb(0xe0, 0x3c, 0x31));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1.5f));
        mFramePaint.setColor(Color.LTGRAY);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * @param quotationList 要显示的行情，null 时清空图形
     */
    public void setQuotationList(List<Quotation> quotationList)
    {
        mQuotationList.clear();
        if (quotationList != null)
        {
            mQuotationList.addAll(quotationList);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float textHeight = mTextPaint.getTextSize();
        float left = getPaddingLeft();
        // One text height is kept above the frame for the maximum label and one and a half below
        // for the dates; with height 200, no padding and 22px text, the frame runs from 22 to 167.
        float top = getPaddingTop() + textHeight;
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        // Nothing fits once the label strips are taken out, so not even the frame is drawn.
        if (right <= left || bottom <= top)
        {
            return;
        }
        // The empty frame is still drawn when there are no items.
        canvas.drawRect(left, top, right, bottom, mFramePaint);
        int size = mQuotationList.size();
        if (size == 0)
        {
            return;
        }

        double max = mQuotationList.get(0).getPrice();
        double min = max;
        for (Quotation quotation : mQuotationList)
        {
            max = Math.max(max, quotation.getPrice());
            min = Math.min(min, quotation.getPrice());
        }
        // 价格不变时画在中间
        double range = max - min;
        float chartHeight = bottom - top;
        // Points spread evenly across the full width: 300px and 4 items give a step of 100, so x
        // is 0, 100, 200 and 300 from the left edge.
        float step = size > 1 ? (right - left) / (size - 1) : 0;
        Path path = new Path();
        // A lone item keeps this centred x, and a flat series (range 0) keeps this centred y, so
        // neither case divides by zero.
        float x = (left + right) / 2;
        float y = top + chartHeight / 2;
        for (int i = 0; i < size; i++)
        {
            double price = mQuotationList.get(i).getPrice();
            if (size > 1)
            {
                x = left + step * i;
            }
            if (range != 0)
            {
                // The minimum maps to the bottom edge and the maximum to the top; with min 10 and
                // max 20, a price of 15 lands halfway up the frame.
                y = (float) (bottom - (price - min) / range * chartHeight);
            }
            if (i == 0)
            {
                path.moveTo(x, y);
            }
            else
            {
                path.lineTo(x, y);
            }
        }
        if (size == 1)
        {
            // A path holding only a moveTo draws no stroke, so a single item is marked with a
            // small circle.
            canvas.drawCircle(x, y, dp(2), mLinePaint);
        }
        canvas.drawPath(path, mLinePaint);

        DecimalFormat format = new DecimalFormat("0.00");
        // The maximum label sits in the strip above the frame and the minimum inside the frame
        // just above its bottom edge, both with two decimal places.
        canvas.drawText(format.format(max), left + dp(2), top - dp(2), mTextPaint);
        canvas.drawText(format.format(min), left + dp(2), bottom - dp(2), mTextPaint);
        String firstDate = mQuotationList.get(0).getDate();
        String lastDate = mQuotationList.get(size - 1).getDate();
        float dateY = bottom + textHeight * 1.2f;
        if (firstDate != null)
        {
            canvas.drawText(firstDate, left, dateY, mTextPaint);
        }
        // With one item the first and last dates coincide, so only the left one is drawn; the last
        // date is right-aligned by its measured width.
        if (lastDate != null && size > 1)
        {
            canvas.drawText(lastDate, right - mTextPaint.measureText(lastDate), dateY, mTextPaint);
        }
    }

    private float dp(float value)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 一个交易日的行情；按日期（yyyy-MM-dd）排序。
     */
    public static class Quotation implements Comparable<Quotation>
    {
        private String date;

        private double price;

        private double quantity;

        public String getDate()
        {
            return date;
        }

        public void setDate(String date)
        {
            this.date = date;
        }

        public double getPrice()
        {
            return price;
        }

        public void setPrice(double price)
        {
            this.price = price;
        }

        public void setQuantity(double quantity)
        {
            this.quantity = quantity;
        }

        /**
         * 日期为空的排在最前
         */
        @Override
        public int compareTo(Quotation another)
        {
            // Plain string comparison; for zero-padded yyyy-MM-dd strings this matches date order,
            // and two null dates compare equal.
            String d1 = date == null ? "" : date;
            String d2 = another.date == null ? "" : another.date;
            return d1.compareTo(d2);
        }
    }
}
