/*
 * Process-wide singleton that the framework initializes with its interface and the quotation
 * server list. getQuotationURL builds the servlet address from the first server, and
 * gotoCommodityQuote starts QuoteActivity. QuoteActivity reads the URL and the framework interface
 * back through getInstance, so init must run before a quote page opens.
 */
package gnnt.MEBS.QuotationF.zhyh;

import android.content.Context;
import android.content.Intent;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO.QResultInfo;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.QuotationF.zhyh.activity.QuoteActivity;

import java.util.ArrayList;

/**
 * 行情模块管理：由框架交给各模块，打开商品的行情页面
 */
public class QuotationManager implements I_QuotationInterface {
	/** 行情服务器上的通讯地址 */
	public static final String QUOTATION_SERVLET = "/quotation/mobileHttpServlet";

	private static QuotationManager instance;

	private I_FrameworkInterface mFrameworkInterface;

	/** 行情服务器 */
	private ArrayList<QResultInfo> mQuotationServers;

	/** 默认市场ID */
	private int mDefaultMarketID;

	public static synchronized QuotationManager getInstance() {
		if (instance == null) {
			instance = new QuotationManager();
		}
		return instance;
	}

	/**
	 * 启动时初始化：保存框架接口和行情服务器，不做通讯
	 */
	public void init(I_FrameworkInterface frameworkInterface, ArrayList<QResultInfo> quotationServers) {
		// Keeps the list reference as given, without copying it.
		mFrameworkInterface = frameworkInterface;
		mQuotationServers = quotationServers;
	}

	public void setDefaultMarketID(int marketID) {
		mDefaultMarketID = marketID;
	}

	public I_FrameworkInterface getFrameworkInterface() {
		return mFrameworkInterface;
	}

	/**
	 * @return 第一台行情服务器的通讯地址，没有行情服务器时为 null
	 */
	public String getQuotationURL() {
		// Before init, or with an empty list, no URL can be built.
		if (mQuotationServers == null || mQuotationServers.isEmpty()) {
			return null;
		}
		// Only the first server is used; later entries are ignored.
		QResultInfo server = mQuotationServers.get(0);
		return ("2".equals(server.getScheme()) ? "https://" : "http://") + server.getIP() + ":"
				+ server.getHttpPort() + QUOTATION_SERVLET;
	}

	@Override
	public void gotoCommodityQuote(Context context, CommodityVO commodityVO) {
		Intent intent = new Intent(context, QuoteActivity.class);
		intent.putExtra(QuoteActivity.EXTRA_COMMODITY_ID, commodityVO.getCommodityId());
		// The market ID is not passed; the page uses the mode only to decide whether trading is
		// offered.
		intent.putExtra(QuoteActivity.EXTRA_TRADE_MODE, commodityVO.getTradeMode());
		context.startActivity(intent);
	}
}
