/*
 * Shows the owner fragment's progress dialog, not cancelable, while each page loads, and dismisses
 * it when loading ends. When the finished page is the channel-login reply, the WebView is hidden
 * and its body text goes to the page's HTMLOUT object, which WebLoginStub handles.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
  private LoginChannelFragment fragment;

  WebPageClient(final LoginChannelFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPageStarted(final WebView view, final String url, final Bitmap
      favicon) {
    fragment.progressDialog.show();
    fragment.progressDialog.setCancelable(false);
    fragment.progressDialog.setContentView(fragment.progressView);
  }

  @Override
  public final void onPageFinished(final WebView view, final String url) {
    Log.e("onPageFinished", url);
    try {
      fragment.progressDialog.dismiss();
    } catch (Exception ex) {
      Log.w(fragment.tag, "wtf exception onPageFinished! " + ex.toString());
    }

    if (fragment.api.isChannelLoginUrl(url)) {
      view.setVisibility(WebView.INVISIBLE);
      view.loadUrl("javascript:HTMLOUT.processHTML(document.body.textContent);");
    }
  }
}
