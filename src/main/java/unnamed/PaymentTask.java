/*
 * Background task that charges an SMS transaction through ScoinApiClient and reports the outcome
 * to a ChargeCallback. onPreExecute shows a non-cancelable waiting dialog, doInBackground calls
 * chargeSms off the main thread, and onPostExecute closes that dialog and picks onResult or
 * onFailure from the error code. The dialog field is assigned only in onPreExecute, which
 * AsyncTask runs before onPostExecute.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinTransResult;

final class PaymentTask extends AsyncTask<String, Long, ScoinTransResult> {
    private final ChargeCallback callback;
    private ProgressDialog progressDialog;

    private final long transId;
    private ScoinApiClient paymentManager;

    PaymentTask(ScoinApiClient manager, long transId, ChargeCallback callback) {
        this.paymentManager = manager;
        this.transId = transId;
        this.callback = callback;
    }

    @Override
    protected final ScoinTransResult doInBackground(String... params) {
        ScoinTransResult result;
        // execute must be given at least two strings, passed through as the first two chargeSms
        // arguments; the last argument is 10 when the device can send SMS and 13 otherwise.
        if (AppUtils.canSendSms(paymentManager.context))
            result = paymentManager.chargeSms(transId, params[0], params[1], 10);
        else
            result = paymentManager.chargeSms(transId, params[0], params[1], 13);

        return result;
    }

    @Override
    protected final void onPostExecute(final ScoinTransResult result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // With no callback the result is dropped once the dialog is closed.
        if (callback != null) {
            // Codes 0, -12 and -13 all go to onResult, so it must handle each of them; any other
            // code passes only the message text to onFailure.
            if (result.errorCode == 0 || result.errorCode == -13 || result.errorCode == -12)
                callback.onResult(result);
            else
                callback.onFailure(result.message);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(paymentManager.context);
        progressDialog.show();
        LayoutInflater inflater = (LayoutInflater) paymentManager.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated view is stored on the shared client, replacing any view it held before.
        paymentManager.view = inflater.inflate(R.layout.progress_dialog_with_bg, null);
        TextView msgView = (TextView) paymentManager.view.findViewById(R.id.progress_dialog_msg);
        msgView.setText(paymentManager.context.getString(R.string.waiting_payment_result));
        progressDialog.setCancelable(false);
        progressDialog.setContentView(paymentManager.view);
    }
}
