package app.reflect;

import h1.e_2;

import java.lang.reflect.Method;

public abstract class SuppressedAccess {
   public static final Method addSuppressedMethod;

   static {
      Method[] methods = Throwable.class.getMethods();

      Object found = null;
      for (Method method : methods) {
         if (e_2.a(method.getName(), "addSuppressed")) {
            Class[] parameterTypes = method.getParameterTypes();
            Object parameterType;
            if (parameterTypes.length == 1) {
               parameterType = parameterTypes[0];
            } else {
               parameterType = null;
            }

            if (e_2.a(parameterType, Throwable.class)) {
               found = method;
               break;
            }
         }
      }

      addSuppressedMethod = (Method) found;

      // getSuppressed is searched for but its result is not kept
      for (Method method : methods) {
         if (e_2.a(method.getName(), "getSuppressed")) {
            break;
         }
      }
   }
}
