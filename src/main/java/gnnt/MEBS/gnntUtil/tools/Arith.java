/*
 * Decimal rounding and multiple checks done in BigDecimal.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.math.BigDecimal;

/**
 * 精确的小数运算
 */
public class Arith
{
    /**
     * 四舍五入到 scale 位小数
     */
    public static double format(double value, int scale)
    {
        // BigDecimal.valueOf uses the double's decimal string, so 2.675 at scale 2 gives 2.68
        // rather than the 2.67 the exact binary value would.
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * a 是否为 b 的整数倍（如价格是否为最小变动价位的整数倍）；b 为 0 时不限制
     */
    public static boolean divideExactly(double a, double b)
    {
        if (b == 0)
        {
            return true;
        }
        return BigDecimal.valueOf(a).remainder(BigDecimal.valueOf(b)).compareTo(BigDecimal.ZERO) == 0;
    }
}
