package unnamed;

/**
 * Keys for the trackers cached in AnalyticsTracker.
 */
public enum TrackerType {
	APP_TRACKER, // tracker cho application
	GLOBAL_TRACKER, // tracker cho toàn bộ site của bạn
	ECOMMERCE_TRACKER // tracker cho ứng dụng có thể mua hàng
}
