package com.valrenix.push;

import com.valrenix.push.connection.Communication;
import com.valrenix.push.connection.Connector;
import com.valrenix.push.cache.CacheMeta;
import com.valrenix.push.cache.CachedContent;
import com.valrenix.push.cache.FileCache;

import java.util.Hashtable;

/**
 * Performs network requests and local caching on behalf of a
 * {@link PushManager}.
 */
public final class PushRequester {
	/**
	 * Context that characterizes the caching that should be applied.
	 */
	PushContext session;
	/**
	 * Push manager this requester works for.
	 */
	final PushManager client;

	/**
	 * Construct a new requester associated to the given client.
	 * 
	 * @param client
	 *            the push manager this requester works for.
	 */
	public PushRequester(final PushManager client) {
		this.client = client;

		// Setup caching and other context information
		this.session = new PushContext(client.context);
	}

	/**
	 * Construct a new requester associated to the given client and context.
	 * 
	 * @param client
	 *            the push manager this requester works for.
	 * @param context
	 *            the caching context to use.
	 */
	public PushRequester(final PushManager client, final PushContext context) {
		this.client = client;

		// Setup caching and other context information
		this.session = new PushContext(client.context);
		this.session = context;
	}

	/**
	 * Retrieve a communication object to the given http url.
	 * 
	 * @param url
	 *            that should be fetched.
	 * @return a communication object to be tied.
	 */
	public static Communication fetchResponse(final String url) {
		return new Connector(url).open();
	}

	/**
	 * Send some data over the given communication.
	 * 
	 * @param payload
	 *            the data that will be sent.
	 * @param connection
	 *            the communication to send over.
	 * @return the response to the transmission.
	 */
	public static byte[] sendBytes(final byte[] payload,
			final Communication connection) {
		return new Connector().attach(connection)
				.send(payload);
	}

	/**
	 * Post some data with the given headers over the given communication.
	 * 
	 * @param parms
	 *            any additional key -> value pairs to be posted as headers over
	 *            the network.
	 * @param payload
	 *            to be posted over the network in byte form.
	 * @param connection
	 *            the communication to post over.
	 * @return the response to the post.
	 */
	public static byte[] postBytesWithHeaders(final Hashtable parms,
			final byte[] payload, final Communication connection) {
		return new Connector().attach(connection)
				.post(parms, payload);
	}

	/**
	 * Read cached data matching the given meta information.
	 * 
	 * @param category
	 *            a category-id for user management and identification.
	 * @param identifier
	 *            an user-id for management and identification.
	 * @param tag
	 *            used to identify, by user reference, the underlying content.
	 * @param name
	 *            of the data to be identified by the current resource request.
	 * @param type
	 *            of the underlying byte array.
	 * @param version
	 *            the version of the data.
	 * @return the cached bytes, or an empty array if caching is disabled.
	 * @see FileCache
	 */
	public final byte[] buildRequestBytes(final String category,
			final String identifier, final String tag, final String name,
			final int type, final long version) {
		byte[] data;
		if (null == session || session.isEnabled()) {
			final FileCache cache = new FileCache(session);
			final CacheMeta meta = new CacheMeta();
			final CachedContent content = new CachedContent();
			meta.setNames(name, tag);
			meta.version = version;
			meta.type = type;
			meta.category = category;
			meta.identifier = identifier;

			// Fill in the content matching the meta information from the cache
			cache.fillContent(meta, content);

			data = content.getData();
		} else
			// Caching is disabled, just return an empty array
			data = (new byte[0]);

		return data;
	}

	/**
	 * Write the given bytes into the local cache.
	 * 
	 * @param category
	 *            a category-id for user management and identification.
	 * @param identifier
	 *            an user-id for management and identification.
	 * @param tag
	 *            used to identify, by user reference, the underlying content.
	 * @param name
	 *            of the data to be identified by the current resource request.
	 * @param type
	 *            the expected length of the byte array.
	 * @param version
	 *            the version of the data.
	 * @param bytes
	 *            the data that should be cached locally.
	 * @return <code>true</code> in case it could write the cache,
	 *         <code>false</code> otherwise.
	 */
	public final boolean sendRequest(final String category,
			final String identifier, final String tag, final String name,
			final int type, final long version, final byte[] bytes) {
		boolean result = false;
		if (null == session || session.isEnabled()) {
			final FileCache cache = new FileCache(session);

			final CachedContent content = new CachedContent(bytes, version);
			final CacheMeta meta = content.getMeta();
			meta.setNames(name, tag);
			meta.version = version;
			meta.type = type;
			meta.category = category;
			meta.identifier = identifier;

			// Only cache the bytes if their length matches the expected one
			if (type > 0 && null != bytes && bytes.length == type) {
				result = cache.write(content);
			}
		}

		return result;
	}
}
