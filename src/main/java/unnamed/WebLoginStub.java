package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's "HTMLOUT" object: WebPageClient hands it the text of the channel-login page, which is
 * the login reply. A good reply logs the user in; otherwise the message is shown and the login page
 * is loaded again.
 */
final class WebLoginStub {
  private final LoginChannelFragment fragment;
  private final Context context;

  WebLoginStub(final LoginChannelFragment fragment, final Context context) {
    this.fragment = fragment;
    this.context = context;
  }

  // Called on the JavaBridge thread; the work is done on the UI thread.
  @JavascriptInterface
  public void processHTML(final String body) {
    ((Activity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        handleReply(body);
      }
    });
  }

  private void handleReply(final String body) {
    // This default is shown when the body is not JSON, when it carries no "message", or when it
    // reports success but yields no session.
    String message = context.getString(R.string.maintain_error_message);
    try {
      JSONObject response = new JSONObject(body);
      // A missing "status" or "error_code" key throws, and the default message is shown.
      if (response.getBoolean("status") && response.getInt("error_code") == 0) {
        ScoinSession session = ScoinSession.fromJson(response);
        if (session != null) {
          PrefsStore prefs = PrefsStore.getInstance().init(context);
          prefs.saveSession(session);
          // The login count rises only on a successful web login.
          prefs.setLoginCount(prefs.getLoginCount() + 1);
          Intent intent = new Intent("com.scoin.login.success");
          Bundle extra = new Bundle();
          extra.putParcelable("com.valraren.gamesdk.user", session);
          intent.putExtras(extra);
          LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
          ((Activity) context).finish();
          // The activity finishes only after the broadcast has been sent.
          return;
        }
      }
      message = response.optString("message", message);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    DialogUtil.showMessage(context, message);
    // WebPageClient hid the page before reading it. The page is shown again and the login page
    // reloaded for another try.
    WebView webView = (WebView) fragment.rootView.findViewById(R.id.wv);
    webView.setVisibility(View.VISIBLE);
    webView.loadUrl(fragment.api.getAuthorizeUrl());
  }
}
