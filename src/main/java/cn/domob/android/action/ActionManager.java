/*
 * Routes ad click URLs to actions. handleUrl first sends click tracking for the ad response. It
 * then either opens a plain http(s) URL in a browser, or, for a URL whose scheme equals
 * AdKeys.lowerName, picks a handler from the host: landing page, launch, download, report, fetch,
 * vibrate, visit, form activity or video. Landing page, launcher and video callbacks feed
 * follow-up URLs back into handleUrl with reporting off. Downloads go through DownloadManager and
 * a DownloadListener that drives one notification per task id, sends event reports and starts
 * installation, while one PackageReceiver on the application context watches installs. The context
 * is held weakly and many steps check it and do nothing once it is gone; destroy unregisters the
 * receiver and clears it.
 */
package cn.domob.android.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import cn.domob.android.ads.DmActivity;
import cn.domob.android.constants.AdKeys;
import cn.domob.android.core.AdResponse;
import cn.domob.android.core.StatSender;
import cn.domob.android.core.table.DownloadTable;
import cn.domob.android.download.DownloadError;
import cn.domob.android.download.DownloadManager;
import cn.domob.android.download.DownloadObserver;
import cn.domob.android.model.ad.AdCreativeInfo;
import cn.domob.android.model.report.Reports;
import cn.domob.android.net.HttpClient2;
import cn.domob.android.storage.DownloadInfo;
import cn.domob.android.storage.StorageHelper;
import cn.domob.android.tracker.ThirdPartyTracker;
import cn.domob.android.util.IntentUtils;
import cn.domob.android.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.HashMap;

/**
 * 
 * @brief 负责处理Action跳转
 */
public class ActionManager {
    private final static Logger logger = new Logger(
            ActionManager.class.getSimpleName());
    /**
     * Sentinel stored as a download's file path meaning no file yet; handleDownload treats it like
     * an empty path and starts a fresh download.
     */
    private final static String EMPTYCONTENT = "empty";

    /**
     * Weak so the manager does not keep an Activity alive; every use re-reads get(), which returns
     * null once the context is collected or destroy has cleared it.
     */
    private final WeakReference<Context> contextRef;
    private String appKey;
    private String slotId;
    private StatSender statSender;
    private NotificationManager notificationManager;
    private Handler handler;
    /**
     * Caller's landing page listener; the landing page callbacks forward to it after their own
     * reporting. handleVideo overwrites it with the video executor's listener, so a landing page
     * opened later forwards there instead.
     */
    private LandingPage.Listener pageListener;
    /**
     * Install receiver created on the first download; receiverContext is the application context
     * it was registered on, kept so destroy can unregister it, and receiverRegistered stops a
     * second registration.
     */
    private PackageReceiver packageReceiver;
    private Context receiverContext;
    private boolean receiverRegistered = false;

    /**
     * Static, so all managers share it; each handled download takes the next value as its task id,
     * which is also the notification id and the PendingIntent request code that keep the
     * notifications of different tasks apart.
     */
    private static int taskCounter = 0;
    private HttpClient2 httpClient;
    /**
     * Created on the first fetch action and reused afterwards.
     */
    private WebActions webActions;

    /**
     * Keeps the handler that receives the numeric event codes from sendMessage, and falls back to
     * a new HttpClient2 when none is given. The context must be non-null, because the StatSender
     * lookup reads its application context straight away.
     */
    public ActionManager(Context context, Handler handler, HttpClient2 httpClient,
            String slotId, String appKey) {
        this.appKey = appKey;
        this.handler = handler;
        this.slotId = slotId;
        this.contextRef = new WeakReference<Context>(context);

        this.httpClient = httpClient;
        if (this.httpClient == null) {
            this.httpClient = new HttpClient2(this.contextRef.get());
        }
        this.statSender = StatSender.getInstance(context.getApplicationContext(), slotId, appKey);
    }

    public void setLandingPageListener(LandingPage.Listener listener) {
        this.pageListener = listener;
    }

    /**
     * Entry point for a click: the same as handleUrl with click reporting on.
     */
    public boolean handleAction(String url, AdResponse response) {
        return handleUrl(url, response, true);
    }

    /**
     * Returns true only when the chosen handler reports success. An empty URL, a non-http URL in
     * another scheme, an ad-scheme URL with no host, a host with no case below, or any exception
     * all give false. Click reporting runs first, whatever the URL, so a click is tracked even
     * when nothing opens. Callbacks pass needReport false when they re-enter with follow-up URLs,
     * so one user click is not counted twice.
     */
    public boolean handleUrl(String url, AdResponse response, boolean needReport) {
        boolean success = false;
        try {
            if (needReport == true) {
                reportClick(url, response);
            }
            if (TextUtils.isEmpty(url)) {
                logger.debug("action url is null or \"\"");
            } else {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // Any scheme other than the ad scheme is treated as an ordinary link, including a
                // null scheme from a relative string.
                if (!AdKeys.lowerName.equals(scheme)) {
                    // 打开系统浏览器
                    logger.debug("is not action url");
                    // The prefix check also admits https; other schemes such as tel: fall through
                    // and return false.
                    if (url.startsWith("http")) {
                        success = openInBrowser(url);

                    }
                } else {
                    String host = uri.getHost();
                    if (TextUtils.isEmpty(host)) {
                        logger.error("host is null");
                    } else {
                        // The host selects the action; a host whose ActionType has no case here
                        // leaves the result false.
                        ActionType action = ActionType.fromHost(host);
                        switch (action) {
                            case INAPP:
                                success = openLandingPage(response, uri);
                                break;
                            case LAUNCH:
                                success = launchLandingPage(response, uri);
                                break;
                            case DOWNLOAD:
                                success = handleDownload(response, uri);
                                break;
                            case REPORT:
                                success = report(response, uri);
                                break;
                            case FETCH:
                                success = fetch(uri);
                                break;
                            case VIBRATE:
                                success = vibrate(uri);
                                break;
                            case VISIT:
                                success = visitUrl(uri);
                                break;
                            case FORM:
                                success = openActivity(uri);
                                break;
                            case VIDEO:
                                success = handleVideo(response, uri);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures in any handler end here and leave success false, such as a missing
            // creativeInfo in report or a non-integer vc in buildDownloadUri.
            logger.printStackTrace(e);
        }
        return success;
    }

    /**
     * 发送广告事件
     * 
     * @param action 广告事件
     */
    private void sendMessage(int action) {
        // Without a handler the event is dropped; the numeric codes are only passed on to whoever
        // owns the handler.
        if (handler != null) {
            handler.sendEmptyMessage(action);
        }
    }

    /**
     * Prefers the intent built by IntentUtils and falls back to a plain ACTION_VIEW if that
     * returns null or throws. Message 1004 is sent before the activity starts; if startActivity
     * throws, success stays false and the exception reaches the catch in handleUrl.
     */
    private boolean openInBrowser(String url) {
        boolean success = false;
        if (contextRef.get() != null) {
            Intent intent = null;
            try {
                intent = IntentUtils.createIntent(contextRef.get(), Uri.parse(url));
            } catch (Exception e) {
                logger.printStackTrace(e);
            }
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            sendMessage(1004);
            contextRef.get().startActivity(intent);
            success = true;
        }
        return success;
    }

    /**
     * 上报点击
     * 
     * @param url
     * @param adResponse
     */
    private void reportClick(String url, AdResponse adResponse) {

        // Without an ad response there is no creative to identify, so no tracking is sent.
        if (adResponse != null) {

            // An empty URL carries no tc flag, so own click tracking always runs; third-party
            // tracking follows only when the own click report was actually sent.
            if (TextUtils.isEmpty(url)) {
                if (sendClickTrack(adResponse) && adResponse.creativeInfo != null) {
                    ThirdPartyTracker.reportClick(contextRef.get(),
                            adResponse.creativeInfo.useThirdPartyTracker);
                }
            } else {
                String tc;
                Uri uri = Uri.parse(url);
                // A tc value of exactly false turns off both the own and the third-party click
                // report, e.g. an action URL ending in ?url=x&tc=false sends neither; any other
                // value, or none, keeps both.
                tc = uri.getQueryParameter("tc");
                // 当tc=false的时候不使用第三方点击监测
                if ((TextUtils.isEmpty(tc) || !tc.equals("false"))
                        && sendClickTrack(adResponse)) {
                    if (adResponse.creativeInfo != null) {
                        ThirdPartyTracker.reportClick(contextRef.get(),
                                adResponse.creativeInfo.useThirdPartyTracker);
                    }
                }
            }
        } else {
            logger.info("click report send error with adresponse is null.");
        }
    }

    /**
     * Returns true only when a click report was handed to statSender. The context, response,
     * creative info, statSender and client must all be present, and the creative must have a click
     * tracker URL.
     */
    private boolean sendClickTrack(AdResponse adResponse) {
        boolean success = false;
        if (contextRef.get() == null || adResponse == null
                || adResponse.creativeInfo == null || statSender == null || httpClient == null) {
            
            logger.error("click_tracker context is null or mAdResponse is null or "
                    + "AdCreativeInfo is null or mReport is null or mHttpClient is null.");
        } else {
            AdCreativeInfo creativeInfo = adResponse.creativeInfo;
            if (TextUtils.isEmpty(creativeInfo.clickTrackerUrl)) {
                logger.error("click_tracker imp url is null ");
            } else {
                Reports.ClickReport clickTrack = new Reports().newClickReport();
                clickTrack.setCreativeId(creativeInfo.creativeId);
                clickTrack.setUrl(creativeInfo.clickTrackerUrl);
                statSender.send(httpClient, clickTrack);
                success = true;
            }
        }
        return success;
    }

    /**
     * 开启另外的Activity
     * 
     * @param uri
     */
    private boolean openActivity(Uri uri) {
        boolean success = false;
        // Only an Activity context starts the form screen; otherwise nothing happens and false is
        // returned.
        if (uri != null && contextRef.get() != null
                && contextRef.get() instanceof Activity) {
            // The url parameter is read from the raw encoded query through Utils.parseQuery, and
            // it is passed on to DmActivity even when absent.
            String url = (Utils.parseQuery(uri
                    .getEncodedQuery())).get("url");
            Intent intent = new Intent();
            intent.setClass(contextRef.get(), DmActivity.class);
            intent.putExtra(DmActivity.ACTIVITY_TYPE, 5);
            intent.putExtra("webview_url", url);
            contextRef.get().startActivity(intent);
            success = true;
        }
        return success;
    }

    /**
     * 访问指定url
     * 
     * @param uri
     */
    private boolean visitUrl(Uri uri) {
        boolean success = false;
        // True means only that a non-empty url parameter was handed to httpClient.request; no
        // response is inspected here.
        if (httpClient != null && uri != null) {
            final String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                httpClient.request(url, null);
                success = true;
            }
        }
        return success;
    }

    /**
     * 处理视频
     * 
     * @param uri
     * @param adResponse
     */
    private boolean handleVideo(final AdResponse adResponse,
            final Uri uri) {
        // Lets the video executor push follow-up URLs back through handleUrl, with the executor
        // choosing whether they are reported.
        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public boolean onAction(String url, AdResponse adResponse,
                    boolean reportable) {
                return handleUrl(url, adResponse, reportable);
            }
        };
        final cn.domob.android.action.video.ActionExecutor executor = 
                new cn.domob.android.action.video.ActionExecutor(
                        contextRef.get(), handler, adResponse, uri, statSender, httpClient,
                        actionCallback);
        // Replaces the caller's landing page listener for the rest of this manager's life, so
        // later landing pages forward their callbacks to the video executor. The method returns
        // true once execute is called, whatever the outcome.
        pageListener = executor.getLandingPageListener();
        executor.execute();
        return true;

    }

    /**
     * 震动处理
     * 
     * @param uri
     */
    private boolean vibrate(Uri uri) {
        boolean success = false;
        if (contextRef.get() != null) {
            // pattern is a comma separated list of millisecond durations, e.g.
            // pattern=0,200,100,300 becomes {0, 200, 100, 300}: wait 0, vibrate 200, pause 100,
            // vibrate 300. The repeat index -1 passed to vibrate plays it once.
            String patternString = Utils.parseQuery(uri
                    .getEncodedQuery()).get("pattern");

            if (patternString != null && !patternString.equals("")) {

                try {
                    // 按","分割出各个数字
                    String patterns[] = patternString.split(",");
                    long pattern[] = new long[patterns.length];
                    // 需要一个一个的进行转换
                    for (int i = 0; i < patterns.length; i++) {
                        // A non-numeric item throws NumberFormatException, which the catch below
                        // turns into false without vibrating.
                        pattern[i] = Long.parseLong(patterns[i]);
                    }
                    ((Vibrator) contextRef.get().getSystemService(
                            Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
                    success = true;
                } catch (Exception e) {// 容错处理，转换或震动时可能出现问题
                    logger.printStackTrace(e);
                    logger.error("action vibrate, parse data error or other");
                }
            } else {
                logger.error("action vibrate, pattern is empty");
            }
        }
        return success;
    }

    /**
     * 交给WebActions处理
     * 
     * @param uri
     */
    private boolean fetch(Uri uri) {
        boolean success = false;
        // Created on the first fetch and kept, so every later fetch goes to the same WebActions;
        // the context it gets is whatever the weak reference held at that first call.
        if (webActions == null) {
            webActions = new WebActions(contextRef.get());
        }
        if (webActions != null) {
            success = webActions.handle(uri);
        }
        return success;
    }

    /**
     * 上报统计
     * 
     * @param uri
     */
    private boolean report(AdResponse adResponse, Uri uri) {
        // The report type is the path after its leading slash, e.g. /event gives event, and the
        // parsed query parameters are sent along with the report. For clk, event and imp,
        // adResponse and its creativeInfo must be non-null, or the access throws into the catch in
        // handleUrl.
        boolean success = false;
        String path = uri.getPath();
        if (TextUtils.isEmpty(path) || path.indexOf("/") == -1) {
            logger.error("There is no report type.");
        } else {
            // substring(1) drops only the first character, so a path such as /clk/x gives clk/x
            // and matches no type.
            String urlType = path.substring(1);
            HashMap<String, String> params = Utils
                    .parseQuery(uri.getEncodedQuery());
            if ("clk".equals(urlType)) {
                Reports.ClickReport clickTrack = new Reports().newClickReport();
                clickTrack.setAction("ac");
                clickTrack.setCreativeId(adResponse.creativeInfo.creativeId);
                clickTrack.setUrl(adResponse.creativeInfo.clickTrackerUrl);
                statSender.send(httpClient, clickTrack, params);
                success = true;
            } else if ("event".equals(urlType)) {
                Reports.EventReport eventTrack = new Reports().newEventReport();
                String url = adResponse.creativeInfo.eventTrackerUrl;
                // An explicit url parameter overrides the creative's event tracker and is removed
                // so it is not sent again as an extra parameter; an empty one, e.g. url=, falls
                // back to eventTrackerUrl.
                if (params.containsKey("url")) {
                    url = params.get("url");
                    params.remove("url");
                    if (TextUtils.isEmpty(url)) {
                        url = adResponse.creativeInfo.eventTrackerUrl;
                    }
                }
                eventTrack.setUrl(url);
                eventTrack.setCreativeId(adResponse.creativeInfo.creativeId);
                eventTrack.setAction("ac");
                eventTrack.setEventName("lp_url");
                eventTrack.setType(2);
                statSender.send(httpClient, eventTrack, params);
                success = true;
            } else if ("imp".equals(urlType)) {// 统计曝光
                Reports.ImpressionReport impTrack = new Reports().newImpressionReport();
                impTrack.setUrl(adResponse.creativeInfo.impTrackerUrl);
                impTrack.setDetail("s");
                impTrack.setCreativeId(adResponse.creativeInfo.creativeId);
                statSender.send(httpClient, impTrack, params);
                success = true;
            } else if ("visit".equals(urlType)) {
                // visit sends a plain request to the url parameter with no report around it.
                final String url = params.get("url");
                httpClient.request(url, null);
                success = true;
            } else {
                logger.error("ActionManager report is error!");
            }
        }
        return success;
    }

    /**
     * 打开落地页
     * 
     * @param adResponse
     * @param uri
     */
    private boolean openLandingPage(final AdResponse adResponse,
            Uri uri) {
        // Opens the url parameter in a LandingPage, which needs an Activity context; without one
        // nothing opens and false is returned. The listener sends an event report for each page
        // stage before forwarding to pageListener, and the original action URI is handed to the
        // page with the target URL.
        boolean success = false;
        try {
            String url = uri.getQueryParameter("url");

            if (TextUtils.isEmpty(url)) {
                logger.error("Open landing page but URL is null!");
            } else {
                logger.debug("Open landing page with URL:" + url);

                if (contextRef.get() != null
                        && contextRef.get() instanceof Activity) {

                    if (contextRef.get() != null) {
                        LandingPage.Listener listener = new LandingPage.Listener() {
                            @Override
                            public void onPageFinished(String url, WebView webview) {
                                // Reporting is on unless the creative opts out; a missing response
                                // or creative counts as on, but then only logs an error.
                                boolean reportLandingPage = adResponse == null || adResponse.creativeInfo == null
                                        || adResponse.creativeInfo.reportLandingPage;
                                if (reportLandingPage == true) {
                                    if (adResponse == null || adResponse.creativeInfo == null) {
                                        logger.error("ActionManage onLandingPageFinished mAdResponse is null!");
                                    } else {
                                        // 到达落地页回调的上报
                                        Reports.EventReport lp = 
                                            new Reports().newEventReport();
                                        lp.setUrl(adResponse.creativeInfo.eventTrackerUrl);
                                        lp.setType(2);
                                        lp.setEventName("lp_url");
                                        lp.setTargetUrl(url);
                                        lp.setCreativeId(adResponse.creativeInfo.creativeId);
                                        statSender.send(httpClient, lp);
                                        
                                    }
                                }
                                // Re-dispatches a finished URL only when it has a scheme, is not
                                // itself an ad-scheme in-app landing page action, and is not http
                                // or https. handleUrl acts only on ad-scheme URLs among these, so
                                // an ad-scheme action with another host runs without a second
                                // click report, while web pages stay in the WebView. pageListener
                                // hears onPageFinished only in that re-dispatch case.
                                URI u = URI.create(url);
                                String uriScheme = u.getScheme();
                                String uriHost = u.getHost();
                                if (!Utils.isEmpty(uriScheme)
                                        && !(uriScheme.equals(AdKeys.lowerName)
                                        && !Utils.isEmpty(uriHost) && uriHost
                                            .equals(ActionType.INAPP.host))
                                        && !uriScheme.startsWith("http")) {
                                    handleUrl(url, adResponse, false);
                                    if (pageListener != null) {
                                        pageListener.onPageFinished(url, webview);
                                    }
                                }
                            }

                            @Override
                            public void onLoadSuccess() {
                                // The stage callbacks share sendLandingReport, each with its own
                                // event name and no target URL.
                                sendLandingReport("load_success");
                                if (pageListener != null) {
                                    pageListener.onLoadSuccess();
                                }
                            }

                            @Override
                            public void onLoadFailed() {
                                sendLandingReport("load_failed");
                                if (pageListener != null) {
                                    pageListener.onLoadFailed();
                                }
                            }

                            @Override
                            public void onReceivedError(String url, String msg) {
                                if (pageListener != null) {
                                    pageListener.onReceivedError(url, msg);
                                }
                            }

                            @Override
                            public void onClose() {
                                // Message 1003 goes to the handler before the close report is
                                // sent.
                                sendMessage(1003);
                                // 添加关闭落地页的埋点上报
                                sendLandingReport("close_lp");
                                if (pageListener != null) {
                                    pageListener.onClose();
                                }
                            }

                            @Override
                            public void onLoadCancel() {
                                // 添加取消落地页加载的埋点上报
                                sendLandingReport("load_cancel");
                                if (pageListener != null) {
                                    pageListener.onLoadCancel();
                                }
                            }

                            @Override
                            public void onException() {
                                // An exception sends message 1002 but no stage report.
                                sendMessage(1002);
                                if (pageListener != null) {
                                    pageListener.onException();
                                }
                            }

                            // Builds a type 2 event report for the clicked creative; without a
                            // response or creative it only logs.
                            private void sendLandingReport(String eventName) {
                                if (adResponse == null || adResponse.creativeInfo == null) {
                                    logger.error("ActionManage onLandingPageFinished mAdResponse is null!");
                                } else {
                                    Reports.EventReport lp = 
                                            new Reports().newEventReport();
                                    lp.setUrl(adResponse.creativeInfo.eventTrackerUrl);
                                    lp.setType(2);
                                    lp.setEventName(eventName);
                                    lp.setCreativeId(adResponse.creativeInfo.creativeId);
                                    statSender.send(httpClient, lp);
                                }
                            }
                        };
                        // A new listener is built for each page and captures this adResponse, so
                        // its reports name the creative that was clicked.
                        LandingPage landingPage = 
                                new LandingPage(contextRef.get(), url,
                                uri.toString(), listener);
                        landingPage.show();
                        success = true;
                    } else {
                        logger.error("open landingpage error!");
                    }
                }
            }
        } catch (Exception e) {
            logger.error("open landingpage error!" + e.getMessage());
        }
        return success;
    }

    /**
     * 直接跳转到落地页
     * 
     * @param adResponse
     * @param uri
     */
    private boolean launchLandingPage(final AdResponse adResponse,
            final Uri uri) {
        // Hands the URI to Launcher and reports each outcome as a type 7 event. The method returns
        // true as soon as launch is called, whatever the outcome.
        Launcher.Callback cb = new Launcher.Callback() {
            @Override
            public void onFailsafe(String failUrl) {
                // A failsafe URL is tried through handleUrl without a new click report, and its
                // result picks la_failsafe_success or la_failsafe_failed; an empty one sends
                // nothing.
                if (!TextUtils.isEmpty(failUrl)) {
                    if (handleUrl(failUrl, adResponse, false)) {
                        sendReport("la_failsafe_success", null);
                    } else {
                        sendReport("la_failsafe_failed", null);
                    }
                }
            }

            @Override
            public void onSuccess() {
                sendMessage(1004);
                sendReport("la_success", null);
            }

            @Override
            public void onFailed() {
                // The failsafe parameter of the original URI is attached as the detail when
                // present.
                sendReport("la_failed", uri.getQueryParameter("failsafe"));
            }

            private void sendReport(String eventName, String failsafe) {
                // Events need the creative id and tracker URL, so nothing is sent without a
                // response and creative.
                if (adResponse != null && adResponse.creativeInfo != null) {
                    Reports.EventReport event = 
                            new Reports().newEventReport();
                    event.setType(7);
                    event.setEventName(eventName);
                    if (!TextUtils.isEmpty(failsafe)) {
                        event.setDetail(failsafe);
                    }
                    event.setCreativeId(adResponse.creativeInfo.creativeId);
                    event.setUrl(adResponse.creativeInfo.eventTrackerUrl);
                    statSender.send(httpClient, event);
                }
            }
        };

        Launcher launcher = new Launcher(contextRef.get(), uri, cb);
        launcher.launch();
        return true;
    }

    /**
     * 根据url下载指定的文件
     * 
     * @param adResponse
     * @param uri
     * @return boolean 已处理返回true，否则返回false
     */
    private boolean handleDownload(final AdResponse adResponse,
            final Uri uri) {
        // Returns false only when the response or creative is missing; otherwise it returns true,
        // whether it reuses a stored file or starts a download. A stored file path that is empty
        // or EMPTYCONTENT starts a new download instead of installing.
        boolean handled = false;
        if (adResponse == null || adResponse.creativeInfo == null) {
            logger.error("ActionManage handleDownload mAdResponse is null!");
        } else {
            // Unwraps a nested action URL first, so the stored-download lookup and the download
            // URL use the inner link; the task fields below are still read from the original URI.
            Uri uriWrapper = buildDownloadUri(uri);
            DownloadInfo info = findDownloadInfo(uriWrapper);
            // The install receiver is set up before any install or download can start, so the task
            // can be watched.
            registerReceiver(contextRef.get());
            // Boolean.valueOf gives false for a missing auto_run or any value other than true in
            // any case, e.g. auto_run=yes gives false.
            Boolean autoInstallAndRun = Boolean.valueOf(getQueryParam(uri,
                    "auto_run"));
            String packageName = getQueryParam(uri, "pkg");
            String name = getQueryParam(uri, "name");
            if (TextUtils.isEmpty(name)) {
                name = "应用";
            }
            // vc stays 0 when absent or not an integer; the parse error is only logged.
            int versionCode = 0;
            if (!TextUtils.isEmpty(getQueryParam(uri, "vc"))) {
                try {
                    versionCode = Integer.valueOf(getQueryParam(
                            uri, "vc"));
                } catch (Exception e) {
                    logger.printStackTrace(e);
                }
            }
            String versionName = getQueryParam(uri,
                    "vn");

            // Each call takes a new id from the shared counter, even when the task ends up
            // installing an existing file.
            DownloadTask task = new DownloadTask(
                    taskCounter++, name, adResponse.creativeInfo.creativeId, packageName, versionCode,
                    versionName, adResponse.creativeInfo.eventTrackerUrl,
                    autoInstallAndRun, appKey, slotId, null);

            if (info == null) {
                startDownload(uriWrapper, task);
            } else {
                if (TextUtils.isEmpty(info.getFilePath()) || info.getFilePath().equals(EMPTYCONTENT)) {
                    startDownload(uriWrapper, task);
                } else {
                    // 如果不为空则直接安装
                    Intent intent = createInstallIntent(info.getFilePath());
                    if (intent != null) {
                        // NEW_TASK lets the installer start even when the held context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (contextRef.get() != null) {
                            if (packageReceiver != null) {
                                // The task is watched before startActivity, so the watch is in
                                // place before this install's package-added broadcast can arrive.
                                packageReceiver.watch(task);
                            }
                            sendMessage(1004);
                            contextRef.get().startActivity(intent);
                        }
                    } else {
                        startDownload(uriWrapper, task);
                    }
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * The url parameter is read from the wrapped URI, which is the inner link when
     * buildDownloadUri rewrote it. It is stored on the task so the cancel intent can carry it, and
     * progress and outcome come back through a new DownloadListener for this task.
     */
    private void startDownload(Uri wrappedUri, DownloadTask task) {
        String downloadUrl = getQueryParam(wrappedUri, "url");
        task.setUrl(downloadUrl);
        DownloadListener listener = new DownloadListener(task);
        DownloadManager.getInstance().download(contextRef.get(), downloadUrl, listener);
    }

    /**
     * 注册packagereceiver
     * 
     * @param context
     */
    private void registerReceiver(Context context) {
        // Registers at most once per manager, on the application context, so the receiver is not
        // tied to an Activity's lifetime. The package data scheme is needed because package-added
        // broadcasts carry package: URIs. A null context skips registration without setting the
        // flag, so a later call can still register.
        if (context != null) {
            if (!receiverRegistered) {
                receiverRegistered = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addDataScheme("package");
                packageReceiver = new PackageReceiver(statSender, httpClient);
                receiverContext = context.getApplicationContext();
                receiverContext.registerReceiver(packageReceiver, filter);

                logger.info("Finish to init action receiver.");
            } else {
                logger.info("Action receiver has already been initialized.");
            }
        }
    }

    /**
     * 销毁Manager
     */
    public void destroy() {
        // receiverContext is null when no download ever registered the receiver, and then
        // unregistering is skipped. Clearing the weak reference makes later calls find no context,
        // so the actions that check it then do nothing.
        unregisterReceiver(receiverContext);
        if (contextRef != null) {
            contextRef.clear();
        }
    }

    /**
     * release runs whenever a receiver exists; unregistering also needs the context it was
     * registered on.
     */
    private void unregisterReceiver(Context context) {
        if (packageReceiver != null) {
            packageReceiver.release();
        }
        if (context != null && packageReceiver != null) {
            context.getApplicationContext().unregisterReceiver(packageReceiver);
        }

    }

    /**
     * Gives a whole percent rounded down, e.g. 512 of 2048 gives 0.25, then 25%. current at or
     * past total gives 100%, and a zero or negative value on either side gives 0%, so an unknown
     * total never divides by zero.
     */
    private String formatProgress(long current, long total) {
        int percentage = 0;
        if (current > 0 && total > 0) {
            if (current >= total) {
                percentage = 100;
            } else {
                double pc = (double) current / total;
                percentage = (int) (pc * 100);
            }
        }
        return percentage + "%";
    }

    /**
     * 创建下载notification
     * 
     * @param task
     */
    @SuppressWarnings("deprecation")
    private Notification createNotification(DownloadTask task) {
        // Posts the first notification for the task under its id, creating the NotificationManager
        // on first use; later updates replace it through the same id. Tapping it fires the intent
        // from createCancelIntent. Without a context it returns null, and updateNotification and
        // showInstallNotification then do nothing.
        Notification notification = null;
        if (contextRef.get() != null) {
            notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.tickerText = task.getAppName()
                            + "开始下载";
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // The task id as request code keeps the PendingIntents of parallel downloads apart,
            // and FLAG_UPDATE_CURRENT replaces the extras when the same id is reused.
            PendingIntent intent = PendingIntent.getActivity(contextRef.get(),
                            task.getId(), createCancelIntent(task),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.setLatestEventInfo(contextRef.get(),
                            task.getAppName() + "正在下载，请稍候...",
                    "", intent);

            if (notificationManager == null) {
                notificationManager = (NotificationManager) contextRef.get()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
            }

            notificationManager.notify(task.getId(), notification);
        }
        return notification;
    }

    /**
     * 更新下载notification
     * 
     * @param notification
     * @param task
     * @param percentege
     */
    private void updateNotification(Notification notification, DownloadTask task, String percentege) {
        // Needs the notification and manager from createNotification; reposting under the task id
        // replaces the text with the new percentage.
        if (contextRef.get() != null && notificationManager != null && notification != null) {

            PendingIntent intent = PendingIntent.getActivity(contextRef.get(),
                    task.getId(), createCancelIntent(task),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.setLatestEventInfo(contextRef.get(),
                    task.getAppName() + "正在下载",
                    "已下载" + percentege, intent);

            notificationManager.notify(task.getId(), notification);
        }
    }

    /**
     * Null when the context is gone. The extras carry the task's app name and download URL, and
     * mark the request as typeCancel for DmActivity with activity type 2.
     */
    private Intent createCancelIntent(DownloadTask task) {
        Intent cancelIntent = null;
        if (contextRef.get() != null) {
            cancelIntent = new Intent();
            cancelIntent.setClass(contextRef.get(), DmActivity.class);
            cancelIntent.putExtra("appName", task.getAppName());
            cancelIntent.putExtra("url", task.getUrl());
            cancelIntent.putExtra("actType",
                    "typeCancel");
            cancelIntent.putExtra(DmActivity.ACTIVITY_TYPE,
                    2);
        }
        return cancelIntent;
    }

    /**
     * Switches the same notification to a finished state whose tap opens the installer for the
     * downloaded file.
     */
    private void showInstallNotification(Notification notification, DownloadTask task, File file) {
        if (contextRef.get() != null && notificationManager != null
                && notification != null) {
            PendingIntent intent = PendingIntent.getActivity(contextRef.get(),
                    task.getId(), createInstallIntent(file.getAbsolutePath()),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notification.setLatestEventInfo(contextRef.get(),
                    task.getAppName() + "下载完成",
                    "点击安装", intent);
            notificationManager.notify(task.getId(), notification);
        }
    }

    private Intent createInstallIntent(String path) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + path),
                "application/vnd.android.package-archive");
        return i;
    }

    /**
     * When the url parameter is itself an ad-scheme URL with its own url parameter, builds a new
     * download URI whose url is that inner link. The new URI carries only auto_run, name, pkg, vc
     * and vn from the outer URI, with auto_run defaulting to false and vc to 1, so rgid and rid do
     * not survive. Otherwise the URI is returned unchanged. A vc that is not an integer throws
     * NumberFormatException to the caller.
     */
    private Uri buildDownloadUri(Uri uri) {
        if (uri != null) {
            String url = getQueryParam(uri, "url");
            if (!TextUtils.isEmpty(url)
                    && url.startsWith(AdKeys.lowerName)) {
                Uri myUri = Uri.parse(url);
                String realUrl = myUri.getQueryParameter("url");
                if (!TextUtils.isEmpty(realUrl)) {
                    boolean autoRun =
                            getQueryParam(uri, "auto_run") == null ? false
                                    : Boolean.valueOf(getQueryParam(uri,
                                            "auto_run"));
                    String name = getQueryParam(uri, "name");
                    String pkg = getQueryParam(uri, "pkg");
                    int vc =
                            getQueryParam(uri, "vc") == null ? 1
                                    : Integer.valueOf(getQueryParam(uri, "vc"));
                    String vn = getQueryParam(uri, "vn");
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("url", realUrl);
                    params.put("auto_run", String.valueOf(autoRun));
                    params.put("name", name);
                    params.put("pkg", pkg);
                    params.put("vc", String.valueOf(vc));
                    params.put("vn", vn);
                    String query = Utils.buildQuery(params);
                    String downlodUri = AdKeys.lowerName + "://download/?" + query;
                    logger.info("download params: " + downlodUri);
                    uri = Uri.parse(downlodUri);
                }
            }
        } else {
            uri = null;
        }
        return uri;
    }

    /**
     * Looks up a stored download only for ad-scheme URIs with host download, keyed by the rgid and
     * rid parameters; any other URI gives null, which leads to a new download.
     */
    private DownloadInfo findDownloadInfo(Uri uri) {
        DownloadInfo info = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            String command = uri.getHost();
            if (scheme != null
                    && AdKeys.lowerName
                            .equals(scheme)
                    && !TextUtils.isEmpty(command)
                    && "download".equals(command)) {
                String rgid = uri.getQueryParameter("rgid");
                String id = uri.getQueryParameter("rid");
                info = StorageHelper.find(
                                DownloadTable.class, contextRef.get(), rgid,
                        id);
            }
        }
        return info;
    }

    /**
     * 取出uri中指定参数
     * 
     * @param uri
     * @param key
     * @return 返回参数值
     */
    private String getQueryParam(Uri uri, String key) {
        // Uri.getQueryParameter throws UnsupportedOperationException for an opaque URI such as
        // mailto:x; that case is logged and reads as a missing parameter.
        String value = null;
        try {
            value = uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            logger.printStackTrace(e);
        }
        return value;
    }

    /**
     * Observer for one download task. It keeps one event report whose event name and target URL
     * change at each stage, plus the notification created in onStart that later callbacks update.
     * It relies on the outer manager's context, receiver, notificationManager and statSender.
     */
    class DownloadListener implements DownloadObserver {
        private DownloadTask task;
        private Reports.EventReport report;
        private Notification notification;

        public DownloadListener(DownloadTask task) {
            this.task = task;
            // The report is built once with type 1 and the task's package, version and creative;
            // each callback only sets the event name and the target.
            report = new Reports().newEventReport();
            report.setUrl(task.getTrackerUrl());
            report.setPackageName(task.getPackageName());
            report.setUrl(task.getReportUrl());
            report.setVersionName(task.getVersionName());
            report.setType(1);
            report.setCreativeId(task.getCreativeId());
        }

        @Override
        public void onStart(String id, String title) {

            // Watching starts with the download, before any file exists.
            if (packageReceiver != null) {
                packageReceiver.watch(task);
            }
            logger.info("packageName: " + task.getPackageName() + "------NotificationID : " + task.getId());
            // The notification is kept for onProgress and onFinish; it is null if the context was
            // already gone.
            notification = createNotification(task);
            // 上报download_start，告诉后台正在下载
            report.setEventName("download_start");
            report.setTargetUrl(title);
            statSender.send(httpClient, report);

            // 下载开始提示
            if (contextRef.get() != null) {
                // A toast must be shown on a looper thread, so it is posted to the main looper
                // whatever thread calls onStart.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(contextRef.get(), "开始下载 。。。",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void onProgress(long current, long total) {
            // Each progress call reposts the notification with the new percentage.
            String progress = formatProgress(current, total);
            updateNotification(notification, task, progress);
        }

        @Override
        public void onFinish(String id, String url, String mimetype, File file) {
            // The notification switches to tap-to-install and download_finish is reported with the
            // download URL as target. The installer then starts right away if a context remains.
            showInstallNotification(notification, task, file);
            report.setEventName("download_finish");
            report.setTargetUrl(url);
            statSender.send(httpClient, report);

            if (contextRef.get() != null) {
                Intent intent = createInstallIntent(file.getAbsolutePath());
                if (intent != null) {
                    sendMessage(1004);
                    // 直接安装
                    contextRef.get().startActivity(intent);
                }
            }
        }

        @Override
        public void onError(DownloadError error) {
            // The progress notification is removed first in every case. An existing file only
            // offers a dialog to install it, which needs an Activity context and sends no report.
            // Every other error shows a toast, stops watching the package and reports
            // download_failed, download_cancel or download_repeat.
            String tip = "因未知原因，下载失败!";
            String eventName = "download_failed";
            logger.error("action fetch error :" + error.getMessage());
            if (notificationManager != null) {
                notificationManager.cancel(task.getId());
            }
            DownloadError.Type errorType = error.getType();
            if (DownloadError.Type.DOWNLOADFILE_EXISTING == errorType) {
                final File file = error.getFile();

                // The dialog appears only when the reported path is a regular file.
                if (file.isFile()) {
                    // 提示窗口
                    if (contextRef.get() != null
                            && contextRef.get() instanceof Activity) {

                        // The task is watched as soon as the dialog is offered, and again when
                        // install is chosen.
                        if (packageReceiver != null) {
                            packageReceiver.watch(task);
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(contextRef.get())
                                .setTitle("确认")
                                .setMessage(
                                                task.getAppName()
                                                        + " 已被下载到路径: "
                                                        + file.getAbsolutePath())
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton("安装",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // open the file
                                                Intent intent = createInstallIntent(file.getAbsolutePath());
                                                if (intent != null) {
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    if (contextRef.get() != null) {
                                                        if (packageReceiver != null) {
                                                            packageReceiver.watch(task);
                                                        }
                                                        sendMessage(1004);
                                                        contextRef.get().startActivity(intent);
                                                    }
                                                }
                                                dialog.dismiss();
                                            }
                                        })
                                .show();
                            }
                        });
                    }
                }
            } else {
                // A type without a branch keeps the generic failure tip and the download_failed
                // name. Stop and repeat change the event name, while the card, space and network
                // errors change only the tip.
                if (DownloadError.Type.STOP_DOWNLOAD == errorType) {
                    eventName = "download_cancel";
                } else if (DownloadError.Type.REPEAT_DOWNLOAD == errorType) {
                    tip = DownloadError.Type.REPEAT_DOWNLOAD.getDescription();
                    eventName = "download_repeat";
                } else if (DownloadError.Type.SDCARD_UNMOUNTED == errorType) {
                    tip = DownloadError.Type.SDCARD_UNMOUNTED.getDescription();
                } else if (DownloadError.Type.FREESPACE_LACK == errorType) {
                    tip = DownloadError.Type.FREESPACE_LACK.getDescription();
                } else if (DownloadError.Type.NETWORK_ERROR == errorType) {
                    tip = DownloadError.Type.NETWORK_ERROR.getDescription();
                }
                if (contextRef.get() != null) {
                    final String text = tip;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(contextRef.get(), text, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Unwatching by package name ends the watch that onStart set up for this task.
                if (packageReceiver != null) {
                    packageReceiver.unwatch(task.getPackageName());
                }

                report.setEventName(eventName);
                statSender.send(httpClient, report);
            }
        }

    }

}
