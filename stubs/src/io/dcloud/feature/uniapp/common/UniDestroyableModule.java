// Stand-in for the uni-app runtime (the host that loads this plug-in): the base of a module that the host
// creates, hands its page instance in mUniSDKInstance, and destroys with the page.
package io.dcloud.feature.uniapp.common;

public abstract class UniDestroyableModule {
    public UniSDKInstance mUniSDKInstance;

    public abstract void destroy();
}
