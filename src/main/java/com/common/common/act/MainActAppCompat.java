/*
 * Base activity whose onCreate runs initMainAct: it starts the app, registers this activity as the
 * main one, loads upgrade config and then runs the rating prompt check. The prompt state lives in
 * shared preferences, read lazily into fields: a launch counter, a count of prompts shown after a
 * comment was done, and the time of the last prompt. The dialog's buttons go to clickReputation,
 * whose yes branch opens the comment page for a result. A result with request code 119 marks
 * "done_comment", which later prompts then count.
 */
package com.common.common.act;

import app.facade.UpgradeHelper;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.ConfigValueParser;
import com.wedobest.dl.R;

import java.util.Date;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActAppCompat extends AppCompatActivity {

    /**
     * Must be true before onCreate calls initMainAct, or checkReputation returns at once and no
     * launch is counted.
     */
    protected boolean reputationEnabled = false;
    /**
     * A value of -1 here and in the next two fields means "not yet read from preferences"; each is
     * loaded once, on first need.
     */
    private int reputationRequestCount = -1;
    private int reputationCount=-1;
    private long lastReputationTime= -1;
    private Dialog reputationDialog = null;

    private void checkReputation(){
        if(!reputationEnabled)
            return;
        if(reputationRequestCount < 0){
            String config_str = UserApp.curApp().getSharePrefParamValue("reputation_req_times","0");
            // Integer.parseInt throws NumberFormatException if the stored value is not a plain
            // integer.
            reputationRequestCount = Integer.parseInt(config_str);
        }
        reputationRequestCount++;
        UserApp.curApp().setSharePrefParamValue("reputation_req_times", ConfigValueParser.toParamString(reputationRequestCount));

        // The stored counter starts at "0", so the third launch (0 to 1, 2, 3) is the first that
        // can show the prompt.
        if(reputationRequestCount >= 3){
            if(reputationCount < 0){
                String config_str = UserApp.curApp().getSharePrefParamValue("reputation_times","0");
                reputationCount = Integer.parseInt(config_str);
            }
            // reputationCount rises only on prompts shown after "done_comment" is "1", so once a
            // comment is done, three more prompts are shown and then none.
            if(reputationCount < 3){
                if(lastReputationTime < 0){
                    String config_str = UserApp.curApp().getSharePrefParamValue("reputation_time","0");
                    lastReputationTime = Long.parseLong(config_str);
                }
                Date now = new Date();
                long now_time = now.getTime();
                // 86400*1000 is 86,400,000 ms, one day; it fits in an int before being added to
                // the long.
                if(now_time > (lastReputationTime+86400*1000)){
                    // The dialog is built once per activity instance and reused on later shows.
                    if(reputationDialog == null){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View viewDialog = View.inflate(this, R.layout.dialog_reputation, null);
                        builder.setIcon(android.R.drawable.ic_dialog_info)
                                .setView(viewDialog)
                                .setCancelable(false);
                        reputationDialog = builder.create();
                    }
                    reputationDialog.show();
                    lastReputationTime = now_time;
                    UserApp.curApp().setSharePrefParamValue("reputation_time", ConfigValueParser.toParamString(lastReputationTime));
                    String config_str = UserApp.curApp().getSharePrefParamValue("done_comment","0");
                    if("1".equals(config_str)){
                        reputationCount++;
                        UserApp.curApp().setSharePrefParamValue("reputation_times", ConfigValueParser.toParamString(reputationCount));
                    }
                    // Resetting the launch counter means another three launches are needed before
                    // the next prompt.
                    reputationRequestCount = 0;
                    UserApp.curApp().setSharePrefParamValue("reputation_req_times", ConfigValueParser.toParamString(reputationRequestCount));

                }
            }
        }
    }
    public void clickReputation(View view) {
        if (view.getId() == R.id.btn_reputation_yes) {
            reputationDialog.dismiss();

            BaseActivityHelper.showCommentForResult(this);
        } else {
            reputationDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // Finishing this activity also exits the app through UserApp.doAppExit.
        super.finish();
        (UserApp.curApp()).doAppExit();
    }

    protected boolean initMainAct() {
        (UserApp.curApp()).onAppStart();

        UserAppHelper.getInstance().setMainAct(this);

        UpgradeHelper.doLoadConfig(this);

        checkReputation();

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // "done_comment" is set for request code 119 whatever the resultCode.
        if(reputationEnabled && 119 == requestCode){
            UserApp.curApp().setSharePrefParamValue("done_comment","1");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainAct();
    }

    @Override
    public  void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
