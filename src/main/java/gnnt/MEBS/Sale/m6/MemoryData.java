/*
 * Keeps one shared store of runtime state for the sale module: login identity, market, commodity
 * maps, today's order and trade lists, the HTTP clients, a worker pool and the current screen.
 * Callers first set user, session, market name and ID, activity and issue URLs, then call
 * initThreadPool and the init*HttpCommunicate methods, and then initData. initData asks the server
 * for the trade day, checks the commodity caches against the market name and trade day saved in
 * preferences, and loads the day's order and trade files. Work is queued through addTask, and
 * refreshDataChangeTime passes refresh events to the current fragment on the UI thread.
 * storageAndEmptying writes the buffers and drops per-session data, while exit also wipes the
 * identity, stops the pool and discards the singleton.
 */
package gnnt.MEBS.Sale.m6;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.m6.fragment.BaseFragment;
import gnnt.MEBS.Sale.m6.util.OrderSerialization;
import gnnt.MEBS.Sale.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.Sale.m6.util.TradeSerialization;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SysTimeQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TradeQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 内存数据单例
 * 保存用户、市场、商品、委托与成交等运行期数据，以及网络通讯对象和线程池
 */
public class MemoryData {
  /**
   * Volatile, so the double-checked creation in getInstance never hands out a half-built object;
   * exit sets it back to null so the next getInstance builds a fresh one.
   */
  private static volatile MemoryData sInstance;


  private int mMarketID;
  private String mMarketName;
  private boolean mIsSupportBuy = true;

  private String mUserID;
  private long   mSessionID;
  private String mTraderID;
  private String mTraderName;
  private boolean mIsSupportBatchPicking;
  private boolean mIsNanFangMode;
  private boolean mIsHaveQuotation = true;

  /**
   * 商品属性信息
   */
  private HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> mSpecialCommodityMap = new HashMap<>();
  private List<String> mSelfSelectionList;
  private List<TradeQueryRepVO.M_TradeInfo> mTradeInfoList;
  private List<OrderQueryRepVO.M_OrderInfo> mOrderInfoList;
  /**
   * Restored from preferences in initData only when the order buffer file held orders, and written
   * back in saveData only together with that file.
   */
  private String mOrderLastUpdateTime;
  private SharedPreferenceUtils mSharedPreferenceUtils;
  private HTTPCommunicate mHttpCommunicate;
  private HTTPCommunicate mTradeHttpCommunicate;
  private HTTPCommunicate mReportHttpCommunicate;
  private ThreadPool mThreadPool;
  private String mCurTradeDay;
  /**
   * Holds the time of the latest refresh for each data type; entries are stamped only by
   * refreshDataChangeTime.
   */
  private HashMap<ERefreshDataType, Long> mPreDataChangeTimeMap;
  private BaseFragment mCurFragment;

  /**
   * While false, addTask silently drops every task; storageAndEmptying sets it back to true.
   */
  private boolean mAcceptTaskFlag = true;

  private Activity mActivity;
  private I_FrameworkInterface mFrameworkInterface;
  private IssueURLVO mIssueURLVO;
  /**
   * Reset to 0 whenever initData empties the sell-commodity cache, and on exit.
   */
  private long mCounter;
  private HashMap<String, boolean[]> mConfigHasMap = new HashMap<>();

  private MemoryData() {
  }

  /**
   * Double-checked lazy creation on a volatile field.
   */
  public static MemoryData getInstance() {
    if (sInstance == null) {
      synchronized (MemoryData.class) {
        if (sInstance == null) {
          sInstance = new MemoryData();
        }
      }
    }
    return sInstance;
  }

  /**
   * Replaces any earlier client for this URL; null tags are switched off here as for every client
   * this class builds.
   */
  public void initHttpCommunicate(String url) {
    mHttpCommunicate = new HTTPCommunicate(url);
    mHttpCommunicate.setIncludeNullTag(false);
  }

  public void initTradeHttpCommunicate(String url) {
    mTradeHttpCommunicate = new HTTPCommunicate(url);
    mTradeHttpCommunicate.setIncludeNullTag(false);
  }

  public void initReportHttpCommunicate(String url) {
    mReportHttpCommunicate = new HTTPCommunicate(url);
    mReportHttpCommunicate.setIncludeNullTag(false);
  }

  /**
   * Builds the pool only once, with sizes scaled to the CPU core count; with 4 cores the first two
   * arguments come to 10 and 18. The queue can hold up to 1,000,000 waiting tasks.
   */
  public void initThreadPool() {
    if (mThreadPool == null) {
      int coreCount = DevicesInfo.getNumCores();
      mThreadPool = ThreadPoolFactory.newDynamicThreadPool(2 * coreCount + 2,
          4 * coreCount + 2, 100, 2L, TimeUnit.MINUTES,
          new ArrayBlockingQueue<Runnable>(1000000));
    }
  }

  /**
   * The task's progress dialog is shown before it is queued, so initThreadPool must have run first
   * or the task never executes.
   */
  public void addTask(Task task) {
    if (task == null){
      return;
    }
    if (mAcceptTaskFlag == false) {
      return;
    }
    task.showProgressDialog();
    if (mThreadPool != null) {
      mThreadPool.addTask(task);
    }
  }

  /**
   * Requires a non-empty user ID, a session ID above 0, and a prior setActivity, setIssueURLVO and
   * setMarketName. It returns false once a failure dialog has been shown or the commodity load
   * fails, and true otherwise. Server calls go through a new client built on the trade URL, not
   * the stored ones.
   */
  public boolean initData(int functionKey) throws Exception {
    if (getUserID() == null || getUserID().length() == 0) {
      throw new IllegalArgumentException("userID is null");
    }
    if (getSessionID() <= 0) {
      throw new IllegalArgumentException("sessionID is null");
    }

    mSharedPreferenceUtils = new SharedPreferenceUtils(mActivity);

    HTTPCommunicate httpCommunicate = new HTTPCommunicate(mIssueURLVO.getTradeURL());
    httpCommunicate.setIncludeNullTag(false);

    SysTimeQueryReqVO sysTimeQueryReqVO = new SysTimeQueryReqVO();
    sysTimeQueryReqVO.setUserID(getUserID());
    sysTimeQueryReqVO.setSessionID(getSessionID());
    SysTimeQueryRepVO sysTimeQueryRepVO = (SysTimeQueryRepVO)httpCommunicate.getResponseVO(sysTimeQueryReqVO);

    long errorCode = sysTimeQueryRepVO.getResult().getRetcode();
    String errorMessage = sysTimeQueryRepVO.getResult().getRetMessage();
    // A negative return code marks a failed request; the dialog is shown and nothing else is
    // loaded.
    if (errorCode < 0) {
      showFailDialog(errorCode,errorMessage);
      return false;
    }
    // The trade day becomes part of every buffer file name and of the cache checks below.
    mCurTradeDay = sysTimeQueryRepVO.getResult().getTradeDay();

    String lastTradeDay;
    String lastMarketName;
    // This runs before initCommodityData saves the new market name and trade day, so it still
    // compares against the values from the last session. For example, a different saved market
    // name clears the sell map and resets the counter.
    if (functionKey <= 7) {
      if (mSellCommodityMap == null) {
        mSellCommodityMap = new HashMap<>();
      }
      lastTradeDay = mSharedPreferenceUtils.getLastTradeDay();
      lastMarketName = mSharedPreferenceUtils.getLastMarketName();
      if (mSellCommodityMap.size() == 0 || !mMarketName.equals(lastMarketName) || !lastTradeDay.equals(mCurTradeDay)) {
        mSellCommodityMap.clear();
        mCounter = 0;
      }
    }
    // Unless functionKey is between 8 and 11, initCommodityData(false) must succeed to get
    // past here. If it fails, the method returns false before any buffers are loaded.
    if ((functionKey > 7 && functionKey < 12) || initCommodityData(false)) {
      // Only function keys up to 5 tidy the buffer folder and reload the day's trades and orders;
      // keys 6 to 11 keep whatever lists are already held.
      if (functionKey <= 5) {
        // 删除非当前交易日的缓存文件（行情缓存除外）
        File bufferDir = new File(Path.getExternalStorageDirectory() + "saleM6Buffer/" + mMarketID + "/");
        // listFiles returns null when the folder does not exist, which skips the cleanup. A file
        // survives when its name ends with the current trade day or contains the quotation-buffer
        // marker.
        if (bufferDir.listFiles() != null) {
          for (File bufferFile : bufferDir.listFiles()) {
            if (!bufferFile.getName().endsWith(MemoryData.getInstance().getCurTradeDay())) {
              if (!bufferFile.getName().contains("saleM6quotationBuffer")) {
                bufferFile.delete();
              }
            }
          }
        }
        // The lists are always replaced by new ArrayLists, so they are empty rather than null when
        // no buffer file exists. The file name key must match the one saveData writes.
        mTradeInfoList = new ArrayList<>();
        List<TradeQueryRepVO.M_TradeInfo> tradeInfos = new TradeSerialization().readTradeBuffer(mUserID + "_"
            + mMarketID + "saleM6TradeBuffer" + mCurTradeDay);
        if (tradeInfos != null && tradeInfos.size() > 0) {
          for (TradeQueryRepVO.M_TradeInfo tradeInfo : tradeInfos) {
            mTradeInfoList.add(tradeInfo);
          }
        }
        mOrderInfoList = new ArrayList<>();
        List<OrderQueryRepVO.M_OrderInfo> orderInfos = new OrderSerialization()
            .readTradeBuffer(mUserID + "_" + mMarketID + "saleM6OrderBuffer" + mCurTradeDay);
        if (orderInfos != null && orderInfos.size() > 0) {
          for (OrderQueryRepVO.M_OrderInfo orderInfo : orderInfos) {
            mOrderInfoList.add(orderInfo);
          }
          // With no saved orders, the update time is set to null so a stored time is never paired
          // with an empty order list.
          mOrderLastUpdateTime = mSharedPreferenceUtils.getOrderLastUpdateTime();
        }else {
          mOrderLastUpdateTime = null;
        }
      }
    }
    else {
      return false;
    }
    return true;
  }

  /**
   * Fetches the full commodity list again when the map is empty, the market name or trade day
   * differs from the saved values, or needUpdateTime is true; otherwise it returns true with no
   * network call. The request uses an empty commodity ID and update time 0. It returns false only
   * when the server answers with a negative code.
   */
  public boolean initCommodityData(boolean needUpdateTime) throws Exception {
    if (mCommodityMap == null) {
      mCommodityMap = new HashMap<>();
    }
    String lastTradeDay = mSharedPreferenceUtils.getLastTradeDay();
    String lastMarketName = mSharedPreferenceUtils.getLastMarketName();
    if (mCommodityMap.size() == 0 || !mMarketName.equals(lastMarketName) || !lastTradeDay.equals(mCurTradeDay) || needUpdateTime) {
      CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
      commodityQueryReqVO.setUserID(getUserID());
      commodityQueryReqVO.setSessionID(getSessionID());
      commodityQueryReqVO.setCommodityID("");
      commodityQueryReqVO.setUpdateTime(0);

      HTTPCommunicate httpCommunicate = new HTTPCommunicate(mIssueURLVO.getTradeURL());
      httpCommunicate.setIncludeNullTag(false);
      CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO)httpCommunicate.getResponseVO(commodityQueryReqVO);
      // The map is cleared before the result is checked, so a failed response leaves it empty, and
      // that forces a refetch on the next call. getCommodityMap takes the same monitor.
      synchronized (mCommodityMap.getClass()) {
        mCommodityMap.clear();
        long errorCode = commodityQueryRepVO.getResult().getRetcode();
        String errorMessage = commodityQueryRepVO.getResult().getRetMessage();
        if (errorCode < 0) {
          showFailDialog(errorCode,errorMessage);
          return false;
        }
        else {
          // The total record count only decides whether to read the list; the loop itself walks
          // the actual list size.
          int commodityNum = commodityQueryRepVO.getResult().getTotalRecords();
          if (commodityNum > 0) {
            for (int i = 0; i < commodityQueryRepVO.getResultList().getCommodityList().size(); i++) {
              CommodityQueryRepVO.M_CommodityInfo commodityInfo = commodityQueryRepVO.getResultList().getCommodityList().get(i);
              mCommodityMap.put(commodityInfo.getCommodityID(), commodityInfo);
            }
          }
          // Saving the market name and trade day only after a successful load makes the next call
          // treat this cache as current.
          mSharedPreferenceUtils.setLastMarketName(mMarketName);
          mSharedPreferenceUtils.setLastTradeDay(mCurTradeDay);
        }
      }
      return true;
    }
    else {
      return true;
    }
  }

  /**
   * Error codes in the fixed set or in Config.LOGIN_TIMEOUTS go to the re-login path; any other
   * code shows a plain confirm dialog. Both paths post to the UI thread because callers run on
   * worker threads.
   */
  private void showFailDialog(long errorCode,final String errorMessage) {
    // 这些错误码需要重新登录
    if (errorCode == -102130040004L || errorCode == -102130040005L || errorCode == -102130040002L || Config.LOGIN_TIMEOUTS.contains(errorCode)) {
      showReLoginDialog(errorCode,errorMessage);
    }else {
      mActivity.runOnUiThread(new Runnable() {
        @Override public void run() {
          Dialog dialog = DialogTool
              .createConfirmDialog(mActivity, mActivity.getString(R.string.sm6_confirm_dialog_title), errorMessage, mActivity.getString(R.string.sm6_ok), "", null,
                  null, -1);
          dialog.show();
        }
      });
    }
  }
  /**
   * Returns without showing anything once the activity has been released. With no framework
   * interface it falls back to a plain message dialog; when the framework returns no
   * trade-management object, nothing is shown.
   */
  private void showReLoginDialog(final long retCode,final String message){
    if(mActivity == null){
      return;
    }
    mActivity.runOnUiThread(new Runnable() {
      @Override public void run() {
        if(mFrameworkInterface == null) {
          Dialog dialog = DialogTool
              .createMessageDialog(mActivity, mActivity.getString(R.string.sm6_confirm_dialog_title), message, mActivity.getString(R.string.sm6_ok), null, -1);
          dialog.show();
          return;
        }
        I_TradeManagementInterface tradeManagementInterface = mFrameworkInterface.getTradeManagementInterfaceDao();
        if(tradeManagementInterface != null){
          tradeManagementInterface.displayReLoginDialog(retCode,message);
        }
      }
    });
  }

  /**
   * A list is written only when it has more than 5 entries: 5 trades are not saved and 6 are. The
   * order update time is saved only when the orders are written, which matches how initData
   * restores it.
   */
  public void saveData(){
    if(mActivity == null){
      return;
    }
    if(mTradeInfoList != null && mTradeInfoList.size() > 5) {
      new TradeSerialization()
          .writeTradeBuffer(mTradeInfoList, mUserID + "_" + mMarketID + "saleM6TradeBuffer" + mCurTradeDay);
    }
    if(mOrderInfoList != null && mOrderInfoList.size() > 5) {
      new OrderSerialization()
          .writeTradeBuffer(mOrderInfoList, mUserID + "_" + mMarketID + "saleM6OrderBuffer" + mCurTradeDay);
      mSharedPreferenceUtils.setOrderLastUpdateTime(mOrderLastUpdateTime);
    }
  }

  public HTTPCommunicate getHttpCommunicate() {
    return mHttpCommunicate;
  }

  public HTTPCommunicate getTradeHttpCommunicate() {
    return mTradeHttpCommunicate;
  }

  public HTTPCommunicate getReportHttpCommunicate(){
    return mReportHttpCommunicate;
  }

  public String getUserID() {
    return mUserID;
  }

  public void setUserID(String userID) {
    mUserID = userID;
  }

  public long getSessionID() {
    return mSessionID;
  }

  public void setSessionID(long sessionID) {
    mSessionID = sessionID;
  }

  public int getMarketID() {
    return mMarketID;
  }

  public void setMarketID(int marketID) {
    mMarketID = marketID;
  }

  private HashMap<String, CommodityQueryRepVO.M_CommodityInfo> mCommodityMap;

  /**
   * Returns the live map, not a copy; the lock covers only the field read. initCommodityData must
   * have created the map before this is called.
   */
  public HashMap<String, CommodityQueryRepVO.M_CommodityInfo> getCommodityMap() {
    synchronized (mCommodityMap.getClass()) {
      return mCommodityMap;
    }
  }

  private HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> mSellCommodityMap;

  /**
   * Created on first use, so callers never get null.
   */
  public HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> getSellCommodityMap(){
    if(mSellCommodityMap == null){
      mSellCommodityMap = new HashMap<>();
    }
    return mSellCommodityMap;
  }

  public HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> getSpecialCommodityMap(){
    if(mSpecialCommodityMap == null){
      mSpecialCommodityMap = new HashMap<>();
    }
    return mSpecialCommodityMap;
  }

  /**
   * Built once from the saved string and then cached. IDs are split on ';', so "A;B;" gives A and
   * B, with the trailing empty piece dropped by split. The sell map should be filled before the
   * first call, because IDs missing from it are skipped for good.
   */
  public List<String> getSelfSelectionList() {
    if (mSelfSelectionList == null) {
      mSelfSelectionList = new ArrayList<>();
      String selectedCommodityID = mSharedPreferenceUtils.getSelectedCommodity();
      if (!TextUtils.isEmpty(selectedCommodityID)) {
        String[] selectedCommodityIDS = selectedCommodityID.split(
            ";");
        // The map is keyed by ID, so only IDs still present in the sell-commodity map are
        // restored. This drops entries for commodities that no longer exist.
        if (selectedCommodityID != null && selectedCommodityID.length() > 0) {
          for (String id : selectedCommodityIDS) {
            if (getSellCommodityMap().get(id) != null) {
              mSelfSelectionList.add(id);
            }
          }
        }
      }
    }
    return mSelfSelectionList;
  }

  /**
   * Writes every ID followed by ';', so [A, B] is saved as "A;B;", the form getSelfSelectionList
   * reads back. Nothing is saved while the list has not been built.
   */
  public void saveSelfSelection(){
    if(mSelfSelectionList != null){
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < mSelfSelectionList.size(); i++) {
        buffer.append(mSelfSelectionList.get(i));
        buffer.append(";");
      }
      mSharedPreferenceUtils.setSelectedCommodity(buffer.toString());
    }
  }

  public List<OrderQueryRepVO.M_OrderInfo> getOrderInfoList(){
    if(mOrderInfoList == null){
      mOrderInfoList = new ArrayList<>();
    }
    return mOrderInfoList;
  }

  public List<TradeQueryRepVO.M_TradeInfo> getTradeInfoList() {
    if(mTradeInfoList == null){
      mTradeInfoList = new ArrayList<>();
    }
    return mTradeInfoList;
  }

  public String getCurTradeDay() {
    return mCurTradeDay;
  }

  public String getOrderLastUpdateTime() {
    return mOrderLastUpdateTime;
  }

  public void setOrderLastUpdateTime(String orderLastUpdateTime) {
    mOrderLastUpdateTime = orderLastUpdateTime;
  }

  public HashMap<ERefreshDataType, Long> getPreDataChangeTimeMap() {
    if(mPreDataChangeTimeMap == null){
      mPreDataChangeTimeMap = new HashMap<>();
    }
    return mPreDataChangeTimeMap;
  }

  /**
   * When there is no current fragment or activity, the call returns before stamping the time, so
   * no timestamp is recorded. Otherwise the time is stored and the fragment's refresh runs on the
   * UI thread.
   */
  public void refreshDataChangeTime(final ERefreshDataType refreshDataType) {
    if(mPreDataChangeTimeMap == null){
      mPreDataChangeTimeMap = new HashMap<>();
    }
    if(mCurFragment == null || mActivity == null){
      return;
    }
    mPreDataChangeTimeMap.put(refreshDataType, System.currentTimeMillis());
    mActivity.runOnUiThread(new Runnable() {
      @Override public void run() {
        mCurFragment.executeRefresh(refreshDataType);
      }
    });
  }

  private String mCommodityID;

  public String getCommodityID() {
    return mCommodityID;
  }

  public void setCommodityID(String commodityID) {
    mCommodityID = commodityID;
  }

  /**
   * Empties the lists in place, so any caller holding a reference to one sees it become empty.
   */
  public void clearData(){
    if(mTradeInfoList != null && mTradeInfoList.size()>0){
      mTradeInfoList.clear();
    }
    if(mOrderInfoList != null && mOrderInfoList.size() > 0){
      mOrderInfoList.clear();
    }
    if(mSelfSelectionList != null && mSelfSelectionList.size()>0){
      mSelfSelectionList.clear();
    }
    if(mPreDataChangeTimeMap != null && mPreDataChangeTimeMap.size()>0){
      mPreDataChangeTimeMap.clear();
    }
  }
  /**
   * saveData has to run before clearData, or the buffers would be written from empty lists.
   * Identity, commodity maps and HTTP clients are kept. Once the activity is null, saveData and
   * showReLoginDialog return early.
   */
  public synchronized void storageAndEmptying(){
    saveData();
    clearData();
    mCurTradeDay = null;
    mAcceptTaskFlag = true;
    mTradeInfoList = null;
    mOrderInfoList = null;
    mSelfSelectionList = null;
    mPreDataChangeTimeMap = null;
    mCommodityIDForSell = null;
    mCurFragment = null;
    mInitIsFinish = false;
    mActivity = null;
    mSharedPreferenceUtils = null;
  }

  /**
   * Starts with storageAndEmptying, so the buffers are saved first. The market ID becomes -1 and
   * the session ID 0. The thread pool is stopped, and clearing sInstance means later getInstance
   * calls build a new, empty store.
   */
  public void exit() {
    storageAndEmptying();
    mMarketID = -1;
    mMarketName = null;
    mUserID = null;
    mSessionID = 0;
    mIssueURLVO = null;
    mTraderID = null;
    mTraderName = null;
    mHttpCommunicate = null;
    mFrameworkInterface = null;
    mCounter = 0;
    if(mCommodityMap != null && mCommodityMap.size()>0){
      mCommodityMap.clear();
    }
    if (mSellCommodityMap != null && mSellCommodityMap.size() > 0) {
      mSellCommodityMap.clear();
    }
    if (mConfigHasMap != null && mConfigHasMap.size() > 0) {
      mConfigHasMap.clear();
    }
    if (mThreadPool != null) {
      mThreadPool.exit();
    }
    sInstance = null;
  }

  /**
   * Set to false to make addTask drop new work, for example while the module is shutting down.
   */
  public void setAcceptTaskFlag(boolean acceptTaskFlag) {
    mAcceptTaskFlag = acceptTaskFlag;
  }

  private String mCommodityIDForSell;

  public String getCommodityIDForSell() {
    return mCommodityIDForSell;
  }

  public void setCommodityIDForSell(String commodityIDForSell) {
    mCommodityIDForSell = commodityIDForSell;
  }

  public BaseFragment getCurFragment() {
    return mCurFragment;
  }

  public void setCurFragment(BaseFragment curFragment) {
    mCurFragment = curFragment;
  }

  /**
   * Reset to false by storageAndEmptying; otherwise only the setter changes it.
   */
  private boolean mInitIsFinish;

  public boolean initIsFinish() {
    return mInitIsFinish;
  }

  public void setInitIsFinish(boolean initIsFinish) {
    mInitIsFinish = initIsFinish;
  }

  public Activity getActivity() {
    return mActivity;
  }

  public void setActivity(Activity activity) {
    mActivity = activity;
  }

  public String getMarketName() {
    return mMarketName;
  }

  public void setMarketName(String marketName) {
    mMarketName = marketName;
  }

  public I_FrameworkInterface getFrameworkInterface() {
    return mFrameworkInterface;
  }

  public void setFrameworkInterface(I_FrameworkInterface frameworkInterface) {
    mFrameworkInterface = frameworkInterface;
  }

  public IssueURLVO getIssueURLVO() {
    return mIssueURLVO;
  }

  public void setIssueURLVO(IssueURLVO issueURLVO) {
    mIssueURLVO = issueURLVO;
  }

  public String getTraderID() {
    return mTraderID;
  }

  public void setTraderID(String traderID) {
    mTraderID = traderID;
  }

  public String getTraderName() {
    return mTraderName;
  }

  public void setTraderName(String traderName) {
    mTraderName = traderName;
  }

  /**
   * Mutated only through the setter here, apart from the resets in initData and exit.
   */
  public long getCounter() {
    return mCounter;
  }

  public void setCounter(long counter) {
    mCounter = counter;
  }

  /**
   * Returns the live map; exit empties it.
   */
  public HashMap<String, boolean[]> getConfigHasMap() {
    return mConfigHasMap;
  }

  public boolean isSupportBuy() {
    return mIsSupportBuy;
  }

  public void setIsSupportBuy(boolean isSupportBuy) {
    mIsSupportBuy = isSupportBuy;
  }

  public boolean isSupportBatchPicking() {
    return mIsSupportBatchPicking;
  }

  public void setIsSupportBatchPicking(boolean isSupportBatchPicking) {
    mIsSupportBatchPicking = isSupportBatchPicking;
  }

  public boolean isNanFangMode() {
    return mIsNanFangMode;
  }

  public void setIsNanFangMode(boolean isNanFangMode) {
    mIsNanFangMode = isNanFangMode;
  }

  public boolean isHaveQuotation() {
    return mIsHaveQuotation;
  }

  public void setIsHaveQuotation(boolean isHaveQuotation) {
    mIsHaveQuotation = isHaveQuotation;
  }
}
