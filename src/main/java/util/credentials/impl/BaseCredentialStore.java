/*
 * Combines CredentialStoreCore with the marker interface, passing all three constructor strings
 * unchanged to the core.
 */
package util.credentials.impl;

import util.credentials.ManagedCredentialStore;

public class BaseCredentialStore extends CredentialStoreCore implements ManagedCredentialStore
{
	public BaseCredentialStore(String xMethodId, String xClassId, String xBranchId)
	{
		super( xMethodId, xClassId, xBranchId);
	}
}
