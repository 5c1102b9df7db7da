// Stand-in for the search SDK's AMapException: the checked failure of a search call.
package com.amap.api.search.core;

public class AMapException extends Exception
{
	public AMapException(String message)
	{
		super(message);
	}
}
