/*
 * Holds the parts of a URI, many in both raw (already encoded) and decoded form, and reassembles
 * them into a string or a URI. A builder starts empty or is filled from a URI, whose query is also
 * parsed into name-value pairs. build prefers the raw form of each part and encodes the decoded
 * form through UriCodec only when the raw one is null. addQueryParameter drops the raw query and
 * the scheme-specific part, so build then assembles the URI from its parts and formats the
 * parameter list.
 */
package com.tallevia.mr.uri;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.message.BasicNameValuePair;

public final class UriBuilder {
	private String scheme;
	private String schemeSpecificPart;

	private String path;
	private String rawPath;

	private String fragment;
	private String rawFragment;

	private int port = -1;
	private String host;

	private String userInfo;
	private String rawUserInfo;
	private String rawAuthority;

	private List<NameValuePair> queryParams;
	private String rawQuery;


	public UriBuilder() {
	}

	public UriBuilder(URI uri) {
		scheme = uri.getScheme();
		schemeSpecificPart = uri.getRawSchemeSpecificPart();

		rawPath = uri.getRawPath();
		path = uri.getPath();

		rawFragment = uri.getRawFragment();
		fragment = uri.getFragment();

		rawUserInfo = uri.getRawUserInfo();
		userInfo = uri.getUserInfo();

		rawAuthority = uri.getRawAuthority();
		host = uri.getHost();
		port = uri.getPort();

		String query = uri.getRawQuery();
		rawQuery = uri.getRawQuery();

		Charset charset = Charset.forName("UTF-8");
		// An empty or absent query leaves queryParams null rather than an empty list.
		queryParams = TextUtils.isEmpty(query) ? null : UriCodec.parse(query, charset);
	}

	public URI toUri() throws URISyntaxException {
		return new URI(build());
	}

	private String build() {
		StringBuilder sb = new StringBuilder();
		if (scheme != null) {
			sb.append(scheme).append(':');
		}
		// A scheme-specific part that is still set is written verbatim, so the authority, path and
		// query fields are ignored until addQueryParameter clears it.
		if (schemeSpecificPart != null) {
			sb.append(schemeSpecificPart);
		} else {
			// A raw authority takes precedence over host, port and user info.
			if (rawAuthority != null) {
				sb.append("//").append(rawAuthority);
			} else if (host != null) {
				sb.append("//");
				if (rawUserInfo != null) {
					sb.append(rawUserInfo).append("@");
				} else if (userInfo != null) {
					sb.append(UriCodec.encodeUserInfo(userInfo, Charset.forName("UTF-8"))).append("@");
				}
				if (InetAddressUtils.isIPv6Address(host)) {
					sb.append("[").append(host).append("]");
				} else {
					sb.append(host);
				}
				// port stays -1 unless it is set, and then no port is written.
				if (port >= 0) {
					sb.append(":").append(port);
				}
			}
			if (rawPath != null) {
				sb.append(normalizePath(rawPath));
			} else if (path != null) {
				String value = normalizePath(path);
				sb.append(UriCodec.encodePath(value, Charset.forName("UTF-8")));
			}
			if (rawQuery != null) {
				sb.append("?").append(rawQuery);
			} else if (queryParams != null) {
				sb.append("?").append(UriCodec.format(queryParams, Charset.forName("UTF-8")));
			}
		}
		if (rawFragment != null) {
			sb.append("#").append(rawFragment);
		} else if (fragment != null) {
			sb.append("#").append(UriCodec.encodeFragment(fragment, Charset.forName("UTF-8")));
		}
		return sb.toString();
	}

	public UriBuilder addQueryParameter(String name, String value) {
		if (queryParams == null) {
			queryParams = new ArrayList<NameValuePair>();
		}
		queryParams.add(new BasicNameValuePair(name, value));
		// Both are cleared because either one would otherwise override the parameter list in
		// build.
		rawQuery = schemeSpecificPart = null;
		return this;
	}

	@Override
	public String toString() {
		return build();
	}

	// Collapses multiple leading slashes into a single one.
	private static String normalizePath(String p) {
		if (p != null) {
			int i = 0;
			while (i < p.length() && p.charAt(i) == '/') {
				i++;
			}
			// "///a" gives i = 3 and becomes "/a"; a path with one leading slash or none is left
			// unchanged.
			if (i > 1) {
				p = p.substring(i - 1);
			}
		}
		return p;
	}
}
