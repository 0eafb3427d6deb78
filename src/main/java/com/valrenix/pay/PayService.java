/*
 * Marker type for payment services; it only inherits whatever AppConstants declares.
 */
package com.valrenix.pay;

import com.valrenix.main.AppConstants;

public interface PayService extends AppConstants {
}
