/*
 * Wraps one private SharedPreferences file for the sale module. Each getter reads a fixed key with
 * its own default. Each setter writes one key with apply, which returns at once and saves to disk
 * in the background. Trade day, market name and selected commodities fall back to an empty string.
 * Order update time and the last buy and sell commodity IDs fall back to null. Both guide flags
 * fall back to true, so guides show until they are switched off.
 */
package gnnt.MEBS.Sale.m6.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 销售模块保存在本地的设置
 */
public class SharedPreferenceUtils {
    private static final String FILE_NAME = "sm6_preferences";

    private static final String LAST_TRADE_DAY = "lastTradeDay";
    private static final String LAST_MARKET_NAME = "lastMarketName";
    private static final String ORDER_LAST_UPDATE_TIME = "orderLastUpdateTime";
    private static final String SELECTED_COMMODITY = "selectedCommodity";
    private static final String HOLDING_GUIDE = "holdingGuide";
    private static final String ORDER_GUIDE = "orderGuide";
    private static final String LAST_BUY_COMMODITY_ID = "lastBuyCommodityID";
    private static final String LAST_SELL_COMMODITY_ID = "lastSellCommodityID";

    private SharedPreferences mPreferences;

    public SharedPreferenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        // Each call opens and applies its own editor, so two setters called in a row make two
        // separate writes.
        mPreferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * @return 上次加载商品时的交易日，没有时为空串
     */
    public String getLastTradeDay() {
        return mPreferences.getString(LAST_TRADE_DAY, "");
    }

    public void setLastTradeDay(String lastTradeDay) {
        putString(LAST_TRADE_DAY, lastTradeDay);
    }

    /**
     * @return 上次加载商品时的市场名称，没有时为空串
     */
    public String getLastMarketName() {
        return mPreferences.getString(LAST_MARKET_NAME, "");
    }

    public void setLastMarketName(String lastMarketName) {
        putString(LAST_MARKET_NAME, lastMarketName);
    }

    /**
     * @return 与委托缓存一同保存的委托更新时间
     */
    public String getOrderLastUpdateTime() {
        // Null, not an empty string, when nothing is saved, so callers must check for null.
        return mPreferences.getString(ORDER_LAST_UPDATE_TIME, null);
    }

    public void setOrderLastUpdateTime(String orderLastUpdateTime) {
        putString(ORDER_LAST_UPDATE_TIME, orderLastUpdateTime);
    }

    /**
     * @return 自选商品ID，每个后跟 ";"
     */
    public String getSelectedCommodity() {
        // For example, two selected commodities A and B are stored as "A;B;", with a separator
        // after the last one too.
        return mPreferences.getString(SELECTED_COMMODITY, "");
    }

    public void setSelectedCommodity(String selectedCommodity) {
        putString(SELECTED_COMMODITY, selectedCommodity);
    }

    /**
     * @return 是否显示持仓页的操作引导
     */
    public boolean isHoldingGuide() {
        return mPreferences.getBoolean(HOLDING_GUIDE, true);
    }

    public void setHoldingGuide(boolean holdingGuide) {
        putBoolean(HOLDING_GUIDE, holdingGuide);
    }

    /**
     * @return 是否显示下单页的操作引导
     */
    public boolean isOrderGuide() {
        return mPreferences.getBoolean(ORDER_GUIDE, true);
    }

    public void setOrderGuide(boolean orderGuide) {
        putBoolean(ORDER_GUIDE, orderGuide);
    }

    public String getLastBuyCommodityID() {
        // Null until a buy commodity has been saved.
        return mPreferences.getString(LAST_BUY_COMMODITY_ID, null);
    }

    public void setLastBuyCommodityID(String commodityID) {
        putString(LAST_BUY_COMMODITY_ID, commodityID);
    }

    public String getLastSellCommodityID() {
        // Null until a sell commodity has been saved.
        return mPreferences.getString(LAST_SELL_COMMODITY_ID, null);
    }

    public void setLastSellCommodityID(String commodityID) {
        putString(LAST_SELL_COMMODITY_ID, commodityID);
    }
}
