// Stand-in (compile-only) for the umeng feedback SDK's reply state used by com/umeng/fb/a/d.java.
package com.umeng.fb;

public enum a$a
{
	Fail, Resending
}
