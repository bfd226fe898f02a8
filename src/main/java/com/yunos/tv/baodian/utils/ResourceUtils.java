/*
 * Looks up app resources by name in the calling Context's own package, rather than by generated
 * id.
 */
package com.yunos.tv.baodian.utils;

import android.content.Context;

public final class ResourceUtils
{
  public static String getStringByName(Context context, String resourceName)
  {
    if (context == null)
    {
      return null;
    }

    return context.getResources().getString(getResourceId(context, resourceName, "string"));
  }

  /**
   * getIdentifier yields 0 when nothing matches. The method returns -1 only if the lookup throws,
   * for example on a null context.
   */
  public static int getResourceId(Context context, String name, String type)
  {
    try
    {
      return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return -1;
  }
}
