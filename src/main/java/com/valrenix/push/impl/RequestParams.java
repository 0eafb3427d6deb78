/*
 * Turns an operation name, an output format and a PushSettings snapshot into the query string of a
 * request. toString reads the settings at call time, so later changes to the settings object show
 * up in the next rendering. The value of settings.state picks which credential type, and which
 * credential fields, are sent.
 */
package com.valrenix.push.impl;

final class RequestParams
{
	final String output;

	final String operation;

	final PushSettings settings;

	RequestParams(PushSettings settings, String operation, String output)
	{
		this.settings = settings;
		this.operation = operation;
		this.output = output;
	}

	@Override
	public final String toString()
	{
		// The string always opens with op and output, so every later parameter can begin with "&".
		// Null settings fields are left out, and values other than the user's name and password are
		// appended unencoded.
		StringBuffer sb = new StringBuffer("op=" + operation + "&output=" + output);
		// settings is dereferenced without a check, so a null settings passed to the constructor
		// fails here with a NullPointerException. The parameter key comes from this line, not from
		// the field name; for example, lastUpdate is sent as app_id.
		if (settings.userId != null)
			sb.append("&license_key=" + settings.userId);
		if (settings.lastUpdate != null)
			sb.append("&app_id=" + settings.lastUpdate);
		if (settings.deviceId != null)
			sb.append("&namespace_id=" + settings.deviceId);
		if (settings.timeout != null)
			sb.append("&dev_pubid=" + settings.timeout);
		if (settings.pubId != null)
			sb.append("&dev_ptoken=" + settings.pubId);
		if (settings.pushUrl != null)
			sb.append("&dev_ptoken0=" + settings.pushUrl);
		if (settings.lastSync != null)
			sb.append("&dev_info=" + settings.lastSync);
		if (settings.region != null)
			sb.append("&loc_zipcode=" + settings.region);
		// State 0 sends cred_type=1, 1 sends 2, 2 sends 5, 3 sends 3 and 10 sends 4. For example,
		// state 3 with deviceToken "abc" appends "&cred_type=3&usr_pubid=abc".
		switch (settings.state)
		{
		case 0:
			sb.append("&cred_type=1");
			if (settings.clientId != null)
				sb.append("&usr_uname=" + LocationQuery.enc(settings.clientId));
			if (settings.clientSecret != null)
				sb.append("&usr_pass=" + LocationQuery.enc(settings.clientSecret));
			break;
		case 3:
			sb.append("&cred_type=3");
			if (settings.deviceToken != null)
				sb.append("&usr_pubid=" + settings.deviceToken);
			break;
		case 10:
			sb.append("&cred_type=4");
			if (settings.beaconUuid != null)
				sb.append("&usr_extid=" + settings.beaconUuid);
			if (settings.beaconMajor != null)
				sb.append("&usr_extid1=" + settings.beaconMajor);
			if (settings.beaconMinor != null)
				sb.append("&usr_extid2=" + settings.beaconMinor);
			break;
		case 1:
			sb.append("&cred_type=2");
			if (settings.namespaceId != null)
				sb.append("&usr_msisdn=" + settings.namespaceId);
			if (settings.namespaceKey != null)
				sb.append("&usr_msisdn_code=" + settings.namespaceKey);
			break;
		case 2:
			sb.append("&cred_type=5");
			if (settings.accountName != null)
				sb.append("&smartcard_id=" + settings.accountName);
			if (settings.locationKey != null)
				sb.append("&pin_code=" + settings.locationKey);
			if (settings.locationId != null)
				sb.append("&pay_code=" + settings.locationId);
			break;
		// Any other state still sends a credential type, cred_type=0, but no credential fields
		// follow it.
		default:
			sb.append("&cred_type=0");
		}
		return sb.toString();
	}
}
