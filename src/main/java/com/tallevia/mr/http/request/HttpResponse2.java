/*
 * Wraps a response as an InputStream over its body bytes held in memory, while getContent returns
 * the body text supplied by the caller. The bytes come from the response entity only when that
 * entity is repeatable, because a non-repeatable entity's content can be read only once; a
 * response buffered first by HttpUtils.extractString qualifies. When there is no such entity, or
 * reading fails, or the entity is empty, the stream serves the UTF-8 bytes of content instead.
 */
package com.tallevia.mr.http.request;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Http响应：读取原始的响应体字节，getContent() 给出响应体文本。
 */
public final class HttpResponse2 extends InputStream {

	private final String content;
	private final InputStream body;

	/**
	 * 缓存的响应。
	 */
	public HttpResponse2(final String content) {
		// With no HTTP response, the stream is just content encoded as UTF-8, or empty when
		// content is null.
		this(null, content, null, 0L);
	}

	public HttpResponse2(final HttpResponse httpResponse, final String content, final String url, final long resumeOffset) {
		this.content = content;
		byte[] bytes = null;
		final HttpEntity entity = httpResponse == null ? null : httpResponse.getEntity();
		if (entity != null && entity.isRepeatable()) {
			try {
				bytes = EntityUtils.toByteArray(entity);
			} catch (final IOException e) {
				// A failed read falls back to content below instead of throwing from the
				// constructor.
				bytes = null;
			}
		}
		if (bytes == null || bytes.length == 0) {
			bytes = content == null ? new byte[0] : content.getBytes(Charset.forName("UTF-8"));
		}
		this.body = new ByteArrayInputStream(bytes);
	}

	/**
	 * @return 响应体文本。
	 * @throws IOException
	 */
	public final String getContent() throws IOException {
		// Returns the text given to the constructor as is; nothing here decodes the stored bytes.
		return content;
	}

	@Override
	public int read() throws IOException {
		return body.read();
	}

	@Override
	public int read(final byte[] b, final int off, final int len) throws IOException {
		return body.read(b, off, len);
	}

	@Override
	public int available() throws IOException {
		return body.available();
	}
}
