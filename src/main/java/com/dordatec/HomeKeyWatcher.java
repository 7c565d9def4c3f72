/*
 * Reports home and recent-apps key presses by receiving ACTION_CLOSE_SYSTEM_DIALOGS and reading
 * its "reason" extra. setListener creates the receiver, so it must come before register. Until
 * then, register and unregister do nothing.
 */
package com.dordatec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyWatcher{

   private Context context;
   private IntentFilter mFilter;
   private HomeKeyListener listener;
   private SystemDialogReceiver receiver;

   public HomeKeyWatcher(Context context){
       this.context = context;
       mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
   }

   public void setListener(HomeKeyListener listener){
       this.listener = listener;
       this.receiver = new SystemDialogReceiver();
   }

   public void register(){
       if(receiver != null){
           context.registerReceiver(receiver, mFilter);
       }
   }

   /**
    * Call only after register on the same context; unregistering a receiver that was never
    * registered throws IllegalArgumentException.
    */
   public void unregister(){
       if(receiver != null){
           context.unregisterReceiver(receiver);
       }
   }

   class SystemDialogReceiver extends BroadcastReceiver {
       @Override
       public void onReceive(Context context, Intent intent) {
           String action = intent.getAction();
           // Broadcasts without a reason extra are ignored, as are reasons other than "homekey"
           // and "recentapps".
           if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
               String reason = intent.getStringExtra("reason");
               if (reason != null) {
                   Log.e("hg", "action:"+action+",reason:"+reason);
                   if(listener != null){
                       if(reason.equals("homekey")){
                           listener.onHomePressed();
                       }else if(reason.equals("recentapps")){
                           listener.onRecentAppsPressed();
                       }
                   }
               }
           }
       }
   }

   /**
    * A class with empty callbacks rather than an interface, so a subclass overrides only the
    * events it needs.
    */
   public static class HomeKeyListener {

       public void onHomePressed() {

        }

       public void onRecentAppsPressed() {

        }

   }
}
