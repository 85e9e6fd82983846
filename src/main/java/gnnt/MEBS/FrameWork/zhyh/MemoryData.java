/*
 * Keeps the framework's shared startup data in one lazily created instance: server addresses,
 * market lists, the about info, the ad URL and the secret text, mostly through plain getters and
 * setters. Only the market list is persisted. setAllMarketInfo writes it with Java serialization
 * to an internal file, and getAllMarketInfo reads it back on first use after a restart. Call init
 * only once the communication address is final, because the communicator built there keeps the
 * address it was given.
 */
package gnnt.MEBS.FrameWork.zhyh;

import android.content.Context;

import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 框架内存数据
 */
public class MemoryData {

	/**
	 * Name of the file in the app's internal files directory that holds the serialized market
	 * list.
	 */
	private static final String MARKET_INFO_FILE = "market_info";

	private static MemoryData instance;

	/** 单市场版本的市场ID */
	private int mMarketID = 1;

	private LogonUserInfo mLogonUserInfo;

	private HTTPCommunicate mZHttpCommunicate;

	private ArrayList<MarketInfo> mAllMarketInfo;

	private ArrayList<CustomMarketResponseVO.MResultInfo> mMResultInfos;

	private ArrayList<CustomMarketResponseVO.SResultInfo> mSResultInfos;

	private ArrayList<CustomMarketResponseVO.QResultInfo> mQuotationServerInfos;

	private ArrayList<CustomMarketResponseVO.QResultInfo> mQuotationServerInfosM6;

	private String mZyhFileServiceURL;

	private String mNPInformationURL;

	private String mNPFrontMachineURL;

	private AboutInfo mAboutInfo;

	private String mClickAdUrl;

	private String mSecret;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized MemoryData getInstance() {
		if (instance == null) {
			instance = new MemoryData();
		}
		return instance;
	}

	/**
	 * 云端地址查询之后调用：按最终的通讯地址建立通讯对象
	 */
	public void init() {
		// Each call replaces the communicator with one built from the address value at this
		// moment.
		mZHttpCommunicate = new HTTPCommunicate(Constants.ZHYHCOMMUNICATE_URL);
	}

	public HTTPCommunicate getZHttpCommunicate() {
		// Null until init has been called.
		return mZHttpCommunicate;
	}

	public int getMarketID() {
		return mMarketID;
	}

	public LogonUserInfo getLogonUserInfo() {
		return mLogonUserInfo;
	}

	public void setLogonUserInfo(LogonUserInfo logonUserInfo) {
		mLogonUserInfo = logonUserInfo;
	}

	/**
	 * 本地保存的市场信息，没有时为 null
	 */
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<MarketInfo> getAllMarketInfo(Context context) {
		// The file is read only while nothing is cached; if it is missing or unreadable the result
		// is null and the next call tries again.
		if (mAllMarketInfo == null) {
			File file = new File(context.getFilesDir(), MARKET_INFO_FILE);
			if (file.exists()) {
				try {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
					try {
						// The cast is unchecked; the file is expected to hold the list written by
						// setAllMarketInfo.
						mAllMarketInfo = (ArrayList<MarketInfo>) in.readObject();
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mAllMarketInfo;
	}

	public synchronized void setAllMarketInfo(Context context, ArrayList<MarketInfo> allMarketInfo) {
		// The memory copy is set before the write, so it stays current even if saving fails.
		mAllMarketInfo = allMarketInfo;
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(),
					MARKET_INFO_FILE)));
			try {
				// A null list is written as a null object, so a read after a restart also yields
				// null; elements that are not Serializable make the write fail into the catch.
				out.writeObject(allMarketInfo);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<CustomMarketResponseVO.MResultInfo> getMResultInfos() {
		return mMResultInfos;
	}

	public void setMResultInfos(ArrayList<CustomMarketResponseVO.MResultInfo> mResultInfos) {
		mMResultInfos = mResultInfos;
	}

	public ArrayList<CustomMarketResponseVO.SResultInfo> getSResultInfos() {
		return mSResultInfos;
	}

	public void setSResultInfos(ArrayList<CustomMarketResponseVO.SResultInfo> sResultInfos) {
		mSResultInfos = sResultInfos;
	}

	public ArrayList<CustomMarketResponseVO.QResultInfo> getQuotationServerInfos() {
		return mQuotationServerInfos;
	}

	public void setQuotationServerInfos(ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfos) {
		mQuotationServerInfos = quotationServerInfos;
	}

	public ArrayList<CustomMarketResponseVO.QResultInfo> getQuotationServerInfosM6() {
		return mQuotationServerInfosM6;
	}

	public void setQuotationServerInfosM6(ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfosM6) {
		mQuotationServerInfosM6 = quotationServerInfosM6;
	}

	/** 文件服务器地址 */
	public String getZyhFileServiceURL() {
		return mZyhFileServiceURL;
	}

	public void setZyhFileServiceURL(String zyhFileServiceURL) {
		mZyhFileServiceURL = zyhFileServiceURL;
	}

	/** 资讯（广告）服务器地址 */
	public String getNPInformationURL() {
		return mNPInformationURL;
	}

	public void setNPInformationURL(String nPInformationURL) {
		mNPInformationURL = nPInformationURL;
	}

	/** 前置机地址 */
	public String getZYHNPFrontMachineURL() {
		return mNPFrontMachineURL;
	}

	public void setNPFrontMachineURL(String nPFrontMachineURL) {
		mNPFrontMachineURL = nPFrontMachineURL;
	}

	public AboutInfo getAboutInfo() {
		return mAboutInfo;
	}

	public void setAboutInfo(AboutInfo aboutInfo) {
		mAboutInfo = aboutInfo;
	}

	/** 点击广告进入主页面时要显示的网址，没有时为 null */
	public String getIsClickAd() {
		return mClickAdUrl;
	}

	/**
	 * MainActivity.onResume reads this URL, clears it and opens it, so each value is shown once.
	 */
	public void setIsClickAd(String url) {
		mClickAdUrl = url;
	}

	/** 各市场的密钥（JSON 文本） */
	public String getSecret() {
		return mSecret;
	}

	/**
	 * Filled by ReadSecret from the bundled raw resource and handed to modules by
	 * I_FrameworkInterfaceDao.getSecret.
	 */
	public void setSecret(String secret) {
		mSecret = secret;
	}
}
