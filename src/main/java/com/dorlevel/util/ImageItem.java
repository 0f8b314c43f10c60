/*
 * Pairs a bitmap with its source URI and a position index through plain accessors. Nothing checks
 * that the three values belong together.
 */
package com.dorlevel.util;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageItem
{
  Bitmap bitmap;
  /**
   * Defaults to 0 until setIndex is called.
   */
  int index;
  Uri uri;

  public Bitmap getBitmap()
  {
    return this.bitmap;
  }

  public Uri getUri()
  {
    return this.uri;
  }

  public void setBitmap(Bitmap paramBitmap)
  {
    this.bitmap = paramBitmap;
  }

  public void setUri(Uri paramUri)
  {
    this.uri = paramUri;
  }

  public int getIndex()
  {
    return this.index;
  }

  public void setIndex(int paramInt)
  {
    this.index = paramInt;
  }
}
