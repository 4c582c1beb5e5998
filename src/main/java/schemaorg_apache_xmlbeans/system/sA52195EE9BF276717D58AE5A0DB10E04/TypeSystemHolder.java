/*
 * Constructs the schema type system once, at class initialization, by reflectively instantiating
 * the XMLBeans SchemaTypeSystemImpl through this holder's class loader and passing it the holder's
 * Class.
 */
package schemaorg_apache_xmlbeans.system.sA52195EE9BF276717D58AE5A0DB10E04;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder {
    public static final SchemaTypeSystem typeSystem;

    private TypeSystemHolder() { }

    static {
        // Runs once per class loader; an exception from loadTypeSystem surfaces as
        // ExceptionInInitializerError.
        typeSystem = loadTypeSystem();
    }

    private static final SchemaTypeSystem loadTypeSystem()
    {
        try {
            // Loads and initializes the implementation class, then calls its constructor that
            // takes one Class argument, reusing the cached Class references when they are already
            // set.
            return (SchemaTypeSystem)Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (typeSystemHolderClass == null ? (typeSystemHolderClass = loadClass("schemaorg_apache_xmlbeans.system.sA52195EE9BF276717D58AE5A0DB10E04.TypeSystemHolder")) : typeSystemHolderClass).getClassLoader()).getConstructor(new Class[] {
                classClass == null ? (classClass = loadClass("java.lang.Class")) : classClass
            }).newInstance(new Object[] {
                typeSystemHolderClass == null ? (typeSystemHolderClass = loadClass("schemaorg_apache_xmlbeans.system.sA52195EE9BF276717D58AE5A0DB10E04.TypeSystemHolder")) : typeSystemHolderClass
            });
        }
        catch(ClassNotFoundException e)
        {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch(Exception e)
        {
            // Covers the other reflective failures, such as a missing constructor or a constructor
            // that throws, and puts the underlying exception's text in the message.
            throw new RuntimeException((new StringBuffer()).append("Could not instantiate SchemaTypeSystemImpl (").append(e).append("): is the version of xbean.jar correct?").toString(), e);
        }
    }

    // Lazily resolved class references used by loadTypeSystem
    static Class typeSystemHolderClass;
    static Class classClass;

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            // Rethrows as an unchecked Error that keeps the cause, so callers need no throws
            // clause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
