package com.pelrinia.abudhabimasters.app;

/**
 * Hilt glue that Hilt's processor would generate: the singleton component implements it, so that
 * MyApplication is injected from its component.
 */
public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
