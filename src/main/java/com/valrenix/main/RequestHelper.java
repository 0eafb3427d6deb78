package com.valrenix.main;

import com.valrenix.cache.CacheEntry;
import com.valrenix.comm.Communication;
import com.valrenix.comm.HttpClient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;

/**
 * The forms' requests to the store server: a connection to a URL (http:// where it names no
 * scheme), POST and GET over it, and a file cache of fetched images: one file for each type, id
 * and version, whose entry id is the date the bytes belong to.
 */
public final class RequestHelper {

	private static RequestHelper instance = null;

	private RequestHelper() {
	}

	public static synchronized RequestHelper getInstance() {
		if (instance == null) {
			instance = new RequestHelper();
		}
		return instance;
	}

	// Null where the URL opens no connection.
	public static Communication request(String url) {
		return url == null ? null : new HttpClient(url.contains("://") ? url : "http://" + url).connect();
	}

	public static byte[] sendBytes(Hashtable headers, byte[] body, Communication connection) {
		return new HttpClient().attach(connection).post(headers, body);
	}

	// GET.
	public static byte[] encodeRequest(Hashtable headers, Communication connection) {
		return new HttpClient().attach(connection).get(headers);
	}

	/**
	 * Posts an account body (sign-in, password change). It goes as it is: the cipher the name
	 * speaks of is not part of this program, and an https server address protects it on the way.
	 */
	public static byte[] encryptBytes(byte[] body, Communication connection) {
		return sendBytes(null, body, connection);
	}

	public static boolean checkHash(String data, String hash) {
		return data != null && Integer.toHexString(data.hashCode()).equals(hash);
	}

	private static File cacheFile(int type, int id, int version) {
		File dir = new File(Midlet.getInstance().getCacheDir(), "RequestHelper");
		dir.mkdirs();
		return new File(dir, type + "_" + id + "_" + version + ".dat");
	}

	// The cached bytes fetched for this date, or null.
	public static byte[] buildMessage(int type, int id, int version, long date) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(cacheFile(type, id, version)))) {
			CacheEntry entry = new CacheEntry();
			entry.readFields(in);
			return entry.id == date ? entry.getData() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static void processMessage(int type, int id, int version, long date, byte[] data) {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(cacheFile(type, id, version)))) {
			new CacheEntry(data, date).writeFields(out);
		} catch (Exception e) {
			// Not cached.
		}
	}
}
