// Stand-in for the Adjust SDK's OnAttributionChangedListener: there is no Adjust service here.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
