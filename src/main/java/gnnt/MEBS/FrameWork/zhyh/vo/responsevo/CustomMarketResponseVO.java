/*
 * Holds one server reply as nested objects whose upper-case field names mirror the reply's keys.
 * No field is set in this class; values only come out through getters. Some getters turn text into
 * numbers with StrConvertTool, and Y/N text into booleans. All nested classes are non-static inner
 * classes, so each instance needs an enclosing CustomMarketResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class CustomMarketResponseVO extends RepVO {

	/**
	 * Return code and message of the reply; the other five fields carry its data lists and market
	 * details.
	 */
	private CustomMarketInfoResult RESULT;
	private CustomMarketInfoResults RESULTS;
	/**
	 * This list and the M6 list below share the element type QResultInfo, so both yield the same
	 * kind of server entry.
	 */
	private QResultList QRESULTLIST;
	private QResultList_M6 QRESULTLIST_M6;
	private MResultList MRESULTLIST;
	private SResultList SRESULTLIST;

	public CustomMarketInfoResult getResult() {
		return RESULT;
	}

	public CustomMarketInfoResults getResults() {
		return RESULTS;
	}

	public MResultList getMRESULTLIST() {
		return MRESULTLIST;
	}

	public SResultList getSRESULTLIST() {
		return SRESULTLIST;
	}

	public QResultList getQRESULTLIST() {
		return QRESULTLIST;
	}

	public QResultList_M6 getQRESULTLIST_M6() {
		return QRESULTLIST_M6;
	}

	public class QResultList {
		/**
		 * Public and returned as is by getInfoList, so callers get this same list object and their
		 * changes to it are seen by every other reader.
		 */
		public ArrayList<QResultInfo> REC;

		public ArrayList<QResultInfo> getInfoList() {
			return REC;
		}
	}

	public class QResultList_M6 {
		public ArrayList<QResultInfo> REC;

		public ArrayList<QResultInfo> getInfoList() {
			return REC;
		}
	}

	public class QResultInfo {
		private String IP;
		private String NAME;
		private String SOCKETPORT;
		private String HTTPPORT;
		private String SCHEME;

		public String getIP() {
			return IP;
		}

		public String getName() {
			return NAME;
		}

		/**
		 * Stored as text and converted by StrConvertTool.strToInt on every call, so the result is
		 * never cached.
		 */
		public Integer getSocketPort() {
			return StrConvertTool.strToInt(SOCKETPORT);
		}

		public Integer getHttpPort() {
			return StrConvertTool.strToInt(HTTPPORT);
		}

		public String getScheme() {
			return SCHEME;
		}
	}

	public class SResultList {
		public ArrayList<SResultInfo> REC;

		public ArrayList<SResultInfo> getInfoList() {
			return REC;
		}
	}

	public class SResultInfo {
		private String TRADEMODELID;
		private String TRADEURL;
		private String TRADENAME;
		private String TRADETYPE;

		public String getTradeModelID() {
			return TRADEMODELID;
		}

		public String getTradeName() {
			return TRADENAME;
		}

		public String getTradeURL() {
			return TRADEURL;
		}

		public String getTRADETYPE() {
			return TRADETYPE;
		}
	}

	public class MResultList {
		public ArrayList<MResultInfo> REC;

		public ArrayList<MResultInfo> getInfoList() {
			return REC;
		}
	}

	/**
	 * Keeps a trade model ID and a module ID as separate fields, each with its own getter.
	 */
	public class MResultInfo {
		private String TRADEMODELID;
		private String NAME;
		private String ICOURL;
		private String MODULEID;

		public String getTradeModelID() {
			return TRADEMODELID;
		}

		public String getName() {
			return NAME;
		}

		public String getIcoURL() {
			return ICOURL;
		}

		public String getModulID() {
			return MODULEID;
		}
	}

	public class CustomMarketInfoResults {
		private String ID;
		private String NAME;
		private String ST;
		private String SORT;
		private String LOGO;
		private String ISSHOW;
		private String AURL;
		private String HQI;
		private String HQI_M6;
		private String DS;
		private String FILESERVER;
		private String IS;
		private String M6;
		private String FRAMEVERSIONNO;
		private String FRAMEUPDATEPATH;
		private String FORCEDUPDATE;
		private String VERSIONNAME;
		private String MAIL;
		private String WEBSITE;
		private String COPYRIGHT;
		private String CUSTPHONE;
		private String MUPTIME;
		private String PUBLISHDATE;

		/**
		 * MUPTIME is text and is converted to a long on each call.
		 */
		public long getUpTime() {
			return StrConvertTool.strToLong(MUPTIME);
		}

		public int getMarketID() {
			return StrConvertTool.strToInt(ID);
		}

		public String getName() {
			return NAME;
		}

		public String getState() {
			return ST;
		}

		public String getSort() {
			return SORT;
		}

		public String getLogo() {
			return LOGO;
		}

		public String getIsShow() {
			return ISSHOW;
		}

		public String getAddURL() {
			return AURL;
		}

		public String getHQI() {
			return HQI;
		}

		public String getHQIM6() {
			return HQI_M6;
		}

		public String getFileServer() {
			return FILESERVER;
		}

		public String getDetailServer() {
			return DS;
		}

		public String getIServer() {
			return IS;
		}

		/**
		 * Only the exact string "N" gives false; null, an empty string, "n" or any other value
		 * yields true. For example, M6 = "Y" returns true, and so does M6 = null.
		 */
		public boolean getIsM6() {
			if ("N".equals(M6)) {
				return false;
			}
			return true;
		}

		public int getFrameVersionNO() {
			return StrConvertTool.strToInt(FRAMEVERSIONNO);
		}

		public String getFrameUpdatePath() {
			return FRAMEUPDATEPATH;
		}

		/**
		 * This has the opposite default from getIsM6: only the exact "Y" gives true, so null, "y"
		 * or "N" all return false.
		 */
		public boolean getForcedUpdate() {
			return "Y".equals(FORCEDUPDATE);
		}

		public String getVersionName() {
			return VERSIONNAME;
		}
		public String getMail(){
			return MAIL;
		}
		public String getWebsite(){
			return WEBSITE;
		}
		public String getCopyright(){
			return COPYRIGHT;
		}
		public String getCustPhone(){
			return CUSTPHONE;
		}
		public String getPublishDate(){
			return PUBLISHDATE;
		}
	}

	public class CustomMarketInfoResult {
		private String MESSAGE;
		private String RETCODE;

		/**
		 * RETCODE is text converted to a long on each call by StrConvertTool.strToLong.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

	}
}
