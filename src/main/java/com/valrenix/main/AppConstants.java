package com.valrenix.main;

/**
 * Constants shared by the app's services; PayService takes its members through this type.
 */
public interface AppConstants {
}
