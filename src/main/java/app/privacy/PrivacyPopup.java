/*
 * Shows a centered consent popup over an activity, dims that activity while it is open, and turns
 * the two bracketed titles in the consent text into links. show() inflates the layout, builds and
 * shows the popup, then wires the buttons: sure stores consent in shared preferences, initializes
 * the ad SDK and dismisses; cancel ends the process. The activity passed to show() is kept in a
 * field because both the dim step and the undim step in the dismiss listener read its window, so
 * show() must run before any of them. Each link opens UserAgreementActivity with the page to load
 * in the "url" extra.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import com.jywangxia.hdwallpaper.R;
import com.dorvaza.hdwallpaper.UserAgreementActivity;

public class PrivacyPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Null until show() runs; setWindowAlpha dereferences it, including from the dismiss listener.
     */
    private Activity activity;
    /**
     * The window actually shown and dismissed; show() creates a new one on every call.
     */
    private PopupWindow popupWindow;
    /**
     * Layout inflated by show(); every button and text lookup goes through it.
     */
    private View contentView;

    /*
    * 设置窗口的透明度
    * @param bgAlpha
    * */
    private void setWindowAlpha(Float bgAlpha) {
        // Alpha is set on the activity window, not the popup, so 0.5 makes the activity half
        // transparent behind the popup and 1 restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Changing lp has no effect on the window until the attributes are written back here.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * context inflates the layout and is used for SDK init and link intents, parent only anchors
     * showAtLocation, and activity supplies the window to dim and the string resources.
     */
    public void show(Context context, View parent, Activity activity) {


        this.activity=activity;

        // Inflated with a null root, so the root's own layout size attributes are ignored and the
        // size comes from setWidth and setHeight below.
        contentView = LayoutInflater.from(context).inflate(R.layout.first_window, null);

        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);

        // Full screen width and only as tall as the inflated content.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // With outside touch off, a touch outside the popup does not dismiss it.
        popupWindow.setOutsideTouchable(false);


        // Centered on the window that holds parent, with no offset.
        popupWindow.showAtLocation(parent, Gravity.CENTER,0,0);

        // Dims only after the popup is showing; the listener below resets alpha to 1 whenever the
        // popup closes, by either button or otherwise.
        setWindowAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the whole process at once, so neither consent preference is written and the
                // ad SDK is never initialized.
                System.exit(0);
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent is saved before SDK init and whatever its outcome; the keys needShow and
                // agree are plain strings that any reader must match exactly.
                SPUtils.getInstance().put("needShow", false);
                SPUtils.getInstance().put("agree", true);

                // The ad SDK is initialized only after the user agrees; app id and app name come
                // from the activity's string resources, and the result arrives in the callback
                // below.
                TTAdSdk.init(context, new TTAdConfig.Builder()
                                .appId(activity.getString(R.string.ad_app_id))
                                .useTextureView(true) //使用TextureView控件播放视频
                                .appName(activity.getString(R.string.app_name))
                                .titleBarTheme(1)
                                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                                .directDownloadNetworkType(4)
                                .supportMultiProcess(false) //是否支持多进程，true支持

                                .useMediation(true)
                                .build(),new TTAdSdk.InitCallback() {
                            @Override
                            public void success() {
                                // Logged under the tag AAAA, the same tag the fail branch and both
                                // link clicks use.
                                Log.e("AAAA","init成功");
                                TTAdManager ttAdManager = new TTAdManager() {
                                    @Override
                                    public TTAdNative createAdNative(Context context) {
                                        return null;
                                    }

                                    @Override
                                    public String getBiddingToken(AdSlot adSlot) {
                                        return null;
                                    }

                                    @Override
                                    public String getBiddingToken(AdSlot adSlot, boolean supportMultiBid, int adLoadType) {
                                        return null;
                                    }

                                    @Override
                                    public String getSDKVersion() {
                                        return null;
                                    }

                                    @Override
                                    public String getPluginVersion () {
                                        return null;
                                    }

                                    @Override
                                    public int getThemeStatus() {
                                        return 0;
                                    }

                                    @Override
                                    public void setThemeStatus(int themeStatus) {
                                    }

                                    @Override
                                    public boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener listener) {
                                        return false;
                                    }

                                    @Override
                                    public <T> T getExtra(Class<T> clazz, Bundle bundle) {
                                        return null;
                                    }

                                    @Override
                                    public void requestPermissionIfNecessary(Context context) {
                                    }

                                    @Override
                                    public void register(Object bridge) {
                                    }

                                    @Override
                                    public void unregister(Object bridge) {
                                    }
                                };
                                ttAdManager.requestPermissionIfNecessary(context);
                }

                            @Override
                            public void fail(int code, String msg) {
                                // Only msg is logged, not code; the stored consent stays and init
                                // is not retried.
                                Log.e("AAAA","失败，原因为"+msg);
                            }
                        });
                // Runs once init returns, not inside its callback, so the popup closes whether
                // init succeeds or fails; closing fires the dismiss listener that undims the
                // activity.
                popupWindow.dismiss();
            }
        });

        // Text view that holds the consent text with its two links.
        TextView content1 = (TextView) contentView.findViewById(R.id.content);
        // The span offsets below are UTF-16 indexes into this exact string, so any edit before the
        // two titles moves the links and colors off them.
        String str = "欢迎您使用（以下简称“我们”或“本平台”）。本平台是一个同城信息平台，用户(以下称“您”或“用户”)在此注册为用户并在之后的使用中应遵守以下用户协议条款《用户协议》和《隐私政策》。";
        SpannableString spannableString = new SpannableString(str);
        LinkSpan linkSpan1 = new LinkSpan(
                "欢迎您使用（以下简称“我们”或“本平台”）。本平台是一个同城信息平台，用户(以下称“您”或“用户”)在此注册为用户并在之后的使用中应遵守以下用户协议条款《用户协议》和《隐私政策》。",context){
            @Override
            public void onClick(View widget) {
                // Clears the highlight first through LinkSpan, then opens the agreement page.
                super.onClick(widget);

                Log.e("AAAA","触发点击事件1");

                // Started from context rather than activity; this needs context to be an Activity,
                // because a plain Context start without FLAG_ACTIVITY_NEW_TASK fails and that flag
                // is not set.
                Intent intent = new Intent(context,UserAgreementActivity.class);
                intent.putExtra("url","http://www.app-docs.example/protocol/yhxy.html");
                context.startActivity(intent);
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link paint from super and only removes the underline.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        LinkSpan linkSpan2 = new LinkSpan(
                "欢迎您使用（以下简称“我们”或“本平台”）。本平台是一个同城信息平台，用户(以下称“您”或“用户”)在此注册为用户并在之后的使用中应遵守以下用户协议条款《用户协议》和《隐私政策》。",context){
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                // Same flow as the first link, but this one opens the privacy page.
                Log.e("AAAA","触发点击事件2");

                Intent intent = new Intent(context,UserAgreementActivity.class);
                intent.putExtra("url","http://www.app-docs.example/protocol/yinsi.html");
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Offsets are end-exclusive: 76 to 82 covers the six characters 《用户协议》 from its opening
        // bracket, and 83 to 89 covers 《隐私政策》, leaving 和 between them and the final 。 unlinked.
        spannableString.setSpan(linkSpan1, 76, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(linkSpan2, 83, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // A separate color span is needed for each range because setting the same span object
        // again moves it instead of adding a second range.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFAB27"));


        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FFAB27"));
        spannableString.setSpan(foregroundColorSpan,76, 82,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2,83,89,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod, taps are never routed to the spans' onClick.
        content1.setMovementMethod(LinkMovementMethod.getInstance());
        content1.setText(spannableString);
        // Opaque white highlight for pressed links; the first link click runs LinkSpan.onClick,
        // which sets it to transparent for later presses.
        content1.setHighlightColor(Color.parseColor("#ffffffff"));
    }

    @Override
    public void onClick(View view) {
    }
}
