/*
 * Handles clicks in VoiceRecorderDialog: close, clear (which only opens an alert through the
 * activity), and buttons tagged with a CommandOption that record or play one numbered clip. For
 * record or play, the dialog's buttons are disabled and a horizontal progress bar is placed under
 * that clip's play button. A background thread then adds 100 to the bar every 100 ms. A
 * CountDownLatch of 2 joins the two ends: the completion callback given to the recorder or player
 * counts down once, and the progress thread sees the count reach 1, leaves its loop and counts
 * down again. Only after that are the buttons re-enabled and the bar removed.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.RecordingGameHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsGameHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DialogVoiceButtonsOnClickListener implements View.OnClickListener{

    /**
     * Null means no bar is shown; the progress thread also reads this field, and its loop stops
     * once the field becomes null.
     */
    private ProgressBar mProgressBar = null;
    private Dialog dialog;

    public DialogVoiceButtonsOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    private View findPlayView(int numRec) {
        // Every child's tag is cast to CommandOption and read, so all children must carry one; the
        // method returns the first play button of numRec, or null.
        RelativeLayout rlScroll = (RelativeLayout) dialog.findViewById(SettingsHelper.getId("R.id.voiceDialogContainer", dialog.getContext()));
        View v = null;
        // find the play button of the given record
        for(int i=0;i< rlScroll.getChildCount();i++) {
            VoiceRecorderDialog.CommandOption command = (VoiceRecorderDialog.CommandOption) rlScroll.getChildAt(i).getTag();
            if (command.record == numRec && command.action.equals("play") ) {
                v = rlScroll.getChildAt(i);
                break;
            }
        }
        return v;
    }
    // before call mProgressBar must be null
    private void setProgressBar(int maxInMillis, int numRec) {
        RelativeLayout rlScroll = (RelativeLayout) dialog.findViewById(SettingsHelper.getId("R.id.voiceDialogContainer", dialog.getContext()));
        Context context= dialog.getContext();

        // The max is in milliseconds: each 100 ms tick adds 100, so progress follows elapsed time,
        // and 5000 takes 50 ticks.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

        Drawable progressBarDraw = context.getResources().getDrawable(R.drawable.custom_progress_bar_horizontal);
        mProgressBar.setProgressDrawable(progressBarDraw);

        mProgressBar.setMinimumHeight (BitmapHelper.convertDiptoPix(context,40));

        mProgressBar.setMax(maxInMillis);

        List<Integer> alignRules = new ArrayList<Integer>();
        alignRules.add(RelativeLayout.ALIGN_PARENT_TOP);
        alignRules.add(RelativeLayout.ALIGN_PARENT_LEFT);

        // The clip must have a play button here, because its size and position are read below.
        View currentView = findPlayView(numRec);

        // thinner bar on low-density screens
        float density = BitmapHelper.getDensity(context);
        int heightInDp = 40;
        if (density <= 1.5f) {
            heightInDp = 10;

        }
        int width = currentView.getWidth();
        // The width is 1.5 times the play button's width, e.g. 100 px gives 150 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(width * 1.5), BitmapHelper.convertDiptoPix(context,heightInDp));
        if(alignRules != null){
            for(int i=0; i< alignRules.size(); i++){
                params.addRule(alignRules.get(i));
            }
        }

        // Placed at the button's left, with its top at the button's top plus height / 1.2, e.g.
        // top 50 and height 120 give 150.
        params.setMargins(currentView.getLeft(), currentView.getTop() +  (int)(currentView.getHeight()/1.2), 0, 0);
        rlScroll.addView(mProgressBar, params);

        mProgressBar.bringToFront();
    }




    private void increaseProgressBar() {
        if (mProgressBar == null) return;
        // Called from the progress thread; the null check covers a bar that destroyProgressBar has
        // already removed.
        mProgressBar.incrementProgressBy(100);
    }
    private void destroyProgressBar() {
        RelativeLayout rlScroll = (RelativeLayout) dialog.findViewById(SettingsHelper.getId("R.id.voiceDialogContainer", dialog.getContext()));
        rlScroll.removeView(mProgressBar);
        // Setting the field to null also ends the progress thread's loop if it is still running.
        mProgressBar = null;
    }

    public boolean canRecord(Context context, int numberRecorder) {
        Log.d("123","record " + numberRecorder);

        // A free recorder configuration or the bought SKU allows every slot; otherwise only record
        // 1 is allowed, so record 2 returns false and the purchase dialog opens.
        if (ConfigurationAPP.IS_FREE_RECORDER()) return true;

        MainScreenActivity activity = (MainScreenActivity)((VoiceRecorderDialog)dialog).getActivity();
        Boolean isBoughtAllRecords =  activity.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSku40BoardsPlus());
        if (isBoughtAllRecords)  return true;
        if (numberRecorder != 1) return false;
        return true;
    }


    private void hideAllButtons(VoiceRecorderDialog.CommandOption command) {
        VoiceRecorderDialog voiceDialog = (VoiceRecorderDialog)dialog;
        voiceDialog.disableAll(command);
    }

    private void showAllButtons() {
       final VoiceRecorderDialog voiceDialog = (VoiceRecorderDialog)dialog;
        // Posted through runOnUiThread so it can be called from the completion callback's thread.
        voiceDialog.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                voiceDialog.enableAll();
            }
        });
    }

    /**
     * Created again on each click and read later by the completion callback and the progress
     * thread.
     */
    private CountDownLatch mLatch;
    @Override
    public void onClick(View v) {

        this.mLatch = null;
        // Two counts: one from the completion callback, and one from the progress thread or from
        // the no-file branch.
        this.mLatch = new CountDownLatch(2);
        MainScreenActivity activity = (MainScreenActivity)((VoiceRecorderDialog)dialog).getActivity();

        if(SettingsHelper.getId("R.id.close_voice_record_btn", v.getContext()) == v.getId()){
            dialog.cancel();
            System.gc();
        }

        if(SettingsHelper.getId("R.id.trash_records", v.getContext()) == v.getId()){
            FlurryHelper.addLog("Voice Recording PopUp", "Clicked", "Clear Voices");

            String text = SettingsHelper.getString(dialog.getContext(), R.string.remove_sound_text);

            // No clearing is done here; the activity only shows an alert with the removal text.
            activity.mLibraryOutsideFunctions.showAlert(text, activity, true);

        }

        // Close and clear views fall through to here and return unless they also carry a
        // CommandOption.
        Object tag = v.getTag();
        if(tag == null || !(tag instanceof VoiceRecorderDialog.CommandOption))
            return;
        final VoiceRecorderDialog.CommandOption command = (VoiceRecorderDialog.CommandOption) tag;

        hideAllButtons(command);
        final Runnable stopHandler= new Runnable() {
            @Override
            public void run() {
                final VoiceRecorderDialog voiceDialog = (VoiceRecorderDialog)dialog;
                voiceDialog.getActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        Log.d("123", " mLatch.countDown(); 167");

                        // Brings the count from 2 to 1, which ends the progress loop; await then
                        // blocks this UI thread until that thread counts down, usually within one
                        // 100 ms sleep.
                        mLatch.countDown();

                        try {
                            mLatch.await();
                        } catch (InterruptedException e) {
                            FlurryHelper.addError(DialogVoiceButtonsOnClickListener.class.getName() + "::onClick()", e.getMessage(), e);
                        }

                        // Runs only after the progress thread has stopped, so the bar is not
                        // removed while it is still being advanced.
                        showAllButtons();
                        destroyProgressBar();
                        if (ConfigurationAPP.IS_FREE_APP())
                            SettingsHelper.saveBoolean("IS_VOICE_RECORDED", true, voiceDialog.getContext());
                    }
                });

            }
        };

            if (command.action.equals("rec")){
                FlurryHelper.addLog("Voice Recording PopUp", "Clicked", "Record Voice");

                if (this.canRecord(dialog.getContext(), command.record)) {
                    setProgressBar(5000, command.record);

                    Handler handler = new Handler();
                    // The Handler binds to this UI thread's looper, so recording starts after
                    // onClick has returned and the progress thread has been started.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RecordingGameHelper recordingGameHelper = new RecordingGameHelper();
                            String recordedFileName = RecordingGameHelper.getRecordedFileName(command.record);
                            recordingGameHelper.start(dialog.getContext(), recordedFileName, stopHandler);
                        }
                    }, 10);

                } else {
                    // No bar is created, so the progress thread below is not started and the latch
                    // goes unused.
                    showAllButtons();
                    activity.getPurchaseDialog().show();
                }
            } else if (command.action.equals("play")){
                FlurryHelper.addLog("Voice Recording PopUp", "Clicked", "Play Voice");

                RecordingGameHelper recordingGameHelper = new RecordingGameHelper();
                final RecordingGameHelper.FileInformation fileInfo = recordingGameHelper.getRecordedInformation(command.record, dialog.getContext());
                if(fileInfo != null){

                    int soundDuration = SoundsGameHelper.getInstance().getSoundDuration(dialog.getContext(), fileInfo.fileDescriptor,
                            fileInfo.startOffset, fileInfo.length);

                    // The bar's max is the clip's duration in milliseconds.
                    setProgressBar(soundDuration,command.record);

                    SoundsGameHelper.getInstance().playRecordSound(dialog.getContext(), fileInfo.fileDescriptor, fileInfo.startOffset, fileInfo.length,
                            stopHandler);
                } else {
                    // With no recorded file no bar and no progress thread exist, so their count is
                    // given here before the stop path runs at once on this thread.
                    mLatch.countDown();
                    stopHandler.run();
                }
            }


        Thread taskProgressBar = new Thread( new Runnable() {
            @Override
            public void run() {
                // Runs while the count is 2, that is, until the completion callback counts down or
                // the bar is removed.
                while(mLatch.getCount() !=1 && mProgressBar != null) {
                    increaseProgressBar();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        FlurryHelper.addError(DialogVoiceButtonsOnClickListener.class.getName() + "::onClick()", e.getMessage(), e);
                    }

                }
                Log.d("123", " mLatch.countDown(); 242");
                mLatch.countDown();
            }
        }) ;

        // Started only when a bar exists, so it does not run when recording is refused or when
        // there is no file to play.
        if (mProgressBar != null) {
                taskProgressBar.start();
        }

    }
}
