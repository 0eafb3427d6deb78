package com.valrenix.push.impl;

/**
 * A request to register with the push server, for the current settings.
 */
public final class RegistrationRequest {
}
