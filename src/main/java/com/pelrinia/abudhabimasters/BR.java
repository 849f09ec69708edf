package com.pelrinia.abudhabimasters;

/**
 * Binding resource ids. The layouts declare no variables, so only the id for "all fields" exists.
 */
public class BR {
  public static final int _all = 0;
}
