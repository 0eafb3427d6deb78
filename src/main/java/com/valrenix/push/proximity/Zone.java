package com.valrenix.push.proximity;

public enum Zone
{
  /**
   * EstimoteRegion parcels these values and reads them back through fromValue.
   */
  OUTSIDE(-1), UNKNOWN(0), INSIDE(1);

  /**
   * Value of this zone.
   */
  private int value;

  private Zone(int value)
  {
    this.value = value;
  }

  /**
   * Returns the numeric value of this Zone.
   * 
   * @return int
   */
  final public int getValue()
  {
    return value;
  }

  /**
   * Converts an int to a Zone, or null if the value is unknown.
   */
  static public Zone fromValue(int value)
  {
    Zone result = null;

    // Any other value yields null.
    switch (value)
    {
      case -1:
        result = Zone.OUTSIDE;
        break;
      case 0:
        result = Zone.UNKNOWN;
        break;
      case 1:
        result = Zone.INSIDE;
        break;
    }

    return result;
  }
}
