// Stand-in (compile-only) for the umeng feedback SDK's feedback state used by com/umeng/fb/a/d.java.
package com.umeng.fb;

public enum b$a
{
	Normal, PureSending
}
