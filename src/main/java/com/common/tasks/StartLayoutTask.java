/*
 * Startup task that builds the start screen on the start template's activity. It sets the welcome
 * layout and picks one of four backgrounds by orientation and by whether the app channel looks
 * foreign. In pure mode it may replace that background's "bg" layer with a colour chosen by
 * channel id. It then shows or hides a channel logo, lays out the tx_beian text with any extra
 * lines, and logs the notch height. Every view is looked up after the layout is set.
 */
package com.common.tasks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.template.ActTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.CommonInfoPageConfig;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.NotchCallback;
import com.common.common.utils.NotchHelper;
import com.common.common.act.TemplateActivity;
import com.wedobest.dl.R;

import app.route.facade.BanhaoFacade;
import com.common.common.ct.CtUrlHelper;

/***********************************************************************************
 * Description: 启动背景页展示任务
 **********************************************************************************/
public class StartLayoutTask extends com.common.tasker.LaunchTask {
    private String TAG = "Launch-StartLayoutTask";

    /**
     * With no start template the task is skipped and the hook below only logs it.
     */
    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getStartTemplate() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        // This flag is read once and used twice: it gates the pure-mode recolouring and, when
        // true, hides the tx_beian text.
        final boolean bUseCommonPage = CommonInfoPageConfig.isCommonInfoPageEnabled();
        ActTemplate startTemplate = (TemplateActivity) ActManager.getInstance().getStartTemplate();
        if (startTemplate != null) {
            // The layout must be set before the findViewById calls below, or the welcome,
            // img_channel and tx_beian views would not be found.
            startTemplate.getAct().setContentView(R.layout.act_welcome);
            int screenHeight = BaseActivityHelper.getScreenHeight(startTemplate.getAct());
            boolean screenPortrait = BaseActivityHelper.isPortrait(startTemplate.getAct());
            RelativeLayout relativelayout = (RelativeLayout) startTemplate.getAct().findViewById(R.id.welcome);
            /*启动页适配*/
            boolean isForeign = false;
            Drawable bgDrawable;
            // The match is by case-sensitive substring, so "google_play" counts as foreign but
            // "Google" does not.
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.curApp().getAppChannel().contains("foreign")) {
                isForeign = true;
            }
            int bgResourceId;
            // The resulting resource id is kept because the pure-mode branch loads the same
            // drawable again to edit its layers.
            if (screenPortrait) {
                if (isForeign) {
                    bgResourceId = R.drawable.drawable_welcome_center;
                } else {
                    bgResourceId = R.drawable.drawable_welcome;
                }
            } else {
                if (isForeign) {
                    bgResourceId = R.drawable.drawable_welcome_center2;
                } else {
                    bgResourceId = R.drawable.drawable_welcome2;
                }
            }
            bgDrawable = startTemplate.getAct().getResources().getDrawable(bgResourceId);
            // 纯净模式逻辑
            if (bUseCommonPage) {
                boolean bPure = ConstantReader.getAdsContantValueBool("PureMode", false);
                int channelId = ChannelUtil.getInstance().getChannelId();
                Logger.LogD(TAG, "pureMode:" + bPure + ",channelId:" + channelId);
                if (bPure) {
                    // A negative channel id is clamped to 0, so it picks the first colour entry.
                    if (channelId < 0) {
                        channelId = 0;
                    }
                    String bgColor = ConstantReader.getAdsContantValueString("PureBgColor", "");
                    Logger.LogD(TAG, "bgColor:" + bgColor);
                    // PureBgColor holds colon-separated colours indexed by channel id. For
                    // "#FFFFFF:#000000", channel 1 gives "#000000", and channel 5, past the end,
                    // falls back to index 0, "#FFFFFF". The default "" splits into one empty
                    // entry, so the original background stays.
                    String[] arrColor = bgColor.split(":");
                    int curIndex = 0;
                    if (channelId < arrColor.length) {
                        curIndex = channelId;
                    }
                    String resultColor = arrColor[curIndex];
                    Logger.LogD("resultColor:" + resultColor);

                    // The drawable is fetched again and cast to LayerDrawable. The chosen
                    // background must therefore be a layer list with a layer whose id is "bg".
                    // An empty colour entry keeps the original background.
                    if (!TextUtils.isEmpty(resultColor)) {
                        LayerDrawable oldBackgroundDrawable = (LayerDrawable) startTemplate.getAct().getResources().getDrawable(bgResourceId);
                        // Color.parseColor throws IllegalArgumentException for an entry it cannot
                        // parse, for example "blue1".
                        int backgroundColor = Color.parseColor(resultColor);
                        Drawable backgroundColorDrawable = new ColorDrawable(backgroundColor);
                        // The layer id is found by name at runtime through CtUrlHelper, not
                        // through a compiled R.id constant.
                        int idOfBG = CtUrlHelper.getIdByName("id", "bg");
                        oldBackgroundDrawable.setDrawableByLayerId(idOfBG, backgroundColorDrawable);
                        bgDrawable = oldBackgroundDrawable;
                    }
                }
            }
            relativelayout.setBackground(bgDrawable);

            /*渠道图片资源*/
            int imgId = CtUrlHelper.getAndroidResourceIdOfURL("res://drawable/cl_" + UserApp.curApp().getUmengChannel().toLowerCase());
            ImageView imageView = (ImageView) startTemplate.getAct().findViewById(R.id.img_channel);
            if (imgId > 0) {
                imageView.setImageResource(imgId);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            TextView tx_beian = (TextView) startTemplate.getAct().findViewById(R.id.tx_beian);
            /*默认位置、未使用通用信息页且未配置隐藏时显示备案信息*/
            boolean bshow = (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0) && !bUseCommonPage;
            boolean hiddenYouxiBeian = ConstantReader.getAdsContantValueBool("HiddenYouxiBeian", false);
            // When hidden, the text uses INVISIBLE, not GONE, so it still takes up its space in
            // the layout.
            if (!bshow || hiddenYouxiBeian) {
                tx_beian.setVisibility(View.INVISIBLE);
            } else {
                tx_beian.setVisibility(View.VISIBLE);
                // New params replace any from the XML: the text is centred horizontally at the
                // parent's bottom and raised by a share of the screen height.
                RelativeLayout.LayoutParams tx_beian_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tx_beian_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                tx_beian_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                if (screenPortrait) {
                    // For example, a 2000 px portrait height gives a 400 px margin, and a 1080 px
                    // landscape height gives (int) 194.4 = 194 px.
                    tx_beian_params.bottomMargin = (int) (0.2f * screenHeight);
                } else {
                    tx_beian_params.bottomMargin = (int) (0.18f * screenHeight);
                }
                tx_beian.setLayoutParams(tx_beian_params);
                // 10 dp is converted to px and then to sp, because setTextSize(float) takes sp
                // units.
                tx_beian.setTextSize(CommonUtil.px2sp(startTemplate.getAct(), CommonUtil.dip2px(startTemplate.getAct(), 10)));
                // This string is the base text; the BanhaoFacade value and the age tip are each
                // appended on a new line, but only when non-empty.
                tx_beian.setText(startTemplate.getResources().getString(R.string.fangchengmi));

                /*版号数据*/
                String tcode = BanhaoFacade.getBanhaoInGame(startTemplate.getAct());
                if (!TextUtils.isEmpty(tcode)) {
                    tx_beian.setText(tx_beian.getText().toString() + "\n" + tcode);
                }

                /*适龄提示*/
                String stip = getShiLingTiShi(screenPortrait);
                if (!TextUtils.isEmpty(stip)) {
                    tx_beian.setText(tx_beian.getText().toString() + "\n" + stip);
                }
            }

            // The notch height is only logged here; the callback does not change the layout.
            NotchHelper.getInstance(startTemplate.getAct()).getNotchSize(startTemplate.getAct(), new NotchCallback() {
                @Override
                public void onComplete(int i) {
                    UserApp.LogD(TAG, "WelcomeAct获取刘海屏高度：" + i);
                }
            });
        }
    }

    private String getShiLingTiShi(boolean screenPortrait) {
        StringBuilder sBuilder = new StringBuilder();
        return sBuilder.toString();
    }
}
