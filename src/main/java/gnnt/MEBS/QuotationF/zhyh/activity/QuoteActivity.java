/*
 * Shows one commodity's quote. onCreate reads the ID and trade mode from the Intent, then a plain
 * thread posts a CommodityQuoteReqVO to the URL from QuotationManager and passes the response to
 * the inherited postRepVOToUI, with this class registered as the receive listener. onReceiveRepVO
 * fills in the price fields and keeps the last price. onClick puts that price in an IssueTradeVO
 * for trade management, and any button press closes the page.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityQuoteRepVO;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityQuoteReqVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 商品行情页面：行情服务器上该商品的最新价、买卖价和成交量；销售商品可从此交易或快捷下单
 */
public class QuoteActivity extends BaseActivity implements OnReceiveRepVOListener, View.OnClickListener {

    public static final String EXTRA_COMMODITY_ID = "COMMODITY_ID";

    public static final String EXTRA_TRADE_MODE = "TRADE_MODE";

    /** 销售交易模式 */
    private static final int TRADE_MODE_SALE = 10;

    private String mCommodityId;

    /** 最新价，交给快捷下单 */
    private String mLastPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);
        // May be null when the Intent lacks the extra; the request then carries a null ID.
        mCommodityId = getIntent().getStringExtra(EXTRA_COMMODITY_ID);
        ((TextView) findViewById(R.id.tv_commodity_id)).setText(mCommodityId);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_trade).setOnClickListener(this);
        findViewById(R.id.btn_quick_order).setOnClickListener(this);
        // The trading row shows only for mode 10; a missing extra defaults to 0 and hides it.
        findViewById(R.id.ll_trade).setVisibility(
                getIntent().getIntExtra(EXTRA_TRADE_MODE, 0) == TRADE_MODE_SALE ? View.VISIBLE : View.GONE);
        setOnReceiveRepVOListener(this);

        final String url = QuotationManager.getInstance().getQuotationURL();
        // With no quotation server, only a message is shown and no request is sent, so the buttons
        // later pass a null price.
        if (url == null) {
            showMessage(getString(R.string.quote_no_server));
            return;
        }
        final CommodityQuoteReqVO reqVO = new CommodityQuoteReqVO();
        reqVO.setCommodityID(mCommodityId);
        // getResponseVO blocks until the reply arrives or a timeout expires, so it runs off the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                // Network and parse failures come back as a response with a negative RETCODE
                // rather than as an exception.
                postRepVOToUI(new HTTPCommunicate(url).getResponseVO(reqVO));
            }
        }.start();
    }

    @Override
    public void onReceiveRepVO(RepVO repVO) {
        CommodityQuoteRepVO.CommodityQuoteResult result = ((CommodityQuoteRepVO) repVO).getResult();
        // Negative codes include HTTPCommunicate's -1 for connection failures and -2 for parse
        // failures; the fields keep their layout values.
        if (result.getRetcode() < 0) {
            showMessage(result.getRetMessage());
            return;
        }
        // A last price of zero or less means there was no trade, so quick order gets null; e.g.
        // 12.5 is kept formatted to 2 decimals.
        mLastPrice = result.getLastPrice() > 0 ? StrConvertTool.fmtDoublen(result.getLastPrice(), 2) : null;
        ((TextView) findViewById(R.id.tv_commodity_name)).setText(result.getCommodityName());
        ((TextView) findViewById(R.id.tv_last_price)).setText(price(result.getLastPrice()));
        ((TextView) findViewById(R.id.tv_buy_price)).setText(price(result.getBuyPrice()));
        ((TextView) findViewById(R.id.tv_sell_price)).setText(price(result.getSellPrice()));
        ((TextView) findViewById(R.id.tv_volume)).setText(String.valueOf(result.getVolume()));
    }

    /** 没有成交或挂单时为 -- */
    private static String price(double price) {
        // Same rule as mLastPrice: values of zero or less show the placeholder.
        return price > 0 ? StrConvertTool.fmtDoublen(price, 2) : "--";
    }

    private void showMessage(String message) {
        DialogTool.createMessageDialog(this, getString(R.string.confirmDialogTitle), message,
                getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
    }

    /**
     * 交易、快捷下单由交易管理在交易区打开，本页面关闭
     */
    @Override
    public void onClick(View v) {
        // Back only closes; the other two buttons first pass the commodity and last price to trade
        // management.
        if (v.getId() != R.id.btn_back) {
            IssueTradeVO vo = new IssueTradeVO();
            vo.setCommodityId(mCommodityId);
            // Null if no quote has arrived yet or the last price was not positive.
            vo.setPrice(mLastPrice);
            I_TradeManagementInterface tradeManagement = QuotationManager.getInstance().getFrameworkInterface()
                    .getTradeManagementInterfaceDao();
            // Any button other than back or trade counts as quick order.
            if (v.getId() == R.id.btn_trade) {
                tradeManagement.gotoTradeView(vo);
            } else {
                tradeManagement.gotoQuickTradeView(vo);
            }
        }
        // Runs for every button, after the hand-off.
        finish();
    }
}
