package com.mivorio.dev650813.app776035;

import android.content.Context;
import android.widget.Toast;

public class Market240054 {
   public void runIntent(Context activity) {
      Context context = activity.getApplicationContext();
      
      String appLink = context.getResources().getString(R.string.Market240054_sublink);
      
      if(AdUtils.isAmazonBuild()){
          String asin = AdUtils.getAmazonSublink(appLink);
          if(asin.length() > 0)
             AdUtils.openMarketLink(activity, "amzn://apps/" + asin, "http://www.amazon.com/gp/mas/dl/" + asin);
          else
             Toast.makeText(activity, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
      }else if(AdUtils.isOtherStoreBuild()){
         String installerPackage = AdUtils.getOtherStoreLink(activity, appLink);
         if(installerPackage != null && !installerPackage.equals(""))
            AdUtils.openMarketLink(activity, installerPackage, installerPackage);
      }else{
         String publicLink;
         // The web fallback path depends on the sublink's form. A sublink starting with "details?"
         // or "developer?" goes under the store's http apps path, one starting with "dev?" goes
         // under the https apps path, and any other sublink goes under the store root.
         if(appLink.startsWith("details?") || appLink.startsWith("developer?"))
            publicLink = "http://play.google.com/store/apps/" + appLink; 
         else if(appLink.startsWith("dev?"))
            publicLink = "https://play.google.com/store/apps/" + appLink;
         else
            publicLink = "http://play.google.com/store/" + appLink;
         
         AdUtils.openMarketLink(activity, "market://" + appLink, publicLink);
      }
   }
}
