package unnamed;

import android.content.Context;

final class WebLoginStub {

  WebLoginStub(final VtcIdFragment fragment, final Context context) {
  }
}
