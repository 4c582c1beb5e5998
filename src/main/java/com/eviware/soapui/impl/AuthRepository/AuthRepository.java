/*
 * Keeps the project's auth entries as wrappers in a list that mirrors the auth entry list of the
 * project config, in the same order. The constructor wraps the stored configs. Create, remove and
 * rename change both the config and the wrappers, then notify the listeners. Lookups go by name,
 * and getSupportedEntryNames filters the entries by the type of service that will use them.
 */
package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.config.AuthEntryConfig;
import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.ServiceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The project's auth profiles, kept in the project's config.
 */
public class AuthRepository {
    private static final Set<AuthEntryTypeConfig.Enum> GRPC_TYPES = Set.of(AuthEntryTypeConfig.O_AUTH_2_0);
    private static final Set<AuthEntryTypeConfig.Enum> MESSAGE_DRIVEN_TYPES = Set.of(AuthEntryTypeConfig.BASIC, AuthEntryTypeConfig.O_AUTH_2_0);

    private final ProjectConfig projectConfig;
    private final List<AuthEntries.BaseAuthEntry> entries = new ArrayList<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being delivered.
     */
    private final List<AuthRepositoryListener> listeners = new CopyOnWriteArrayList<>();

    public AuthRepository(ProjectConfig projectConfig) {
        this.projectConfig = projectConfig;
        for (AuthEntryConfig config : projectConfig.getAuthEntryList()) {
            entries.add(createEntry(config));
        }
    }

    private static AuthEntries.BaseAuthEntry createEntry(AuthEntryConfig config) {
        // Only OAuth 2.0 configs get the subclass with token accessors; every other type gets the
        // plain entry.
        return config.getType() == AuthEntryTypeConfig.O_AUTH_2_0 ? new AuthEntries.OAuth20AuthEntry(config) : new AuthEntries.BaseAuthEntry(config);
    }

    public void addListener(AuthRepositoryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AuthRepositoryListener listener) {
        listeners.remove(listener);
    }

    public AuthEntries.BaseAuthEntry createEntry(AuthEntryTypeConfig.Enum type, String name) {
        // The config is appended to the project config and the wrapper to the end of the list,
        // which keeps both lists in the same order.
        AuthEntryConfig config = projectConfig.addNewAuthEntry();
        config.setType(type);
        config.setName(name);
        AuthEntries.BaseAuthEntry entry = createEntry(config);
        entries.add(entry);
        for (AuthRepositoryListener listener : listeners) {
            listener.entryAdded(entry);
        }
        return entry;
    }

    public void removeEntry(String name) {
        AuthEntries.BaseAuthEntry entry = getEntry(name);
        if (entry == null) {
            return;
        }
        // The wrapper's position is used as the config index. This holds because both lists are
        // built and extended in the same order. When names are duplicated, only the first match is
        // removed.
        int index = entries.indexOf(entry);
        entries.remove(index);
        projectConfig.removeAuthEntry(index);
        for (AuthRepositoryListener listener : listeners) {
            listener.entryRemoved(name);
        }
    }

    public void renameEntry(String oldName, String newName) {
        AuthEntries.BaseAuthEntry entry = getEntry(oldName);
        if (entry == null) {
            return;
        }
        entry.setName(newName);
        for (AuthRepositoryListener listener : listeners) {
            listener.entryRenamed(oldName, newName);
        }
    }

    public AuthEntries.BaseAuthEntry getEntry(String name) {
        for (AuthEntries.BaseAuthEntry entry : entries) {
            // Names are compared exactly. When names are duplicated, the first entry in list order
            // wins, and a name that is not found yields null.
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    public List<AuthEntries.BaseAuthEntry> getEntryList() {
        return new ArrayList<>(entries);
    }

    /**
     * The names of the entries a service of this type can use: gRPC services take OAuth 2.0,
     * message-driven ones Basic and OAuth 2.0, the others every type.
     */
    public List<String> getSupportedEntryNames(ServiceConfig.Type.Enum serviceType) {
        List<String> names = new ArrayList<>();
        for (AuthEntries.BaseAuthEntry entry : entries) {
            // A service type other than gRPC or message-driven, null included, lets every entry
            // through.
            if (serviceType == ServiceConfig.Type.G_RPC ? GRPC_TYPES.contains(entry.getType())
                    : serviceType != ServiceConfig.Type.MESSAGE_DRIVEN || MESSAGE_DRIVEN_TYPES.contains(entry.getType())) {
                names.add(entry.getName());
            }
        }
        return names;
    }
}
