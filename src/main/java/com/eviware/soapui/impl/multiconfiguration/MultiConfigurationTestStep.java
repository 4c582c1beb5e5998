/*
 * Serves as an abstract base for test steps built on WsdlTestStepWithProperties that also act as
 * API connections, assertables and samplers. Subclasses must supply a protocol name and a way to
 * read and write the endpoint held in their configuration. Everything else is inherited, or comes
 * from the listed interfaces.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepWithProperties;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.testsuite.ConditionalAssertable;
import com.eviware.soapui.model.testsuite.SamplerTestStep;

import java.beans.PropertyChangeListener;

public abstract class MultiConfigurationTestStep extends WsdlTestStepWithProperties implements ApiConnection,
      PropertyChangeListener, ConditionalAssertable, AuthProfileHolderContainer, SamplerTestStep,
      PropertyExpansionContainer
{

   protected MultiConfigurationTestStep( WsdlTestCase testCase, TestStepConfig config, boolean hasEditor,
         boolean forLoadTest )
   {
      super( testCase, config, hasEditor, forLoadTest );
   }

   public abstract String getProtocolName();

   /**
    * Paired with getConfigEndpoint below. Subclasses decide where in their configuration the
    * endpoint is kept.
    */
   public abstract void setConfigEndpoint( String value );

   public abstract String getConfigEndpoint();
}
