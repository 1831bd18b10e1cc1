/*
 * Turns an app-linking description held in a JSONObject either into a long link URI built locally
 * or into a create-link request sent to the backend for a short link. Both paths read the same
 * keys: long_app_linking, uri_prefix, suffix, expire_time and a "parameters" object of
 * per-platform, campaign, social and preview fields. For the request, each build method returns
 * null unless one of its trigger keys is present, so absent groups are left out of the
 * LinkInfoData. Results and failures of the backend call are delivered on the main thread.
 */
package com.huawei.agconnect.applinking.internal;

import android.net.Uri;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ShortAppLinking;
import com.huawei.agconnect.applinking.internal.server.AndroidInfoData;
import com.huawei.agconnect.applinking.internal.server.AppStoreCampaignData;
import com.huawei.agconnect.applinking.internal.server.CampaignInfoData;
import com.huawei.agconnect.applinking.internal.server.CreateLinkRequest;
import com.huawei.agconnect.applinking.internal.server.CreateLinkResponse;
import com.huawei.agconnect.applinking.internal.server.CustomPreviewInfoData;
import com.huawei.agconnect.applinking.internal.server.HarmonyOSInfoData;
import com.huawei.agconnect.applinking.internal.server.IOSInfoData;
import com.huawei.agconnect.applinking.internal.server.IPadInfoData;
import com.huawei.agconnect.applinking.internal.server.LinkInfoData;
import com.huawei.agconnect.applinking.internal.server.SocialCardData;
import com.huawei.agconnect.common.api.BackendService;
import com.huawei.agconnect.common.api.Logger;

import org.json.JSONObject;

import unnamed.FailureListener;
import unnamed.SuccessListener;
import unnamed.Task;
import unnamed.TaskCompletionSource;
import unnamed.TaskExecutors;

public class CreateLinkHelper {

    /**
     * Passed into the backend request options so the request is made for this app instance.
     */
    private final AGConnectInstance instance;

    public CreateLinkHelper(AGConnectInstance instance) {
        this.instance = instance;
    }

    // json 转化成 uri
    public Uri createUri(JSONObject jsonObject) {
        // A non-empty long_app_linking is returned as-is, and every other key is ignored.
        String longLink = jsonObject.optString("long_app_linking");
        if (longLink.length() > 0) {
            return Uri.parse(longLink);
        }
        // Otherwise only scheme, authority and path are copied from uri_prefix; any query or
        // fragment on the prefix is dropped.
        Uri.Builder uriBuilder = new Uri.Builder();
        Uri uriPrefix = Uri.parse(jsonObject.optString("uri_prefix"));
        uriBuilder.scheme(uriPrefix.getScheme());
        uriBuilder.authority(uriPrefix.getAuthority());
        uriBuilder.path(uriPrefix.getPath());
        JSONObject parameters = jsonObject.optJSONObject("parameters");
        if (parameters != null) {
            appendParameter(uriBuilder, parameters, "deeplink");  // deepLink
            appendParameter(uriBuilder, parameters, "android_deeplink");  // androidInfoData
            appendParameter(uriBuilder, parameters, "android_fallback_url");
            appendParameter(uriBuilder, parameters, "android_open_type");
            appendParameter(uriBuilder, parameters, "android_package_name");
            appendParameter(uriBuilder, parameters, "harmonyos_deeplink");  // harmonyOSInfo
            appendParameter(uriBuilder, parameters, "harmonyos_fallback_url");
            appendParameter(uriBuilder, parameters, "harmonyos_package_name");
            appendParameter(uriBuilder, parameters, "campaign_channel");   //  campaign
            appendParameter(uriBuilder, parameters, "campaign_medium");
            appendParameter(uriBuilder, parameters, "campaign_name");
            appendParameter(uriBuilder, parameters, "ios_link");   // iOSInfo
            appendParameter(uriBuilder, parameters, "ios_bundle_id");
            appendParameter(uriBuilder, parameters, "ios_fallback_url");
            appendParameter(uriBuilder, parameters, "ipad_bundle_id");
            appendParameter(uriBuilder, parameters, "ipad_fallback_url");
            appendParameter(uriBuilder, parameters, "at");  // AppStoreInfo
            appendParameter(uriBuilder, parameters, "pt");
            appendParameter(uriBuilder, parameters, "ct");
            appendParameter(uriBuilder, parameters, "mt");
            appendParameter(uriBuilder, parameters, "preview_type");
            appendParameter(uriBuilder, parameters, "social_desc");
            appendParameter(uriBuilder, parameters, "social_image");
            appendParameter(uriBuilder, parameters, "social_title");
            appendParameter(uriBuilder, parameters, "android_preview_url");
            appendParameter(uriBuilder, parameters, "ios_preview_url");
            appendParameter(uriBuilder, parameters, "landing_page_type");
            appendParameter(uriBuilder, parameters, "region_id");
        }
        return uriBuilder.build();
    }

    // 创建短链
    public Task<ShortAppLinking> createShortLink(JSONObject jsonObject) {

        // Sends the create request and adapts its response into a ShortAppLinking task; an
        // unsuccessful response becomes an AppLinkingException with the server's message and code.
        final TaskCompletionSource<ShortAppLinking> taskCompletionSource = new TaskCompletionSource<>();
        Task<CreateLinkResponse> task = BackendService.sendRequest(
                buildCreateLinkRequest(jsonObject),
                1,
                CreateLinkResponse.class,
                new BackendService.Options.Builder().clientToken(true).app(instance).build());
        // Both listeners run on the main thread, so callers observe the result there.
        task.addOnSuccessListener(TaskExecutors.instance.mainThread, new SuccessListener<CreateLinkResponse>() {
            @Override
            public void onSuccess(CreateLinkResponse createLinkResponse) {
                if (createLinkResponse.isSuccess()) {
                    // The result carries both the short link and the test link returned by the
                    // server.
                    ShortAppLinkingImpl shortLink = new ShortAppLinkingImpl(createLinkResponse.getShortLink(), createLinkResponse.getTestLink());
                    taskCompletionSource.setResult(shortLink);
                } else {
                    taskCompletionSource.setException(new AppLinkingException(createLinkResponse.getRetMsg(), createLinkResponse.getRetCode()));
                }
            }
        });
        task.addOnFailureListener(TaskExecutors.instance.mainThread, new FailureListener() {
            @Override
            public void onFailure(Exception e) {
                taskCompletionSource.setException(e);
            }
        });
        return taskCompletionSource.task;
    }

    /**
     * Maps the JSON description into a CreateLinkRequest. Each value read with a cast must be
     * absent or of the cast type, or the cast throws.
     */
    private CreateLinkRequest buildCreateLinkRequest(JSONObject jsonObject) {
        CreateLinkRequest createLinkRequest = new CreateLinkRequest();
        createLinkRequest.setSuffixLength((String) jsonObject.opt("suffix"));
        // The default is 60*60*24*365*2 = 63072000 seconds, two years. The value is clamped to at
        // least 300, so an expire_time of 100 becomes 300.
        long expireTime = jsonObject.optLong("expire_time", 60 * 60 * 24 * 365 * 2L);
        // expire time >= 5min
        if (expireTime < 60 * 5) {
            expireTime = 60 * 5;
        }
        createLinkRequest.setExpireTime(expireTime);
        // A long link takes precedence: when it is present, the parameters object is not read at
        // all.
        if (jsonObject.opt("long_app_linking") != null) {
            createLinkRequest.setLongUrl((String) jsonObject.opt("long_app_linking"));
        } else if (jsonObject.optJSONObject("parameters") != null) {
            JSONObject parameters = jsonObject.optJSONObject("parameters");
            if (parameters != null) {
                LinkInfoData linkInfoData = new LinkInfoData();
                // The prefix comes from the top-level object, but every other field comes from
                // "parameters".
                linkInfoData.setUriPrefix((String) jsonObject.opt("uri_prefix"));
                linkInfoData.setDeepLink((String) parameters.opt("deeplink"));
                linkInfoData.setAndroidInfoData(buildAndroidInfo(parameters));
                linkInfoData.setHarmonyOSInfoData(buildHarmonyOSInfo(parameters));
                linkInfoData.setIosInfoData(buildIOSInfo(parameters));
                linkInfoData.setSocialCardData(buildSocialCardInfo(parameters));
                linkInfoData.setCampaignInfoData(buildCampaignInfo(parameters));
                linkInfoData.setCustomPreviewInfoData(buildCustomPreviewInfo(parameters));
                // preview_type and landing_page_type must be JSON integers, or absent.
                linkInfoData.setPreviewType((Integer) parameters.opt("preview_type"));
                linkInfoData.setLandingPageType((Integer) parameters.opt("landing_page_type"));
                createLinkRequest.setLinkInfoData(linkInfoData);
            }
        } else {
            // With neither a long link nor parameters, the request is still returned, carrying
            // only the suffix and expiry.
            Logger.e("AppLinkingSDK", "call setUriPrefix() or setLongLink() first.");
        }

        return createLinkRequest;
    }

    /**
     * Built when any of name, medium or channel is present; the other two may then be null.
     */
    private CampaignInfoData buildCampaignInfo(JSONObject parameters) {
        if (parameters.opt("campaign_name") != null ||
                parameters.opt("campaign_medium") != null ||
                parameters.opt("campaign_channel") != null) {

            CampaignInfoData campaignInfoData = new CampaignInfoData();
            campaignInfoData.setName((String) parameters.opt("campaign_name"));
            campaignInfoData.setMedium((String) parameters.opt("campaign_medium"));
            campaignInfoData.setChannel((String) parameters.opt("campaign_channel"));
            return campaignInfoData;
        }
        return null;
    }

    /**
     * Reached only through buildIOSInfo; built when any of the four store tokens mt, ct, pt or at
     * is present.
     */
    private AppStoreCampaignData buildAppStoreCampaign(JSONObject parameters) {
        if (parameters.opt("mt") != null ||
                parameters.opt("ct") != null ||
                parameters.opt("pt") != null ||
                parameters.opt("at") != null) {

            AppStoreCampaignData storeCampaignData = new AppStoreCampaignData();
            storeCampaignData.setMediaType((String) parameters.opt("mt"));
            storeCampaignData.setCampaignToken((String) parameters.opt("ct"));
            storeCampaignData.setProviderToken((String) parameters.opt("pt"));
            storeCampaignData.setAffiliateToken((String) parameters.opt("at"));

            return storeCampaignData;
        }
        return null;
    }

    /**
     * Reached only through buildIOSInfo; ipad_fallback_url alone does not create this object.
     */
    private IPadInfoData buildIPadInfo(JSONObject parameters) {
        if (parameters.opt("ipad_bundle_id") != null) {
            IPadInfoData iPadInfoData = new IPadInfoData();
            iPadInfoData.setBundleId((String) parameters.opt("ipad_bundle_id"));
            iPadInfoData.setFallbackUrl((String) parameters.opt("ipad_fallback_url"));
            return iPadInfoData;
        }
        return null;
    }

    /**
     * The trigger keys are ios_link, ios_bundle_id and ipad_bundle_id. The nested iPad and
     * store-campaign objects are filled in only here, so store tokens without one of these keys
     * are dropped.
     */
    private IOSInfoData buildIOSInfo(JSONObject parameters) {
        if (parameters.opt("ios_link") != null ||
                parameters.opt("ios_bundle_id") != null ||
                parameters.opt("ipad_bundle_id") != null) {

            IOSInfoData iosInfoData = new IOSInfoData();
            iosInfoData.setDeepLink((String) parameters.opt("ios_link"));
            iosInfoData.setBundleId((String) parameters.opt("ios_bundle_id"));
            iosInfoData.setFallbackUrl((String) parameters.opt("ios_fallback_url"));
            iosInfoData.setiPadInfoData(buildIPadInfo(parameters));
            iosInfoData.setAppStoreCampaignData(buildAppStoreCampaign(parameters));

            return iosInfoData;
        }
        return null;
    }

    /**
     * harmonyos_fallback_url alone does not create this object; it needs a deep link or package
     * name.
     */
    private HarmonyOSInfoData buildHarmonyOSInfo(JSONObject parameters) {
        if (parameters.opt("harmonyos_deeplink") != null ||
                parameters.opt("harmonyos_package_name") != null) {

            HarmonyOSInfoData harmonyOSInfoData = new HarmonyOSInfoData();
            harmonyOSInfoData.setDeepLink((String) parameters.opt("harmonyos_deeplink"));
            harmonyOSInfoData.setPackageName((String) parameters.opt("harmonyos_package_name"));
            harmonyOSInfoData.setFallbackUrl((String) parameters.opt("harmonyos_fallback_url"));

            return harmonyOSInfoData;
        }
        return null;
    }

    /**
     * Built only when a deep link or package name is present. A fallback URL or open type on its
     * own is dropped.
     */
    private AndroidInfoData buildAndroidInfo(JSONObject parameters) {
        if (parameters.opt("android_deeplink") != null ||
                parameters.opt("android_package_name") != null) {

            AndroidInfoData androidInfoData = new AndroidInfoData();
            androidInfoData.setDeepLink((String) parameters.opt("android_deeplink"));
            androidInfoData.setPackageName((String) parameters.opt("android_package_name"));
            // android_open_type must be a JSON integer or absent.
            androidInfoData.setOpenType((Integer) parameters.opt("android_open_type"));
            androidInfoData.setFallbackUrl((String) parameters.opt("android_fallback_url"));

            return androidInfoData;
        }
        return null;
    }

    /**
     * Built when either preview URL is present.
     */
    private CustomPreviewInfoData buildCustomPreviewInfo(JSONObject parameters) {
        if (parameters.opt("android_preview_url") != null ||
                parameters.opt("ios_preview_url") != null) {

            CustomPreviewInfoData customPreviewInfoData = new CustomPreviewInfoData();
            customPreviewInfoData.setAndroidPreviewUrl((String) parameters.opt("android_preview_url"));
            customPreviewInfoData.setIosPreviewUrl((String) parameters.opt("ios_preview_url"));
            return customPreviewInfoData;
        }
        return null;
    }

    /**
     * Built when any of title, description or image is present.
     */
    private SocialCardData buildSocialCardInfo(JSONObject parameters) {
        if (parameters.opt("social_title") != null ||
                parameters.opt("social_desc") != null ||
                parameters.opt("social_image") != null) {

            SocialCardData socialCardData = new SocialCardData();
            socialCardData.setTitle((String) parameters.opt("social_title"));
            socialCardData.setDescription((String) parameters.opt("social_desc"));
            socialCardData.setImageUrl((String) parameters.opt("social_image"));
            return socialCardData;
        }
        return null;
    }

    /**
     * Adds the key only when present. toString means numbers such as android_open_type are written
     * as their decimal text.
     */
    private void appendParameter(Uri.Builder uriBuilder, JSONObject parameters, String key) {
        Object value = parameters.opt(key);
        if (value != null) {
            uriBuilder.appendQueryParameter(key, value.toString());
        }
    }

}
