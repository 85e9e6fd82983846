/*
 * Runs the splash-screen start-up. After checking connectivity and a device ID, it fetches two
 * remote configuration documents in turn to pick service addresses and protocol. It then binds
 * MainService, requests the custom market's basic information and stores it in MemoryData. Finally
 * it either offers an app update or initialises quotations and shows a welcome ad before opening
 * MainActivity. Background threads and MainService tasks do the network work, and results return
 * to the main thread through InitHandler messages, runOnUiThread or the OnReceiveRepVOListener.
 * The update path downloads an APK, compares its signatures with the installed app's and passes it
 * to the system installer.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.UmengRegistrar;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Config;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.task.ZyhUpdateTask;
import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.ReadSecret;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.util.ZyhBmiUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ADReqestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ADStatRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CustomMarketRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.NoPhoneStartDeviceInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ADResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ADResponseVO.ListAD;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhStartDeviceInfoResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * 初始化页面，包括初始化系统信息，游标基本信息及报价服务器信息
 */
public class SingleInitActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and used wherever a Context is needed for dialogs, device
     * ID lookup and preferences.
     */
    private Context context;

    /**
     * Message codes understood by InitHandler: SUCCESS runs initData, FAIL opens
     * SystemUpdateActivity with msg.obj as the update URL, and ADFAIL goes straight to threadSleep
     * when no welcome ad can be shown.
     */
    private static final int SUCCESS = 0;
    private static final int FAIL = 1;
    protected static final int ADFAIL = 4;// 停留时间网络异常
    /**
     * Created on the main thread in onCreate, so messages sent from the network threads are
     * handled on the main thread; it stays null when onCreate exits early, which is why onDestroy
     * checks it.
     */
    private InitHandler handler;
    /**
     * Created by ZyhUpdateCallback.onPreExecute for each download and dismissed in onPostExecute;
     * null until a download starts.
     */
    private ProgressDialog updateProgressDialog;
    /**
     * Directory for downloaded APKs, set in initData; passed to ZyhUpdateTask and reused by
     * onPostExecute and openAPKFile, which treat an empty value as having no file.
     */
    private String downLoadPath;
    /**
     * Installed versionCode, compared with the server's FrameVersionNO; it remains 0 if the
     * package lookup fails, so any server version above 0 then triggers the update dialog.
     */
    private int curVersionNo;
    /**
     * Target of the final navigation. onCreate points it at MainActivity, but onReceiveRepVO
     * replaces it with an empty Intent on every response, so setClass must run again before
     * threadSleep, a skip or an ad click starts it.
     */
    private Intent mIntent = null;
    private ImageView ivLoad;
    private Button btnSkipping;
    /**
     * Seconds the welcome ad stays up, taken from the chosen ad; threadSleep multiplies it by
     * 1000, and 0 (the default, kept when no ad is shown) means the next screen opens at once.
     */
    private long showTime;// 显示时间
    /**
     * Set when the user skips, clicks an ad with a URL, or the activity is destroyed; the delayed
     * runnable in threadSleep checks it so MainActivity is not started a second time.
     */
    private boolean isSkipping = false;
    /**
     * Created in initData; holds the market update time and the welcome-ad rotation index, so it
     * must not be used before SUCCESS has been handled.
     */
    private SharedPreferenceUtils spUtils;
    /**
     * Custom-market addresses from the first configuration document, kept so the second document's
     * TYPE can choose between them in parseJsonStringZHYH.
     */
    private String mZyhUrlHttps;
    private String mZyhUrlHttp;
    private String mADHttp;
    /**
     * Protocol choice from the first document's TYPE (2 selects the HTTPS variant, anything else
     * gives 1); sent with the custom market request.
     */
    private int mHttpType = 1; // 增加http协议(1;2)

    /**
     * Validates the environment, then starts the asynchronous configuration chain. Each early exit
     * shows a dialog whose button closes the app through ActivitysManager, and returns before the
     * handler, listener or fields are set up, so all later code assumes both checks passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        context = this;
        ivLoad = (ImageView) findViewById(R.id.iv_load);
        btnSkipping = (Button) findViewById(R.id.btn_skipping);

        //判断网络是否连接
        if (!isConnectingToInternet()) {
            GnntLog.d(tag, "没有连接网络");
            DialogTool.createMessageDialog(
                    context,
                    getString(R.string.confirmDialogTitle),
                    getString(R.string.noLan),
                    getString(R.string.confirmDialogPositiveBtnName),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivitysManager.getInstance().exit(false);
                        }
                    }, -1).show();
            return;
        }

        // A null device ID ends start-up the same way as a missing network.
        if (ReadDeviceID.getReadDeviceID(context) == null) {
            GnntLog.d(tag, "没有设备号");
            DialogTool.createMessageDialog(
                    context,
                    getString(R.string.confirmDialogTitle),
                    getString(R.string.no_device_id),
                    getString(R.string.confirmDialogPositiveBtnName),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivitysManager.getInstance().exit(false);
                        }
                    }, -1).show();
            return;
        }

        handler = new InitHandler(this);

        // Registers the listener that receives MainService task responses, including the
        // CustomMarketResponseVO that drives the rest of start-up.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        try {
            curVersionNo = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mIntent = new Intent(this, MainActivity.class);

        //初始化用户信息
        LogonUserInfo logonUserInfo = new LogonUserInfo();
        // A fresh LogonUserInfo is stored before any request is built, because later request
        // builders read PinsCode and SessionID from it.
        MemoryData.getInstance().setLogonUserInfo(logonUserInfo);

        // Starts the first configuration fetch on a background thread and returns at once; the
        // remaining lines run while it is in flight.
        requestYunURLZYH(Constants.ZYHCOMMUNICATEYUN_URL);
        // A failure to initialise HttpCommunicateMemoryData is only printed; start-up continues.
        try {
            HttpCommunicateMemoryData.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ReadSecret.readSecret(this);
    }

    /**
     * 判断是否连接网络
     */
    private boolean isConnectingToInternet() {
        // Returns true as soon as any network reported by ConnectivityManager is CONNECTED; a
        // missing service or a null array counts as offline.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取指定地址URL
     *
     * @param yunURL
     */
    private void requestYunURLZYH(final String yunURL) {

        // First configuration fetch. On HTTP 200 the whole body is read, decoded as GBK and handed
        // to parseJsonStringZYH. Any failure, including a non-200 code or a connect timeout, falls
        // through to the second fetch, so start-up continues without the first document's
        // addresses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream inStream = null;
                ByteArrayOutputStream outStream = null;
                try {
                    URL url = new URL(yunURL);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-Type", "text/json");
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    int responseCode = conn.getResponseCode();
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        throw new Exception("通讯错误返回码不正确，错误码：" + conn.getResponseCode());
                    }
                    // 获取输入流
                    inStream = new BufferedInputStream(conn.getInputStream());
                    outStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // 读取全部字节
                    while ((len = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }

                    byte[] b = outStream.toByteArray();
                    String json = new String(b, "GBK");
                    parseJsonStringZYH(json);

                } catch (Exception e) {
                    e.printStackTrace();
                    requestYunURLZHYH(Constants.ZHYHCOMMUNICATEYUN_URL);
                } finally {
                    // Cleanup errors are swallowed, because by this point the result has already
                    // been passed on or the fallback already started.
                    try {
                        // 断开连接
                        if (conn != null) {
                            conn.disconnect();
                        }
                        // 关闭流
                        if (outStream != null) {
                            outStream.close();
                        }
                        if (inStream != null) {
                            inStream.close();
                        }
                    } catch (Exception e) {
                        // 忽略异常
                    }
                }
            }
        }).start();
    }

    /**
     * 获取指定地址URL
     *
     * @param yunURL
     */
    private void requestYunURLZHYH(final String yunURL) {

        // Second configuration fetch. It is reached from parseJsonStringZYH on status 0 or from
        // the first fetch's failure. Any failure here sends SUCCESS, so start-up goes on with
        // whatever Constants already hold.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream inStream = null;
                ByteArrayOutputStream outStream = null;
                try {
                    URL url = new URL(yunURL);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-Type", "text/json");
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    int responseCode = conn.getResponseCode();
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        throw new Exception("通讯错误返回码不正确，错误码：" + conn.getResponseCode());
                    }
                    // 获取输入流
                    inStream = new BufferedInputStream(conn.getInputStream());
                    outStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // 读取全部字节
                    while ((len = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }

                    byte[] b = outStream.toByteArray();
                    String json = new String(b, "GBK");
                    parseJsonStringZHYH(json);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(SUCCESS);
                } finally {
                    try {
                        // 断开连接
                        if (conn != null) {
                            conn.disconnect();
                        }
                        // 关闭流
                        if (outStream != null) {
                            outStream.close();
                        }
                        if (inStream != null) {
                            inStream.close();
                        }
                    } catch (Exception e) {
                        // 忽略异常
                    }
                }
            }
        }).start();
    }

    /**
     * 解析指定地址返回的JSON，包含 megatronURL、megatronURLHTTPS、URL、URLHTTPS、status、TYPE
     *
     * @param json
     */
    private void parseJsonStringZHYH(String json) {
        // Reads six string keys with getString, so a missing key throws and the catch sends
        // SUCCESS, just as a valid status 0 would. TYPE 2 switches ZHYHCOMMUNICATE_URL and the
        // update URL to their HTTPS forms and sets Config.SCHEME to 2; any other TYPE uses the
        // plain forms and scheme 1.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String curZhffUrlHttp = jsonObject.getString("megatronURL");
            String statusZHYH = jsonObject.getString("status");
            String updateUrlZHYH = jsonObject.getString("URL");
            String curZhffUrlHttps = jsonObject.getString("megatronURLHTTPS");
            String urlHttps = jsonObject.getString("URLHTTPS");
            String type = jsonObject.getString("TYPE");
            Constants.ZHYHCOMMUNICATE_URL = curZhffUrlHttp;
            if ("2".equals(type)) { // http协议(1;2) 协议可切换 默认1
                Constants.ZHYHCOMMUNICATE_URL = curZhffUrlHttps;
                Config.SCHEME = "2";
                updateUrlZHYH = urlHttps;
            } else {
                Constants.ZHYHCOMMUNICATE_URL = curZhffUrlHttp;
                Config.SCHEME = "1";
            }
            // 保存访问地址
            if ("2".equals(type) && !TextUtils.isEmpty(mZyhUrlHttps)) {
                // The custom-market address is chosen by this second document's TYPE from the pair
                // saved by parseJsonStringZYH. For example, TYPE 2 with an empty saved HTTPS
                // address falls back to the HTTP one, and if both are empty
                // Constants.ZYHCOMMUNICATE_URL keeps its earlier value.
                Constants.ZYHCOMMUNICATE_URL = mZyhUrlHttps;
            } else if (!TextUtils.isEmpty(mZyhUrlHttp)) {
                Constants.ZYHCOMMUNICATE_URL = mZyhUrlHttp;
            }
            // 判断是否为正确地址，如果返回status为0，表示为正确地址
            if ("0".equals(statusZHYH)) {
                handler.sendEmptyMessage(SUCCESS);
            } else {
                // Any status other than "0" sends FAIL with the update URL (its HTTPS form when
                // TYPE is 2), which makes InitHandler open SystemUpdateActivity and finish this
                // screen.
                Message message = new Message();
                message.what = FAIL;
                message.obj = updateUrlZHYH;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(SUCCESS);
        }
    }

    /**
     * 解析指定地址返回的JSON，包含 customMarketURL、customMarketURLHTTPS、URL、URLHTTPS、status、TYPE
     *
     * @param json
     */
    private void parseJsonStringZYH(String json) {
        // Parses the first document. It writes the plain customMarketURL to Constants at once,
        // records mHttpType from TYPE and saves both addresses for the second parser. Only status
        // "0" continues to the second fetch; another status sends FAIL with the update URL, and a
        // parse error sends SUCCESS, which skips the second fetch entirely.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String curZyhffUrlHttp = jsonObject.getString("customMarketURL");
            String statusZYH = jsonObject.getString("status");
            String updateUrlZYH = jsonObject.getString("URL");
            String curZyhffUrlHttps = jsonObject.getString("customMarketURLHTTPS");
            String urlHttps = jsonObject.getString("URLHTTPS");
            String type = jsonObject.getString("TYPE");
            Constants.ZYHCOMMUNICATE_URL = curZyhffUrlHttp;
            if ("2".equals(type)) { // http协议(1;2) 协议可切换 默认1
                mHttpType = 2;
                updateUrlZYH = urlHttps;
            } else {
                mHttpType = 1;
            }
            mZyhUrlHttp = curZyhffUrlHttp;
            mZyhUrlHttps = curZyhffUrlHttps;
            // 判断是否为正确地址，如果返回status为0，表示为正确地址
            if ("0".equals(statusZYH)) {
                requestYunURLZHYH(Constants.ZHYHCOMMUNICATEYUN_URL);
            } else {
                Message message = new Message();
                message.what = FAIL;
                message.obj = updateUrlZYH;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(SUCCESS);
        }
    }

    /**
     * 开始初始化时，需要的数据
     */
    private void initData() {
        // 统元控初始化
        MemoryData.getInstance().init(); // 统元控

        // The external storage path plus /apks/ is where the update download is directed and where
        // openAPKFile later looks for the APK.
        downLoadPath = Path.getExternalStorageDirectory(getActivity()) + "/apks/";

        // Starts MainService so it keeps running beyond this screen, then binds to learn when it
        // is ready; the custom market request is only sent from onServiceConnected, which also
        // unbinds.
        Intent intent = new Intent(this, MainService.class);
        startService(intent);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
        // spUtils is assigned after bindService; onServiceConnected, which reads it in
        // getZyhBasicMessage, is delivered on the main thread after initData returns.
        spUtils = new SharedPreferenceUtils(context);
    }

    /**
     * 系统升级
     */
    private void systemUpdate(String updateUrl) {
        // 带入url
        Intent intent = new Intent(context, SystemUpdateActivity.class);
        // Hands the update URL to SystemUpdateActivity and finishes this screen, so the normal
        // start-up chain ends here.
        intent.putExtra("URL", updateUrl);
        startActivity(intent);
        finish();
    }

    /**
     * 获取定制市场基本信息
     */
    private void getZyhBasicMessage() {
        // 获取当前日期
        Date date = new Date(System.currentTimeMillis());
        // JYMM is the market ID followed by today's date as yyyyMMdd in the device's default time
        // zone; for market ID 7 the value is "7" followed by eight date digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String dateString = format.format(date);
        // 市场ID + 当前日期
        String jymm = MemoryData.getInstance().getMarketID() + dateString;

        CustomMarketRequestVO requestVO = new CustomMarketRequestVO();
        requestVO.setMarketID(MemoryData.getInstance().getMarketID());
        requestVO.setJYMM(jymm);
        // Sends the last stored update time; onReceiveRepVO compares the returned UpTime with it
        // to decide whether the market entry must be rebuilt.
        requestVO.setMarketUpdateTime(spUtils.getMarketUpdateTime());
        requestVO.setDeviceType("2");
        requestVO.setHttpType(mHttpType); // http协议(1;2) 协议可切换 默认1
        // The task is queued to MainService without a progress dialog; its response arrives in
        // onReceiveRepVOListener.
        ZYHCommunicateTask task = new ZYHCommunicateTask(this, requestVO);
        task.setDialogType(Task.DIALOG_TYPE_NONE);
        MainService.addTask(task);

        /*一进入APP提交设备信息，为推送收集设备信息*/
        postDeviceInfo();
    }

    /**
     * 等待页面显示时间
     */
    private void threadSleep() {
        // With showTime 0 the next screen opens immediately. Otherwise a Handler on the main
        // looper waits showTime seconds (3 gives 3000 ms) and then opens mIntent, unless
        // isSkipping was set by a skip, an ad click or onDestroy. This Handler is not the handler
        // field, so onDestroy's removeCallbacksAndMessages does not cancel it; the isSkipping
        // check covers that case.
        if (showTime == 0) {
            startActivity(mIntent);
            finish();
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isSkipping) {
                    startActivity(mIntent);
                    finish();
                }
            }
        }, showTime * 1000);
    }

    /**
     * Merges new market entries into the stored list, and a null list changes nothing. Stored
     * entries whose MarketID equals any new entry's are removed first, walking backwards so
     * remove(i) skips nothing. Only new entries with state 1 are then added, and the list is
     * sorted and saved. Example: stored ids 3 and 5, new id 5 with state 0; the old 5 is removed
     * and nothing is added, leaving only 3.
     */
    public void dealMarketInfo(List<MarketInfo> marketList) {
        ArrayList<MarketInfo> meMarket = MemoryData.getInstance().getAllMarketInfo(this);
        if (marketList != null) {
            if (meMarket != null && meMarket.size() > 0) {
                // 删除与新市场信息MarketID相同的旧数据
                for (int i = meMarket.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < marketList.size(); j++) {
                        if (marketList.get(j).getMarketID() == meMarket.get(i).getMarketID()) {
                            meMarket.remove(i);
                            break;
                        }
                    }
                }

                for (int j = 0; j < marketList.size(); j++) {
                    if (marketList.get(j).getState() == 1) {
                        // 判断无效状态
                        meMarket.add(marketList.get(j));
                    }
                }
                // 市场排序
                Collections.sort(meMarket);
                // 保存市场信息
                MemoryData.getInstance().setAllMarketInfo(this, meMarket);
            } else {
                // 查询有效市场
                ArrayList<MarketInfo> meUsefulMarket = new ArrayList<MarketInfo>();
                // With no stored markets, only the state-1 entries are saved, unsorted.
                for (int j = 0; j < marketList.size(); j++) {
                    if (marketList.get(j).getState() == 1) {
                        meUsefulMarket.add(marketList.get(j));
                    }
                }
                MemoryData.getInstance().setAllMarketInfo(this, meUsefulMarket);
            }
        }
    }

    /**
     * Runs once per start: when MainService connects it sends the market request and unbinds at
     * once, leaving the service started by startService running.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            GnntLog.d(tag, "onServiceConnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            GnntLog.d(tag, "onServiceConnected");
            getZyhBasicMessage();
            SingleInitActivity.this.unbindService(conn);
        }
    };

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        // Handles MainService task responses and acts only on CustomMarketResponseVO. A
        // non-negative retCode stores market, URL, about and quotation-server data in MemoryData,
        // then either offers an update or continues to the welcome ad. A negative retCode shows a
        // dialog that exits the app.
        @Override
        public void onReceiveRepVO(RepVO repVO) {

            // Every response, whatever its type, replaces mIntent with an empty Intent; the
            // continuation paths below set its class to MainActivity before getWelcomeAD runs.
            mIntent = new Intent();
            if (repVO instanceof CustomMarketResponseVO) {
                final CustomMarketResponseVO customMarketResponseVO = (CustomMarketResponseVO) repVO;
                if (customMarketResponseVO.getResult().getRetCode() >= 0) {

                    // The market entry is rebuilt only when the server's UpTime differs from the
                    // saved one; otherwise dealMarketInfo(null) leaves the stored markets
                    // untouched.
                    if (spUtils.getMarketUpdateTime() != customMarketResponseVO.getResults().getUpTime()) {
                        MarketResponseVO marketResponseVO = new MarketResponseVO();
                        MarketInfo mi = marketResponseVO.new MarketInfo();
                        mi.setMarketID(customMarketResponseVO.getResults().getMarketID());
                        mi.setMarketName(customMarketResponseVO.getResults().getName());
                        mi.setState(customMarketResponseVO.getResults().getState());
                        mi.setSort(customMarketResponseVO.getResults().getSort());
                        mi.setLogo(customMarketResponseVO.getResults().getLogo());
                        mi.setIsShow(customMarketResponseVO.getResults().getIsShow());
                        mi.setAddURL(customMarketResponseVO.getResults().getAddURL());
                        mi.setHQI(customMarketResponseVO.getResults().getHQI());
                        mi.setHQIM6(customMarketResponseVO.getResults().getHQIM6());
                        mi.setIsM6(customMarketResponseVO.getResults().getIsM6());
                        if (customMarketResponseVO.getMRESULTLIST() != null && customMarketResponseVO.getMRESULTLIST().getInfoList() != null) {
                            // Trade model IDs are joined, each followed by a semicolon, so IDs 1
                            // and 3 give "1;3;". The field stays unset when MRESULTLIST or its
                            // list is absent.
                            String tradeTypes = "";
                            for (CustomMarketResponseVO.MResultInfo m : customMarketResponseVO.getMRESULTLIST().getInfoList()) {
                                tradeTypes = tradeTypes + m.getTradeModelID() + ";";
                            }
                            mi.setTradeTypes(tradeTypes);
                        }
                        ArrayList<MarketInfo> marketList = new ArrayList<MarketInfo>();
                        marketList.add(mi);
                        dealMarketInfo(marketList);
                    } else {
                        dealMarketInfo(null);
                    }
                    // Saved after the comparison so the next launch sends this UpTime and skips
                    // the rebuild when nothing has changed.
                    spUtils.setMarketUpdateTime(customMarketResponseVO.getResults().getUpTime());

                    // Each optional list is stored only when both the wrapper and its inner list
                    // are non-null, so a missing section keeps whatever MemoryData already held.
                    if (customMarketResponseVO.getMRESULTLIST() != null) {
                        if (customMarketResponseVO.getMRESULTLIST().getInfoList() != null) {
                            MemoryData.getInstance().setMResultInfos(customMarketResponseVO.getMRESULTLIST().getInfoList());
                        }
                    }

                    if (customMarketResponseVO.getSRESULTLIST() != null) {
                        if (customMarketResponseVO.getSRESULTLIST().getInfoList() != null) {
                            MemoryData.getInstance().setSResultInfos(customMarketResponseVO.getSRESULTLIST().getInfoList());
                        }
                    }

                    // 系统相关信息URL
                    MemoryData.getInstance().setZyhFileServiceURL(customMarketResponseVO.getResults().getFileServer());
                    // 系统相关信息URL
                    MemoryData.getInstance().setNPInformationURL(customMarketResponseVO.getResults().getDetailServer());
                    // 定制行情
                    MemoryData.getInstance().setNPFrontMachineURL(customMarketResponseVO.getResults().getIServer());

                    // The server addresses stored just above are used later: the file server
                    // prefixes the update download path, and the detail server prefixes ad image
                    // URLs in dealADJSON. AboutInfo gathers the display details together with the
                    // newest version number and update path.
                    AboutInfo aboutInfo = new AboutInfo();
                    aboutInfo.setCopyright(customMarketResponseVO.getResults().getCopyright());
                    aboutInfo.setCustPhone(customMarketResponseVO.getResults().getCustPhone());
                    aboutInfo.setMail(customMarketResponseVO.getResults().getMail());
                    aboutInfo.setPublishDate(customMarketResponseVO.getResults().getPublishDate());
                    aboutInfo.setWebsite(customMarketResponseVO.getResults().getWebsite());
                    aboutInfo.setNewVersionNO(customMarketResponseVO.getResults().getFrameVersionNO());
                    aboutInfo.setUpdateUrl(customMarketResponseVO.getResults().getFrameUpdatePath());
                    aboutInfo.setVersionName(customMarketResponseVO.getResults().getVersionName());
                    MemoryData.getInstance().setAboutInfo(aboutInfo);

                    if (customMarketResponseVO.getQRESULTLIST_M6() != null
                            && customMarketResponseVO.getQRESULTLIST_M6().getInfoList() != null) {
                        ArrayList<CustomMarketResponseVO.QResultInfo> qresultList = customMarketResponseVO
                                .getQRESULTLIST_M6().getInfoList();
                        MemoryData.getInstance().setQuotationServerInfosM6(qresultList);
                    }
                    if (customMarketResponseVO.getQRESULTLIST() != null
                            && customMarketResponseVO.getQRESULTLIST().getInfoList() != null) {
                        ArrayList<CustomMarketResponseVO.QResultInfo> qresultList = customMarketResponseVO
                                .getQRESULTLIST().getInfoList();
                        MemoryData.getInstance().setQuotationServerInfos(qresultList);
                    }

                    // A server FrameVersionNO above the installed versionCode opens the update
                    // dialog; an equal or lower one continues straight into quotation setup.
                    if (customMarketResponseVO.getResults().getFrameVersionNO() > curVersionNo) {
                        update(customMarketResponseVO);
                    } else {

                        // QuotationManager is initialised with start info from
                        // QuotationServerDealUtil. ZyhBmiUtil.getZyhBmi then receives a Thread
                        // whose run() selects the default market, points mIntent at MainActivity
                        // and requests the welcome ad. The same sequence appears in the update
                        // dialogs' continue choices.
                        final QuotationServerDealUtil util = new QuotationServerDealUtil(
                                SingleInitActivity.this);
                        final QuotationManager quotationManager = QuotationManager.getInstance();
                        quotationManager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());

                        ZyhBmiUtil bmiUtil = new ZyhBmiUtil();
                        bmiUtil.getZyhBmi("", getActivity(), new Thread() {
                            @Override
                            public void run() {
                                util.setDefaultMarket(quotationManager);
                                mIntent.setClass(SingleInitActivity.this, MainActivity.class);
                                getWelcomeAD();
                            }
                        });
                    }
                } else {
                    // For a negative retCode the server message is logged, and the only way
                    // forward is the dialog button that exits the app.
                    GnntLog.e(tag, "宗易汇定制市场获取基本信息" + customMarketResponseVO.getResult().getRetMessage());
                    DialogTool
                            .createMessageDialog(
                                    SingleInitActivity.this,
                                    getString(R.string.confirmDialogTitle),
                                    getString(R.string.init_fail),
                                    getString(R.string.init_ok),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivitysManager.getInstance().exit(false);
                                        }
                                    }, -1).show();
                }

            }
        }
    };

    /**
     * 更新
     *
     * @param checkVersionResponseVO
     */
    private void update(final CustomMarketResponseVO checkVersionResponseVO) {
        // Forced updates offer only exit or download, with the version name and the
        // continue-button label formatted into the message. Non-forced updates offer download, or
        // continuing with the same quotation setup and welcome ad as the no-update path.
        if (checkVersionResponseVO.getResults().getForcedUpdate()) {
            String msg = String.format(getString(R.string.updateForce), checkVersionResponseVO.getResults().getVersionName(),
                    getString(R.string.update_btnnext));
            DialogTool.createConfirmDialog(
                    this,
                    getString(R.string.confirmDialogTitle),
                    msg,
                    getString(R.string.update_btnnext),
                    getString(R.string.update_btnupdate),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivitysManager.getInstance().exit(false);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendUpdateTask(checkVersionResponseVO);
                        }
                    }, -1
            ).show();
        } else {
            String msg = String.format(getString(R.string.updateInfo), checkVersionResponseVO.getResults().getVersionName());
            DialogTool.createConfirmDialog(
                    this,
                    getString(R.string.confirmDialogTitle),
                    msg,
                    getString(R.string.update_btnnext),
                    getString(R.string.update_btnupdate),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final QuotationServerDealUtil util = new QuotationServerDealUtil(
                                    SingleInitActivity.this);
                            final QuotationManager quotationManager = QuotationManager.getInstance();
                            quotationManager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());

                            ZyhBmiUtil bmiUtil = new ZyhBmiUtil();
                            bmiUtil.getZyhBmi("", getActivity(), new Thread() {
                                @Override
                                public void run() {
                                    util.setDefaultMarket(quotationManager);
                                    mIntent.setClass(SingleInitActivity.this, MainActivity.class);
                                    getWelcomeAD();
                                }
                            });
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendUpdateTask(checkVersionResponseVO);
                        }
                    }
                    , -1).show();
        }
    }

    /**
     * Receives ZyhUpdateTask progress and completion for one download. It keeps the response so a
     * retry and the APK name use the same update path and forced flag.
     */
    private class ZyhUpdateCallback implements ZyhUpdateTask.ZyhUpdateCallback {
        private CustomMarketResponseVO checkVersionResponseVO;

        public ZyhUpdateCallback(CustomMarketResponseVO checkVersionResponseVO) {
            this.checkVersionResponseVO = checkVersionResponseVO;
        }

        @Override
        public void onProgressUpdate(int progress) {
            // Progress values are applied only while the dialog from onPreExecute is showing; the
            // dialog's maximum is 100.
            if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                updateProgressDialog.setProgress(progress);
            }
        }

        @Override
        public void onPreExecute() {

            // Each call builds a new non-cancelable horizontal dialog starting at 0, so a retry
            // replaces the previous dialog reference.
            updateProgressDialog = new ProgressDialog(SingleInitActivity.this);
            updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
            updateProgressDialog.setIndeterminate(false);
            updateProgressDialog.setCancelable(false);
            updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            updateProgressDialog.setMax(100);
            updateProgressDialog.setProgress(0);
            updateProgressDialog.show();
        }

        @Override
        public void onPostExecute(Boolean result) {
            //关闭进度框
            if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                updateProgressDialog.dismiss();
            }
            // mApkName is the text after the last slash of the file server URL plus update path,
            // so a path ending in /pkg/new.apk gives new.apk. openAPKFile reads this field, so it
            // must be set before installing.
            String filePath = MemoryData.getInstance().getZyhFileServiceURL() + checkVersionResponseVO.getResults().getFrameUpdatePath();
            mApkName = filePath.substring((filePath.lastIndexOf("/") + 1));
            // A reported success is downgraded to failure, and the file deleted, when the APK's
            // signatures do not match the installed app's; an empty downLoadPath skips the check.
            if (result && !TextUtils.isEmpty(downLoadPath)) {
                File apkFile = new File(Uri.parse(downLoadPath).getPath() + mApkName);
                if (!hasSameSignatures(apkFile)) {
                    apkFile.delete();
                    result = false;
                }
            }
            // Success opens the installer. Failure shows a retry dialog: forced updates allow only
            // exit or download again, while others also allow continuing start-up without the
            // update.
            if (result) {
                //安装apk
                openAPKFile();
            } else {
                //显示下载失败对话框，可重新下载
                if (checkVersionResponseVO.getResults().getForcedUpdate()) {
                    DialogTool.createConfirmDialog(
                            SingleInitActivity.this,
                            getString(R.string.dialog_error_title),
                            getString(R.string.dialog_downfailed_msg),
                            getString(R.string.exit),
                            getString(R.string.dialog_downfailed_btndown),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivitysManager.getInstance().exit(false);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //重新下载
                                    sendUpdateTask(checkVersionResponseVO);
                                }
                            }
                            , -1).show();
                } else {
                    DialogTool.createConfirmDialog(
                            SingleInitActivity.this,
                            getString(R.string.dialog_error_title),
                            getString(R.string.dialog_downfailed_msg),
                            getString(R.string.dialog_downfailed_btnnext),
                            getString(R.string.dialog_downfailed_btndown),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final QuotationServerDealUtil util = new QuotationServerDealUtil(
                                            SingleInitActivity.this);
                                    final QuotationManager quotationManager = QuotationManager.getInstance();
                                    quotationManager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());

                                    ZyhBmiUtil bmiUtil = new ZyhBmiUtil();
                                    bmiUtil.getZyhBmi("", getActivity(), new Thread() {
                                        @Override
                                        public void run() {
                                            util.setDefaultMarket(quotationManager);
                                            mIntent.setClass(SingleInitActivity.this, MainActivity.class);
                                            getWelcomeAD();
                                        }
                                    });
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendUpdateTask(checkVersionResponseVO);
                                }
                            },
                            -1
                    ).show();
                }
            }
        }
    }

    // 下载好的app名称
    private String mApkName = "";

    /**
     * 判断下载的APK与当前应用签名是否一致
     */
    private boolean hasSameSignatures(File apkFile) {
        // Reads signatures from the downloaded archive and from the installed package and compares
        // them as sets, so order and duplicates do not matter. Missing archive info, null or empty
        // signature arrays, or any exception all return false, which onPostExecute treats as a
        // failed download.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            HashSet<Signature> archiveSignatures = new HashSet<Signature>();
            Collections.addAll(archiveSignatures, archiveInfo.signatures);
            HashSet<Signature> installedSignatures = new HashSet<Signature>();
            Collections.addAll(installedSignatures, installedInfo.signatures);
            return archiveSignatures.equals(installedSignatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打开APK程序代码
     */
    private void openAPKFile() {
        // Builds the APK path from downLoadPath and mApkName and returns silently when there is no
        // download path. From API 24 the file is shared through FileProvider with a read grant and
        // the MIME type from the content resolver; older versions use a file URI with the
        // package-archive MIME type. Request code 22 lets onActivityResult notice the return from
        // the installer.
        try {
            File apkPath = null;
            if (!TextUtils.isEmpty(downLoadPath)) {
                apkPath = new File(Uri.parse(downLoadPath).getPath()
                        + mApkName);
            }
            if (apkPath == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //兼容7.0
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws when no provider with this authority covers the file; the
                // Throwable catch then prints it and nothing is opened.
                Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "gnnt.MEBS.FrameWork3073_ljszg_new.fileprovider", apkPath);
                intent.setDataAndType(apkUri, getApplicationContext().getContentResolver().getType(apkUri));
            } else {
                intent.setDataAndType(Uri.fromFile(apkPath), "application/vnd.android.package-archive");
            }
            startActivityForResult(intent, 22);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 11 comes back from the unknown-sources settings screen opened by
     * startInstallPermissionSettingActivity. RESULT_OK retries the install; any other result only
     * logs, and only when the permission is still missing on API 26+. Request code 22 from
     * openAPKFile with a non-OK result shows showApkInstallDialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8.0 解决方法
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                openAPKFile();
            }
        } else {
            if (requestCode == 11) {
                if (Build.VERSION.SDK_INT >= 26 && !getPackageManager().canRequestPackageInstalls()) {
                    GnntLog.e(tag, "没有赋予 未知来源安装权限");

                }
            } else if (requestCode == 22) {
                GnntLog.e(tag, "从安装页面回到欢迎页面--拒绝安装");// 弹出确定立即安装的界面，给用户提示
                showApkInstallDialog();
            }
        }
    }

    /**
     * 是否要立即安装对话框
     */
    private void showApkInstallDialog() {
        // One listener reopens the installer with the same mApkName, and the other dismisses the
        // dialog and exits the app, so from here start-up cannot continue without installing.
        DialogTool.createConfirmDialog(
                getActivity(),
                "信息提示",
                "是否立即安装",
                "确定",
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAPKFile();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivitysManager.getInstance().exit(false);
                    }
                }
                , -1)
                .show();
    }

    /**
     * Explains that installing needs a permission. On API 26+ without install permission, the
     * button opens the per-app unknown-sources settings, whose return is handled under request
     * code 11.
     */
    private void showUnKnowResourceDialog() {
        DialogTool.createMessageDialog(
                getActivity(),
                "信息提示",
                "安装应用需要开启权限",
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= 26 && !getPackageManager().canRequestPackageInstalls()) {
                            startInstallPermissionSettingActivity();
                        }
                        dialog.dismiss();
                    }
                }
                , -1)
                .show();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The package: URI makes the settings screen target this app; the result returns to
        // onActivityResult with code 11.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 11);
    }

    /**
     * 报价服务器信息
     */
    private void getQuotationServerInfo() {
        // Queues a quotation server info request with the PinsCode and SessionID from the
        // LogonUserInfo stored in onCreate. The response goes through onReceiveRepVOListener,
        // which acts only on CustomMarketResponseVO.
        MemoryData memoryData = MemoryData.getInstance();

        QuotationServerInfoRequestVO requestVO = new QuotationServerInfoRequestVO();
        requestVO.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
        requestVO.setSessionID(memoryData.getLogonUserInfo().getSessionID());

        ZYHCommunicateTask task = new ZYHCommunicateTask(this, requestVO);
        task.setDialogType(Task.DIALOG_TYPE_NONE);
        MainService.addTask(task);
    }

    /**
     * isSkipping is set before teardown so a pending threadSleep runnable does not start
     * MainActivity. Pending InitHandler messages are dropped so no initData, systemUpdate or
     * threadSleep runs on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        isSkipping = true;
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Dispatches the three start-up messages to the activity on the main thread and holds a direct
     * reference to it. FAIL expects msg.obj to be the update URL string, and unknown codes are
     * ignored.
     */
    private static class InitHandler extends Handler {

        SingleInitActivity activity;

        public InitHandler(SingleInitActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    activity.initData();
                    break;

                case FAIL:
                    activity.systemUpdate(msg.obj.toString());
                    break;
                case ADFAIL:
                    activity.threadSleep();
                    break;
            }
        }

    }

    /**
     * 刚进入app时候提交设备信息
     */
    private void postDeviceInfo() {
        // Sends the market ID, the device ID and the push registration ID from UmengRegistrar on a
        // background thread, once per start from getZyhBasicMessage. A null response or negative
        // retCode only logs, and exceptions are printed, so start-up neither waits on this call
        // nor fails because of it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    NoPhoneStartDeviceInfoRequestVO requestVO = new NoPhoneStartDeviceInfoRequestVO();
                    requestVO.setMarketID(MemoryData.getInstance().getMarketID());
                    requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(SingleInitActivity.this.getApplicationContext()));
                    requestVO.setToken(UmengRegistrar.getRegistrationId(SingleInitActivity.this.getApplicationContext()));

                    ZyhStartDeviceInfoResponseVO responseVO = (ZyhStartDeviceInfoResponseVO)
                            MemoryData.getInstance().getZHttpCommunicate().getResponseVO(
                                    requestVO);
                    if (responseVO == null || responseVO.getResult().getRetCode() < 0) {
                        GnntLog.e("umeng", "上传设备信息失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * 发起升级任务
     *
     * @param checkVersionResponseVO
     */
    private void sendUpdateTask(CustomMarketResponseVO checkVersionResponseVO) {
        // Each call creates a fresh callback and task. The download URL is the file server address
        // plus the update path, the same string onPostExecute splits to find the APK name.
        ZyhUpdateCallback updateCallback = new ZyhUpdateCallback(checkVersionResponseVO);
        ZyhUpdateTask zyhUpdateTask = new ZyhUpdateTask(downLoadPath, updateCallback);
        zyhUpdateTask.execute(MemoryData.getInstance().getZyhFileServiceURL() + checkVersionResponseVO.getResults().getFrameUpdatePath());
    }

    /**
     * 获取广告
     */
    private void getWelcomeAD() {
        // Requests type-1 ads for the current market. The blocking call runs on a new thread, and
        // the result is handled on the UI thread. A null response, a null result, a negative
        // retCode or an empty ADJson sends ADFAIL, which runs threadSleep with showTime still 0.
        final ADReqestVO requestVO = new ADReqestVO();
        requestVO.setMarketId(MemoryData.getInstance().getMarketID());
        requestVO.setType((short) 1);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ADResponseVO responseVO = (ADResponseVO) MemoryData.getInstance().getZHttpCommunicate()
                        .getResponseVO(requestVO);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String json = "";
                        if (responseVO != null && responseVO.getResult() != null
                                && responseVO.getResult().getRetCode() >= 0) {
                            json = responseVO.getResult().getADJson();
                        }

                        if (!TextUtils.isEmpty(json)) {
                            dealADJSON(json);
                        } else {
                            handler.sendEmptyMessage(ADFAIL);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * An empty or unparsable ad list falls back to ADFAIL.
     */
    private void dealADJSON(String json) {
        // The caller is already on the UI thread, so the runOnUiThread body below executes
        // immediately.
        Gson g = new Gson();
        final List<ADResponseVO.ListAD> adList;
        try {
            adList = g.fromJson(json, new TypeToken<List<ADResponseVO.ListAD>>() {
            }.getType());
        } catch (JsonParseException e) {
            handler.sendEmptyMessage(ADFAIL);
            return;
        }

        if (adList == null || adList.size() == 0) {
            handler.sendEmptyMessage(ADFAIL);
            return;
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The saved index is the next ad to try; it is advanced after each shown ad,
                    // so ads rotate across launches.
                    int index = spUtils.getWelcomeADIndex();// 读取本次下标
                    if (adList == null || adList.size() == 0) {
                        return;
                    }
                    // All ad images are fetched in the background for later launches; this launch
                    // only shows an ad whose image is already cached, as checked with
                    // isImageExist.
                    final String adURL = MemoryData.getInstance().getNPInformationURL();
                    // 加载图片数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (ADResponseVO.ListAD listADs : adList) {
                                NetWorkFile.getDrawable(SingleInitActivity.this, adURL + listADs.getImgUrl());
                            }
                        }
                    }).start();

                    // 下标越界时从头开始
                    if (index >= adList.size()) {
                        // An index past the end, for example 4 with 3 ads, restarts at 0.
                        index = 0;
                    }
                    // 下一个下标
                    int next = index;

                    // The indexed ad is tried first. When its image is not cached, the loop below
                    // moves forward with wrap-around, shows the first cached one and saves next +
                    // 1. Example with 3 ads and index 1: it checks 2, then 0, then 1 again, and
                    // stops because next equals index. If none is cached, showTime is unchanged
                    // and threadSleep runs.
                    final ListAD newsListAD = adList.get(index);
                    // 判断图片是否获取成功
                    if (!NetWorkFile.isImageExist(SingleInitActivity.this, adURL + newsListAD.getImgUrl())) {
                        // 图片不存在时，依次查找下一个已缓存的广告
                        for (int i = 0, size = adList.size(); i < size; i++) {
                            next = next + 1;// 递增
                            if (next >= size) {
                                next = 0;
                            }

                            // 读取项目
                            final ListAD listAD = adList.get(next);
                            if (NetWorkFile.isImageExist(SingleInitActivity.this, adURL + listAD.getImgUrl())) {
                                // 显示时间
                                showTime = listAD.getTime();
                                // 图片内容
                                Drawable drawable = NetWorkFile.getLocalImage(SingleInitActivity.this, adURL + listAD.getImgUrl());

                                // showTime is set before this check, so a null drawable still
                                // makes the screen wait that long with no ad displayed.
                                if (drawable != null) {
                                    ivLoad.setImageDrawable(drawable);
                                    ivLoad.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Every click is counted, but an ad without a URL does
                                            // nothing else and the timer keeps running.
                                            ClickCountMsg(listAD.getId() + "");
                                            // 跳转界面
                                            if (TextUtils.isEmpty(listAD.getUrl())) {
                                                return;
                                            }

                                            // isSkipping stops the pending timer, and MainActivity
                                            // is started first. Open type 1 stores the URL in
                                            // MemoryData and finishes this screen; any other type
                                            // also opens the URL with ACTION_VIEW.
                                            isSkipping = true;
                                            startActivity(mIntent);
                                            try {
                                                if ("1".equals(listAD.getOpenType())) {// 页面内部
                                                    MemoryData.getInstance().setIsClickAd(listAD.getUrl());
                                                    finish();
                                                } else {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listAD.getUrl()));
                                                    startActivity(intent);
                                                }
                                            } catch (Exception e) {
                                                // 避免为到跳转使底层没有接收
                                            }
                                        }
                                    });
                                    // The skip button appears only once an ad image is shown.
                                    btnSkipping.setVisibility(View.VISIBLE);
                                    btnSkipping.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            isSkipping = true;
                                            startActivity(mIntent);
                                            finish();
                                        }
                                    });

                                    // 保存数据
                                    spUtils.setWelcomeADIndex(next + 1);
                                }
                                break;
                            }
                            // Stops after a full circle back to the starting index.
                            if (next == index) {
                                break;
                            }
                        }
                        // 停留时间
                        threadSleep();
                        return;
                    }
                    // 显示时间
                    showTime = newsListAD.getTime();
                    // 图片内容
                    Drawable drawable = NetWorkFile.getLocalImage(SingleInitActivity.this, adURL + newsListAD.getImgUrl());
                    // The indexed ad's cached image is shown with the same click and skip
                    // handling, and index + 1 is saved for the next launch.
                    if (drawable != null) {
                        ivLoad.setImageDrawable(drawable);
                        ivLoad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickCountMsg(newsListAD.getId() + "");
                                // 跳转界面
                                if (TextUtils.isEmpty(newsListAD.getUrl())) {
                                    return;
                                }

                                isSkipping = true;
                                startActivity(mIntent);
                                try {

                                    // Here both open types finish this screen after starting
                                    // MainActivity; the external type also opens the URL through
                                    // ACTION_VIEW.
                                    if ("1".equals(newsListAD.getOpenType())) {// 页面内部
                                        MemoryData.getInstance().setIsClickAd(newsListAD.getUrl());
                                        finish();
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsListAD.getUrl()));
                                        startActivity(intent);
                                        finish();
                                    }
                                } catch (Exception e) {
                                    // 避免为到跳转使底层没有接收
                                }
                            }
                        });
                        btnSkipping.setVisibility(View.VISIBLE);
                        btnSkipping.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isSkipping = true;
                                startActivity(mIntent);
                                finish();
                            }
                        });

                        // 保存数据
                        spUtils.setWelcomeADIndex(index + 1);
                    }
                    // 停留时间
                    threadSleep();
                }
            });
        }
    }

    /**
     * Static, so any screen can count an ad click. It builds the stat request from the current
     * LogonUserInfo and sends it on a fire-and-forget thread to the front machine URL from
     * MemoryData; the response is discarded.
     */
    public static void ClickCountMsg(final String adId) {
        final ADStatRequestVO requestVO = new ADStatRequestVO();
        requestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        requestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        requestVO.setAdID(adId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new HTTPCommunicate(MemoryData.getInstance().getZYHNPFrontMachineURL()).getResponseVO(requestVO);
            }
        }).start();
    }
}
