/*
 * Finds Throwable's public addSuppressed method that takes exactly one Throwable, once when the
 * class loads, and exposes it for reflective calls. If no such method exists, the field stays
 * null, so callers must check it before invoking. Intrinsics.areEqual tolerates null, so methods
 * of other arities simply fail the match. A second scan stops at getSuppressed without storing
 * anything.
 */
package app.reflect;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public abstract class SuppressedAccess {
   public static final Method addSuppressedMethod;

   static {
      Method[] methods = Throwable.class.getMethods();

      Object found = null;
      for (Method method : methods) {
         if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
            Class[] parameterTypes = method.getParameterTypes();
            Object parameterType;
            if (parameterTypes.length == 1) {
               parameterType = parameterTypes[0];
            } else {
               parameterType = null;
            }

            if (Intrinsics.areEqual(parameterType, Throwable.class)) {
               found = method;
               break;
            }
         }
      }

      addSuppressedMethod = (Method) found;

      // getSuppressed is searched for but its result is not kept
      for (Method method : methods) {
         if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
            break;
         }
      }
   }
}
