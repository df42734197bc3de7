/*
 * Background task that registers the device with Google Cloud Messaging for RegisterFragment,
 * creating the owner's GoogleCloudMessaging instance on first use. On success it sends the
 * registration ID, with the two caller-supplied strings, to the server through RegisterFragment,
 * stores it locally, and returns a status message. An IOException yields an error message instead.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final   class GcmRegisterTask3 extends AsyncTask
{
    private RegisterFragment owner;

    GcmRegisterTask3(RegisterFragment owner)
    {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // register reads params[0] and params[1], so the task must be started with at least two
        // strings.
        return this.register((String[])params);
    }

    private  String register(String ...params)
    {
    String errorMsg;

        try
        {
            if (this.owner.gcm == null)
            {
                this.owner.gcm = GoogleCloudMessaging.getInstance(this.owner.context);
            }

            this.owner.registrationId = this.owner.gcm.register(this.owner.senderId);
            String msg = "Device registered, registration ID=" + this.owner.registrationId;
            RegisterFragment.sendRegistrationToServer(this.owner, this.owner.registrationId, params[0], params[1]);
            RegisterFragment.storeRegistrationId(this.owner, this.owner.context, this.owner.registrationId);
            return msg;
        } catch (IOException ex)
        {
            errorMsg = "Error :" + ex.getMessage();
        }
    return errorMsg;
    }
}
