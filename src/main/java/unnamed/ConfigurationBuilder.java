/*
 * Mutable defaults read by Configuration's constructor, which takes only the duration field.
 */
package unnamed;

public final class ConfigurationBuilder {

  int durationInMilliseconds = 3000;
  private int inAnimationResId = 0;
  private int outAnimationResId = 0;

}
