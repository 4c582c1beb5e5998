/*
 * Receives the repository's changes after the project config and the entry list have been updated.
 */
package com.eviware.soapui.impl.AuthRepository;

public interface AuthRepositoryListener {
    void entryAdded(AuthEntries.BaseAuthEntry entry);

    void entryRemoved(String entryName);

    void entryRenamed(String oldName, String newName);
}
