// Stand-in for the Mintegral SDK's ad-choices mark (the SDK is not served by a registry here): a small grey "AdChoices" label.
package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends TextView {
    public MBAdChoice(Context context) {
        super(context);
        setText("AdChoices");
        setTextColor(Color.DKGRAY);
    }

    public void setCampaign(Campaign campaign) {
    }
}
