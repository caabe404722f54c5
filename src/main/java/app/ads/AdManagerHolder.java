/*
 * Gives static access to the TTAdSdk ad manager through one method.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdManagerHolder {

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

}
