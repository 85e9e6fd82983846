/*
 * Keeps process-wide trade-management state in one lazily created singleton. It holds the market,
 * the trade mode lists, a custom market address and user ID, the framework interface, per-market
 * secrets, and the FragmentManager and container ID that trade screens go into. Fields are plain
 * references, stored and read back without copying, so a list passed to a setter is shared with
 * its caller. Only getInstance is synchronized; the getters and setters are not.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import android.support.v4.app.FragmentManager;

import java.util.List;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.SecretVO;

/**
 * 交易管理的内存数据：框架交来的市场、交易模式及其服务器、定制市场地址和框架接口，
 * 市场密钥，以及交易功能界面所在的 FragmentManager
 */
public class MemoryData {
	private static MemoryData instance;

	private String marketId;
	private String marketName;
	private List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> noPhoneTradeModeVOs;
	private List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs;
	/** 定制市场（宗易汇）通讯地址 */
	private String zyhUrl;
	/** 宗易汇用户ID */
	private String zhyhUserID;
	private I_FrameworkInterface i_FrameworkInterface;
	private List<SecretVO> secretList;
	private FragmentManager tradeFragmentManager;
	/** 交易功能界面放入的容器ID */
	private int tradeContainerId;

	/**
	 * Synchronized so two threads calling this for the first time at once cannot each create an
	 * instance; every later call returns the same object.
	 */
	public static synchronized MemoryData getInstance() {
		if (instance == null) {
			instance = new MemoryData();
		}
		return instance;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> getNoPhoneTradeModeVOs() {
		return noPhoneTradeModeVOs;
	}

	public void setNoPhoneTradeModeVOs(List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> noPhoneTradeModeVOs) {
		this.noPhoneTradeModeVOs = noPhoneTradeModeVOs;
	}

	public List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> getNoPhoneTradeModeUrlVOs() {
		return noPhoneTradeModeUrlVOs;
	}

	public void setNoPhoneTradeModeUrlVOs(List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs) {
		this.noPhoneTradeModeUrlVOs = noPhoneTradeModeUrlVOs;
	}

	public String getZyhUrl() {
		return zyhUrl;
	}

	public void setZyhUrl(String zyhUrl) {
		this.zyhUrl = zyhUrl;
	}

	public String getZhyhUserID() {
		return zhyhUserID;
	}

	public I_FrameworkInterface getI_FrameworkInterface() {
		return i_FrameworkInterface;
	}

	public void setI_FrameworkInterface(I_FrameworkInterface i_FrameworkInterface) {
		this.i_FrameworkInterface = i_FrameworkInterface;
	}

	public List<SecretVO> getSecretList() {
		return secretList;
	}

	public void setSecretList(List<SecretVO> secretList) {
		this.secretList = secretList;
	}

	/**
	 * @return 该市场的密钥，没有时为 null
	 */
	public SecretVO getSecretList(String marketId) {
		// Scans the list in order and returns the first entry whose market ID equals the argument.
		// A null list, a null argument or no match gives null. With two entries for one market,
		// the earlier one wins.
		if (secretList != null) {
			for (SecretVO vo : secretList) {
				// The null check comes first because calling equals on a null market ID would
				// throw.
				if (vo.getMarketId() != null && vo.getMarketId().equals(marketId)) {
					return vo;
				}
			}
		}
		return null;
	}

	public FragmentManager getTradeFragmentManager() {
		return tradeFragmentManager;
	}

	public int getTradeContainerId() {
		return tradeContainerId;
	}

	/**
	 * 交易功能界面在此 FragmentManager 的 containerId 容器中显示
	 */
	public void setTradeFragmentManager(FragmentManager tradeFragmentManager, int containerId) {
		// The manager and the container ID are only set together here, so screens are added to the
		// container belonging to that manager.
		this.tradeFragmentManager = tradeFragmentManager;
		this.tradeContainerId = containerId;
	}
}
