/*
 * Immutable settings object whose only instance is DEFAULT, since the constructor is private.
 * DEFAULT has a 3000 ms duration and both animation resource ids set to 0.
 */
package unnamed;

public final class Configuration {
  public static final Configuration DEFAULT;

  static {
    ConfigurationBuilder builder = new ConfigurationBuilder();
    builder.durationInMilliseconds = 3000;
    DEFAULT = new Configuration(builder);
  }

  final int durationInMilliseconds;

  final int inAnimationResId;

  final int outAnimationResId;

  /**
   * Copies only the duration from the builder; the two animation ids are fixed at 0 whatever the
   * builder holds.
   */
  private Configuration(ConfigurationBuilder builder) {
    durationInMilliseconds = builder.durationInMilliseconds;
    inAnimationResId = 0;
    outAnimationResId = 0;
  }

  @Override
  public final String toString() {
    return "Configuration{" + "durationInMilliseconds=" + durationInMilliseconds + ", inAnimationResId=" + inAnimationResId + ", outAnimationResId=" + outAnimationResId + '}';
  }
}
