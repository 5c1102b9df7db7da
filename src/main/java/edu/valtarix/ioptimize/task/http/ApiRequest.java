/*
 * Builds calls to the server: each public method POSTs to one ServerUrls address and reads the
 * "desc" and "result_code" fields under the "edu" key. send() performs the request and wraps the
 * text in a JsonNode. sendChecked() then copies the code, the message and the fields into the
 * ApiResponse.
 */
package edu.valtarix.ioptimize.task.http;

import android.util.Log;

import edu.valtarix.ioptimize.util.JsonNode;
import edu.valtarix.ioptimize.util.ServerUrls;
import edu.valtarix.ioptimize.data.ApiResponse;

import java.util.Map;

public final class ApiRequest
{
	public static ApiResponse checkVersion()
	{
		String[] resultKeys = { "desc", "result_code" };
		return sendChecked(HttpMethod.POST, ServerUrls.getVersionCheckUrl(),
				null, "edu", resultKeys);
	}

	public static ApiResponse fetchBusInfo(Map<String, String> parms)
	{
		String[] resultKeys = { "desc", "result_code" };
		return sendChecked(HttpMethod.POST, ServerUrls.getBusInfoUrl(), parms,
				"edu", resultKeys);
	}

	public static ApiResponse fetchAd(Map<String, String> parms)
	{
		String[] resultKeys = { "desc", "result_code" };
		return sendChecked(HttpMethod.POST, ServerUrls.getAdUrl(), parms, "edu",
				resultKeys);
	}

	public static ApiResponse postAdRecord(Map<String, String> parms)
	{
		String[] resultKeys = { "desc", "result_code" };
		return sendChecked(HttpMethod.POST, ServerUrls.getAdRecordUrl(), parms,
				"edu", resultKeys);
	}

	// local helper methods ..

	private static ApiResponse send(HttpMethod method, String url,
			Map<String, String> parms)
	{	


		// Logs the URL and the parameters, or "null" when there are none, before the request goes
		// out.
		Log.d("leassistqy", "(request) " + url + " ^ "
				+ (parms == null ? "null" : parms.toString()));

		ApiResponse response = new ApiResponse();
		String result = null;

		try
		{
			// Only POST reaches the network; for GET and POSTFILES, result stays null.
			if (method == HttpMethod.GET)
				result = null;
			else if (method == HttpMethod.POST)
				result = HttpPoster.post(url, parms);
			else if (method == HttpMethod.POSTFILES)
				result = null;

			response.setResult(new JsonNode(result));
			Log.d("leassistqy", "(result) info ^ " + result);
		} catch (Exception e)
		{
			new StringBuilder("(err) ").append(e.toString());
			// Any exception thrown by the request or by the parsing leaves the response with code
			// -2.
			response.setCode(-2);
		}

		return response;
	}

	/** shortcut to send http request and get field values **/

	private static ApiResponse sendChecked(HttpMethod method, String url,
			Map<String, String> parms, String key, String[] resultKeys)
	{
		// Fields are read only when send() reports success.
		ApiResponse response = ApiRequest.send(method, url, parms);

		if (response.isSuccess())
		{
			Map<String, String> resultValues = response.getResult()
					.getFieldValues(key, resultKeys);
			// Proceeds only if every requested key came back; otherwise the response stays as
			// send() left it.
			if (resultValues.size() == resultKeys.length)
			{
				// Index 1 is "result_code" and index 0 is "desc", so the order of resultKeys
				// matters. A non-numeric code throws NumberFormatException out of this method,
				// because only send() catches exceptions.
				int result_code = Integer.valueOf(resultValues
						.get(resultKeys[1]));
				response.setCode(result_code);

				// For example, result_code "3" with desc "busy" gives code 3 and message "busy"
				// and no extras. A code of "0" gives no message and stores both fields as extras.
				if (result_code != 0)
					response.setMessage(resultValues.get(resultKeys[0]));

				if (response.getCode() == 0)
					response.setExtras(resultValues);
			}
		}

		return response;
	}

}
