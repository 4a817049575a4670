/*
 * Holds eleven drawable resource IDs in a fixed order in ArrayOffersImg, with an empty constructor
 * and no other behaviour.
 */
package com.eltator.arbahk;

public class arrayList {

  int[] ArrayOffersImg = {
         R.drawable.day_icon_a,R.drawable.vedio_ads_icon,R.drawable.app,
          R.drawable.game,R.drawable.video,R.drawable.offers ,
          R.drawable.ic_launcher_share_frnd,R.drawable.click_add_point,R.drawable.ads_icon,
          R.drawable.top_users,R.drawable.fac_like

          };

    public arrayList() {

    }
}
