/*
 * Adapts a TestStep to the TestRequest interface. Name, id, icon, description, settings and model
 * item come from the wrapped step, and every assertion call is forwarded to that step cast to
 * Assertable. Request-level data such as operation, encoding, timeout, credentials, attachments
 * and message parts is reported as null or empty. The class keeps only its own submit listeners
 * and a discard-response flag, and subclasses add the protocol-specific behaviour.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.CanDiscardResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStep;
import com.welvitro.ready.core.event.ReadyApiMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

public abstract class AbstractMultiConfigurationTestRequest extends AbstractModelItem implements TestRequest
{

	/**
	 * The key is built from the fully qualified class name, so it cannot collide with plain
	 * property names used by other model items.
	 */
	public static final String RESPONSE_PROPERTY = AbstractMultiConfigurationTestRequest.class.getName() + "@response";

	/**
	 * The discard-response flag lives in this helper, which is built around this request rather
	 * than the test step, so each request keeps its own setting.
	 */
	private final CanDiscardResponse canDiscardResponse;
	/**
	 * Because this is a HashSet, adding the same listener twice registers it once, and listeners
	 * have no guaranteed order.
	 */
	private Set<SubmitListener> submitListeners = new HashSet<>();

	/**
	 * No event-bus message is built for property changes of this request.
	 */
	@Override
	protected ReadyApiMessage createEventBusMessage( String propertyName, Object oldValue, Object newValue )
	{
		return null;
	}

	/**
	 * testStep is assigned before the helper is built, because the helper receives this object,
	 * whose name and id lookups go through testStep.
	 */
	protected AbstractMultiConfigurationTestRequest( TestStep testStep )
	{
		this.testStep = testStep;
		this.canDiscardResponse = new CanDiscardResponse.ModelItemCanDiscardResponse( this );
	}

	@Override
	public String getName()
	{
		return testStep.getName();
	}

	@Override
	public void setName( String name )
	{
		testStep.setName( name );
	}

	@Override
	public String getId()
	{
		return testStep.getId();
	}

	@Override
	public ImageIcon getIcon()
	{
		return testStep.getIcon();
	}

	@Override
	public String getDescription()
	{
		return testStep.getDescription();
	}

	@Override
	public Settings getSettings()
	{
		return testStep.getSettings();
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		// Returns null, not an empty list, so callers that walk children must check for null.
		return null;
	}

	@Override
	public ModelItem getParent()
	{
		return getTestStep();
	}

	private TestStep testStep;

	@Override
	public TestStep getTestStep()
	{
		return testStep;
	}

	@Override
	public WsdlMessageAssertion importAssertion( WsdlMessageAssertion source, boolean overwrite, boolean createCopy,
			String newName )
	{
		// Importing assertions is refused outright. Assertions can only be added or cloned through
		// the wrapped step.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isDiscardResponse()
	{
		return canDiscardResponse.isDiscardResponse();
	}

	@Override
	public void setDiscardResponse( boolean discardResponse )
	{
		canDiscardResponse.setDiscardResponse( discardResponse );
	}

	@Override
	public Operation getOperation()
	{
		return null;
	}

	@Override
	public String getEncoding()
	{
		return null;
	}

	@Override
	public String getTimeout()
	{
		return null;
	}

	/**
	 * Encoding is not stored, so getEncoding keeps returning null after a call here.
	 */
	@Override
	public void setEncoding( String encoding )
	{
	}

	@Override
	public void addSubmitListener( SubmitListener listener )
	{
		submitListeners.add( listener );
	}

	@Override
	public void removeSubmitListener( SubmitListener listener )
	{
		submitListeners.remove( listener );
	}

	public SubmitListener[] getSubmitListeners()
	{
		// Returns a new array each call, so callers can iterate it while listeners are added or
		// removed.
		return submitListeners.toArray( new SubmitListener[]
		{} );
	}

	@Override
	public Attachment[] getAttachments()
	{
		// A fresh empty array is returned on each call rather than null, so callers can loop
		// without a null check.
		return new Attachment[] {};
	}

	@Override
	public MessagePart[] getRequestParts()
	{
		return new MessagePart[] {};
	}

	@Override
	public MessagePart[] getResponseParts()
	{
		return new MessagePart[] {};
	}

	@Override
	public String getUsername()
	{
		return null;
	}

	@Override
	public String getPassword()
	{
		return null;
	}

	@Override
	public String getAuthType()
	{
		return null;
	}

	@Override
	public boolean dependsOn( ModelItem modelItem )
	{
		return ModelSupport.dependsOn( this, modelItem );
	}

	@Override
	public TestAssertion addAssertion( String selection )
	{
		// Every assertion method from here on casts the step to Assertable. The wrapped step must
		// implement it, or each call throws ClassCastException.
		return ( ( Assertable )testStep ).addAssertion( selection );
	}

	@Override
	public void addAssertionsListener( AssertionsListener listener )
	{
		( ( Assertable )testStep ).addAssertionsListener( listener );
	}

	@Override
	public int getAssertionCount()
	{
		return ( ( Assertable )testStep ).getAssertionCount();
	}

	@Override
	public TestAssertion getAssertionAt( int index )
	{
		return ( ( Assertable )testStep ).getAssertionAt( index );
	}

	@Override
	public void removeAssertionsListener( AssertionsListener listener )
	{
		( ( Assertable )testStep ).removeAssertionsListener( listener );
	}

	@Override
	public void removeAssertion( TestAssertion assertion )
	{
		( ( Assertable )testStep ).removeAssertion( assertion );
	}

	@Override
	public Assertable.AssertionStatus getAssertionStatus()
	{
		return ( ( Assertable )testStep ).getAssertionStatus();
	}

	@Override
	public String getAssertableContentAsXml()
	{
		return ( ( Assertable )testStep ).getAssertableContentAsXml();
	}

	@Override
	public String getAssertableContent()
	{
		return ( ( Assertable )testStep ).getAssertableContent();
	}

	@Override
	public String getDefaultAssertableContent()
	{
		return ( ( Assertable )testStep ).getDefaultAssertableContent();
	}

	@Override
	public TestAssertionRegistry.AssertableType getAssertableType()
	{
		return ( ( Assertable )testStep ).getAssertableType();
	}

	@Override
	public List<TestAssertion> getAssertionList()
	{
		return ( ( Assertable )testStep ).getAssertionList();
	}

	@Override
	public TestAssertion getAssertionByName( String name )
	{
		return ( ( Assertable )testStep ).getAssertionByName( name );
	}

	@Override
	public ModelItem getModelItem()
	{
		// Returns whatever the step reports as its model item, not this request.
		return testStep.getModelItem();
	}

	@Override
	public Interface getInterface()
	{
		return ( ( Assertable )testStep ).getInterface();
	}

	@Override
	public TestAssertion cloneAssertion( TestAssertion source, String name )
	{
		return ( ( Assertable )testStep ).cloneAssertion( source, name );
	}

	@Override
	public Map<String, TestAssertion> getAssertions()
	{
		return ( ( Assertable )testStep ).getAssertions();
	}

	@Override
	public TestAssertion moveAssertion( int ix, int offset )
	{
		return ( ( Assertable )testStep ).moveAssertion( ix, offset );
	}
}
