package com.valrenix.push;

/**
 * Default, empty implementation of {@link Brand}.
 */
final class DefaultPushCallback implements Brand {
}
