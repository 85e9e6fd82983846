/*
 * Holds the module's shared constants: trade-mode ids, key and tag names, server result codes,
 * time intervals and servlet path suffixes. All are public static final, so other classes read
 * them directly. Compile-time constants like these are inlined into the classes that use them, so
 * those classes must be recompiled after a value here changes.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

public class Constants {
    /**
     * Trade-mode ids are strings compared by value, not numbers; SaleM6Fragment matches
     * TRADE_MODE_SALE ("10") against each TradeModeVO id with equals, so each value must match the
     * id text exactly.
     */
    public static final String TRADE_MODE_ISSUE = "1";
    public static final String TRADE_MODE_TIMEBARGAIN = "4";
    public static final String TRADE_MODE_QUOTE = "3";
    public static final String TRADE_MODE_QF = "100";
    public static final String TRADE_MODE_SPOT = "8";
    public static final String TRADE_MODE_TIAOQI = "9";
    public static final String TRADE_MODE_SALE = "10";
    public static final String TRADE_MODE_REACT = "11";
    public static final String TRADE_MODE_DIRECT_SELL = "12";
    /**
     * Unlike the other mode ids, these two are letter codes, not digit strings.
     */
    public static final String TRADE_MODE_ISSUE_PURCHASE = "TZSG";
    public static final String TRADE_MODE_SALE_PURCHASE = "SALESG";
    public static final String TRADE_MODE_BANK = "6";
    /**
     * Holds a key name, "tradeMode", not a mode id.
     */
    public static final String TRADE_MODEee = "tradeMode";

    public static final String PREDICTHOUSE_MARKET_ID = "300";

    /**
     * 1 * 60 * 1000 evaluates to 60,000, which is one minute if read as milliseconds.
     */
    public static final long ASSET_POST_SPACE = 1 * 60 * 1000;

    /**
     * From here down to isLoadMode the values are key or tag names, not data; changing a value
     * changes the text that every user of the constant works with.
     */
    public static final String TRADE = "tradeTag";
    public static final String MARKET = "market";
    public static final String TRADE_LOGIN_LOCAL = "trade_login_local_encode";
    public static final String TRADE_BIND_LOCAL = "trade_bind_local";
    public static final String MARKET_LOGIN_LOCAL = "market_login_local";
    public static final String TRADE_CONFIGURATION = "configuration_file";
    public static final String ASSET_LOCAL = "asset_local";
    public static final String ASSET_REMAIN_TIEM = "asset_remain_time";
    public static final String is_bindSuccess = "is_bindSuccess";
    /**
     * Loading text that SaleM6Fragment shows in its progress dialog on each click.
     */
    public static final String LOAD_TITLE = "通讯中，请稍后..";

    public static final String CACHEPATH = "zhyhCache";

    public static final String selectedMarket = "selectedMarket";

    public static final int selectedMarketresultCode = 894;

    public static final String isLoadMode = "isLoadMode";


    /**
     * SESSION_FAIL and QUTOTE_SESSION_FAIL share the value -1008, so the number alone cannot tell
     * which of the two is meant.
     */
    public static final int SESSION_FAIL = -1008;
    public static final int SESSION_ILLEGAL = -101;
    /**
     * 被踢
     */
    public final static int KICKED = -103;

    /**
     * Quote-side result codes, kept apart from the trade-side codes above.
     */
    public static final int QUTOTE_KICKED = -201;
    public static final int QUOTE_AU_NO_USER = -7;
    public static final int QUTOTE_SESSION_FAIL = -1008;
    public static final int QUTOTE_SESSION_ILLEGAL = -2001;

    public static final String PROTECT_PWD = "protect_pwd";

    public static final int PROTECT_PWD_ERROR_NUMBER = 10;

    public static final String PROTECT_PWD_ERROR_NUMBER_LOCAL_RECORD = "protected_pwd_error_num_local_record";


    /**
     * 校验用户的时间间隔
     */
    public static final int CHECK_USER_TIME_SPACE = 30 * 1000;

    /**
     * 校验是否另外一个客户端登录
     */
    public static final int CHECKTRADERLOGON_TIMESPACE = 30 * 1000;

    /**
     * 校验系统公告的时间间隔
     */
    public static final int SYS_MESSAGE_TIMESPACE = 10 * 1000;

    /**
     * Each suffix is a path that starts with a slash and ends in mobileHttpServlet; none holds a
     * scheme or host.
     */
    public static final String issueFrontendSubscribe="/issue-frontend-subscribe/mobileHttpServlet";

    public static final String issueFrontendTrade="/issue-frontend-trade/mobileHttpServlet";

    public static final String timeBargainFrontendTrade="/timebargain-frontend-trade/mobileHttpServlet";

    /**
     * Asset and bill paths are the only ones named with Suffix; they follow the same form as the
     * others.
     */
    public static final String assetUrlSuffix="/report-frontend/mobileHttpServlet";

    public static final String billUrlSuffix="/bill-frontend/mobileHttpServlet";

    public static final String sysMessageUrlSuffix="/msv-frontend/mobileHttpServlet";


    public static final String issueFrontendDelivery="/issue-frontend-delivery/mobileHttpServlet";
    public static final String  timeBargainFrontendDelivery="/timebargain-frontend-delivery/mobileHttpServlet";

    public static final String   directSellFrontendDelivery="/directsell-frontend-delivery/mobileHttpServlet";

    public static final String directSellFrontendTrade="/directsell-frontend-trade/mobileHttpServlet";

    public static final String reactFrontendDelivery="/react-frontend-delivery/mobileHttpServlet";

    public static final String reactFrontendTrade="/react-frontend-trade/mobileHttpServlet";

    /**
     * The sale mode has four paths: trade, delivery, tradeone and subscribe.
     */
    public static final String saleFrontendTrade="/sale-frontend-trade/mobileHttpServlet";

    public static final String saleFrontendDelivery="/sale-frontend-delivery/mobileHttpServlet";

    public static final String saleFrontendTradeOne="/sale-frontend-tradeone/mobileHttpServlet";
    public static final String saleFrontendSubscribe = "/sale-frontend-subscribe/mobileHttpServlet";
}
