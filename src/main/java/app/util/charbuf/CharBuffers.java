/*
 * Holds one 1024-char scratch array per thread, created on that thread's first get and reused
 * after that.
 */
package app.util.charbuf;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible(emulated = true)
public final class CharBuffers {

   public  static final ThreadLocal<char[]> charBuffers;
  static {
    charBuffers = new ThreadLocal<char[]>() {
      protected char[] initialValue() {
        return new char[1024];
      }
    };
  }
}
