/*
 * A Volley request that sends form parameters built from name-value pairs and parses the reply
 * body as a JSON object. Volley calls parseNetworkResponse first and then hands the parsed object
 * to deliverResponse, which passes it to the listener. Parse failures go to the error listener
 * instead.
 */
package unnamed;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamsJsonRequest extends Request {
	private static final String TAG = ParamsJsonRequest.class.getSimpleName();
	
	private List params;
	/**
	 * When null, deliverResponse drops the parsed reply without notice.
	 */
	private Response.Listener listener;
	
	@Override
	protected void deliverResponse(Object response) {
		JSONObject object = (JSONObject) response;
		if (listener != null) {
			listener.onResponse(object);
		}
	}

	public ParamsJsonRequest(int method, String url, List parameters,
			Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.params = parameters;
		this.listener = listener;
		// One retry is allowed, and a backoff multiplier of 1.0 doubles the timeout, so the retry
		// waits 20 s.
		setRetryPolicy(new DefaultRetryPolicy(10000,// timeout is 10s
				1,
				1.0F));
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			Log.v(TAG, "HTTP STATUS CODE: " + response.statusCode);

			// The charset comes from the response headers before the bytes are decoded.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

			// A body that is not valid JSON throws JSONException and becomes a ParseError, which
			// Volley passes to the error listener.
			return Response
					.success(new JSONObject(jsonString),
							HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

	@Override
	public Map getParams() {
		Map params = new HashMap();
		// Every element must be a BasicNameValuePair; if a name repeats, the last value wins.
		for (BasicNameValuePair pair : (List<BasicNameValuePair>) this.params) {
			params.put(pair.getName(), pair.getValue());
		}
		return params;
	}

	@Override
	public Map getHeaders() {
		Map headers = new HashMap();
		// This is the only header the request adds.
		headers.put("User-agent", "ScoinAndroidGameSDK");
		return headers;
	}

}
