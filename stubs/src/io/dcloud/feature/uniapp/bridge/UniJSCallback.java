// Stand-in for the uni-app runtime (the host that loads this plug-in): hands a result back to JS.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
