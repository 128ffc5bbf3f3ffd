package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the Bukkit API, not the real one: marks the methods that PluginManager calls.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler
{
}
