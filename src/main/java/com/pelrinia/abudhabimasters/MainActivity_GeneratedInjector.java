package com.pelrinia.abudhabimasters;

/**
 * Hilt glue that Hilt's processor would generate: the activity component implements it, so that
 * MainActivity is injected from its component.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
