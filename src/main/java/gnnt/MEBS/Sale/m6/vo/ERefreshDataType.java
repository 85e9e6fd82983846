package gnnt.MEBS.Sale.m6.vo;

/**
 * 界面刷新的原因
 */
public enum ERefreshDataType {
    /** 刷新全部数据 */
    REFRESH,
    /** 界面重新显示 */
    SHOW,
    /** 交易数据（委托、成交、持仓）变化 */
    TRADE_DATA_CHANGE,
    /** 交收数据变化 */
    DELIVERY_DATA_CHANGE,
    /** 发行数据变化 */
    ISSUE_DATA_CHANGE
}
