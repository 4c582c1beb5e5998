/*
 * A model item that can be renamed, belongs to a test case, and exposes settings and a further
 * model item.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;

public interface TestStep extends ModelItem {
    void setName(String name);

    WsdlTestCase getTestCase();

    Settings getSettings();

    ModelItem getModelItem();
}
