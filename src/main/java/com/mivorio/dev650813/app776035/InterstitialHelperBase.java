/*
 * Base class for interstitial ad helpers that defers a caller's action around an ad. show stores
 * the action, and the subclass's getAdType decides when it runs: before the show, after the show,
 * once the ad is shown, or once it is shown or fails. Subclasses report ad events through
 * onAdShown and onAdFailed, and each reporting path calls AdLoader.onInterstitialFinished.
 * runPendingAction clears the action after running it, so the action runs at most once. Static
 * fields also track audio state captured by a broadcast receiver.
 */
package com.mivorio.dev650813.app776035;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
   static Context appContext;
   boolean loaded = true;
   
   static AudioItem currentAudio;
   static boolean awaitingAudio;
   static AudioServiceReceiver audioServiceReceiver;
   /**
    * When awaitingAudio is set and the broadcast reports the Paused state, the parcelable extra is
    * kept as currentAudio and the flag is cleared, so only the first such broadcast is captured.
    */
   public static class AudioServiceReceiver extends BroadcastReceiver{
      @Override
      public void onReceive(Context context, Intent intent) {
         if(intent != null &&  "".equals(intent.getAction())) {
            String value = intent.getStringExtra("");
            switch(Playback.PlaybackState.valueOf(value)){
            case Paused: {
               if(awaitingAudio){
                  currentAudio = (AudioItem) intent.getParcelableExtra("");
                  awaitingAudio = false;
               }
            }
            break;
            default:
            break;
            }
         }
      }
   }
   
   /**
    * Stores the action, then runs it at once for RUN_BEFORE_SHOW, for RUN_AFTER_SHOW, or when no
    * ad is ready. Otherwise it is left for onAdShown or onAdFailed to run. Because
    * runPendingAction clears the field, a RUN_BEFORE_SHOW action is not run a second time by the
    * later check. Returns whether an ad was ready.
    */
   public final boolean show(Runnable action){
      pendingAction = action;
      
      if(getAdType() == AdType.RUN_BEFORE_SHOW){
         runPendingAction();
         AdLoader.onInterstitialFinished();
      }
      
      boolean result = isReady();
      
      if(!result || getAdType() == AdType.RUN_AFTER_SHOW){
         runPendingAction();
         AdLoader.onInterstitialFinished();
      }
      
      return result;
   }
   
   protected abstract boolean canShowFrom(Activity from);
   protected abstract boolean isReady();
   protected abstract boolean isAdAvailable();
   
   protected abstract void load();
   protected abstract int getAdType();
   
   protected void onAdClosed(){}
   
   /**
    * Runs the pending action only for the two shown-based ad types; the finished notice is sent
    * for every type.
    */
   protected final void onAdShown(){
      if(getAdType() == AdType.RUN_ON_SHOWN || getAdType() == AdType.RUN_ON_SHOWN_OR_FAILED){
         runPendingAction();
      }
      AdLoader.onInterstitialFinished();
   }
   
   /**
    * Only RUN_ON_SHOWN_OR_FAILED runs the action on failure. For RUN_ON_SHOWN the action stays
    * pending.
    */
   protected final void onAdFailed(){
      if(getAdType() == AdType.RUN_ON_SHOWN_OR_FAILED){
         runPendingAction();
      }
      AdLoader.onInterstitialFinished();
   }
   
   private Runnable pendingAction;
   
   private void runPendingAction(){
      if(pendingAction != null){
         pendingAction.run();
         pendingAction = null;
      }
   }
}
