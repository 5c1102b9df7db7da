package edu.valtarix.ioptimize.task.http;

/**
 * A Enumeration class for http method
 * */
public enum HttpMethod
{
	/**
	 * Only POST sends a request; send issues none for the others.
	 */
	GET, POST, POSTFILES
}
