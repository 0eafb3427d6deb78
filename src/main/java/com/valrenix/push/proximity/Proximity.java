package com.valrenix.push.proximity;

public enum Proximity
{
  /**
   * Lower values mean closer, except UNKNOWN (0), which the minimum search in
   * ThrottledRangeListener skips.
   */
  UNKNOWN(0), IMMEDIATE(1), NEAR(2), FAR(3);

  /**
   * Value of this beacon's proximity.
   */
  private int value;

  private Proximity(int value)
  {
    this.value = value;
  }

  /**
   * Returns the numeric value of this Proximity.
   * 
   * @return int
   */
  final public int getValue()
  {
    return value;
  }

  /**
   * Converts an int to a Proximity, or null if the value is unknown.
   */
  static public Proximity fromValue(int value)
  {
    Proximity result = null;

    // Any value outside 0..3 leaves result null.
    switch (value)
    {
      case 0:
        result = Proximity.UNKNOWN;
        break;
      case 1:
        result = Proximity.IMMEDIATE;
        break;
      case 2:
        result = Proximity.NEAR;
        break;
      case 3:
        result = Proximity.FAR;
        break;
    }

    return result;
  }
}
