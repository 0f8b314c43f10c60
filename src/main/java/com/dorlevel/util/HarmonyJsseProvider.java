package com.dorlevel.util;

import java.security.AccessController;
import java.security.Provider;

/**
 * A security provider named HarmonyJSSE at version 1.0. Its constructor runs ProviderSetupAction
 * on itself inside AccessController.doPrivileged.
 */
public final class HarmonyJsseProvider extends Provider
{
  private static final long serialVersionUID = 1L;

  protected HarmonyJsseProvider()
  {
    super("HarmonyJSSE", 1.0D, "Harmony JSSE Provider");
    AccessController.doPrivileged(new ProviderSetupAction(this));
  }
}
