/*
 * Turns numeric codes into display names using string arrays loaded once by init. It also reads
 * commodity names, and the commodity list, from MemoryData's commodity map. getValueByID gives
 * "--" for every code until init has run.
 */
package gnnt.MEBS.Sale.m6.util;

import android.content.Context;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商品信息与代码转换工具
 */
public class CommodityInfoUtil {
    /** 买卖方向：1 买入 2 卖出 */
    public static final int BS_STATELIST = 0;
    /** 委托状态 */
    public static final int ORDER_STATELIST = 1;

    /**
     * Two slots indexed by BS_STATELIST and ORDER_STATELIST; both stay null until init fills them.
     */
    private static final String[][] sStateLists = new String[2][];

    /**
     * 从资源读取各代码表
     */
    public static void init(Context context) {
        sStateLists[BS_STATELIST] = context.getResources().getStringArray(R.array.sm6_buy_sell);
        sStateLists[ORDER_STATELIST] = context.getResources().getStringArray(R.array.sm6_order_state);
    }

    /**
     * 代码对应的名称：代码从 1 起，依次对应代码表各项；未知代码为 "--"
     *
     * @param stateList 代码表，如 BS_STATELIST
     * @param id        代码
     */
    public static String getValueByID(int stateList, int id) {
        String[] values = sStateLists[stateList];
        if (values == null || id < 1 || id > values.length) {
            return "--";
        }
        // Codes start at 1. With a two-entry buy/sell array, id 1 gives index 0, id 2 gives index
        // 1, and id 3 gives "--". A stateList outside 0..1 throws instead.
        return values[id - 1];
    }

    /**
     * @return 商品名称，未知商品为 null
     */
    public static String getCommodityNameByID(String commodityID) {
        CommodityQueryRepVO.M_CommodityInfo commodityInfo = MemoryData.getInstance().getCommodityMap().get(commodityID);
        return commodityInfo == null ? null : commodityInfo.getCommodityName();
    }

    /**
     * 商品列表，按商品代码排序
     *
     * @param containUntradable 是否包含不可交易（状态不为 0）的商品
     */
    public static List<CommodityBasicInfo> getCommodityList(boolean containUntradable) {
        List<CommodityBasicInfo> list = new ArrayList<>();
        for (CommodityQueryRepVO.M_CommodityInfo commodityInfo : MemoryData.getInstance().getCommodityMap().values()) {
            // Status 0 counts as tradable; any other status is included only when
            // containUntradable is true.
            if (containUntradable || commodityInfo.getStatus() == 0) {
                list.add(new CommodityBasicInfo(commodityInfo.getCommodityID(), commodityInfo.getCommodityName()));
            }
        }
        // Sorts with CommodityBasicInfo.compareTo, a plain string comparison of IDs, so "10" comes
        // before "9".
        Collections.sort(list);
        return list;
    }
}
