package proxy;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

/**
* Small utility class for generating proxy methods.
*/
public abstract class ProxyUtils {

   /**
      * Generates a proxy that implements the given interface and forwards
      * every call to the given handler.
      *
      * @param <T> the type
      * @param intf the interface
      * @param handler the handler receiving the calls
      *
      * @return the generated proxy, or null if there is no handler
      */
   public static <T> T newProxy( Class<T> intf, InvocationHandler handler ) {
    // A null handler gives a null proxy, so newProxy(intf, createHandler(null)) returns null
    // instead of throwing.
    if ( handler == null ) return null;
    // The proxy class is defined in ProxyUtils' class loader, so intf must be an interface visible
    // from it; otherwise Proxy throws IllegalArgumentException.
    return intf.cast( Proxy.newProxyInstance( ProxyUtils.class.getClassLoader(),
              new Class[] { intf }, handler) );
   }

   /**
      * Checks if a collection contains a specific string, or on eng and
      * userdebug builds the same string with a ":dev" suffix.
      *
      * @param set the collection
      * @param value the string value
      *
      * @return whether it was found
      */
   public static boolean containsFlag( Collection<String> set, String value ) {
    // The exact value is checked first. The ":dev" variant counts only on eng and userdebug
    // builds: "x:dev" matches value "x" there, but never on user builds.
    return set.contains( value ) || ( isDebugBuild() && set.contains( value + ":dev" ) );
   }

   /**
      * Creates a proxy handler from a target object.
      *
      * @param target the instance
      *
      * @return the wrapped instance
      */
   public static InvocationHandler createHandler( Object target ) {
    if ( target == null ) return null;
    return new DelegatingHandler( target );
   }
   /**
      * Looks up the method with the same name and parameter types in the
      * declaring class as loaded by the given class loader.
      *
      * @param m the untranslated method
      * @param c the Class loader to translate to
      *
      * @return the method
      * @throws ClassNotFoundException the class not found exception
      * @throws NoSuchMethodException the no such method exception
      */
   public static Method resolveMethod( Method m, ClassLoader c ) throws ClassNotFoundException, NoSuchMethodException {
    // initialize is true, so the class's static initializers run in loader c if they have not run
    // yet.
    Class<?> declaringClass = Class.forName( m.getDeclaringClass().getName(), true, c );
    Class<?>[] params = m.getParameterTypes();
    // Parameter types are matched by Class identity, so this throws NoSuchMethodException if c
    // loads its own copies of them. Inherited methods are not found either.
    return declaringClass.getDeclaredMethod( m.getName(), params );
   }
   /**
      * Unwraps the target object from the handler.
      *
      * @param handler the handler
      *
      * @return the target instance or null
      */
   public static Object unwrap( InvocationHandler handler ) {
    if ( handler == null ) return null;
    // Only handlers made by createHandler can be unwrapped; any other handler type throws
    // ClassCastException.
    return ((DelegatingHandler)handler).getTarget();
   }
   /**
      * Determine whether the current build is an eng or userdebug build.
      */
   private static boolean isDebugBuild() {
    String buildType = Build.TYPE;
    return "eng".equals( buildType ) || "userdebug".equals( buildType );
   }
   /**
      * A basic proxy handler that holds a reference to a target instance, and
      * delegates method calls to it. Before the actual method is run, it is
      * resolved from the instance's current ClassLoader.
      */
   private static class DelegatingHandler implements InvocationHandler {
    private final Object target;

    public DelegatingHandler( Object target ) {
     this.target = target;
    }

    public Object getTarget() {
     return target;
    }

    @Override // InvocationHandler
    public Object invoke( Object proxy, Method m, Object[] args ) throws Throwable {
     // The method is resolved again on every call, against whichever loader defined the target's
     // runtime class.
     ClassLoader loader = target.getClass().getClassLoader();
     try {
        return resolveMethod( m, loader ).invoke( target, args );
     } catch ( InvocationTargetException e ) {
        // Rethrows the target's own exception so callers see it rather than the reflection
        // wrapper.
        throw e.getTargetException();
     } catch ( ReflectiveOperationException ex ) {
        // Wrapped as unchecked so it passes through the proxy without becoming an
        // UndeclaredThrowableException.
        throw new RuntimeException( "Reflection failed for method " + m, ex );
     }
    }
   }
}
