// Stand-in for Google AdMob's RequestConfiguration (an ad service, not rebuilt here): keeps the two tags.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;

    /**
     * These are public fields here; the real class gives these tags through getters such as
     * getTagForChildDirectedTreatment.
     */
    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;

    private RequestConfiguration(Builder builder) {
        tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
        tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
    }

    public static class Builder {
        private int tagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private int tagForUnderAgeOfConsent = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;

        public Builder setTagForChildDirectedTreatment(int tag) {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
