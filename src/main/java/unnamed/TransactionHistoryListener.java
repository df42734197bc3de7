/*
 * Handles the transaction history reply for TransactionHistoryFragment. It logs the raw JSON,
 * dismisses the loading dialog, then branches on "status" and "error_code". Success parses the
 * entries and, if there are any, installs a new adapter on the fragment's listView. Code -2
 * reopens AuthenActivity with login methods from "config.sdk". A status of false with code 1 shows
 * emptyView, and any other combination changes nothing on screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.AuthenActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class TransactionHistoryListener implements Response.Listener<JSONObject> {
   private TransactionHistoryFragment fragment;

   TransactionHistoryListener (TransactionHistoryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResponse(JSONObject response) {
      this.fragment.logger.info(this.fragment.tag, response.toString());
      this.fragment.loadingDialog.dismiss();

      try {
         boolean status = response.getBoolean("status");
         // A missing "status" or "error_code" throws JSONException, which skips every branch and
         // leaves the view as it was.
         int errCode = response.getInt("error_code");
         if(status && errCode == 0) {
            this.fragment.tracker.send( (new HitBuilders.EventBuilder()).setCategory("TransHistory_Success").build());
            this.fragment.emptyView.setVisibility( View.GONE );
            this.fragment.transactions = HistoryEntry.parseList(response);
            // A null or empty list leaves any previous adapter in place.
            if( this.fragment.transactions != null && this.fragment.transactions.size() > 0) {
               // The adapter is stored on the fragment so that onCreateView can reattach it when
               // the view is recreated.
               this.fragment.adapter = new TransactionAdapter(this.fragment.context, this.fragment.transactions);
               this.fragment.listView.setAdapter(this.fragment.adapter);
               this.fragment.adapter.notifyDataSetChanged();
            }
         } else if(errCode == -2) {
            // Reopen the login screen with the configured login methods
            try {
               String configText = AppUtils.readFile(this.fragment.context.getPackageName(), "config.sdk");
               SdkConfig config = SdkConfig.parse(new JSONObject(configText));
               Intent intent = new Intent(this.fragment.context, AuthenActivity.class);
               Bundle bundle = new Bundle();
               // The raw cast only succeeds when loginMethods is an ArrayList; any failure in this
               // block is caught and printed, and then no screen opens.
               bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList)config.loginMethods);
               intent.putExtras(bundle);
               this.fragment.context.startActivity(intent);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else if(!status && errCode == 1) {
            this.fragment.emptyView.setVisibility( View.VISIBLE );
            this.fragment.tracker.send( ( new HitBuilders.EventBuilder() ).setCategory( "TransHistory_Error_Or_Empty" + errCode ).build() );
         }

      } catch (JSONException e) {
         e.printStackTrace();

      }

   }
}
