/*
 * Describes a Java ME device from microedition system properties, with vendor matching in a static
 * helper that the Android subclass also calls.
 */
package com.valrenix.push.device;

/**
* Device description for Java ME (MIDP) platforms.
*/
public class MidpDeviceInfo extends DeviceInfoBase {

  /**
   * Returns the first listed vendor whose upper-cased name occurs anywhere in the upper-cased
   * platform string, or an empty string for null, empty or unmatched input. List order settles
   * overlaps: SonyEricsson K750 matches SonyEricsson, which comes before Ericsson and Sony, and
   * gives SONYERICSSON.
   */
  public static String detectManufacturer(String platform) {
    
    String mSymbolUniversiis[] = new String[] {"SonyEricsson", "Sony Ericsson", "Alcatel", "AllView", "Apple", "Asus", "Benq",
        "Blackberry", "Ericsson", "Eten", "Garmin", "Gigabyte", "Haier", "Hp", "Htc", "Huawei", "Lg", "Microsoft", "Motorola",
        "Nek", "Nokia", "O2", "Palm", "Panasonic", "Pantech", "Philips", "Sagem", "Samsung", "Sharp", "Siemens", "Sony",
        "SonyEricsson", "Sun", "Toshiba", "Vertu", "Zte"
    };

    String manuf = String.valueOf("").toUpperCase();
    if (platform != null && platform.length() > 0) {
        // First known vendor contained in the platform name, upper-cased
        for (int pivot = 0; pivot < mSymbolUniversiis.length; pivot++) {
            String reference = mSymbolUniversiis[pivot].toUpperCase();
            if (platform.toUpperCase().indexOf(reference) >= 0) {
                manuf = reference;
                break;
            }
        }
    }

    return manuf;
  }

  @Override
  public String toString() {
    String touchscreen = String.valueOf(false);

    String profile = System.getProperty("microedition.profiles");
    String cldc = System.getProperty("microedition.configuration");
    String platform = System.getProperty("microedition.platform");
    String localization = System.getProperty("microedition.locale");
    String encoding = System.getProperty("microedition.encoding");

    String manufacturer = detectManufacturer(platform);
    // Screen size is fixed at -1x-1 because no display is queried here.
    String resolution = String.valueOf(-1) + "x" + String.valueOf(-1);

    // A missing property appears as the text null in the output, because string concatenation
    // renders a null reference that way.
    return
        "manufacturer:" + manufacturer +
            "|resolution:" + resolution +
            "|os:" + "JAVA" +
            "|midp:" + profile +
            "|cldc:" + cldc +
            "|touchscreen:" + touchscreen +
            "|encoding:" + encoding +
            "|localization:" + localization +
            "|platform:" + platform;
  }
}
