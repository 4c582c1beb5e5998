/*
 * Round-trips a mock operation document through its XML text, and checks that parsing rejects a
 * document with a different root element.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class MockOperationDocumentConfigTest {
    @Test
    void createsAndParsesMockOperationDocument() throws Exception {
        MockOperationDocumentConfig document = MockOperationDocumentConfig.Factory.newInstance();
        document.addNewMockOperation().setName("getUser");

        // xmlText writes the whole document, so parse sees the mockOperation root it expects.
        MockOperationDocumentConfig parsed = MockOperationDocumentConfig.Factory.parse(document.xmlText());

        assertEquals("getUser", parsed.getMockOperation().getName());
    }

    @Test
    void otherRootElementFails() {
        // The namespace is the same but the root is mockService, so the document factory refuses
        // it with XmlException.
        assertThrows(XmlException.class, () -> MockOperationDocumentConfig.Factory.parse(
                "<con:mockService xmlns:con=\"http://eviware.com/soapui/config\"/>"));
    }
}
