// Stand-in for the Pangle ad SDK (not served): no network, each load answers at once on the main looper.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    float expressHeight;
    int imageHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            // Width is ignored in this stub, while Pangle sizes the ad to both.
            slot.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
