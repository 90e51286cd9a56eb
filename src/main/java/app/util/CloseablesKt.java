/*
 * Closes a resource after a block while keeping the block's exception primary: with no cause a
 * close failure propagates, with a cause it is attached as suppressed.
 */
package app.util;

import kotlin.ExceptionsKt;

public abstract class CloseablesKt {
   public static final void closeFinally(AutoCloseable closeable, Throwable cause) {
      try {
         if (closeable != null) {
            if (cause == null) {
               closeable.close();
            } else {
               try {
                  closeable.close();
               } catch (final Throwable closeException) {
                  ExceptionsKt.addSuppressed(cause, closeException);
               }
            }
         }
      } catch (Throwable thrown) {
         // Any throwable, checked or not, is rethrown unchanged.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception from close() without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
