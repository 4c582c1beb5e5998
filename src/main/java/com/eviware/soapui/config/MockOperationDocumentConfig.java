/*
 * Declares the XmlBeans binding for an XML document whose single root element is a mock operation,
 * and a nested factory that creates or parses such documents. The static type handle is resolved
 * once and then passed to every factory call, so each call builds or reads the document against
 * this one schema type. Callers get a document from the factory and then read, replace or create
 * its root element through the three accessor methods. The factory's overloads differ only in
 * input source and whether caller options are passed; those without options pass null.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

public interface MockOperationDocumentConfig extends XmlObject
{
    /**
     * Resolved once when the interface is first initialized, through the class loader that loaded
     * this interface rather than the thread's context loader, so the compiled schema type system
     * named here must be reachable from that loader.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(MockOperationDocumentConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sA52195EE9BF276717D58AE5A0DB10E04").resolveHandle("mockoperation7e55doctype");
    
    /**
     * Returns the root mock operation element of this document as a typed bean; edits made through
     * it change this document.
     */
    public MockOperationConfig getMockOperation();
    
    /**
     * Replaces the root mock operation element's content with the given value.
     */
    public void setMockOperation( MockOperationConfig mockOperation );
    
    /**
     * Creates a fresh, empty mock operation root element in this document and returns it for the
     * caller to fill in.
     */
    public MockOperationConfig addNewMockOperation();
    
    /**
     * Groups the creation and parsing entry points; each one hands the work to the context type
     * loader together with the type handle above, then casts the result to this interface.
     */
    public static final class Factory
    {
        public static MockOperationDocumentConfig newInstance()
        {
            // Builds an empty document of this type; passing null for options means the loader's
            // default behaviour.
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().newInstance( MockOperationDocumentConfig.type, null );
        }
        
        public static MockOperationDocumentConfig newInstance( XmlOptions options )
        {
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().newInstance( MockOperationDocumentConfig.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static MockOperationDocumentConfig parse( java.lang.String xmlAsString ) throws XmlException
        {
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( xmlAsString, MockOperationDocumentConfig.type, null );
        }
        
        public static MockOperationDocumentConfig parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException
        {
            // Same as the one-argument form, but the caller's options steer parsing, for example
            // validation or line-number tracking.
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( xmlAsString, MockOperationDocumentConfig.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static MockOperationDocumentConfig parse( java.io.File file ) throws XmlException, java.io.IOException
        {
            // Reads the whole file; IOException covers read failures, while XmlException covers
            // malformed or wrongly typed XML.
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( file, MockOperationDocumentConfig.type, null );
        }
        
        public static MockOperationDocumentConfig parse( java.io.File file, XmlOptions options )
            throws XmlException, java.io.IOException
        {
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( file, MockOperationDocumentConfig.type, options );
        }
        
        public static MockOperationDocumentConfig parse( java.net.URL u ) throws XmlException, java.io.IOException
        {
            // Opens and reads the URL through the loader, so network or access errors surface as
            // IOException.
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( u, MockOperationDocumentConfig.type, null );
        }
        
        public static MockOperationDocumentConfig parse( java.net.URL u, XmlOptions options )
            throws XmlException, java.io.IOException
        {
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( u, MockOperationDocumentConfig.type, options );
        }
        
        public static MockOperationDocumentConfig parse( java.io.InputStream is ) throws XmlException, java.io.IOException
        {
            // Reads from the caller's stream; as shown, nothing here closes it, so the stream
            // stays owned by the caller.
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( is, MockOperationDocumentConfig.type, null );
        }
        
        public static MockOperationDocumentConfig parse( java.io.InputStream is, XmlOptions options )
            throws XmlException, java.io.IOException
        {
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( is, MockOperationDocumentConfig.type, options );
        }
        
        public static MockOperationDocumentConfig parse( java.io.Reader r ) throws XmlException, java.io.IOException
        {
            // Character-based variant for input that is already decoded into characters, so no
            // byte encoding has to be detected.
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( r, MockOperationDocumentConfig.type, null );
        }
        
        public static MockOperationDocumentConfig parse( java.io.Reader r, XmlOptions options )
            throws XmlException, java.io.IOException
        {
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( r, MockOperationDocumentConfig.type, options );
        }
        
        public static MockOperationDocumentConfig parse( javax.xml.stream.XMLStreamReader sr )
            throws XmlException
        {
            // Builds the document from the events of an existing StAX reader, starting at its
            // current position.
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( sr, MockOperationDocumentConfig.type, null );
        }
        
        public static MockOperationDocumentConfig parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options )
            throws XmlException
        {
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( sr, MockOperationDocumentConfig.type, options );
        }
        
        public static MockOperationDocumentConfig parse( org.w3c.dom.Node node ) throws XmlException
        {
            // Builds the document from an existing DOM node, which lets DOM-based code hand over
            // an element or document without serialising it.
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( node, MockOperationDocumentConfig.type, null );
        }
        
        public static MockOperationDocumentConfig parse( org.w3c.dom.Node node, XmlOptions options )
            throws XmlException
        {
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( node, MockOperationDocumentConfig.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static MockOperationDocumentConfig parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Kept only for the older XmlBeans stream API, as the deprecation marks show.
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( xis, MockOperationDocumentConfig.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static MockOperationDocumentConfig parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (MockOperationDocumentConfig) XmlBeans.getContextTypeLoader().parse( xis, MockOperationDocumentConfig.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Wraps the given stream so that events read through it are checked against this
            // document type, instead of building a document object.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, MockOperationDocumentConfig.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, MockOperationDocumentConfig.type, options );
        }
        
        /**
         * Private so the factory is used only through its static methods.
         */
        private Factory()
        {
        }
    }
}
