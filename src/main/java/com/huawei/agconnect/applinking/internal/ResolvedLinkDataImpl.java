/*
 * Holds the outcome of a link resolution and exposes it through the ResolvedLinkData getters.
 * Instances are filled only by Builder.build, which copies each field; fields never set stay null,
 * or 0 for the timestamp. Campaign and social getters read from the nested data objects and return
 * null when that object is absent.
 */
package com.huawei.agconnect.applinking.internal;

import android.net.Uri;

import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.internal.server.CampaignInfoData;
import com.huawei.agconnect.applinking.internal.server.SocialCardData;

class ResolvedLinkDataImpl extends ResolvedLinkData {

    private LinkType linkType;

    private String deepLink;

    private SocialCardData socialCardData;

    private CampaignInfoData campaignInfoData;

    private long clickTimestamp;

    private String installSource;

    public ResolvedLinkDataImpl() {
    }

    @Override
    public String getCampaignMedium() {
        if (campaignInfoData != null) {
            return campaignInfoData.getMedium();
        }
        return null;
    }

    @Override
    public String getCampaignName() {
        if (campaignInfoData != null) {
            return campaignInfoData.getName();
        }
        return null;
    }

    @Override
    public String getCampaignSource() {
        if (campaignInfoData != null) {
            // The campaign source is taken from the campaign's channel field.
            return campaignInfoData.getChannel();
        }
        return null;
    }

    @Override
    public long getClickTimestamp() {
        return clickTimestamp;
    }

    @Override
    public Uri getDeepLink() {
        // The stored string is parsed again on every call, so each call returns a new Uri, or null
        // when no deep link was set.
        if (deepLink != null) {
            return Uri.parse(deepLink);
        }
        return null;
    }

    @Override
    public String getInstallSource() {
        return installSource;
    }

    @Override
    public LinkType getLinkType() {
        return linkType;
    }

    @Override
    public long getMinimumAppVersion() {
        // Always 0; no minimum version is recorded.
        return 0;
    }

    @Override
    public String getSocialDescription() {
        if (socialCardData != null) {
            return socialCardData.getDescription();
        }
        return null;
    }

    @Override
    public String getSocialImageUrl() {
        if (socialCardData != null) {
            return socialCardData.getImageUrl();
        }
        return null;
    }

    @Override
    public String getSocialTitle() {
        if (socialCardData != null) {
            return socialCardData.getTitle();
        }
        return null;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects fields through chained setters and can be reused; each build call produces a
     * separate instance holding the current values.
     */
    public static final class Builder {
        private LinkType linkType;

        private String deepLink;

        private SocialCardData socialCardData;

        private CampaignInfoData campaignInfoData;

        private long clickTimestamp;

        private String installSource;

        public Builder setClickTimestamp(long clickTimestamp) {
            this.clickTimestamp = clickTimestamp;
            return this;
        }

        public Builder setInstallSource(String installSource) {
            this.installSource = installSource;
            return this;
        }

        public Builder setLinkType(LinkType linkType) {
            this.linkType = linkType;
            return this;
        }

        public Builder setCampaignInfoData(CampaignInfoData campaignInfoData) {
            this.campaignInfoData = campaignInfoData;
            return this;
        }

        public Builder setSocialCardData(SocialCardData socialCardData) {
            this.socialCardData = socialCardData;
            return this;
        }

        public Builder setDeepLink(String deepLink) {
            this.deepLink = deepLink;
            return this;
        }


        public ResolvedLinkDataImpl build() {
            ResolvedLinkDataImpl linkData = new ResolvedLinkDataImpl();
            linkData.linkType = this.linkType;
            linkData.deepLink = this.deepLink;
            linkData.socialCardData = this.socialCardData;
            linkData.campaignInfoData = this.campaignInfoData;
            linkData.clickTimestamp = clickTimestamp;
            linkData.installSource = installSource;
            return linkData;
        }
    }
}
