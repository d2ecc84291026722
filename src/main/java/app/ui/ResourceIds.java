/*
 * Holds fixed integer resource id arrays: 19 attribute ids, 7 style ids and one color id.
 */
package app.ui;

public final class ResourceIds {
    /**
     * Values run consecutively, so index i holds 2130968697 plus i.
     */
    public static final int[] attrIds = {
      2130968697,
      2130968698,
      2130968699,
      2130968700,
      2130968701,
      2130968702,
      2130968703,
      2130968704,
      2130968705,
      2130968706,
      2130968707,
      2130968708,
      2130968709,
      2130968710,
      2130968711,
      2130968712,
      2130968713,
      2130968714,
      2130968715
    };
    public static final int[] styleIds = {
      2130969154,
      2130969155,
      2130969156,
      2130969157,
      2130969158,
      2130969159,
      2130969160
    };
    public static final int[] colorIds = {
      2130969112
    };
}
