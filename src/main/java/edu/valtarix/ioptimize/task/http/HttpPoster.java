package edu.valtarix.ioptimize.task.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.htmlparser.jericho.Source;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Sends a form-encoded POST with a fresh DefaultHttpClient and returns the response body as text.
 * It returns an empty string for any status other than 200.
 */
public final class HttpPoster
{
	// post http request
	public static String post(String action, Map<String, String> params) throws IOException
	{
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(action);
		List<NameValuePair> form = new ArrayList<NameValuePair>();

		// A null map sends an empty form.
		if (params != null)
		{
			for (String key : params.keySet())
			{
				form.add(new BasicNameValuePair(key, params.get(key)));
			}
		}

		UrlEncodedFormEntity entity;
		// Values are encoded as UTF-8; an encoding failure surfaces as an IOException, which
		// UnsupportedEncodingException extends.
		entity = new UrlEncodedFormEntity(form, HTTP.UTF_8);
		post.setEntity(entity);
		try
		{
			HttpResponse response = client.execute(post);

			String data = "";
			// Only status 200 reads the body, so for example a 404 returns "".
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
			{
				InputStream is = response.getEntity().getContent();

				// The stream is parsed with a Jericho Source, and its toString() becomes the
				// returned text.
				Source src = new Source(is);
				data = src.toString();
			}

			return data;
		}
		finally
		{
			// Closes the connections this call's client opened.
			client.getConnectionManager().shutdown();
		}
	}
}
