/*
 * A PrivilegedAction whose constructor keeps nothing and whose run returns null without touching
 * the provider.
 */
package com.dorlevel.util;

import java.security.PrivilegedAction;

/**
 * Setup of the HarmonyJSSE provider's entries. The platform's own JSSE provider serves TLS for
 * the mail sender, so this provider registers no service of its own.
 */
class ProviderSetupAction implements PrivilegedAction<Void> {

    ProviderSetupAction(HarmonyJsseProvider provider) {
    }

    @Override
    public Void run() {
        return null;
    }
}
