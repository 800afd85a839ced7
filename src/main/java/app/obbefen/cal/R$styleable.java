/*
 * Holds three static final arrays of integer resource ids in a fixed order, so a position in an
 * array picks one entry; the private constructor prevents instances.
 */
package app.obbefen.cal;

public final class R$styleable {
  public static final int[] groupAttrs = {
    2130968641, 2130968642, 2130968853, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969462};

  public static final int[] innerAttrs = {
    2130968925,
    2130968926,
    2130968927,
    2130968928,
    2130969051,
    2130969798};

  public static final int[] extraAttrs = {
    2130969747,
    2130969748,
    2130969749,
    2130969750,
    2130969751,
    2130969752,
    2130969753,
    2130969754,
    2130969755,
    2130969756,
    2130969757};

  private R$styleable() {
  }
}
