package unnamed;

/**
 * Outcome of an in-app billing step: a response code (0 is success, Play's codes are positive,
 * IabHelper's own are -1001 and below) and a message.
 */
public final class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public final int getResponse() {
		return response;
	}

	public final String getMessage() {
		return message;
	}

	public final boolean isSuccess() {
		// Only 0 is success; a positive Play code and a negative helper code are both failures.
		return response == 0;
	}

	public final boolean isFailure() {
		return !isSuccess();
	}
}
