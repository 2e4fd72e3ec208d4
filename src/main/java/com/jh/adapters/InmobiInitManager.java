/*
 * Lazily created singleton that starts the InMobi SDK on the main thread with a GDPR consent JSON
 * object. The consent object is built from the EEA and personal-ads answers of AdsCommonHelper.
 * The init result is passed to the base class's OnInitSuccess or OnInitFaile. updatePrivacyStates
 * pushes the age-restricted flag to the SDK separately from init.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.UmpDialogUtil;
import com.jh.utils.UserAgeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InmobiInitManager extends AppBaseInitManager {

	private JSONObject consentObject = new JSONObject();

	static InmobiInitManager instance;

	public static InmobiInitManager getInstance() {
		// Double-checked locking: the lock is taken only while no instance exists yet.
		if (instance == null) {
			synchronized (InmobiInitManager.class) {
				if (instance == null) {
					instance = new InmobiInitManager();
				}
			}
		}
		return instance;
	}

	private InmobiInitManager() {
		TAG = "InmobiInitManager ";
	}

	@Override
	public void initPlatforSDK(final Context ctx) {
		// Init always runs on the main thread; calls from other threads are posted to a
		// main-looper Handler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			initInmobiSDK(ctx);
		} else {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					initInmobiSDK(ctx);
				}
			});
		}
	}

	/**
	 * 初始化SDK
	 */
	private void initInmobiSDK(Context context) {
		// When stable GDPR does not apply, consent is true. Inside the EEA, consent follows the
		// personal-ads setting and "gdpr" is set to "1". Outside the EEA, consent is false and the
		// object is left unchanged.
		boolean hasUserConsent = false;
		if (isExecuteStableGDPR(context)) {
			boolean isLocationEea = AdsCommonHelper.getInstance().isLocationEea(context);
			boolean isAllowPersonalAds = AdsCommonHelper.getInstance().isAllowPersonalAds(context);
			if (isLocationEea) {
				if (isAllowPersonalAds) {
					hasUserConsent = true;
					try {
						consentObject.put("gdpr_consent_available", true);
						consentObject.put("gdpr", "1");
					} catch (JSONException e) {
					}
				} else {
					try {
						consentObject.put("gdpr_consent_available", false);
						hasUserConsent = false;
						consentObject.put("gdpr", "1");
					} catch (JSONException e) {
					}
				}
			} else {
				hasUserConsent = false;
			}
		} else {
			hasUserConsent = true;
			try {
				consentObject.put("gdpr_consent_available", true);
				consentObject.put("gdpr", "1");
			} catch (JSONException e) {
			}
		}
		log(" UmpDialogUtil "+" setHasUserConsent "+hasUserConsent+" getGDPRCustom "+UmpDialogUtil.getInstance().getGDPRCustom()+" isLocationEea "+AdsCommonHelper.getInstance().isLocationEea(context));
		// FIRSTID and the callback methods come from AppBaseInitManager; an error keeps its
		// message in initErrorMsg before the failure is reported.
		InMobiSdk.init(context, FIRSTID, consentObject, new SdkInitializationListener() {
			@Override
			public void onInitializationComplete(@Nullable Error error) {
				if (null != error) {
					initErrorMsg = error.getMessage();
					OnInitFaile(error);
				} else {
					OnInitSuccess("");
				}
			}
		});

	}

	@Override
	public void updatePrivacyStates() {
		boolean ageRestrictedUser = UserAgeUtil.isAgeRestrictedUser();
		setChildDirected(ageRestrictedUser);
	}

	/**
	 * The replacement object is used by the next initInmobiSDK call, which still adds its own gdpr
	 * keys to it.
	 */
	public void setConsetObject(JSONObject obj) {
		this.consentObject = obj;
	}

	public void setChildDirected(boolean ageRestrictedUser) {
		InMobiSdk.setIsAgeRestricted(ageRestrictedUser);
	}
}
