/*
 * Shows a custom consent dialog when the online config "GDPRCustom" equals "2" and the user has
 * not yet agreed, and stores agreement in shared preferences under HAS_AGREE_CUSTOMIZE_UMP.
 * showCustomizeDialog picks the top or back tracked activity. showUmpDialog builds a message from
 * seven string resources looked up by name, with the terms-of-service and privacy-policy parts
 * bold and clickable, and shows a non-cancelable AlertDialog whose one button records agreement.
 * The dialog's show and the button click are each tracked as "custom_gdpr" events. The class is a
 * lazily created singleton, and the config value is read once and cached.
 */
package com.jh.utils;

import app.appsflyer.StatisticHelper2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.common.common.BaseActivityHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;

import java.util.HashMap;

public class UmpDialogUtil {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UmpDialogUtil instance = null;

    private final String TAG = "UmpDialogUtil ";

    private UmpDialogUtil() {
    }

    /**
     * Set before the config read in getGDPRCustom; once true, the cached GDPRCustom is returned
     * without reading the config again.
     */
    private volatile boolean hasGetGDPRCustom = false;

    private String GDPRCustom = "";

    public static UmpDialogUtil getInstance() {
        if (instance == null) {
            synchronized (UmpDialogUtil.class) {
                if (instance == null) {
                    instance = new UmpDialogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Falls back to "NEXT" when the activity is null or finishing, when the next_ump resource is
     * not found (-1), or when its text is empty.
     */
    private String getNextText(Activity context) {
        String resText = "NEXT";
        if (context != null && !context.isFinishing()) {
            int nextId = CtUrlHelper.getIdByName("string", "next_ump");
            if (nextId == -1) {
                return resText;
            }
            resText = context.getResources().getString(nextId);
        } else {
            return resText;
        }
        if (TextUtils.isEmpty(resText)) {
            resText = "NEXT";
        }
        return resText;
    }

    /**
     * Returns null when the activity is null or finishing, when any of the seven resource ids is
     * -1, or when any assembled piece is empty; showUmpDialog then shows nothing.
     */
    private SpannableString getSpannableString(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            int productId = CtUrlHelper.getIdByName("string", "product_ump");
            int introductionPartOneId = CtUrlHelper.getIdByName("string", "introduction_part_one_ump");
            int introductionPartTwoId = CtUrlHelper.getIdByName("string", "introduction_part_two_ump");
            int termsServiceId = CtUrlHelper.getIdByName("string", "terms_service_ump");
            int introductionPartThereId = CtUrlHelper.getIdByName("string", "introduction_part_there_ump");
            int privacyPolicyId = CtUrlHelper.getIdByName("string", "privacy_policy_ump");
            int introductionPartFourId = CtUrlHelper.getIdByName("string", "introduction_part_four_ump");
            // The empty branch means every id was found and building goes on below; otherwise each
            // id is logged so the one that is -1 can be spotted.
            if (productId != -1 && introductionPartOneId != -1 && introductionPartTwoId != -1 && termsServiceId != -1 && introductionPartThereId != -1 && privacyPolicyId != -1 && introductionPartFourId != -1) {

            } else {
                log(" productId " + productId);
                log(" introductionPartOneId " + introductionPartOneId);
                log(" introductionPartTwoId " + introductionPartTwoId);
                log(" termsServiceId " + termsServiceId);
                log(" introductionPartThereId " + introductionPartThereId);
                log(" privacyPolicyId " + privacyPolicyId);
                log(" introductionPartFourId " + introductionPartFourId);
                return null;
            }

            // The runtime app name wins, and the product_ump resource is used only when that name
            // is empty.
            String product = GameActHelper.getAppNameStatic();
            if (TextUtils.isEmpty(product)) {
                product = activity.getResources().getString(productId);
            }
            // The final text is splice1 + terms + splice2 + policy + splice3, where splice1 is
            // part one, a space, the product, part two and a trailing space.
            String splice1 = activity.getResources().getString(introductionPartOneId) + " "
                    + product + activity.getResources().getString(introductionPartTwoId) + " ";
            String termsOfService = activity.getResources().getString(termsServiceId);
            String splice2 = " " + activity.getResources().getString(introductionPartThereId)
                    + " ";
            String privacyPolicy = activity.getResources().getString(privacyPolicyId);
            String splice3 = "." + "\n" + activity.getResources().getString(introductionPartFourId);
            if (TextUtils.isEmpty(product) || TextUtils.isEmpty(splice1) || TextUtils.isEmpty(termsOfService)
                    || TextUtils.isEmpty(splice2) || TextUtils.isEmpty(privacyPolicy) || TextUtils.isEmpty(splice3)) {
                log(" product " + product);
                log(" splice1 " + splice1);
                log(" termsOfService " + termsOfService);
                log(" splice2 " + splice2);
                log(" privacyPolicy " + privacyPolicy);
                log(" splice3 " + splice3);
                return null;
            }

            String text = splice1 + termsOfService + splice2 + privacyPolicy + splice3;
            SpannableString spannableString = new SpannableString(text);
            // The whole text is drawn black; the spans added after this one mark the two link
            // ranges.
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Worked example: if splice1 has 20 chars, terms 16 and splice2 5, terms covers [20,
            // 36) and the policy starts at 20 + 16 + 5 = 41.
            int index1 = splice1.length(); // términos de servicio位置
            int index1Length = termsOfService.length();
            int index2 = index1 + index1Length + splice2.length(); // política de privacidad de位置
            int index2Length = privacyPolicy.length();

            //设置样式
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), index1, index1 + index1Length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The bold StyleSpan and the clickable span cover the same range; type 0 opens the
            // terms of service and type 1 the privacy policy.
            ClickableSpan terOfService = new CustomClickableSpan(0);
            spannableString.setSpan(terOfService, index1, index1 + index1Length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StyleSpan(Typeface.BOLD), index2, index2 + index2Length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan privacyPolicyclick = new CustomClickableSpan(1);
            spannableString.setSpan(privacyPolicyclick, index2, index2 + index2Length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }
        return null;
    }

    /**
     * On click, a clickType other than 0 or 1 does nothing.
     */
    private static class CustomClickableSpan extends ClickableSpan {
        //0 TermsOfService , 1 PrivacyPolicy

        private final int clickType;

        public CustomClickableSpan(int clickType) {
            this.clickType = clickType;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (clickType == 0) {
                GameActHelper.gotoTermsServiceStatic();
            } else if (clickType == 1) {
                GameActHelper.gotoPrivacyPolicyStatic();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // After the default link styling, the paint is set to black, fake bold and underlined,
            // so links keep the body color but still stand out.
            super.updateDrawState(ds);
            ds.setColor(Color.BLACK);
            ds.setFakeBoldText(true);
            ds.setUnderlineText(true);
        }
    }

    private void log(String message) {
        DAULogger.LogDByDebug(TAG + message);
    }

    /**
     * Preference key shared by the button handler, isUserConsent and showCustomizeDialog.
     */
    public String HAS_AGREE_CUSTOMIZE_UMP = "HAS_AGREE_CUSTOMIZE_UMP";

    private void showUmpDialog(final Activity activity) {

        // The empty branch goes on; a null or finishing activity stops before any dialog is built.
        if (activity != null && !activity.isFinishing()) {
        } else {
            log(" showUmpDialog activity null " + activity);
            return;
        }

        SpannableString spannableString = getSpannableString(activity);
        if (spannableString == null) {
            log(" showUmpDialog failure spannableString null ");
            return;
        }

        TextView textView = new TextView(activity);
        int padding = 50;
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(16);
        textView.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; the transparent
        // highlight hides the press color on a tapped link.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(textView);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(linearLayout);
        builder.setPositiveButton(getNextText(activity), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                log(" onClick hasDismissDialog " + hasDismissDialog);
                // The flag lives on the singleton and is never reset here, so only the first click
                // ever tracks CLICK, stores agreement and dismisses; later clicks return first.
                if (hasDismissDialog) {
                    return;
                }
                hasDismissDialog = true;
                uploadEvent("UMP_POP", "CLICK");
                SharedPreferencesUtil.getInstance().setBoolean(HAS_AGREE_CUSTOMIZE_UMP, true);
                dialog.dismiss();
            }
        });
        // Back-key and outside-touch cancel are both off, so the positive button is the only way
        // to close the dialog.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Tracked after show(); both events use status "UMP_POP" with name "SHOW" or "CLICK", and
        // trackEvent receives 1 as its third argument.
        uploadEvent("UMP_POP", "SHOW");

    }

    private volatile boolean hasDismissDialog = false;

    private void uploadEvent(String status, String name) {
        log(" uploadTestEvent-> value:" + name + " status " + status);
        HashMap<String, Object> statusMap = new HashMap<>(2);
        statusMap.put("status", status);
        statusMap.put("name", name);
        StatisticHelper2.trackEvent("custom_gdpr", statusMap, 1);
    }

    public String getGDPRCustom() {
        // Cached after the first call even when the online value was empty then, so later changes
        // to the config are not seen.
        if (!hasGetGDPRCustom) {
            hasGetGDPRCustom = true;
            GDPRCustom = BaseActivityHelper.getOnlineConfigParams("GDPRCustom");
        }
        return GDPRCustom;
    }

    /**
     * UMP DIALOG 是否同意，其他不管，默认同意
     */
    public boolean isUserConsent() {
        // The only write in this class, in the button handler, stores true.
        boolean hasAgreeCustomizeUmp = SharedPreferencesUtil.getInstance().getBoolean(HAS_AGREE_CUSTOMIZE_UMP, true);
        return hasAgreeCustomizeUmp;
    }

    /**
     * GDPRCustom 为 2 且未同意时，显示自定义的 ump dialog
     */
    public void showCustomizeDialog() {
        String GDPRCustom = getGDPRCustom();
        // Here a missing key reads as false, so the dialog is offered until the button stores
        // true; isUserConsent reads the same key with the opposite default.
        boolean hasAgreeCustomizeUmp = SharedPreferencesUtil.getInstance().getBoolean(HAS_AGREE_CUSTOMIZE_UMP, false);
        if (TextUtils.equals("2", GDPRCustom) && !hasAgreeCustomizeUmp) {
            Activity activity;
            // Prefers the top tracked activity and otherwise the back holder's; showUmpDialog
            // handles a null or finishing result.
            if (ActivityTracker.getInstance().hasTopActivity()) {
                activity = ActivityTracker.getInstance().getTopHolder().getAct();
            } else {
                activity = ActivityTracker.getInstance().getBackHolder().getAct();
            }
            showUmpDialog(activity);
        }
        // Logged on every call, whether or not the dialog was shown.
        log(" showCustomizeDialog gdprCustom " + GDPRCustom + " hasAgreeCustomizeUmp " + hasAgreeCustomizeUmp);
    }
}
