/*
 * Collects one assertion outcome per received message, keeping them in arrival order. It folds
 * them into a single overall status and counts passed and failed messages. Callers add results as
 * messages are checked, read them back by index, and clear the list to start over.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionError;

import java.util.LinkedList;
import java.util.List;

public class MultipleMessagesAssertionResult
{
	public static class AssertionResult
	{

		private final AssertionStatus assertionStatus;
		/**
		 * The array reference passed in is stored as is, so later changes to that array show
		 * through getAssertionErrors.
		 */
		private final AssertionError[] assertionErrors;

		public AssertionResult( AssertionStatus assertionStatus, AssertionError[] assertionErrors )
		{
			this.assertionStatus = assertionStatus;
			this.assertionErrors = assertionErrors;
		}

		public AssertionStatus getAssertionStatus()
		{
			return assertionStatus;
		}

		public AssertionError[] getAssertionErrors()
		{
			return assertionErrors;
		}
	}

	/**
	 * A LinkedList keeps insertion order. Its get(index) walks the nodes, so indexed reads cost
	 * time proportional to the index.
	 */
	private final List<AssertionResult> assertionResultList = new LinkedList<>();

	public MultipleMessagesAssertionResult()
	{
	}

	public MultipleMessagesAssertionResult( AssertionStatus assertionStatus, AssertionError[] assertionErrors )
	{
		this();
		add( assertionStatus, assertionErrors );
	}

	public void add( AssertionStatus assertionStatus, AssertionError[] assertionErrors )
	{
		assertionResultList.add( new AssertionResult( assertionStatus, assertionErrors ) );
	}

	public AssertionResult get( int index )
	{
		return assertionResultList.get( index );
	}

	public void clear()
	{
		assertionResultList.clear();
	}

	/**
	 * Folds the statuses into one. An empty list gives UNKNOWN, and the first FAILED returns at
	 * once. WARNINGS outranks VALID, and statuses without a case leave the result as it was.
	 * Example: VALID, WARNINGS, VALID gives WARNINGS, VALID then FAILED gives FAILED, and VALID
	 * then UNKNOWN gives VALID.
	 */
	public AssertionStatus getFinalAssertionStatus()
	{
		AssertionStatus finalStatus = AssertionStatus.UNKNOWN;
		for( AssertionResult result : assertionResultList )
		{
			switch( result.getAssertionStatus() )
			{
			case FAILED:
				finalStatus = AssertionStatus.FAILED;
				return finalStatus;

			case WARNINGS:
				finalStatus = AssertionStatus.WARNINGS;
				break;

			case VALID:
				if( finalStatus != AssertionStatus.WARNINGS )
				{
					finalStatus = AssertionStatus.VALID;
				}
			}
		}

		return finalStatus;
	}

	public int getMessagesCount()
	{
		return assertionResultList.size();
	}

	public int getPassedMessagesCount()
	{
		return ( int )assertionResultList.stream()
				.filter( x -> x.getAssertionStatus() == AssertionStatus.VALID )
				.count();
	}

	/**
	 * Messages with warnings count as failed here. Messages with any other status fall in neither
	 * count, so passed plus failed can be less than getMessagesCount.
	 */
	public int getFailedMessagesCount()
	{
		return ( int )assertionResultList.stream()
				.filter( x -> x.getAssertionStatus() == AssertionStatus.FAILED ||
						x.getAssertionStatus() == AssertionStatus.WARNINGS )
				.count();
	}
}
