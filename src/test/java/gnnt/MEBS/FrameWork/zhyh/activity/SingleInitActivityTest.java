/*
 * Robolectric tests of SingleInitActivity, the launcher screen, run against a local server whose
 * JSON data each test edits before starting the activity. setUp points both Constants look-up URLs
 * at that server and sets the device id. Each test then polls with AppTestBase.waitFor until a
 * dialog, a started activity or a server record appears. Together they cover stored market info
 * and the ad screen, a missing device id or network, a refused market, optional and forced
 * updates, ad rotation and a malformed ad list.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static gnnt.MEBS.FrameWork.zhyh.activity.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import standin.FrameworkProtocols;
import standin.Reply;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SingleInitActivityTest {
    /**
     * The ANDROID_ID used by every test except the one with an empty id; the first test finds the
     * app's device record on the server by it.
     */
    private static final String DEVICE_ID = "a1b2c3d4e5f60718";
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        // Set before any activity starts, so the app's look-ups go to this test's server.
        Constants.ZYHCOMMUNICATEYUN_URL = server.url(FrameworkProtocols.CUSTOM_MARKET_LOOKUP);
        Constants.ZHYHCOMMUNICATEYUN_URL = server.url(FrameworkProtocols.MEGATRON_LOOKUP);
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SingleInitActivity start() {
        return Robolectric.buildActivity(SingleInitActivity.class).setup().get();
    }

    /** Waits for a dialog with the message to show and returns it. */
    private AlertDialog dialog(int message) throws InterruptedException {
        return dialog(app.getString(message));
    }

    /**
     * Only the latest dialog counts: it has to be an AlertDialog that is showing and has exactly
     * this message, within waitFor's 400 polls of about 25ms each.
     */
    private static AlertDialog dialog(final String text) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(message((AlertDialog) ShadowDialog.getLatestDialog())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Whether a download progress dialog has been shown, count times in all. */
    private static boolean progressShown(int count) {
        // Counts android.app.ProgressDialog instances among every dialog shown in the test,
        // dismissed ones included, and requires the exact count.
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += dialog instanceof ProgressDialog ? 1 : 0;
        }
        return shown == count;
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs the main-thread work the click posted, so its effects are in place before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        // valueOf turns a missing message into "null", so the comparison in dialog never throws.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void waitForStart(final ShadowActivity activity, Class<?> target) throws InterruptedException {
        waitFor(() -> activity.peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so later checks see only newer
        // starts.
        assertEquals(target.getName(), activity.getNextStartedActivity().getComponent().getClassName());
    }

    private String adImage(int i) {
        // Full image URL of the i-th ad in the server's ads list, used to fill the local image
        // cache before the activity starts.
        return server.url() + server.list("ads").get(i).getAsJsonObject().get("imgUrl").getAsString();
    }

    private void setMarketInfo(String key, String value) {
        server.data.getAsJsonObject("marketInfo").addProperty(key, value);
    }

    @Test
    public void startStoresMarketInfoShowsAdAndSkipsToMain() throws Exception {
        // The first ad's image is cached before start, so it is on hand when the ad screen comes
        // up.
        NetWorkFile.getDrawable(app, adImage(0));
        SingleInitActivity activity = start();
        final View skip = activity.findViewById(R.id.btn_skipping);
        // Both the skip button and the server's record for DEVICE_ID have to appear before the
        // stored values are checked.
        waitFor(() -> skip.getVisibility() == View.VISIBLE
                && server.find("devices", "DEVICEID", DEVICE_ID) != null);

        MemoryData memory = MemoryData.getInstance();
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The market URL from the look-up ends up in Constants, and the other values in
        // MemoryData.
        assertEquals(server.url(FrameworkProtocols.CUSTOM_MARKET), Constants.ZYHCOMMUNICATE_URL);
        assertEquals("10", memory.getMResultInfos().get(0).getTradeModelID());
        assertEquals(server.url("/sale-frontend-trade/mobileHttpServlet"), memory.getSResultInfos().get(0).getTradeURL());
        assertEquals(server.port(), (int) memory.getQuotationServerInfosM6().get(0).getHttpPort());
        assertEquals(server.url(), memory.getZyhFileServiceURL());
        assertEquals(server.url(), memory.getNPInformationURL());
        assertEquals("1.0", memory.getAboutInfo().getVersionName());
        assertEquals(1, memory.getAllMarketInfo(app).size());

        skip.performClick();
        waitForStart(shadowOf(activity), MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noDeviceIdOrNoNetworkShowsDialogAndOkExits() throws Exception {
        // With an empty id the launcher stops at the no_device_id dialog. The next launch also has
        // no network, so its noLan dialog becomes the latest one, and OK finishes that activity.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        start();
        dialog(R.string.no_device_id);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setDefaultNetworkActive(false);
        SingleInitActivity offline = start();
        click(dialog(R.string.noLan), DialogInterface.BUTTON_POSITIVE);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void refusedMarketInfoShowsInitFail() throws Exception {
        // With the market id in the server's data changed to 2, start-up ends at the init_fail
        // dialog, and OK finishes the launcher.
        server.data.getAsJsonObject("market").addProperty("id", "2");
        SingleInitActivity activity = start();
        click(dialog(R.string.init_fail), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateOfferDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // A frame version number of 2 makes the app offer an update, and the version name 1.1 is
        // filled into the offer's text.
        setMarketInfo("FRAMEVERSIONNO", "2");
        setMarketInfo("VERSIONNAME", "1.1");
        SingleInitActivity activity = start();
        AlertDialog offer = dialog(app.getString(R.string.updateInfo, "1.1"));

        // The package manager reads the same signer from the downloaded apk as from the app.
        File apk = new File(Path.getExternalStorageDirectory(app) + "/apks/sale-client.apk");
        PackageInfo archive = new PackageInfo();
        Signature signer = new Signature(new byte[] {1, 2, 3, 4});
        archive.signatures = new Signature[] {signer};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {signer};

        // On this dialog the negative button starts the download; the positive one, as
        // updateNextTimeGoesOnToMain shows, goes on to main.
        click(offer, DialogInterface.BUTTON_NEGATIVE);
        final ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        assertTrue(progressShown(1));
        ShadowActivity.IntentForResult installer = shadow.getNextStartedActivityForResult();
        // The installer is opened for result with request code 22 and a content URI from the app's
        // FileProvider authority.
        assertEquals(22, installer.requestCode);
        assertEquals(Intent.ACTION_VIEW, installer.intent.getAction());
        assertEquals("gnnt.MEBS.FrameWork3073_ljszg_new.fileprovider", installer.intent.getData().getAuthority());
        // Same length as the served file, so the whole apk was written.
        assertEquals(new File("stubs/files/update/sale-client.apk").length(), apk.length());
    }

    @Test
    public void forcedUpdateFailedDownloadOffersExitOrRetry() throws Exception {
        setMarketInfo("FRAMEVERSIONNO", "2");
        setMarketInfo("FORCEDUPDATE", "Y");
        // The forced update points at a path the server does not have, so the download fails.
        setMarketInfo("FRAMEUPDATEPATH", "/update/missing.apk");
        SingleInitActivity activity = start();
        // The forced message carries the current version name 1.0 and the label of the next-step
        // button.
        String forced = app.getString(R.string.updateForce, "1.0", app.getString(R.string.update_btnnext));
        click(dialog(forced), DialogInterface.BUTTON_NEGATIVE);

        AlertDialog failed = dialog(R.string.dialog_downfailed_msg);
        assertEquals(app.getString(R.string.exit), failed.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(app.getString(R.string.dialog_downfailed_btndown),
                failed.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        click(failed, DialogInterface.BUTTON_NEGATIVE);
        // Retry shows a second progress dialog. The wait ends only once a dialog other than the
        // first failure notice is the latest, so the next dialog call sees the new notice.
        waitFor(() -> progressShown(2) && ShadowDialog.getLatestDialog() != failed);
        click(dialog(R.string.dialog_downfailed_msg), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateNextTimeGoesOnToMain() throws Exception {
        setMarketInfo("FRAMEVERSIONNO", "2");
        SingleInitActivity activity = start();
        // Positive on the optional offer means next time, and start-up goes on to MainActivity.
        click(dialog(app.getString(R.string.updateInfo, "1.0")), DialogInterface.BUTTON_POSITIVE);
        waitForStart(shadowOf(activity), MainActivity.class);
    }

    @Test
    public void adsRotateFallBackToACachedAdAndOpenTheirUrlInMain() throws Exception {
        // Both ad images are cached beforehand, so either ad can be shown.
        NetWorkFile.getDrawable(app, adImage(0));
        NetWorkFile.getDrawable(app, adImage(1));
        SharedPreferenceUtils preferences = new SharedPreferenceUtils(app);
        SingleInitActivity first = showAd();
        // Each launch that shows an ad moves the saved index on: 1 after the first launch, 2 after
        // the second.
        assertEquals(1, preferences.getWelcomeADIndex());
        // Three seconds on the main looper's clock let the ad run out, which starts MainActivity
        // without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForStart(shadowOf(first), MainActivity.class);
        assertTrue(first.isFinishing());
        SingleInitActivity second = showAd();
        assertEquals(2, preferences.getWelcomeADIndex());
        second.findViewById(R.id.iv_load).performClick();
        // A tap on the ad image records a click on ad 2 on the server and starts MainActivity just
        // once, as the null check after it shows.
        waitFor(() -> server.find("ads", "id", "2").has("clicks"));
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(second).getNextStartedActivity());

        // The saved index wraps round to the first ad, whose image cannot be had now.
        server.list("ads").get(0).getAsJsonObject().addProperty("imgUrl", "/ad/none.png");
        SingleInitActivity third = showAd();
        // The index stays 2, and the tap counts a second click on ad 2, the cached ad shown in
        // place of the first.
        assertEquals(2, preferences.getWelcomeADIndex());
        third.findViewById(R.id.iv_load).performClick();
        waitFor(() -> server.find("ads", "id", "2").get("clicks").getAsInt() == 2);
        String url = server.url("/ad/notice2.html");
        // The clicked ad's page URL is kept in MemoryData. MainActivity, built from the launcher's
        // intent, opens NotificationActivity, whose WebView loads that URL.
        assertEquals(url, MemoryData.getInstance().getIsClickAd());
        Intent main = shadowOf(third).getNextStartedActivity();
        assertNull(shadowOf(third).getNextStartedActivity());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent page = shadowOf(mainActivity).getNextStartedActivity();
        NotificationActivity web = Robolectric.buildActivity(NotificationActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void aMalformedAdListGoesOnToMain() throws Exception {
        // The ad query reply carries cut-off JSON in ADJSON, and start-up still reaches
        // MainActivity.
        server.on("ad_query", req -> Reply.ok().put("ADJSON", "[{\"id\": "));
        SingleInitActivity activity = start();
        waitForStart(shadowOf(activity), MainActivity.class);
    }

    /**
     * Starts the launcher and waits until the skip button shows, which these tests take as the ad
     * being on screen.
     */
    private static SingleInitActivity showAd() throws InterruptedException {
        SingleInitActivity activity = start();
        final View skip = activity.findViewById(R.id.btn_skipping);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        return activity;
    }
}
