// Stand-in for HERE SDK lite SDKOptions: the credentials and cache path the engine starts with.
package com.here.sdk.core.engine;

public final class SDKOptions {
    public String accessKeyId;
    public String accessKeySecret;
    public String cachePath;

    public SDKOptions(String accessKeyId, String accessKeySecret, String cachePath) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.cachePath = cachePath;
    }
}
