/*
 * Callback for a charge: a transaction result, or a failure message.
 */
package unnamed;

import com.valraren.gamesdk.models.ScoinTransResult;

public interface ChargeCallback {
	void onResult(ScoinTransResult result);

	void onFailure(String message);
}
