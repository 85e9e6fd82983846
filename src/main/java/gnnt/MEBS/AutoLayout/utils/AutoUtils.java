/*
 * Scales lengths from a 720 x 1280 design to the current screen by the ratio of the screen's short
 * or long side to the matching design side.
 */
package gnnt.MEBS.AutoLayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 按设计稿（720 x 1280 像素）换算成当前屏幕的像素：设计稿上的尺寸乘以屏幕与设计稿宽（高）之比。
 */
public class AutoUtils
{
    private static final int DESIGN_WIDTH = 720;

    private static final int DESIGN_HEIGHT = 1280;

    /**
     * @param val 设计稿上的宽度方向尺寸（像素）
     * @return 当前屏幕上的像素
     */
    public static int getPercentWidthSize(int val)
    {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The shorter side is used in either orientation, so on a 1080 x 1920 screen 100 becomes
        // 100 * 1080 / 720 = 150.
        int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Multiplying in long keeps the product from overflowing int before the truncating
        // division.
        return (int) ((long) val * screenWidth / DESIGN_WIDTH);
    }

    /**
     * @param val 设计稿上的高度方向尺寸（像素）
     * @return 当前屏幕上的像素
     */
    public static int getPercentHeightSize(int val)
    {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        return (int) ((long) val * screenHeight / DESIGN_HEIGHT);
    }
}
