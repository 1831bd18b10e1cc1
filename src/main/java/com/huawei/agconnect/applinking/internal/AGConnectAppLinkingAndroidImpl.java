/*
 * Resolves the link that opened an activity into a ResolvedLinkData task. getAppLinking picks the
 * route: a V1 JSON extra is parsed locally, a valid cache with no intent data goes through the
 * referrer manager, and anything else goes to resolveLink, which inspects the intent's data URI.
 * The click-id and URL routes both send an OpenRequest to the backend, and requestByClickId or
 * fetchByUrl turns the response into the result. Each route creates its own TaskCompletionSource
 * and settles it with either a result or an exception. Whether the request counts as a first open
 * comes from the cache check in getAppLinking.
 */
package com.huawei.agconnect.applinking.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.annotation.Singleton;
import com.huawei.agconnect.applinking.AGConnectAppLinking;
import com.huawei.agconnect.applinking.AppLinkingConfig;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ReferrerProvider;
import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.internal.referrer.ClipboardReferrer;
import com.huawei.agconnect.applinking.internal.referrer.ReferrerManager;
import com.huawei.agconnect.applinking.internal.report.HAEventReport;
import com.huawei.agconnect.applinking.internal.server.OpenRequest;
import com.huawei.agconnect.applinking.internal.server.OpenResponse;
import com.huawei.agconnect.common.api.BackendService;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.common.api.SafeIntent;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CompleteListener;
import unnamed.FailureListener;
import unnamed.SuccessListener;
import unnamed.Task;
import unnamed.TaskCompletionSource;
import unnamed.TaskExecutors;
import unnamed.Tasks;

@Singleton
public class AGConnectAppLinkingAndroidImpl extends AGConnectAppLinking {

    /**
     * Passed into the options of every backend request sent by this class.
     */
    private final AGConnectInstance instance;

    /**
     * Supplies the referrer for the cached first-open route and the first-open source attached to
     * click-id requests.
     */
    private final ReferrerManager referrerManager = new ReferrerManager();

    /**
     * Its validity marks the current open as a first open; getAppLinking clears it as soon as it
     * is found valid, so only one call sees it.
     */
    private final CacheInfoHelper cacheInfoHelper = new CacheInfoHelper();

    /**
     * fetchByUrl reports every response it receives, while requestByClickId reports only
     * successful ones.
     */
    private final HAEventReport eventReport = new HAEventReport();

    public AGConnectAppLinkingAndroidImpl(Context context, AGConnectInstance instance) {
        this.instance = instance;
    }

    /**
     * get AppLinking Data by Activity (use getIntent inside) *
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity) {
        // Uses the activity's own launch intent, so this is the same as passing that intent to the
        // two-argument overload.
        return getAppLinking(activity, activity.getIntent());
    }

    /**
     * set custom third-party referrer resolution method *
     */
    @Override
    public void setCustomReferrer(ReferrerProvider referrerProvider) {
        // Every call writes under the same fixed key "GP" in the shared config's market provider
        // map.
        AppLinkingConfig.getInstance().getMarketsProvider().put("GP", referrerProvider);
    }

    /**
     * Checks run in a fixed order, and the first match settles the task: no data (clipboard or
     * error), no handling activity (106), a click id in the query, the al_applink_data extra, a
     * non-https link resolved locally, and finally a backend lookup of the URL.
     */
    private Task<ResolvedLinkData> resolveLink(final Activity activity, Intent intent, final boolean firstOpen) {

        final TaskCompletionSource<ResolvedLinkData> completionSource = new TaskCompletionSource<>();
        final ClipboardReferrer referrerHelper = new ClipboardReferrer();
        String deepLink = intent.getDataString();
        if (deepLink == null) {
            // The clipboard is read only when the shared config enables it; otherwise a missing
            // data URI fails at once with code 1.
            if (AppLinkingConfig.getInstance().isClipboardAlways()) {
                Task<String> referrerTask = referrerHelper.getCustomReferrer(activity);
                // The clipboard text is parsed as query parameters on a background thread. Only an
                // agc_click_id value leads to a backend request.
                referrerTask.addOnSuccessListener(TaskExecutors.instance.backgroundThread,
                        new SuccessListener<String>() {
                            @Override
                            public void onSuccess(String s) {
                                String clickId = Utils.parseQueryParams(s).get("agc_click_id");
                                if (clickId != null) {
                                    requestByClickId(clickId, firstOpen, completionSource);
                                    Logger.d("AppLinkingSDK", "read referrer from clipboard : "+clickId);
                                } else {
                                    completionSource.setException(new AppLinkingException("not find refer from clipboard", 107));
                                }
                            }
                        });
                // Covers failure of the clipboard read itself; a read that succeeds but has no
                // click id fails in the success listener instead.
                referrerTask.addOnFailureListener(new FailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        completionSource.setException(e);
                    }
                });
            } else {
                completionSource.setException(new AppLinkingException("no intent data", 1));
            }
            return completionSource.task;
        }

        // The link must resolve to some activity through an ACTION_VIEW intent, otherwise the task
        // fails with 106 before any parsing.
        Intent queryIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        if (queryIntent.resolveActivity(activity.getPackageManager()) == null) {
            completionSource.setException(new AppLinkingException("not from intent filter", 106));
            return completionSource.task;
        }
        // A click id in the link's query takes precedence over the extra bundle and over resolving
        // the URL itself.
        String clickIdFormQuery = Utils.getQueryParam(deepLink, "agc_click_id");
        if (clickIdFormQuery != null) {
            requestByClickId(clickIdFormQuery, firstOpen, completionSource);
            return completionSource.task;
        }
        // When the extra bundle carries target_url, that URL replaces the intent's data for the
        // backend lookup. Without target_url, the checks fall through.
        Bundle facebookBundle = SafeIntent.getBundleExtra(intent, "al_applink_data");
        if (facebookBundle != null) {
            String fbUrl = SafeIntent.getString(facebookBundle, "target_url");
            if (fbUrl != null) {
                Logger.d("AppLinkingSDK", "link form facebook");
                deepLink = fbUrl;
                fetchByUrl(deepLink, firstOpen, completionSource);
                return completionSource.task;
            }
        }
        if (!"https".equals(Uri.parse(deepLink).getScheme())) {
            ResolvedLinkDataImpl linkData = ResolvedLinkDataImpl.builder()
                    .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                    .setDeepLink(deepLink)
                    .setClickTimestamp(System.currentTimeMillis())
                    .build();
            completionSource.setResult(linkData);
            return completionSource.task;
        }
        fetchByUrl(deepLink, firstOpen, completionSource);
        return completionSource.task;
    }

    /**
     * Asks the backend to resolve a short or long link URL, then maps the response into the shared
     * completion source.
     */
    private void fetchByUrl(final String deepLink, final boolean firstOpen, final TaskCompletionSource<ResolvedLinkData> completionSource) {
        final OpenRequest request = new OpenRequest(firstOpen);
        request.setShortOrLongUrl(deepLink);
        BackendService.Options options = new BackendService.Options.Builder().clientToken(true).app(instance).build();
        Task<OpenResponse> openLinkTask = BackendService.sendRequest(request, 1, OpenResponse.class, options);
        openLinkTask.addOnCompleteListener(new CompleteListener<OpenResponse>() {
            @Override
            public void onComplete(Task<OpenResponse> task) {
                // Transport or request failures pass through unchanged as the task's exception.
                if (!task.isSuccessful()) {
                    completionSource.setException(task.getException());
                    return;
                }
                final OpenResponse openResponse = task.getResult();
                // Reported before the success check, so failed responses are reported too.
                eventReport.report(request, openResponse);
                if (openResponse.isSuccess()) {
                    ResolvedLinkDataImpl linkData = ResolvedLinkDataImpl.builder()
                            .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                            .setDeepLink(openResponse.getLinkInfoData().getFinalDeepLink())
                            .setSocialCardData(openResponse.getLinkInfoData().getSocialCardData())
                            .setCampaignInfoData(openResponse.getLinkInfoData().getCampaignInfoData())
                            .setClickTimestamp(openResponse.getClickTime())
                            .build();
                    completionSource.setResult(linkData);
                } else if (openResponse.getRetCode() == 204865576) {
                    Logger.i("AppLinkingSDK", "open request is prefix not found, return link url");
                    ResolvedLinkDataImpl linkData = ResolvedLinkDataImpl.builder()
                            .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                            .setDeepLink(deepLink)
                            .setClickTimestamp(System.currentTimeMillis())
                            .build();
                    completionSource.setResult(linkData);
                } else {
                    // Any other unsuccessful response becomes an AppLinkingException carrying the
                    // server's message and return code.
                    completionSource.setException(new AppLinkingException(task.getResult().getRetMsg(), task.getResult().getRetCode()));
                }
            }
        });
    }

    /**
     * get AppLinking Data by Activity with compat old V1 sdk *
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity, Intent intent) {
        // A null intent falls back to the activity's launch intent.
        if (intent == null) {
            intent = activity.getIntent();
        }
        // A non-empty V1 extra short-circuits everything else, including the cache check, so the
        // cache is left untouched on this route.
        if (!TextUtils.isEmpty(SafeIntent.getStringExtra(intent, "com.huawei.agc.links.AGC_LINK_DATA"))) {
            return parseV1ExtraData(intent);
        }
        // A valid cache means this is the first open. It is cleared immediately, so a second call
        // within the same launch is treated as a normal open.
        boolean isCacheValid = cacheInfoHelper.isCacheValid();
        if (isCacheValid) {
            cacheInfoHelper.clearCache();
            // This checks the activity's launch intent rather than the intent argument. With no
            // data there, the link comes from the referrer manager.
            if (activity.getIntent().getDataString() == null) {
                return fetchReferrerLink(activity);
            }
        }
        // The cache result is reused as the first-open flag, so a first open that does carry data
        // still marks its backend request as first open.
        return resolveLink(activity, intent, isCacheValid);

    }

    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity, Uri uri) {
        // Builds a bare intent whose only content is the given URI, then follows the normal intent
        // route.
        Intent intent = new Intent();
        intent.setData(uri);
        return getAppLinking(activity, intent);
    }

    /**
     * Parses the V1 JSON extra off the calling thread into a result; malformed JSON makes the
     * callable throw JSONException.
     */
    private Task<ResolvedLinkData> parseV1ExtraData(final Intent intent) {
        Logger.d("AppLinkingSDK", "From V1 extra data");
        return Tasks.call(new Callable<ResolvedLinkData>() {
            @Override
            public ResolvedLinkData call() throws JSONException {
                String linkData = SafeIntent.getStringExtra(intent, "com.huawei.agc.links.AGC_LINK_DATA");
                if (linkData != null) {
                    JSONObject jsonObject = new JSONObject(linkData);
                    // A missing "deepLink" key yields an empty string, and a missing
                    // "clickTimestamp" yields 0.
                    String deepLink = jsonObject.optString("deepLink");
                    long timestamp = jsonObject.optLong("clickTimestamp", 0L);
                    return ResolvedLinkDataImpl.builder()
                            .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                            .setDeepLink(deepLink)
                            .setClickTimestamp(timestamp)
                            .build();
                }
                return null;
            }
        });
    }

    /**
     * Resolves a first-open link from the referrer; the referrer string is sent as the click id
     * with the first-open flag always true.
     */
    private Task<ResolvedLinkData> fetchReferrerLink(final Activity activity) {
        final TaskCompletionSource<ResolvedLinkData> completionSource = new TaskCompletionSource<>();
        referrerManager.fetchReferrer(activity).addOnCompleteListener(new CompleteListener<String>() {
            @Override
            public void onComplete(Task<String> config) {
                if (config.isSuccessful()) {
                    requestByClickId(config.getResult(), true, completionSource);
                } else {
                    completionSource.setException(config.getException());
                }
            }
        });
        return completionSource.task;
    }

    /**
     * Resolves a click id through the backend. For first opens, it attaches the referrer manager's
     * first-open source to the request.
     */
    private void requestByClickId(final String clickId, final boolean firstOpen, final TaskCompletionSource<ResolvedLinkData> completionSource) {
        final OpenRequest request = new OpenRequest(firstOpen);
        request.setClickId(clickId);
        if (firstOpen) {
            request.setFirstOpenSource(referrerManager.getFirstOpenSource());
        }
        BackendService.Options options = new BackendService.Options.Builder().clientToken(true).app(instance).build();
        Task<OpenResponse> openLinkTask = BackendService.sendRequest(request, 1, OpenResponse.class, options);
        openLinkTask.addOnCompleteListener(new CompleteListener<OpenResponse>() {
            @Override
            public void onComplete(Task<OpenResponse> config) {
                if (!config.isSuccessful()) {
                    completionSource.setException(config.getException());
                    return;
                }
                final OpenResponse errorResponse = config.getResult();
                // Only successful responses are reported here; failures become an
                // AppLinkingException with the server's message and code.
                if (errorResponse.isSuccess()) {
                    eventReport.report(request, errorResponse);
                    ResolvedLinkData.LinkType linkType  = ResolvedLinkData.LinkType.AppLinking;
                    // The response counts as unified only when its type is "UnifiedLinking" and it
                    // carries unified link info; otherwise the regular link info is read.
                    if (errorResponse.getLinkType() != null
                            && errorResponse.getLinkType().equals("UnifiedLinking")
                            && errorResponse.getUnifiedLinkInfo() != null) {
                        linkType = ResolvedLinkData.LinkType.UnifiedLinking;
                        // Unified results set no deep link or social card, only the campaign,
                        // click time and install source.
                        ResolvedLinkDataImpl linkData = ResolvedLinkDataImpl.builder()
                                .setLinkType(linkType)
                                .setCampaignInfoData(errorResponse.getUnifiedLinkInfo().getCampaignInfoData())
                                .setClickTimestamp(errorResponse.getClickTime())
                                .setInstallSource(referrerManager.getFirstOpenSource())
                                .build();
                        completionSource.setResult(linkData);
                    } else {
                        ResolvedLinkDataImpl linkData = ResolvedLinkDataImpl.builder()
                                .setLinkType(linkType)
                                .setDeepLink(errorResponse.getLinkInfoData().getFinalDeepLink())
                                .setSocialCardData(errorResponse.getLinkInfoData().getSocialCardData())
                                .setCampaignInfoData(errorResponse.getLinkInfoData().getCampaignInfoData())
                                .setClickTimestamp(errorResponse.getClickTime())
                                .setInstallSource(referrerManager.getFirstOpenSource())
                                .build();
                        completionSource.setResult(linkData);
                    }
                } else {
                    completionSource.setException(new AppLinkingException(errorResponse.getRetMsg(), errorResponse.getRetCode()));
                }
            }
        });
    }
}
